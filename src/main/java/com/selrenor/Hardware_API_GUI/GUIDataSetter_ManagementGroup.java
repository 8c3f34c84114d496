/*
 * Joins one system, and optionally its couplet partner, to a management group. joinManagementGroup
 * stores the steps as the retriever's action and runs them through GUIProgressDialog, then
 * rethrows any failure the action recorded. Before each join, a progress text names the host and
 * the group.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;

/** Joins a system to a management group, through the progress dialog like the other setters. */
public class GUIDataSetter_ManagementGroup extends GUIDataRetriever {
    public GUIDataSetter_ManagementGroup(GUIDataSetter setter) {
        super(setter);
    }

    /**
     * Joins the system, and its couplet partner unless peerSystemDone says the partner has joined
     * already, to the group.
     */
    public void joinManagementGroup(Component parent, final String serialNumber, final boolean isFailoverManager, final String hostName,
            final String managementGroupId, final boolean inCouplet, final String partnerSerialNumber, final String partnerHostname,
            final boolean peerSystemDone) throws Throwable {
        // Replaces any earlier action. The parameters are final so that the anonymous action can
        // read them.
        al = new GUI_Interface() {
            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ManagementGroup.joinState", new Object[]{hostName, managementGroupId}));
                    ManagementGroupDatabase group = ManagementGroupDatabase.get(managementGroupId);
                    // An unknown group id stops the action before any join, and the noGroupError
                    // text becomes the cause.
                    if (group == null)
                        throw new Exception(ApplicationMessages.getFormattedString("GUIDataSetter_ManagementGroup.noGroupError", new Object[]{managementGroupId}));
                    group.join(serialNumber, isFailoverManager);
                    // The partner joins only when all three conditions hold; being outside a
                    // couplet, having no partner serial, or a partner already done each skips the
                    // second join.
                    if (inCouplet && partnerSerialNumber != null && !peerSystemDone) {
                        updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ManagementGroup.joinState", new Object[]{partnerHostname, managementGroupId}));
                        // The partner always joins with failover manager set to false, whatever
                        // isFailoverManager says.
                        group.join(partnerSerialNumber, false);
                    }
                } catch (Throwable t) {
                    // This also catches a failure of the partner's join, after the first system
                    // has already joined; nothing here undoes that first join. The message names
                    // the first host in either case.
                    updateError(ApplicationMessages.getFormattedString("GUIDataSetter_ManagementGroup.joinError", new Object[]{hostName, managementGroupId}), t);
                    return false;
                }
                // Reached only when every join has succeeded.
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ManagementGroup.finishedJoinState", new Object[]{hostName}));
                return true;
            }
        };
        GUIProgressDialog.Create(parent, this, false);
        // Throws the recorded failure to the caller, with the joinError text as its message and
        // the original as its cause.
        ThrowExceptionIfItWasSet();
    }
}
