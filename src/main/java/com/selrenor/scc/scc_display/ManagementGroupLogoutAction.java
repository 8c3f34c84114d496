/*
 * Logs out by looking up the group's systemIdDataModel when the event fires rather than when the
 * action is built, so it acts on whatever model the shared data model holds at that moment. An
 * unknown id does nothing.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Logs the console out of one management group.
 */
public class ManagementGroupLogoutAction implements ActionListener {
    private final String systemId;

    public ManagementGroupLogoutAction(String systemId, Component parent) {
        this.systemId = systemId;
    }

    public void actionPerformed(ActionEvent e) {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        if (model != null) {
            model.logout();
        }
    }
}
