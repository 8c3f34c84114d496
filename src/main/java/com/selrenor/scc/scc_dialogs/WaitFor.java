/*
 * Describes the condition WaitForMGHealth_Dialog polls for. It holds the group id, the manager
 * threshold and optional credentials. Each isDone call looks the model up, refreshes or logs in,
 * and then checks quorum and the number of running managers.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Status;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;

/**
 * What WaitForMGHealth_Dialog waits for: the management group, read anew (logged in with the
 * user name and password given when the console is not logged in to it), has quorum (its status
 * is enabled) and, when expectedManagers is above 0, at least that many of its managers are
 * running.
 */
public class WaitFor {
    /**
     * The fields left package-visible are read by WaitForMGHealth_Dialog for the owner window and
     * its message text.
     */
    Component parent;
    String systemId;
    int expectedManagers;
    private final String userName;
    private final String password;

    public WaitFor(Component parent, String systemId, int int1, int expectedManagers, boolean flag1, boolean flag2, boolean flag3, int int2, boolean flag4, boolean flag5, String userName, String password, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10) {
        this.parent = parent;
        this.systemId = systemId;
        this.expectedManagers = expectedManagers;
        this.userName = userName;
        this.password = password;
    }

    /** True once the group is in the state waited for. */
    boolean isDone() {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        if (model == null) {
            return false;
        }
        try {
            // read the group's state anew, logging in with the credentials given when not logged in
            if (model.isLoggedIn()) {
                model.refresh();
            }
            else if (userName != null && password != null) {
                model.login(userName, password);
            }
        } catch (Exception e) {
            return false;
        }
        // A logged-out model has no Global, so this keeps the wait going until a login succeeds.
        if (model.getGlobal() == null || model.getStatus() == null) {
            return false;
        }
        Global global = model.getGlobal();
        Status status = model.getStatus();
        // For example, with expectedManagers 3, an enabled status and 2 running gives false. A
        // threshold of 0 or below skips the count.
        return status.isEnabled(global)
                && (expectedManagers <= 0 || status.getNumberOfManagersRunning(global) >= expectedManagers);
    }
}
