/*
 * Holds what one operation on a storage system needs: the setter and its DataRetrieverAndSetter,
 * the action to run, and a slot for its failure that several threads share. The action runs on
 * GUIProgressDialog's worker thread and pushes status text to the dialog's label on the event
 * thread. It records errors under this object's lock, and the caller collects them after Create
 * returns.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Base of the calls on one system: a subclass stores its action in al and runs it with
 * GUIProgressDialog.Create; the action reports its progress with updateState and a failure with
 * updateError, which ThrowExceptionIfItWasSet then throws to the caller.
 */
public class GUIDataRetriever {
    /**
     * A subclass sets this just before GUIProgressDialog.Create, which calls its actionPerformed;
     * each new operation replaces it.
     */
    protected GUI_Interface al;
    /**
     * Taken from the setter once, in the constructor.
     */
    protected DataRetrieverAndSetter dr;
    protected GUIDataSetter dSetter;
    /**
     * Only the latest failure is kept; a second updateError before ThrowExceptionIfItWasSet
     * replaces the first.
     */
    private Throwable error;
    /** The progress dialog's text while one is open. */
    volatile JLabel stateLabel;

    public GUIDataRetriever(GUIDataSetter setter) {
        dSetter = setter;
        dr = setter.getDataRetrieverAndSetter();
    }
    public void updateState(final String text) {
        // Read once into a local, so clearing stateLabel while the update is still queued does not
        // affect the label used in run.
        final JLabel label = stateLabel;
        if (label != null)
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    label.setText(text);
                }
            });
    }
    /** Records the failure; the message is the text followed by the cause's own message. */
    public synchronized void updateError(String text, Throwable cause) {
        String reason = cause == null ? null : cause.getMessage();
        // Text "Join failed." with a cause whose message is "timeout" gives "Join failed.
        // timeout"; a null cause, or one with no message, gives the text alone.
        error = new Exception(reason == null ? text : text + " " + reason, cause);
    }
    /** Throws the failure recorded since the last call, if any, and forgets it. */
    public void ThrowExceptionIfItWasSet() throws Throwable {
        Throwable t;
        // The failure is read and cleared under the lock, so it is thrown at most once; the throw
        // itself happens outside the lock.
        synchronized (this) {
            t = error;
            error = null;
        }
        if (t != null)
            throw t;
    }
}
