/*
 * Runs UpgradeServer in a JVM of its own for each connection and acts as its client over one
 * socket, using Java serialization. connect starts the process on a free port and retries until
 * the server accepts, and sendPackage writes the handshake and package objects in the order the
 * server reads them. receiveUntilDone then reads StreamRecords until one of them ends the
 * exchange. exitCode waits for the server process to end and returns its status. Every process
 * that is started is kept in servers, so stopServers can reap or kill it after each test.
 */
package com.selrenor.upgradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrenor.upgrade.MagicNumber;
import com.selrenor.upgrade.Signature;
import com.selrenor.upgrade.Status;
import com.selrenor.upgrade.StreamRecord;
import com.selrenor.upgrade.UpgradeFinished;
import com.selrenor.upgrade.UpgradeMessage;
import com.selrenor.upgrade.UpgradeScriptStatus;
import com.selrenor.upgrade.makeUpgradeFile;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The old UpgradeServer as its own process: one client over one socket. */
public class UpgradeServerTest {
    private static final String MAGIC = "magic-7";
    private static final String SIGNATURE = "signature-of-test";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Process> servers = new ArrayList<Process>();
    private File dir;
    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;

    private void connect(String... path) throws Exception {
        // With path segments the server works in a nested folder, which is how a test makes the
        // server's paths long.
        dir = path.length == 0 ? tmp.newFolder() : tmp.newFolder(path);
        int port = com.selrenor.UpgradeServerV2.UpgradeServerV2Test.freePort();
        // The server gets the port, the loopback address, the magic number, an inprogress path and
        // its working folder as arguments, and the expected signature as a system property.
        Process server = com.selrenor.UpgradeServerV2.UpgradeServerV2Test.java(dir, "-Dupgrade.signature=" + SIGNATURE,
                UpgradeServer.class.getName(), String.valueOf(port), "127.0.0.1", MAGIC,
                new File(dir, "inprogress").getPath(), dir.getPath()).start();
        servers.add(server);
        // The server needs time before it listens, so connecting is retried every 100 ms; after
        // about ten seconds of failures the last exception is thrown. The loop runs only while
        // socket is null, so exitCode must clear it before a second connect.
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // Any read that waits more than 20 s fails with a timeout instead of hanging the test.
        socket.setSoTimeout(20000);
        // The output stream is created and flushed first, because an ObjectInputStream's
        // constructor blocks until it has read the peer's stream header; if both sides opened
        // input first, neither would ever get one.
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
    }

    /** Sends the magic number and a package named by its MD5 or the two stage XML. */
    private void sendPackage(byte[] pkg, String xml) throws Exception {
        out.writeObject(new MagicNumber(MAGIC));
        // The server must answer the magic number with a record whose text is OK before the rest
        // is sent.
        assertEquals("OK", in.readObject().toString());
        File copy = new File(dir, "copy.tgz");
        Files.write(copy.toPath(), pkg);
        // getMD5Value works on a file path, so the package bytes are written to a copy first.
        String md5 = makeUpgradeFile.getMD5Value(copy.getPath(), null);
        out.writeObject(new Date());
        out.writeObject(new Signature(SIGNATURE));
        // In the two-stage case every MD5 placeholder in the XML is replaced by the package's
        // digest; otherwise the bare digest is sent.
        out.writeObject(xml == null ? md5 : xml.replace("MD5", md5));
        out.writeObject("test package");
        out.writeObject(pkg);
        out.flush();
    }

    /** The records up to the first UpgradeFinished or error. */
    private List<StreamRecord> receiveUntilDone() throws Exception {
        List<StreamRecord> records = new ArrayList<StreamRecord>();
        StreamRecord r;
        do {
            r = (StreamRecord) in.readObject();
            records.add(r);
        } while (!(r instanceof UpgradeFinished) && !(r instanceof Status && ((Status) r).isError()));
        return records;
    }

    private int exitCode() throws Exception {
        Process server = servers.get(servers.size() - 1);
        // Fails if the server has not exited within 10 s; the socket is closed and set to null so
        // that the next connect opens a new one and stopServers skips it.
        assertTrue(server.waitFor(10, TimeUnit.SECONDS));
        socket.close();
        socket = null;
        return server.exitValue();
    }

    @After
    public void stopServers() throws Exception {
        if (socket != null) {
            socket.close();
        }
        for (Process p : servers) {
            // A server still running after 5 s is killed and waited for, so no process outlives
            // the test.
            if (!p.waitFor(5, TimeUnit.SECONDS)) {
                p.destroyForcibly().waitFor();
            }
        }
    }

    @Test
    public void installsOneStagePackage() throws Exception {
        connect();
        sendPackage(com.selrenor.UpgradeServerV2.UpgradeServerV2Test.tarball(dir, "payload.txt", "new software\n"), null);

        List<StreamRecord> records = receiveUntilDone();
        assertEquals("OK", records.get(0).toString());
        StreamRecord last = records.get(records.size() - 1);
        assertTrue(records.toString(), last instanceof UpgradeFinished);
        boolean scriptStatus = false;
        for (StreamRecord r : records) {
            // At least one script status line must begin with Unpacked.
            scriptStatus |= r instanceof UpgradeScriptStatus && r.toString().startsWith("Unpacked");
        }
        assertTrue(records.toString(), scriptStatus);
        assertTrue(new File(dir, "payload.txt").isFile());
        assertEquals(0, exitCode());
        // After a successful exit no inprogress file may be left in the folder.
        assertFalse(new File(dir, "inprogress").exists());
    }

    @Test
    public void refusesWrongMagicNumberAndWrongSignature() throws Exception {
        connect();
        out.writeObject(new MagicNumber("not-the-magic"));
        List<StreamRecord> records = receiveUntilDone();
        assertTrue(records.get(0).toString().contains("magic number is invalid"));
        // The refusal must not echo the expected magic number back to the client; a refused
        // session exits with 255.
        assertFalse(records.get(0).toString().contains(MAGIC));
        assertEquals(255, exitCode());

        // A new server process in a new folder, since the first one has exited.
        connect();
        out.writeObject(new MagicNumber(MAGIC));
        assertEquals("OK", in.readObject().toString());
        out.writeObject(new Date());
        out.writeObject(new Signature("forged"));
        records = receiveUntilDone();
        assertTrue(records.get(0).toString().contains("signature is invalid"));
        // Likewise, the expected signature must not appear in the refusal.
        assertFalse(records.get(0).toString().contains(SIGNATURE));
        assertEquals(255, exitCode());
    }

    @Test
    public void relaysScriptLinesLongerThanOneRead() throws Exception {
        // Three nested folders of 200 characters each make the working path over 600 characters
        // long, and the Unpacked line that names it must arrive as a single record.
        String name = String.join("", Collections.nCopies(200, "d"));
        connect(name, name, name);
        sendPackage(com.selrenor.UpgradeServerV2.UpgradeServerV2Test.tarball(dir, "payload.txt", "x\n"), null);
        List<String> lines = new ArrayList<String>();
        for (StreamRecord r : receiveUntilDone()) {
            if (r instanceof UpgradeScriptStatus) {
                lines.add(r.toString());
            }
        }
        assertEquals(Arrays.asList("Unpacked 1 entries into " + dir.getPath()), lines);
    }

    @Test(timeout = 30000)
    public void installsPackageWithLongErrorOutput() throws Exception {
        connect();
        File src = tmp.newFolder();
        // 1000 empty files, each named by its index zero-padded to 150 digits, are packed with the
        // system tar into one archive.
        for (int i = 0; i < 1000; i++) {
            new File(src, String.format("%0150d", i)).createNewFile();
        }
        File tgz = new File(dir, "many.tgz");
        new ProcessBuilder("tar", "-czf", tgz.getPath(), "-C", src.getPath(), ".").start().waitFor();
        sendPackage(Files.readAllBytes(tgz.toPath()), null);
        List<StreamRecord> records = receiveUntilDone();
        // The install must still complete within the test's 30 s limit.
        assertEquals("Completed installation 3.", records.get(records.size() - 1).toString());
    }

    @Test
    public void finishesStageTwoOnce() throws Exception {
        connect();
        sendPackage(com.selrenor.UpgradeServerV2.UpgradeServerV2Test.tarball(dir, "stage2", "second\n"),
                com.selrenor.UpgradeServerV2.UpgradeServerV2Test.xml("MD5"));
        List<StreamRecord> records = receiveUntilDone();
        assertEquals("Completed installation 3.", records.get(records.size() - 1).toString());
        // Sent once stage one has completed; the server must answer with exactly one
        // UpgradeFinished.
        out.writeObject(new UpgradeMessage(false, true));
        out.flush();
        records = receiveUntilDone();
        assertTrue(records.toString(), records.get(records.size() - 1) instanceof UpgradeFinished);
        try {
            // A further read must fail with an IOException as the connection closes; the
            // AssertionError from fail is not caught, so a record arriving here fails the test.
            // Only after that is the exit code checked to be 0.
            fail("after the finish: " + receiveUntilDone());
        } catch (IOException e) {
            assertEquals(0, exitCode());
        }
    }
}
