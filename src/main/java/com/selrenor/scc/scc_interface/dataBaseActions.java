/*
 * Gathers the console's checks and actions on a system or a management group, shared through one
 * instance. Most methods look the system up by serial number in the shared data model, or the
 * group by its id, then test one condition. On failure they show a warning through GUI_ErrorDialog
 * and return false, so callers can chain them before an operation. The group actions ask the user
 * through option dialogs, then work through the group's systemIdDataModel: a log-in, a batch of
 * database messages, a delete command, or the group's configuration text.
 */
package com.selrenor.scc.scc_interface;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Global_Upgrade_Paths;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;


public class dataBaseActions {
    private static final dataBaseActions ourActions = new dataBaseActions();

    public static dataBaseActions getdataBaseActions() {
        return ourActions;
    }
    private static void showError(Component parent, String message) {
        new GUI_ErrorDialog().ShowErrorDlg(parent, message, JOptionPane.WARNING_MESSAGE);
    }
    /**
     * A system in a management group is reached through the group's log-in; an available system
     * through its own (the preferences' default log-in).
     */
    public boolean ensureLoggedIn(String serialNumber, Component parent) {
        // An unknown serial number counts as not logged in and shows no message.
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        if (dev == null) {
            return false;
        }
        if (dev.moduleIsLogedIn()) {
            return true;
        }
        // The result is whether the log-in succeeded; for a group member, loginToSystem skips the
        // prompt when the group is already logged in.
        return dev.isInManagementGroup() ? loginToSystem(dev.getDBManagerId(), parent) : dev.moduleLogin();
    }
    public boolean ensureLoggedIn(String serialNumber, Component parent, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        return ensureLoggedIn(serialNumber, parent);
    }
    /** The console knows the system's software version. */
    public boolean ensureSoftwareVersionCompatable(String serialNumber, Component parent) {
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // A version that Global_Upgrade_Paths cannot normalize (a null result) counts as
        // unsupported; an unknown device takes the same branch, with an empty version in the
        // message.
        if (dev == null || new Global_Upgrade_Paths().getNormalizedVersionNumber(dev.getNsmSoftwareVersion()) == null) {
            showError(parent, ApplicationMessages.getFormattedString("dataBaseActions.versionNotSupportedError",
                    serialNumber, dev == null ? "" : dev.getNsmSoftwareVersion()));
            return false;
        }
        return true;
    }
    public boolean ensureLicenseActive(String serialNumber, Component parent) {
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // Tested left to right: isLicenseActive is reached only for a known, logged-in system, and
        // any of the three failing gives the same message.
        if (dev == null || !dev.moduleIsLogedIn() || !dev.isLicenseActive(parent)) {
            showError(parent, ApplicationMessages.getFormattedString("dataBaseActions.licenseNotActiveError", serialNumber));
            return false;
        }
        return true;
    }
    /** The system's RAID is on; quiet leaves the error unshown. */
    public boolean ensureRaidIsOK(String serialNumber, Component parent, boolean quiet) {
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // A missing RAID status counts as not OK, the same as the exact string Off; any other
        // status string passes.
        if (dev == null || dev.getRAIDStatus() == null || "Off".equals(dev.getRAIDStatus().getHydraString())) {
            if (!quiet) {
                showError(parent, ApplicationMessages.getFormattedString("dataBaseActions.raidNotOkError", serialNumber));
            }
            return false;
        }
        return true;
    }
    /** Starts a manager on a member system of a logged-in group. */
    public boolean startManager(Object first, String serialNumber, boolean flag) {
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // The group is found through the device's manager id; an unknown serial number, an unknown
        // group or a group not logged in gives false with no message.
        systemIdDataModel model = dev == null ? null : HydraDataModel.getOurDataModel().getSystemIdModel(dev.getDBManagerId());
        if (model == null || !model.isLoggedIn()) {
            return false;
        }
        try {
            // A batch of one message; submit rereads the group's database afterwards, even when
            // the submit throws.
            model.submit(Arrays.asList(Operation.managerStart(model, serialNumber)));
            return true;
        } catch (Exception e) {
            // The failure is written through CmcCommFile and is not shown to the user.
            CmcCommFile.get().writeThrowable(e);
            return false;
        }
    }
    public boolean loginToSystem(String systemId, Component parent) {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        // A group already logged in gives true with no prompt; otherwise attemptLogin runs, and it
        // also covers an unknown id by reporting the group as not found.
        return (model != null && model.isLoggedIn()) || attemptLogin(model, parent);
    }
    /** Asks for the group's user name and password and logs in with them. */
    public boolean attemptLogin(systemIdDataModel model, Component parent) {
        if (model == null) {
            showError(parent, ApplicationMessages.getString("dataBaseActions.groupNotFoundError"));
            return false;
        }
        // Two rows of label and field; weightx 1.0 on the fields gives them any extra width of the
        // dialog.
        JPanel panel = new JPanel(new GridBagLayout());
        JTextField userField = new JTextField(15);
        JPasswordField passwordField = new JPasswordField(15);
        panel.add(new JLabel(ApplicationMessages.getString("dataBaseActions.userNameLabel")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        panel.add(userField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        panel.add(new JLabel(ApplicationMessages.getString("dataBaseActions.passwordLabel")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        panel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
        int answer = JOptionPane.showConfirmDialog(parent, panel,
                ApplicationMessages.getFormattedString("dataBaseActions.loginTitle", model.getSystemID()),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel, closing the dialog or any answer other than OK ends without trying to log in.
        if (answer != JOptionPane.OK_OPTION) {
            return false;
        }
        try {
            // On failure, the exception's message goes into the error shown, together with the
            // group id.
            model.login(userField.getText(), new String(passwordField.getPassword()));
            return true;
        } catch (Exception e) {
            showError(parent, ApplicationMessages.getFormattedString("dataBaseActions.loginFailedError", model.getSystemID(), e.getMessage()));
            return false;
        }
    }
    /**
     * New server: asks for the server's name and iSCSI initiator name and adds the server to the
     * logged-in group's database.
     */
    public void createClient(String systemId, Component parent) {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        JTextField nameField = new JTextField(20);
        JTextField initiatorField = new JTextField(30);
        Object[] fields = { ApplicationMessages.getString("dataBaseActions.serverNameLabel"), nameField,
                ApplicationMessages.getString("dataBaseActions.serverInitiatorLabel"), initiatorField };
        if (JOptionPane.showConfirmDialog(parent, fields,
                ApplicationMessages.getFormattedString("dataBaseActions.newServerTitle", systemId),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // The input is trimmed, so a name made only of spaces counts as empty.
        String name = nameField.getText().trim();
        String initiator = initiatorField.getText().trim();
        if (name.isEmpty() || initiator.isEmpty()) {
            // The name is checked first: when both fields are empty, only the missing-name message
            // appears.
            new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getString(
                    name.isEmpty() ? "dataBaseActions.missingServerNameError" : "dataBaseActions.missingInitiatorError"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // The new-server operation is built from the group's model and sent through
            // CreateNewClusterAction.submit; an exception from either step ends in a warning
            // showing its message.
            com.selrenor.scc.scc_display.CreateNewClusterAction.submit(parent, model,
                    Operation.serverCreate(model, name, initiator));
        } catch (Exception e) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, e.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Deletes the group after the user confirms: every system leaves it
     * (KillManagementGroupHydraCommand) and is available again.
     */
    public void deleteManagementGroup(String systemId, Component parent) {
        // Any answer other than OK, including closing the dialog, leaves the group untouched.
        if (JOptionPane.showConfirmDialog(parent,
                ApplicationMessages.getFormattedString("dataBaseActions.deleteGroupConfirm", systemId),
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        new KillManagementGroupHydraCommand(systemId).doHydraCommand(parent);
    }
    /**
     * View config: shows the logged-in group's configuration; Save writes it to a file the user
     * picks.
     */
    public void doMGBackup(String systemId, Component parent) {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        String text = com.selrenor.scc.scc_dialogs.managementGroupProperties_Dialog.getConfigurationText(model);
        javax.swing.JTextArea area = new javax.swing.JTextArea(text, 20, 60);
        area.setEditable(false);
        String save = ApplicationMessages.getString("dataBaseActions.saveButton");
        String close = ApplicationMessages.getString("CommonText.Close");
        // Save is option 0, and Close is option 1 and the default; only Save returns 0, and Close
        // or closing the dialog (-1) end here.
        if (JOptionPane.showOptionDialog(parent, new javax.swing.JScrollPane(area),
                ApplicationMessages.getFormattedString("dataBaseActions.viewConfigTitle", systemId),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                new Object[] { save, close }, close) != 0) {
            return;
        }
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        // The suggested name is the group id plus _configuration.txt, so group MG1 gives
        // MG1_configuration.txt; the user may change it.
        chooser.setSelectedFile(new java.io.File(systemId + "_configuration.txt"));
        if (chooser.showSaveDialog(parent) == javax.swing.JFileChooser.APPROVE_OPTION) {
            try {
                // The shown text is written as UTF-8 and replaces any file of that name.
                java.nio.file.Files.write(chooser.getSelectedFile().toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                new GUI_ErrorDialog().ShowErrorDlg(parent, e.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    /**
     * Searches the network again for storage systems and lists the other management groups now
     * known to the console.
     */
    public void findAssociatedRemoteMG(String systemId, Component parent) {
        HydraDataModel dataModel = HydraDataModel.getOurDataModel();
        // The search runs before the list is read, so that newly found groups are included.
        dataModel.findSystems();
        StringBuilder others = new StringBuilder();
        for (String id : dataModel.getSystemIdList()) {
            if (!id.equals(systemId)) {
                // Joins the other ids with a comma and a space: for ids A, B and C with systemId B
                // the list becomes "A, C".
                others.append(others.length() > 0 ? ", " : "").append(id);
            }
        }
        String msg = (others.length() == 0)
                ? ApplicationMessages.getFormattedString("dataBaseActions.noAssociatedGroups", systemId)
                : ApplicationMessages.getFormattedString("dataBaseActions.associatedGroups", systemId, others.toString());
        // The result is shown through the error dialog class, but as an information message.
        new GUI_ErrorDialog().ShowErrorDlg(parent, msg, JOptionPane.INFORMATION_MESSAGE);
    }
}
