package com.selrenor.upgradeserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrenor.upgrade.MagicNumber;
import com.selrenor.upgrade.Signature;
import com.selrenor.upgrade.Status;
import com.selrenor.upgrade.StreamRecord;
import com.selrenor.upgrade.UpgradeFinished;
import com.selrenor.upgrade.UpgradeScriptStatus;
import com.selrenor.upgrade.makeUpgradeFile;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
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

    private void connect() throws Exception {
        dir = tmp.newFolder();
        int port = com.selrenor.UpgradeServerV2.UpgradeServerV2Test.freePort();
        Process server = com.selrenor.UpgradeServerV2.UpgradeServerV2Test.java(dir, "-Dupgrade.signature=" + SIGNATURE,
                UpgradeServer.class.getName(), String.valueOf(port), "127.0.0.1", MAGIC,
                new File(dir, "inprogress").getPath(), dir.getPath()).start();
        servers.add(server);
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
        socket.setSoTimeout(20000);
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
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
            if (!p.waitFor(5, TimeUnit.SECONDS)) {
                p.destroyForcibly().waitFor();
            }
        }
    }

    @Test
    public void installsOneStagePackage() throws Exception {
        connect();
        out.writeObject(new MagicNumber(MAGIC));
        assertEquals("OK", in.readObject().toString());
        byte[] pkg = com.selrenor.UpgradeServerV2.UpgradeServerV2Test.tarball(dir, "payload.txt", "new software\n");
        File copy = new File(dir, "copy.tgz");
        Files.write(copy.toPath(), pkg);
        out.writeObject(new Date());
        out.writeObject(new Signature(SIGNATURE));
        out.writeObject(makeUpgradeFile.getMD5Value(copy.getPath(), null));
        out.writeObject("test package");
        out.writeObject(pkg);
        out.flush();

        List<StreamRecord> records = receiveUntilDone();
        assertEquals("OK", records.get(0).toString());
        StreamRecord last = records.get(records.size() - 1);
        assertTrue(records.toString(), last instanceof UpgradeFinished);
        boolean scriptStatus = false;
        for (StreamRecord r : records) {
            scriptStatus |= r instanceof UpgradeScriptStatus && r.toString().startsWith("Unpacked");
        }
        assertTrue(records.toString(), scriptStatus);
        assertTrue(new File(dir, "payload.txt").isFile());
        assertEquals(0, exitCode());
        assertFalse(new File(dir, "inprogress").exists());
    }

    @Test
    public void refusesWrongMagicNumberAndWrongSignature() throws Exception {
        connect();
        out.writeObject(new MagicNumber("not-the-magic"));
        List<StreamRecord> records = receiveUntilDone();
        assertTrue(records.get(0).toString().contains("magic number is invalid"));
        assertEquals(255, exitCode());

        connect();
        out.writeObject(new MagicNumber(MAGIC));
        assertEquals("OK", in.readObject().toString());
        out.writeObject(new Date());
        out.writeObject(new Signature("forged"));
        records = receiveUntilDone();
        assertTrue(records.get(0).toString().contains("signature is invalid"));
        assertEquals(255, exitCode());
    }
}
