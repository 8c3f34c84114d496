/*
 * Checks after a join that a system really ended up in the intended management group.
 */
package com.selrenor.scc.scc_dialogs;

import java.awt.Component;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;

/**
 * Adding one system to a management group.
 */
public class nsmJoinSystem_dialog {
    /**
     * After a join: reads the system's group again (which refreshes the logged-in group and tells
     * the tree), and fails when the system is not in the group it joined.
     */
    public static void syncSystem(Component parent, String systemId, CNUSDevice device) throws Exception {
        // Rereads the system's group first, so the comparison below uses current data.
        device.getHDR_ManagementGroup(parent);
        // Any mismatch throws, with a message naming the host and the expected group. systemId
        // must not be null.
        if (!systemId.equals(device.getDBManagerId())) {
            throw new Exception(ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.notInGroupError",
                    device.getHostname(), systemId));
        }
    }
}
