/*
 * Reads the admin user list on the calling thread, with no progress dialog. Any exception from the
 * device layer is written to the communication log instead of reaching the caller.
 */
package com.selrenor.Hardware_API_GUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_AdminUser;

import java.util.ArrayList;

/** Reads a system's administrative users. */
public class GUIDataRetriever_AdminUsersAndGroupsPanel extends GUIDataRetriever {
    public GUIDataRetriever_AdminUsersAndGroupsPanel(GUIDataSetter setter) {
        super(setter);
    }
    /** The system's admin users, or null when it cannot answer. */
    public ArrayList<Info_AdminUser> getAdminUsers() {
        try {
            return dr.getAdminUsers();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
}
