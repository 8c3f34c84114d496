/*
 * Shows a management group's registration in a modal dialog. Create finds the owner window and
 * titles the dialog with the group id. init places a Registration_Panel built from the group's
 * model above a right-aligned Close button, then shows the dialog. Create returns only after Close
 * disposes it, and it returns nothing.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dialog.Registration_Panel;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Shows the registration of a logged-in management group (Registration_Panel).
 */
public class ManGrp_upgrade_dialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public static void Create(Component parent, String systemId) {
        Window window = (new GUI_Utilities()).getWindowForComponent(parent);
        String title = ApplicationMessages.getFormattedString("ManGrp_upgrade_dialog.title", systemId);
        // A Dialog window becomes a Dialog owner and a Frame becomes a Frame owner; anything else
        // gives a null owner.
        ManGrp_upgrade_dialog dlg = (window instanceof Dialog)
                ? new ManGrp_upgrade_dialog((Dialog)window, title)
                : new ManGrp_upgrade_dialog((window instanceof Frame) ? (Frame)window : null, title);
        dlg.init(systemId);
    }

    private ManGrp_upgrade_dialog(Frame owner, String title) {
        super(owner, title, true);
    }

    private ManGrp_upgrade_dialog(Dialog owner, String title) {
        super(owner, title, true);
    }

    private void init(String systemId) {
        JButton jButton_close = new JButton(ApplicationMessages.getString("CommonText.Close"));
        jButton_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(jButton_close);
        // The panel receives whatever getSystemIdModel returns for systemId, with no check made
        // here.
        getContentPane().add(new Registration_Panel(HydraDataModel.getOurDataModel().getSystemIdModel(systemId)),
                BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        CenterFrame.CenterThisComponent(this);
        // Modal, so this call blocks until Close disposes the dialog.
        setVisible(true);
    }
}
