/*
 * Checks System_Inet's dotted-quad parsing and its host-part and subnet helpers on fixed
 * addresses.
 */
package com.selrenor.scc.dbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Address and mask parsing of System_Inet. */
public class System_InetTest {

    @Test
    public void parsesAddressAndMask() {
        assertEquals("127.0.10.5", new System_Inet("127.0.10.5").fromLongToString());
        assertEquals("127.0.10.0", System_Inet.getSpecialAddressAllZeroes("127.0.10.5", "255.255.255.240"));
        assertEquals("127.0.10.15", System_Inet.getSpecialAddressAllOnes("127.0.10.5", "255.255.255.240"));
        assertTrue(System_Inet.isSpecialCaseAllZeroesOnes("127.0.10.15", "255.255.255.240"));
        assertFalse(System_Inet.isSpecialCaseAllZeroesOnes("127.0.10.5", "255.255.255.240"));
        System_Inet mask = new System_Inet("255.255.255.0");
        // Under a /24 mask only the first three octets count, so 127.0.0 matches 127.0.0 but
        // 127.0.1 does not.
        assertTrue(System_Inet.sameSubnet(new System_Inet("127.0.0.11"), new System_Inet("127.0.0.21"), mask));
        assertFalse(System_Inet.sameSubnet(new System_Inet("127.0.0.11"), new System_Inet("127.0.1.51"), mask));
    }

    @Test(expected = NumberFormatException.class)
    public void refusesMalformedAddress() {
        // The non-numeric octet makes the constructor throw NumberFormatException instead of
        // returning an address.
        new System_Inet("127.0.x.1");
    }
}
