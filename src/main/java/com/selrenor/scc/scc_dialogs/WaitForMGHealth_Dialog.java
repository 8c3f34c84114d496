/*
 * Blocks on a modal dialog until a WaitFor reports done or the check limit passes. init checks
 * once up front and returns without showing anything if the group is already done. Otherwise a
 * Swing Timer started on windowOpened calls isDone on the event thread once a second. When the
 * condition is met or the limit is reached, the timer disposes the dialog, which returns from
 * setVisible and then from the factory.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Modal wait, checked once a second, until the management group reaches the state its WaitFor
 * describes. errorString stays null on success and names the group when the wait times out.
 */
public class WaitForMGHealth_Dialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final int CHECK_INTERVAL_MS = 1000;
    /**
     * 60 checks at 1000 ms each gives roughly a one-minute limit.
     */
    private static final int MAX_CHECKS = 60;

    /**
     * Read by the caller after Create_WaitForMGHealth_Dialog returns.
     */
    public String errorString;
    private final WaitFor waitFor;
    /**
     * Counts timer ticks only; the check made in init is not counted.
     */
    private int checks = 0;

    public static WaitForMGHealth_Dialog Create_WaitForMGHealth_Dialog(WaitFor waitFor) {
        Window window = (new GUI_Utilities()).getWindowForComponent(waitFor.parent);
        WaitForMGHealth_Dialog dlg = (window instanceof Dialog)
                ? new WaitForMGHealth_Dialog((Dialog)window, waitFor)
                : new WaitForMGHealth_Dialog((window instanceof Frame) ? (Frame)window : null, waitFor);
        dlg.init();
        return dlg;
    }

    private WaitForMGHealth_Dialog(Frame owner, WaitFor waitFor) {
        super(owner, ApplicationMessages.getString("WaitForMGHealth_Dialog.title"), true);
        this.waitFor = waitFor;
    }

    private WaitForMGHealth_Dialog(Dialog owner, WaitFor waitFor) {
        super(owner, ApplicationMessages.getString("WaitForMGHealth_Dialog.title"), true);
        this.waitFor = waitFor;
    }

    private void init() {
        // Already done: the dialog is never shown and errorString stays null.
        if (waitFor.isDone()) {
            return;
        }
        JLabel label = new JLabel(ApplicationMessages.getFormattedString(
                "WaitForMGHealth_Dialog.waitingText", waitFor.systemId));
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        // The user cannot close the dialog; only the timer ends it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        final Timer timer = new Timer(CHECK_INTERVAL_MS, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checks++;
                boolean done = waitFor.isDone();
                // For example, done on tick 5 closes with no error. Still not done on tick 60
                // closes with the timeout message.
                if (done || checks >= MAX_CHECKS) {
                    if (!done) {
                        errorString = ApplicationMessages.getFormattedString(
                                "WaitForMGHealth_Dialog.timeoutError", waitFor.systemId);
                    }
                    ((Timer)e.getSource()).stop();
                    dispose();
                }
            }
        });
        // Checks start once the dialog is shown, so none can close it before it opens.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent we) {
                timer.start();
            }
        });
        pack();
        CenterFrame.CenterThisComponent(this);
        // Modal, so this blocks until the timer disposes the dialog.
        setVisible(true);
    }
}
