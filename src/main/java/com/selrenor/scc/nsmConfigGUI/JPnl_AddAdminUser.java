/*
 * Shows a dialog that collects a name and a password entered twice, validates them locally, and
 * asks the system with the given serial number to create the user. Create picks the Frame or
 * Dialog owner from the parent, builds the layout and shows the dialog. The dialog closes only
 * when the add succeeds or the user cancels, and userAdded then tells which happened. jbInit uses
 * the buttons made in childInitEnterAndEscBehavior, so that override must have run before jbInit.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_AdminUser;
import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.systemIdDataModel;

/**
 * Adds an administrative user, in the admin groups of the given defaults, to a storage system.
 */
public class JPnl_AddAdminUser extends CancelOpOnClose_dialog {
    private static final long serialVersionUID = 6094318720735592064L;
    private final LhnTextField jTextField_Name = LhnTextField.newNameField();
    private final JPasswordField jPassword = new JPasswordField(20);
    private final JPasswordField jPasswordConfirm = new JPasswordField(20);
    private JButton jButton_ok;
    private JButton jButton_cancel;
    /**
     * Supplies only the admin group list copied onto the new user.
     */
    private final Info_AdminUser defaults;
    private final String serialNumber;
    /** True once the user was added to the system. */
    public boolean userAdded = false;

    /**
     * Shows the (modal) dialog and returns it when it closes. The flags and the group model do
     * not change this dialog.
     */
    public static JPnl_AddAdminUser Create(Component parent, boolean flag1, Info_AdminUser defaults, String serialNumber, systemIdDataModel model, boolean flag2, boolean flag3, boolean flag4) {
        Window window = new GUI_Utilities().getWindowForComponent(parent);
        // The owner window decides which constructor is used. Any window that is not a Dialog is
        // cast to Frame, so the parent must sit in a Frame or a Dialog.
        JPnl_AddAdminUser dialog = (window instanceof Dialog)
                ? new JPnl_AddAdminUser((Dialog) window, defaults, serialNumber)
                : new JPnl_AddAdminUser((Frame) window, defaults, serialNumber);
        // jbInit runs after the constructor has stored serialNumber, which it needs for the intro
        // text.
        dialog.jbInit();
        dialog.setVisible(true);
        return dialog;
    }

    private JPnl_AddAdminUser(Frame owner, Info_AdminUser defaults, String serialNumber) {
        super(owner, ApplicationMessages.getString("JPnl_AddAdminUser.title"));
        this.defaults = defaults;
        this.serialNumber = serialNumber;
    }

    private JPnl_AddAdminUser(Dialog owner, Info_AdminUser defaults, String serialNumber) {
        super(owner, ApplicationMessages.getString("JPnl_AddAdminUser.title"));
        this.defaults = defaults;
        this.serialNumber = serialNumber;
    }

    @Override
    public void childInitEnterAndEscBehavior() {
        jButton_ok = new JButton(ApplicationMessages.getString("CommonText.OK"));
        jButton_cancel = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
        // jbInit places these buttons and attaches their listeners, so this must run before
        // jbInit.
        parentInitEnterAndEscBehavior(jButton_ok, jButton_cancel);
    }

    private void jbInit() {
        setLayout(new GridBagLayout());
        // When the system is no longer in the model, the intro text shows the serial number
        // instead of a host name.
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        add(new JLabel(ApplicationMessages.getFormattedString("JPnl_AddAdminUser.introText",
                dev == null ? serialNumber : dev.getHostname())), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
        String[] labels = { "JPnl_AddAdminUser.nameLabel", "JPnl_AddAdminUser.passwordLabel", "JPnl_AddAdminUser.confirmLabel" };
        Component[] fields = { jTextField_Name, jPassword, jPasswordConfirm };
        // Rows 1 to 3 pair each label with its field. Only the field column has weight 1.0, so
        // extra width goes to the fields.
        for (int i = 0; i < fields.length; i++) {
            add(new JLabel(ApplicationMessages.getString(labels[i])), new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(fields[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }
        // Buttons go on row 4: OK at the bottom-left of the left cell, Cancel at the bottom-right
        // of the right cell.
        add(jButton_ok, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        add(jButton_cancel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        jButton_ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addUser();
            }
        });
        jButton_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel closes without touching userAdded, so it stays false.
                dispose();
            }
        });
        pack();
        // Centring uses the size that pack has just set.
        CenterFrame.CenterThisComponent(this);
    }

    /** Checks the fields, then adds the user; a refusal keeps the dialog open. */
    private void addUser() {
        String name = jTextField_Name.getText().trim();
        String password = new String(jPassword.getPassword());
        String error = null;
        // Checks run in order and only the first failure is shown, so a missing name is reported
        // before a missing password or a mismatch.
        if (name.isEmpty()) {
            error = ApplicationMessages.getString("JPnl_AddAdminUser.missingNameError");
        } else if (password.isEmpty()) {
            error = ApplicationMessages.getString("JPnl_AddAdminUser.missingPasswordError");
        } else if (!password.equals(new String(jPasswordConfirm.getPassword()))) {
            error = ApplicationMessages.getString("JPnl_AddAdminUser.passwordMismatchError");
        }
        if (error != null) {
            new GUI_ErrorDialog().ShowErrorDlg(this, error, JOptionPane.WARNING_MESSAGE);
            return;
        }
        Info_AdminUser user = new Info_AdminUser();
        user.setName(name);
        // The new user gets the defaults' admin groups; nothing on the form changes them.
        user.setAdminGroupList(defaults.getAdminGroupList());
        try {
            // Any exception from the lookup or the add is shown with the name and its message, and
            // the dialog stays open for another try.
            HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber).getDataRetrieverAndSetter().addAdminUser(user, password);
        } catch (Exception e) {
            new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnl_AddAdminUser.addFailedError", name, e.getMessage()), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Set before dispose, so it is already true when the caller of Create reads it.
        userAdded = true;
        dispose();
    }
}
