/*
 * Builds group databases and status messages byte by byte with DbdMessage, parses them back
 * through Global and Status, and checks when a manager counts as running and when adding the
 * virtual manager would break quorum. The global helper must run first, because a Status is parsed
 * against the Global it is given. The fields written for each manager must follow the order Global
 * reads them in. The status helper only varies which names and MD5 values its members carry.
 */
package com.selrenor.scc.dbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Managers' running state and the quorum rules, on databases read from DbdMessage bytes. */
public class StatusTest {

    /**
     * Every test MD5 is 16 bytes that differ only in the first byte, so md5(1) and md5(2) differ,
     * while two calls with the same n give equal bytes in distinct arrays; the first test relies
     * on this to show that matching goes by value.
     */
    private static byte[] md5(int n) {
        byte[] b = new byte[16];
        b[0] = (byte) n;
        return b;
    }

    /** A 12.0 group database with this many managers (ids 1..n, names m1..mn). */
    private static Global global(int managers) throws Exception {
        DbdMessage msg = new DbdMessage();
        msg.push_uint32(120000);
        msg.push_string("G");
        msg.push_bool(false);
        msg.push_bool(false);
        msg.push_bool(false);
        msg.push_string("");
        msg.push_uint32(managers);
        for (int i = 1; i <= managers; i++) {
            msg.push_uint32(i);
            msg.push_string("m" + i);
            msg.push_string("12.0.00");
            msg.push_bytes(md5(i));
            msg.push_string("SN-" + i);
            msg.push_bool(false);
            msg.push_bool(false);
            msg.push_bool(true);
            msg.push_bytes(new byte[16]);
            msg.push_uint32_netByteOrder(0x7F00000BL);
            msg.push_uint32(13838);
            msg.push_uint32(0);
        }
        msg.push_uint32(0);
        msg.push_uint32(0);
        return new Global(new DbdMessage(msg.getBytes()));
    }

    /** A status whose members are the managers m<n> with the MD5 of md5s[n]. */
    private static Status status(Global global, int[] names, int[] md5s) throws Exception {
        DbdMessage msg = new DbdMessage();
        msg.push_bool(true);
        msg.push_uint32(0);
        msg.push_uint32(names.length);
        for (int i = 0; i < names.length; i++) {
            // Between members only the second string and the MD5 vary; the first string is empty
            // in every test status.
            msg.push_string("");
            msg.push_string("m" + names[i]);
            msg.push_bytes(md5(md5s[i]));
            msg.push_bool(false);
        }
        return new Status(new DbdMessage(msg.getBytes()), global);
    }

    @Test
    public void managerRunsWhenAMemberHasItsNameAndMd5ByValue() throws Exception {
        Global global = global(2);
        // Managers come back in the order their records were written, so index 0 is the one with
        // id 1 and name m1.
        Manager m1 = global.getManagerArray()[0];
        assertEquals("m1", m1.getManagerName().toString());
        assertEquals("127.0.0.11:13838", m1.ipAndPort.toString());
        assertTrue(status(global, new int[] { 1 }, new int[] { 1 }).isManagerRunning(m1));
        // same name, other MD5; other name, same MD5
        assertFalse(status(global, new int[] { 1 }, new int[] { 2 }).isManagerRunning(m1));
        assertFalse(status(global, new int[] { 2 }, new int[] { 1 }).isManagerRunning(m1));
        // A null manager gives false rather than an exception.
        assertFalse(status(global, new int[] { 1 }, new int[] { 1 }).isManagerRunning(null));
    }

    @Test
    public void virtualManagerAddBreaksQuorumWhenTooFewManagersRun() throws Exception {
        // 4 managers and the virtual one make 5: 3 must run
        Global even = global(4);
        assertFalse(status(even, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 }).willVirtualManagerAddBreakQuorum(even));
        assertTrue(status(even, new int[] { 1, 2 }, new int[] { 1, 2 }).willVirtualManagerAddBreakQuorum(even));
        // 3 managers and the virtual one make 4: 3 must run
        Global odd = global(3);
        assertFalse(status(odd, new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 }).willVirtualManagerAddBreakQuorum(odd));
        assertTrue(status(odd, new int[] { 1, 2 }, new int[] { 1, 2 }).willVirtualManagerAddBreakQuorum(odd));
    }

    @Test(expected = Exception.class)
    public void statusWithBytesLeftOverIsRefused() throws Exception {
        DbdMessage msg = new DbdMessage();
        msg.push_bool(true);
        msg.push_uint32(0);
        msg.push_uint32(0);
        // This is one bool more than a status with no members needs, and that leftover byte alone
        // must make the constructor throw.
        msg.push_bool(false);
        new Status(new DbdMessage(msg.getBytes()), global(1));
    }
}
