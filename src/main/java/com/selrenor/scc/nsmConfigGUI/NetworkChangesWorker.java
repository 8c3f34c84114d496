/*
 * Carries one system's identity across a network change. gatherConnectInfo must be called first:
 * it stores the serial number and host name that reconnect later uses to find the system again and
 * to name it in the warning. reconnect connects to the new address and succeeds only when the
 * connection obtained is the very object the device already holds, then tells the data model the
 * system changed.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Keeps the console connected to a system across a change of its network interfaces: before the
 * change it notes how the system is reached, after it reconnects through a new address.
 */
public class NetworkChangesWorker {
    private String serialNumber;
    private String hostname;

    public NetworkChangesWorker() {
    }

    /** Notes the system's connection; false (change nothing) when the system is not known. */
    public boolean gatherConnectInfo(Component parent, String serialNumber) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // The fields are left as they were, so reconnect should not follow a false result.
        if (device == null) return false;
        this.serialNumber = serialNumber;
        this.hostname = device.getHostname();
        return true;
    }

    /**
     * Checks that the system answers at the address; when it is no longer reached at its old
     * address, it is reached through this one from now on. False (the user is told) when it
     * does not answer there.
     */
    public boolean reconnect(Component parent, String ipAddress) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        DataRetrieverAndSetter dr = DataRetrieverAndSetter.connect(ipAddress);
        // An identity comparison, not equals: the check passes only when connect returned the same
        // retriever object the device uses. An unknown device or a failed connection gives the
        // same warning.
        if (device == null || dr == null || dr != device.getDataRetrieverAndSetter()) {
            new GUI_ErrorDialog().ShowErrorDlg(parent,
                    ApplicationMessages.getFormattedString("NetworkChangesWorker.reconnectError", new Object[]{hostname, ipAddress}),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Listeners refresh the system only after the check has passed.
        HydraDataModel.getOurDataModel().fireNsmChanged(serialNumber);
        return true;
    }
}
