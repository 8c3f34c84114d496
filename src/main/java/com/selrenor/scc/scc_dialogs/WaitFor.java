package com.selrenor.scc.scc_dialogs;

import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Status;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;

/**
 * What WaitForMGHealth_Dialog waits for: the management group has quorum (its status is enabled)
 * and, when expectedManagers is above 0, at least that many of its managers are running.
 */
public class WaitFor {
    Component parent;
    String systemId;
    int expectedManagers;

    public WaitFor(Component parent, String systemId, int int1, int expectedManagers, boolean flag1, boolean flag2, boolean flag3, int int2, boolean flag4, boolean flag5, String userName, String password, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10) {
        this.parent = parent;
        this.systemId = systemId;
        this.expectedManagers = expectedManagers;
    }

    /** True once the group is in the state waited for. */
    boolean isDone() {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        if (model == null || model.getGlobal() == null || model.getStatus() == null) {
            return false;
        }
        Global global = model.getGlobal();
        Status status = model.getStatus();
        return status.isEnabled(global)
                && (expectedManagers <= 0 || status.getNumberOfManagersRunning(global) >= expectedManagers);
    }
}
