package com.selrenor.UpgradeServerV2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** UpgradeServerV2 as its own process, on a loopback port, with the stand-in install script. */
public class UpgradeServerV2Test {
    /**
     * Every API call must carry this cookie; the server gets it on its command line, and calls
     * with any other cookie are refused.
     */
    private static final String COOKIE = "cookie-42";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private Process server;
    private UpgradeServerAPI api;
    private ClientUpdater client;
    /**
     * Collects everything printed in this JVM after startServer, which is where ClientUpdater's
     * messages appear.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream oldOut = System.out;

    /**
     * Binding port 0 lets the operating system pick a free port, whose number is returned after
     * the socket closes.
     */
    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A gzip tarball of one file, made with tar as a package is made. */
    public static byte[] tarball(File dir, String name, String content) throws Exception {
        // The file gets its own src- directory so that tar -C archives just the name, with no path
        // in front.
        File src = new File(dir, "src-" + name);
        src.mkdirs();
        Files.write(new File(src, name).toPath(), content.getBytes());
        File pkg = new File(dir, name + ".tgz");
        // waitFor keeps the archive from being read before tar has finished writing it.
        new ProcessBuilder("tar", "-czf", pkg.getPath(), "-C", src.getPath(), name).inheritIO().start().waitFor();
        return Files.readAllBytes(pkg.toPath());
    }

    public static ProcessBuilder java(File dir, String... args) {
        // Three slots hold the java binary, -cp and the class path; the caller's arguments follow.
        String[] cmd = new String[args.length + 3];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, cmd, 3, args.length);
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(dir, "server.out"));
        // The stubs directory comes first on PATH, so its commands are found before the system's.
        pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        return pb;
    }

    /** A server on this port; an install script written to dir/bin comes before the stand-in. */
    private Process start(int port) throws Exception {
        ProcessBuilder pb = java(dir, "-Djava.rmi.server.hostname=127.0.0.1", UpgradeServerV2.class.getName(),
                "127.0.0.1", String.valueOf(freePort()), String.valueOf(port), COOKIE, new File(dir, "sync").getPath(),
                dir.getPath(), "0");
        pb.environment().put("PATH", new File(dir, "bin") + File.pathSeparator + pb.environment().get("PATH"));
        return pb.start();
    }

    private static UpgradeServerAPI lookup(int port, Process server) throws Exception {
        // Retries every 100 ms for about ten seconds, giving the child JVM time to create its
        // registry and bind the API.
        for (int i = 0;; i++) {
            try {
                return (UpgradeServerAPI) LocateRegistry.getRegistry("127.0.0.1", port).lookup("UpgradeServerAPI");
            } catch (Exception e) {
                // Gives up at once when the server process has died, rather than waiting out all
                // the retries.
                if (i > 100 || !server.isAlive()) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        dir = tmp.getRoot();
        int port = freePort();
        server = start(port);
        api = lookup(port, server);
        // Makes the ClientUpdater exported from this JVM advertise loopback too, so the server can
        // call back into it; this must be set before the client is created.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // Redirected before the client exists so nothing it prints is missed; autoflush pushes
        // each println through at once.
        System.setOut(new PrintStream(printed, true));
        client = new ClientUpdater(COOKIE);
        // The server must accept the callback with the right cookie before any test runs.
        assertTrue(api.GiveClientUpdateObject(client, COOKIE));
    }

    @After
    public void stopServer() throws Exception {
        // stdout is restored first, so it works again even if the steps below fail.
        System.setOut(oldOut);
        try {
            // Asks the server to quit; if a test already ended it, the call throws and the error
            // is ignored.
            api.ExitUpgradeMode(COOKIE);
        } catch (Exception e) {
            // already gone
        }
        // Allows five seconds for a clean exit, then kills the JVM so no server outlives its test.
        if (!server.waitFor(5, TimeUnit.SECONDS)) {
            server.destroyForcibly().waitFor();
        }
        // Unexports the callback, even with calls in progress, so the RMI runtime lets go of it
        // between tests.
        UnicastRemoteObject.unexportObject(client, true);
    }

    private void upload(byte[] pkg, int partSize) throws Exception {
        // Parts are numbered from 1 and cover the length rounded up; for example, 100 bytes at 40
        // per part give parts 1 to 3 of 40, 40 and 20 bytes.
        for (int seq = 1; (seq - 1) * partSize < pkg.length; seq++) {
            byte[] part = Arrays.copyOfRange(pkg, (seq - 1) * partSize, Math.min(pkg.length, seq * partSize));
            // The last flag is true only on the final part, where seq * partSize reaches the
            // length; with 100 and 40 that is part 3, since 120 >= 100.
            assertTrue(api.UploadFile(part, part.length, seq, seq * partSize >= pkg.length, COOKIE));
        }
    }

    private void awaitPrinted(String text) throws Exception {
        // printed is filled by ClientUpdater from an RMI thread, so it is polled every 100 ms for
        // about 20 seconds.
        for (int i = 0; !printed.toString().contains(text); i++) {
            if (i > 200) {
                fail("no \"" + text + "\" in: " + printed);
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void uploadsPackageInPartsAndRunsStage1() throws Exception {
        byte[] pkg = tarball(dir, "payload.txt", "new software\n");
        // A plain descriptor rather than the XML form, so it gives no tarball_md5sum.
        assertTrue(api.PrepareToSendNewFile("0123456789abcdef", COOKIE));
        // 40 byte parts make the upload go through the sequence numbers.
        upload(pkg, 40);
        assertTrue(api.StartUpgrade_Stage1(COOKIE));
        // A second start of stage 1 is refused.
        assertFalse(api.StartUpgrade_Stage1(COOKIE));

        awaitPrinted("Received update Finished Stage 1 Message");
        assertTrue(printed.toString().contains("INSTALL_STATUS_MESSAGE: done [0]"));
        assertFalse(printed.toString().contains("Received an Error"));
        // tarball keeps its source under src-payload.txt, so a dir/payload.txt can only come from
        // unpacking the package.
        assertTrue(new File(dir, "payload.txt").isFile());
    }

    @Test
    public void refusesWrongCookiePartOutOfOrderBadMd5AndNonGzip() throws Exception {
        // Calls with the wrong cookie are refused.
        assertFalse(api.PrepareToSendNewFile("0123456789abcdef", "wrong-cookie"));
        assertFalse(api.GiveClientUpdateObject(client, "wrong-cookie"));
        // No package has been prepared yet, so stage 1 is refused.
        assertFalse(api.StartUpgrade_Stage1(COOKIE));

        assertTrue(api.PrepareToSendNewFile("0123456789abcdef", COOKIE));
        // A part numbered 2 before part 1 is refused.
        assertFalse(api.UploadFile(new byte[] {1}, 1, 2, true, COOKIE));
        // A one-part upload of ten plain bytes is accepted; it is only refused when stage 1 checks
        // that it is gzip.
        assertTrue(api.UploadFile("plain text".getBytes(), 10, 1, true, COOKIE));
        assertRefused("gzip compressed tarball");

        // The descriptor names an MD5 that the tarball sent next does not have, so stage 1 is
        // refused.
        assertTrue(api.PrepareToSendNewFile(xml("00112233445566778899aabbccddeeff"), COOKIE));
        upload(tarball(dir, "payload.txt", "x\n"), 1000);
        assertRefused("MD5 is invalid");

        // gzip, but no tarball: the install script reports its error code
        assertTrue(api.PrepareToSendNewFile("0123456789abcdef", COOKIE));
        byte[] gz = tarball(dir, "other.txt", "y\n");
        // The first 20 bytes of a gzip file keep the gzip header, so the format check passes, but
        // the archive inside is cut off.
        upload(Arrays.copyOf(gz, 20), 1000);
        assertTrue(api.StartUpgrade_Stage1(COOKIE));
        awaitPrinted("Received an Error");
        // The script must not report success for a cut-off archive.
        assertFalse(printed.toString().contains("done [0]"));
    }

    /** The two stage XML descriptor of a package with this MD5. */
    public static String xml(String md5) {
        // Only tarball_md5sum changes; the other fields ask for no reboot and no restarts.
        return "<extended_information><reboot_required>no</reboot_required><restart_network>no</restart_network>"
                + "<restart_hydra>no</restart_hydra><tarball_md5sum>" + md5 + "</tarball_md5sum></extended_information>";
    }

    /** Stage 1 of a two stage package, run by this install script. */
    private void stage1(String script) throws Exception {
        File sh = new File(dir, "bin/upgrade.server.sh");
        sh.getParentFile().mkdir();
        Files.write(sh.toPath(), ("#!/bin/sh\n" + script + "\n").getBytes());
        sh.setExecutable(true);
        byte[] pkg = tarball(dir, "payload.txt", "x\n");
        // The descriptor carries the real MD5 of the tarball just written to dir/payload.txt.tgz,
        // so the MD5 check passes.
        assertTrue(api.PrepareToSendNewFile(xml(UpgradeServerV2.GetMD5Value(dir + "/payload.txt.tgz")), COOKIE));
        upload(pkg, 1000);
        assertTrue(api.StartUpgrade_Stage1(COOKIE));
    }

    @Test
    public void seesDoneLineCutByA512ByteRead() throws Exception {
        // 500 zeros and a newline make 501 bytes, so the done line starts at byte 501 and a 512
        // byte read splits it; the server must still match it.
        stage1("printf '%0500d\\nINSTALL_STATUS_MESSAGE: done [0]\\n' 0");
        awaitPrinted("Completed installation of Stage 1.");
    }

    @Test
    public void scriptWritingMuchToItsErrorStreamFinishes() throws Exception {
        // 200 lines of 501 bytes, about 100 KB, go to the error stream, so the script can finish
        // only if the server keeps reading that stream.
        stage1("yes $(printf '%0500d' 0) | head -n 200 >&2; echo 'INSTALL_STATUS_MESSAGE: done [0]'");
        awaitPrinted("Completed installation of Stage 1.");
    }

    @Test
    public void stage2EndingWithoutDoneLineFinishesStage2() throws Exception {
        stage1("echo 'INSTALL_STATUS_MESSAGE: done [0]'");
        awaitPrinted("Completed installation of Stage 1.");
        assertTrue(api.StartUpgrade_Stage2(COOKIE));
        awaitPrinted("Received update Finished Stage 2 Message");
        // Finishing stage 2 ends the server process, which must exit within five seconds.
        assertTrue(server.waitFor(5, TimeUnit.SECONDS));
    }

    @Test
    public void bindsInARegistryAlreadyOnItsPort() throws Exception {
        int port = freePort();
        // A registry is already listening on the port, so the server must bind into it instead of
        // creating its own.
        Registry registry = LocateRegistry.createRegistry(port);
        Process other = start(port);
        try {
            // ExitUpgradeMode reached through that registry shows the server bound there, and the
            // server then exits.
            assertTrue(lookup(port, other).ExitUpgradeMode(COOKIE));
            assertTrue(other.waitFor(5, TimeUnit.SECONDS));
        } finally {
            other.destroyForcibly();
            // Unexports the registry so it does not keep the port in this JVM for later tests.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    private void assertRefused(String reason) throws Exception {
        // Stage 1 is refused by a RemoteException whose message names the reason, not by returning
        // false.
        try {
            api.StartUpgrade_Stage1(COOKIE);
            fail("stage 1 started");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }
}
