/*
 * Carries out one system's departure as a HydraCommand_Interface. doHydraCommand finds the
 * system's group in ManagementGroupDatabase, makes the system leave it, then has the device reread
 * its management group so the shared data model catches up. Failure comes back as false rather
 * than an exception, which lets callers such as nsmMultipleLeaveSystem_dialog stop a batch at the
 * first failure.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.Component;
import javax.swing.JOptionPane;

/**
 * Stops a system's store and takes the system out of its management group.
 */
public class stopStoreHydraCommand implements HydraCommand_Interface {
    private final String serialNumber;
    private final String hostName;
    private final String connectionAddress;
    private final String failMessage;
    /**
     * When set, a failure only returns false and shows no dialog.
     */
    private final boolean quiet;

    /** failMessage is shown (with the system's name and the reason) when it fails, unless quiet. */
    public stopStoreHydraCommand(String serialNumber, String hostName, String connectionAddress, String failMessage, boolean quiet) {
        this.serialNumber = serialNumber;
        this.hostName = hostName;
        this.connectionAddress = connectionAddress;
        this.failMessage = failMessage;
        this.quiet = quiet;
    }

    public boolean doHydraCommand(Component owner) {
        try {
            // A system with no group skips the leave call and still counts as success.
            String group = ManagementGroupDatabase.groupOf(serialNumber);
            if (group != null) {
                ManagementGroupDatabase.get(group).leave(serialNumber);
            }
            CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
            if (dev != null) {
                // Makes the console's copy of the device reread its group after the leave; an
                // unknown device is skipped.
                dev.getHDR_ManagementGroup(owner);
            }
            return true;
        } catch (Exception e) {
            if (!quiet) {
                new GUI_ErrorDialog().ShowErrorDlg(owner, failMessage + "\n"
                        + GuiClient.formatStorageModuleAndAddress(hostName, connectionAddress) + ": " + e.getMessage(), JOptionPane.WARNING_MESSAGE);
            }
            return false;
        }
    }
}
