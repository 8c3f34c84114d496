/*
 * Wraps one system's serial number, address and user name in one-element lists and hands them to
 * nsmMultipleLeaveSystem_dialog.Create, so a single removal goes through the same cluster, quorum
 * and confirmation steps as a batch.
 */
package com.selrenor.scc.scc_dialogs;

import java.awt.Component;
import java.util.ArrayList;

/**
 * Takes one storage system out of its management group: the same checks and confirmation as
 * nsmMultipleLeaveSystem_dialog, for a list of one.
 */
public class nsmLeaveSystem_dialog {
    public static void Create(Component parent, String serialNumber, String ipAddress, String userName) {
        ArrayList<String> serialNumbers = new ArrayList<String>();
        ArrayList<String> ipAddresses = new ArrayList<String>();
        ArrayList<String> userNames = new ArrayList<String>();
        serialNumbers.add(serialNumber);
        ipAddresses.add(ipAddress);
        userNames.add(userName);
        nsmMultipleLeaveSystem_dialog.Create(parent, serialNumbers, ipAddresses, userNames);
    }
}
