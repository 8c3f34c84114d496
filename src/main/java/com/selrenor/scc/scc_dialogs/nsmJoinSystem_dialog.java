package com.selrenor.scc.scc_dialogs;

import java.awt.Component;

import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

/**
 * Adding one system to a management group.
 */
public class nsmJoinSystem_dialog {
    /**
     * After a join: brings the console's view of the system and of its group up to date, and
     * tells the model's listeners (the tree) that the system changed.
     */
    public static void syncSystem(Component parent, String systemId, CNUSDevice device) {
        device.getHDR_ManagementGroup(parent);
        HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        HydraDataModel.getOurDataModel().fireNsmChanged(device.getSerialNumber());
    }
}
