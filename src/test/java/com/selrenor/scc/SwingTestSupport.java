package com.selrenor.scc;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;

/** What the Swing tests share: running on the EDT, waiting, and finding components. */
public class SwingTestSupport {
    public interface Check {
        boolean ok() throws Exception;
    }

    public interface EdtTask {
        void run() throws Exception;
    }

    public static void waitUntil(Check check) throws Exception {
        // 200 tries, 50 ms apart, give about ten seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            if (check.ok()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Restarts the stand-in network from its settings file plus this line; returns the file to delete. */
    public static File standInSettingsWith(String line) throws Exception {
        File settings = File.createTempFile("standin", ".properties");
        // deleteOnExit removes the file when the JVM ends, even if the caller never deletes it.
        settings.deleteOnExit();
        try (InputStream in = DataRetrieverAndSetter.class.getResourceAsStream("/standin-systems.properties")) {
            // ISO-8859-1 in both directions keeps every byte as it is and matches what
            // Properties.load uses; the extra line goes after a newline so it stays a separate
            // entry.
            Files.write(settings.toPath(), (new String(in.readAllBytes(), "ISO-8859-1") + "\n" + line + "\n").getBytes("ISO-8859-1"));
        }
        // The property is set before resetNetwork, so the restarted network can read the new file.
        System.setProperty("standin.settings", settings.getPath());
        DataRetrieverAndSetter.resetNetwork();
        return settings;
    }

    /** Runs the task on the EDT and waits for it (10 s at most), passing its failure on. */
    public static void edt(EdtTask task) throws Exception {
        FutureTask<Void> f = new FutureTask<Void>(() -> {
            task.run();
            return null;
        });
        // invokeLater is used rather than invokeAndWait so that the wait below can time out; get
        // blocks for 10 seconds at most.
        SwingUtilities.invokeLater(f);
        try {
            f.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the task's own exception so the test reports it; an Error such as
            // AssertionError stays wrapped in the ExecutionException.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public static <T> List<T> find(Container root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<T>();
        // Searches depth first, testing each child before its descendants; the root itself is
        // never tested.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c))) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(find((Container) c, type, match));
        }
        return found;
    }

    /** The showing window that matches, once there is one. */
    public static Window waitFor(Predicate<Window> match) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            // Window.getWindows is read on the event thread; when several windows match, the last
            // one found is kept.
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && match.test(w)) found[0] = w;
                }
            });
            return found[0] != null;
        });
        return found[0];
    }

    /** The text without HTML tags and white space. */
    public static String strip(String s) {
        // The first pass drops everything from < to >, the second every white space character; for
        // example, "<b>a b</b>" gives "ab".
        return s.replaceAll("<[^>]*>", "").replaceAll("\\s", "");
    }
}
