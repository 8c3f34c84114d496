/*
 * Base for modal group dialogs: subclasses build their content, queue DbdMessages with
 * addActionToDo, and show the dialog with setPosition. On OK the whole queue goes to the group in
 * one submit. On Cancel it is dropped. Errors go through error, which records that a failure
 * happened.
 */
package com.selrenor.scc.dialog;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.nsmConfigGUI.LhnHelpBtn;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A modal dialog that changes a management group: it queues database messages and submits them
 * to the group (its DialogDone, a systemIdDataModel) on ok, then closes. A failed submit is shown
 * and keeps the dialog open unless close_even_on_error is set.
 */
public class BaseDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * The group the queued messages are sent to; b_ok_actionPerformed casts it to
     * systemIdDataModel.
     */
    protected DialogDone dialogDone;
    /**
     * When set, OK closes the dialog even after a failed submit.
     */
    protected boolean close_even_on_error;
    protected LhnHelpBtn jButtonHelp = new LhnHelpBtn("");
    protected JLabel topTextJLabel = new JLabel();
    /**
     * Messages waiting for OK, in the order they were added, which is the order submit receives
     * them.
     */
    private final List<DbdMessage> actionsToDo = new ArrayList<DbdMessage>();
    /**
     * Set by error and never reset, so it stays true for the rest of the dialog's life.
     */
    private boolean failures;

    public BaseDialog(Frame owner, DialogDone dialogDone, String title) {
        super(owner, title, true);
        init(dialogDone);
    }

    public BaseDialog(Dialog owner, DialogDone dialogDone, String title) {
        super(owner, title, true);
        init(dialogDone);
    }

    private void init(DialogDone done) {
        dialogDone = done;
        JButton okButton = new JButton(ApplicationMessages.getString("CommonText.OK"));
        JButton cancelButton = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
        okButton.addActionListener(e -> b_ok_actionPerformed(e));
        cancelButton.addActionListener(e -> b_cancel_actionPerformed(e));
        JPanel buttons = new JPanel(new GridBagLayout());
        buttons.add(jButtonHelp, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttons.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttons.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        topTextJLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(topTextJLabel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    /** True once an error has been reported. */
    protected boolean anyFaliures() {
        return failures;
    }

    protected void error(String message) {
        failures = true;
        // The message is parented on this dialog while it is shown, and on its owner before that,
        // so an error raised during setup still has a visible parent.
        new GUI_ErrorDialog().ShowErrorDlg(isVisible() ? this : getOwner(), message, JOptionPane.WARNING_MESSAGE);
    }

    /** Submits the queued messages to the group, then closes unless that failed. */
    protected void b_ok_actionPerformed(ActionEvent e) {
        // An empty queue skips submit, so OK then only closes.
        boolean failed = false;
        if (!actionsToDo.isEmpty()) {
            // The cast sits inside the try, so a DialogDone that is not a systemIdDataModel is
            // shown as a submit error; submit gets a copy, so clearing the queue does not touch
            // it.
            try {
                ((systemIdDataModel) dialogDone).submit(new ArrayList<DbdMessage>(actionsToDo));
            } catch (Exception ex) {
                failed = true;
                error(ApplicationMessages.getFormattedString("BaseDialog.submitError", ex.getMessage()));
            }
            // The queue is cleared even after a failure: pressing OK again then submits nothing
            // and closes, unless messages are queued again.
            actionsToDo.clear();
        }
        if (!failed || close_even_on_error) {
            dispose();
        }
    }

    protected void b_cancel_actionPerformed(ActionEvent e) {
        // Nothing queued is sent after Cancel.
        actionsToDo.clear();
        dispose();
    }

    protected void addActionToDo(DbdMessage message) {
        actionsToDo.add(message);
    }

    protected void bailBecauseCommunicationFailed(Exception e) {
        error(ApplicationMessages.getFormattedString("BaseDialog.communicationError", e.getMessage()));
        // The event is null here; the cancel handler does not read it.
        b_cancel_actionPerformed(null);
    }

    /** Places the dialog over its owner and shows it. */
    protected void setPosition() {
        // pack sizes the dialog before it is placed. Because the dialog is modal, setVisible(true)
        // returns only once it is closed.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
