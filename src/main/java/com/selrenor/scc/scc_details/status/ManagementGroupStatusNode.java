/*
 * Builds the status-tree entry for one management group from the console's data model. Each call
 * to updateInfo rebuilds the node. When the group has no model or no Global, the node shows a
 * log-in prompt and has no rows. Otherwise its value is the database version, and it gets two
 * rows: managers running against managers configured, and storage systems up against the total.
 */
package com.selrenor.scc.scc_details.status;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Status;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_details.StatusTreeTableNode;
import com.selrenor.scc.scc_interface.systemIdDataModel;

/**
 * A management group in the configuration summary: while logged out a log-in link, while logged
 * in its database version, with rows for its running managers (error without quorum) and its
 * storage systems that are up.
 */
public class ManagementGroupStatusNode extends StatusTreeTableNode {
    public ManagementGroupStatusNode(String systemId) {
        super(systemId);
        // Kept because updateInfo looks up the model by this id on every call.
        sysId = systemId;
    }

    public void updateInfo() {
        // Rows are cleared first so repeated calls don't stack duplicates. On the logged-out path
        // the node ends up with no rows.
        clearChildren();
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(sysId);
        Global global = model == null ? null : model.getGlobal();
        if (global == null) {
            value = ApplicationMessages.getString("CommonText.LogInToView");
            return;
        }
        value = ApplicationMessages.getFormattedString("ManagementGroupStatusNode.versionFormat",
                Global.convertDataBaseVersionToString(global.getDataBaseVersionNumber()));
        Status status = model.getStatus();
        int managers = global.getManagerArray().length;
        int running = status.getNumberOfManagersRunning(global);
        // The fourth argument is true when the status is not enabled (no quorum). The last is true
        // when fewer managers run than are configured. For example, 2 running of 3 gives "2, 3" to
        // the format and true for the last flag.
        getChildren().add(new StatusTreeTableNode(ApplicationMessages.getString("ManagementGroupStatusNode.managers"), sysId,
                ApplicationMessages.getFormattedString("ManagementGroupStatusNode.managersFormat", running, managers),
                managers, !status.isEnabled(global), running < managers));
        int up = 0;
        for (Store store : global.getStores()) {
            // Only CONDITION_UP counts. Any other condition leaves the system out of the up count.
            if (store.getCondiction(global) == Store.CONDITION_UP) {
                up++;
            }
        }
        int stores = global.getStores().length;
        // The error flag is always false here. Only the shortfall flag varies; for example, 4 of 5
        // up sets it true.
        getChildren().add(new StatusTreeTableNode(ApplicationMessages.getString("ManagementGroupStatusNode.storageSystems"), sysId,
                ApplicationMessages.getFormattedString("ManagementGroupStatusNode.storesFormat", up, stores),
                stores, false, up < stores));
    }
}
