/*
 * Makes Enter, Esc and the close box all act through the subclass's own OK and Cancel buttons, so
 * the cancel logic lives only in the cancel button's listeners. The wiring happens inside these
 * constructors, before the subclass constructor body runs.
 */
package com.selrenor.Hardware_API_GUI;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A modal dialog whose Enter key presses its OK button and whose Esc key and close box press its
 * Cancel button. Subclasses create both buttons in childInitEnterAndEscBehavior, which the
 * constructors call, and hand them to parentInitEnterAndEscBehavior.
 */
public abstract class CancelOpOnClose_dialog extends JDialog {
    public CancelOpOnClose_dialog(Frame owner, String title) {
        // true makes the dialog modal.
        super(owner, title, true);
        // This runs before the subclass's field initializers, so the override must not depend on
        // subclass fields being set.
        childInitEnterAndEscBehavior();
    }
    public CancelOpOnClose_dialog(Dialog owner, String title) {
        super(owner, title, true);
        childInitEnterAndEscBehavior();
    }
    public abstract void childInitEnterAndEscBehavior();

    protected void parentInitEnterAndEscBehavior(JButton okButton, final JButton cancelButton) {
        getRootPane().setDefaultButton(okButton);
        // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever component in the dialog has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        getRootPane().getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // doClick runs the cancel button's own action listeners, as a mouse click would.
                cancelButton.doClick();
            }
        });
        // The window system no longer hides the dialog on close; the cancel button's listeners
        // decide whether it closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButton.doClick();
            }
        });
    }
}
