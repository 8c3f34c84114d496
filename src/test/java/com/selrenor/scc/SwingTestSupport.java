package com.selrenor.scc;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** What the Swing tests share: running on the EDT, waiting, and finding components. */
public class SwingTestSupport {
    public interface Check {
        boolean ok() throws Exception;
    }

    public interface EdtTask {
        void run() throws Exception;
    }

    public static void waitUntil(Check check) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (check.ok()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Runs the task on the EDT and waits for it (10 s at most), passing its failure on. */
    public static void edt(EdtTask task) throws Exception {
        FutureTask<Void> f = new FutureTask<Void>(() -> {
            task.run();
            return null;
        });
        SwingUtilities.invokeLater(f);
        try {
            f.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public static <T> List<T> find(Container root, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<T>();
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
        return s.replaceAll("<[^>]*>", "").replaceAll("\\s", "");
    }
}
