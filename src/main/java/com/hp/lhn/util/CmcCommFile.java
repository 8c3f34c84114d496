/*
 * Appends time-stamped lines and exception stack traces to one log file under the user's home. All
 * callers share one eagerly created instance, and its write method is synchronized so that lines
 * from different threads do not interleave.
 */
package com.hp.lhn.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The console's communication log: .scc/cmc-comm.log in the user's home. When the file cannot be
 * written, lines go to standard error.
 */
public class CmcCommFile {
    /**
     * Created when the class loads; get always returns this same instance.
     */
    private static final CmcCommFile file = new CmcCommFile();
    private final File logFile = new File(new File(System.getProperty("user.home"), ".scc"), "cmc-comm.log");

    public static CmcCommFile get() {
        return file;
    }
    /** Appends one time-stamped line; extra, when not null, follows the text. */
    public void writeStringWithNewLine(String text, Object extra) {
        write(text + (extra == null ? "" : " " + extra), null);
    }
    public void writeThrowable(Throwable t) {
        write(String.valueOf(t), t);
    }

    private synchronized void write(String line, Throwable t) {
        // Runs on every write, so the directory is created again if it has been removed.
        logFile.getParentFile().mkdirs();
        // The file is opened in append mode and closed after each entry, so every line is in the
        // file before write returns.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(new Date() + " " + line);
            if (t != null)
                t.printStackTrace(out);
        } catch (Exception e) {
            // This fallback prints the bare line, with no time stamp and no stack trace.
            System.err.println(line);
        }
    }
}
