/*
 * Keeps the logged-in state of one management group. login asks the group's database for two
 * replies, builds Global from the first and Status from the second, and keeps the user name and
 * password so refresh and submit can read the database again. A non-null Global is what marks the
 * group as logged in, and every query falls back to null, zero or false without it. Each log-in
 * and log-out announces a change through the shared data model for one of the group's systems.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.dbd.Status;
import com.selrenor.scc.dialog.DialogDone;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One management group as the console sees it: its database (Global) and its managers' status,
 * read from the group's systems at log-in and empty while logged out.
 */
public class systemIdDataModel implements DialogDone {
    private final String systemId;
    private Global global;
    private Status status;
    private String user;
    private String password;

    public systemIdDataModel(String systemId) {
        this.systemId = systemId;
    }

    /** Logs in to the group with this user and password and reads its database. */
    public void login(String userName, String userPassword) throws Exception {
        ManagementGroupDatabase db = ManagementGroupDatabase.get(systemId);
        if (db == null) {
            throw new Exception(ApplicationMessages.getFormattedString("systemIdDataModel.groupNotFoundError", systemId));
        }
        // The reply is used by position: index 0 holds the database, and index 1 holds the status,
        // which is decoded against that database.
        byte[][] answer = db.login(userName, userPassword);
        global = new Global(new DbdMessage(answer[0]));
        status = new Status(new DbdMessage(answer[1]), global);
        // The user and password are stored only after both replies decode, for refresh to use
        // later.
        user = userName;
        password = userPassword;
        fireChanged();
    }

    /** Reads the database again with the log-in in use (after a change). */
    public void refresh() throws Exception {
        if (isLoggedIn()) {
            // Logs in again with the stored user and password; while logged out it does nothing.
            login(user, password);
        }
    }

    /** Submits the database messages to the group, then reads the database again. */
    public void submit(List<DbdMessage> messages) throws Exception {
        ManagementGroupDatabase db = ManagementGroupDatabase.get(systemId);
        // A group that is not logged in is reported with the same group-not-found message.
        if (db == null || !isLoggedIn()) {
            throw new Exception(ApplicationMessages.getFormattedString("systemIdDataModel.groupNotFoundError", systemId));
        }
        List<byte[]> batch = new ArrayList<byte[]>();
        for (DbdMessage m : messages) {
            // Each message is turned into its bytes, and the batch keeps the list's order.
            batch.add(m.getBytes());
        }
        try {
            db.submit(batch);
        } finally {
            // The reread runs even when the submit throws, so the model shows what the group now
            // holds; an exception from the reread replaces the submit's exception.
            refresh();
        }
    }

    private void fireChanged() {
        List<String> serials = HydraDataModel.getOurDataModel().getDeviceListForSystemId(systemId);
        // The event names the group's first system, or the group id itself when the model lists no
        // systems for it.
        HydraDataModel.getOurDataModel().fireNsmChanged(serials.isEmpty() ? systemId : serials.get(0));
    }

    public Global getGlobal() {
        return global;
    }

    public String getSystemID() {
        return systemId;
    }

    public Status getStatus() {
        return status;
    }

    /** The quorum witness the group uses, or null when it has none (or is not logged in). */
    public Object getQuorumWitnessInfo() {
        // An empty witness counts as none.
        return global == null || global.getQuorumWitness().isEmpty() ? null : global.getQuorumWitness();
    }

    /** The number of the group's systems that are halves of a couplet. */
    public int getNumDuetSystems() {
        return global == null ? 0 : global.getCoupletStores().size();
    }

    /** The managers that are neither virtual nor failover managers. */
    public int getRegularManagerCount() {
        int count = 0;
        if (global != null) {
            for (Manager m : global.getManagerArray()) {
                if (!m.isVirtual() && !m.isFailoverManager()) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isIETEnabled() {
        return global != null && global.isIETEnabled();
    }

    /** A group of exactly two storage systems. */
    public boolean isTwoNodeMG() {
        // Counts the stores in the database, so a group of two systems is true and a group of
        // three is false.
        return global != null && global.getStores().length == 2;
    }

    public boolean isCoupletMG() {
        return global != null && global.isCoupletMG();
    }

    public boolean isLoggedIn() {
        return global != null;
    }

    /** The group's log-in is its administrator: every permission while logged in. */
    public boolean havePermissionFor(int permission) {
        return isLoggedIn();
    }

    public void logout() {
        global = null;
        status = null;
        user = null;
        password = null;
        fireChanged();
    }
}
