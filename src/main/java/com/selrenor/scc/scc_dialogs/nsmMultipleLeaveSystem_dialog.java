/*
 * Removes systems from a management group in a fixed order. Every serial number is first checked
 * for cluster membership. Quorum is then checked using the group of the first system, and the user
 * confirms once for all collected names. Only after that does each system run a
 * stopStoreHydraCommand, and the first failure stops the batch. The shared HydraDataModel supplies
 * host names, devices and the group's systemIdDataModel, which is refreshed once at the end.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Takes storage systems out of their management group. A system whose storage is in a cluster is
 * refused, as is a removal that would leave the group without quorum; otherwise, after the user
 * confirms, each system leaves the group (stopStoreHydraCommand) and becomes available.
 */
public class nsmMultipleLeaveSystem_dialog {
    public static void Create(Component parent, ArrayList<String> serialNumbers, ArrayList<String> ipAddresses, ArrayList<String> userNames) {
        HydraDataModel model = HydraDataModel.getOurDataModel();
        // Collects the host names shown in the single confirmation question.
        StringBuilder names = new StringBuilder();
        for (String sn : serialNumbers) {
            String hostName = model.getNsmOrStoreHostName(sn, sn, "");
            if (model.isInCluster(sn)) {
                new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
                        "nsmMultipleLeaveSystem_dialog.inClusterError", hostName), JOptionPane.WARNING_MESSAGE);
                // One clustered system cancels the whole batch before any system has been changed.
                return;
            }
            // The separator is added only after the first name, so systems A and B give "A, B"
            // with no leading comma.
            names.append(names.length() > 0 ? ", " : "").append(hostName);
        }
        // Only the first system's device decides which group's model is asked about quorum. An
        // empty list makes get(0) throw.
        CNUSDevice first = model.GetDeviceBySN(serialNumbers.get(0));
        systemIdDataModel sysIdModel = (first == null) ? null : model.getSystemIdModel(first.getDBManagerId());
        // The quorum check is skipped, not failed, when the device, the group model, its global
        // data or its status is missing.
        if (sysIdModel != null && sysIdModel.getGlobal() != null && sysIdModel.getStatus() != null
                && sysIdModel.getStatus().willOperationBreakQuorum(sysIdModel.getGlobal(), serialNumbers, false)) {
            new GUI_ErrorDialog().ShowErrorDlg(parent,
                    ApplicationMessages.getString("nsmMultipleLeaveSystem_dialog.quorumLossError"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(parent, ApplicationMessages.getFormattedString(
                "nsmMultipleLeaveSystem_dialog.confirmRemove", names.toString()),
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // Systems leave one by one in list order. A missing device or a false result returns at
        // once: systems handled before it have already left, and the group model is not refreshed.
        for (String sn : serialNumbers) {
            CNUSDevice dev = model.GetDeviceBySN(sn);
            if (dev == null || !new stopStoreHydraCommand(sn, dev.getHostname(), dev.getConnectionAddress(),
                    ApplicationMessages.getString("nsmMultipleLeaveSystem_dialog.nodeCannotLeaveGroup"), false)
                    .doHydraCommand(parent)) {
                return;
            }
        }
        // Runs once after every system has left. A refresh error is only reported; the removals
        // stand.
        if (sysIdModel != null) {
            try {
                sysIdModel.refresh();
            } catch (Exception e) {
                new GUI_ErrorDialog().ShowErrorDlg(parent, e.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
        }
    }
}
