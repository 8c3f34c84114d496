/*
 * Runs a retriever's action and reports whether it succeeded. It either calls the action directly
 * or runs it on a worker thread behind an indeterminate progress dialog. On the event thread, the
 * dialog's modal loop keeps the interface responsive while the worker runs. State texts reach the
 * label through the retriever's stateLabel, which is set before the worker starts and cleared
 * after it ends.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.i18n.ApplicationMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Runs a retriever's action once and returns its result (true: it succeeded). Called on the event
 * thread, the action runs on a worker thread behind a modal progress dialog; called elsewhere, it
 * runs on the calling thread. A failure never escapes: it is recorded with updateError.
 */
public class GUIProgressDialog {
    public static boolean Create(Component parent, GUIDataRetriever retriever, boolean flag) {
        // Passes false for both extra flags.
        return Create(parent, retriever, flag, false, false);
    }

    public static boolean Create(Component parent, final GUIDataRetriever retriever, boolean flag1, boolean flag2, boolean flag3) {
        // Off the event thread, or without a display, no dialog is built; the action runs directly
        // and stateLabel stays unset, so its updateState calls show nothing.
        if (!SwingUtilities.isEventDispatchThread() || GraphicsEnvironment.isHeadless())
            return run(retriever);
        Window owner = new GUI_Utilities().getWindowForComponent(parent);
        // DOCUMENT_MODAL blocks input to the owner's window hierarchy only while the dialog is
        // open.
        final JDialog dialog = new JDialog(owner, ApplicationMessages.getString("GUIProgressDialog.title"), Dialog.ModalityType.DOCUMENT_MODAL);
        JLabel label = new JLabel(" ");
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        dialog.getContentPane().add(label, BorderLayout.CENTER);
        dialog.getContentPane().add(bar, BorderLayout.SOUTH);
        // The close box does nothing, so the user cannot dismiss the dialog mid-action; only the
        // worker's dispose closes it.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setSize(420, 110);
        dialog.setLocationRelativeTo(owner);
        // Set before the worker starts, so the action's first updateState already finds the label.
        retriever.stateLabel = label;
        // A one-element array lets the anonymous worker hand back its result; the join below makes
        // its write visible to this thread.
        final boolean[] result = new boolean[1];
        Thread worker = new Thread(new Runnable() {
            public void run() {
                result[0] = GUIProgressDialog.run(retriever);
                // dispose is queued behind the current event, so even an action that ends at once
                // is disposed only after setVisible has opened the dialog.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dialog.dispose();
                    }
                });
            }
        }, "GUIProgressDialog");
        worker.start();
        // Blocks in a nested event loop until the worker's queued dispose runs.
        dialog.setVisible(true);
        try {
            // The worker queues dispose as its last step, so this wait is short. After an
            // interrupt, the flag is restored and the result read next may still be the default
            // false.
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Cleared so that later updateState calls on this retriever, made outside a dialog, show
        // nothing.
        retriever.stateLabel = null;
        return result[0];
    }

    private static boolean run(GUIDataRetriever retriever) {
        try {
            return retriever.al.actionPerformed();
        } catch (Throwable t) {
            // Failures thrown out of the action are recorded with this generic text; returning
            // false marks the run as failed.
            retriever.updateError(ApplicationMessages.getString("GUIProgressDialog.actionFailed"), t);
            return false;
        }
    }
}
