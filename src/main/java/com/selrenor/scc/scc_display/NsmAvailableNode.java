/*
 * Tree node for an NSM device that is not in a management group. It looks its CNUSDevice up by
 * serial number on every call, so it follows the shared HydraDataModel. getStatus folds license,
 * login and device status into one severity, and rePopulate keeps children only while the device's
 * module is logged in.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.framework.StringAndColor;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class NsmAvailableNode extends NsmBaseNode
{
    /**
     * When non-null and the device is not logged in, getStatus reports a warning. Any other path
     * through a found device resets it to null.
     */
    private String errorMsg = null;

    private static final long serialVersionUID = -2698067086477443203L;

    public NsmAvailableNode(String serialNumber, String tipText, String tipIcon, TreeViewPanel mainTree)
    {
        super(serialNumber, tipText, tipIcon);
    }

    /**
     * Null when the serial no longer matches any device.
     */
    public String getToolTipText()
    {
        CNUSDevice currentDevice = getDevice();
        return currentDevice == null ? null : currentDevice.getToolTipText();
    }

    /**
     * Returns Warning when the device can't be found, and also when it is not logged in while
     * errorMsg is set, before license or device status is considered. Otherwise an inactive
     * license gives Error, which is merged with the base node status and the device's own status,
     * keeping the highest severity.
     */
    public ItemStatus getStatus(TreeViewPanel mainTree)
    {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        StringAndColor nodeStatus = null;
        ItemStatus status = null;
        if( device != null )
        {
            if( !device.isLicenseActive(mainTree) )
            {
                status = ItemStatus.getHighestSeverity(status, ItemStatus.Error);
            }
            else
            {
                status = ItemStatus.OK;
            }
        }

        if( device != null )
        {
            if( !device.moduleIsLogedIn() && (errorMsg != null) )
            {
                nodeStatus = new StringAndColor(ApplicationMessages
                        .getString("NsmAvailableNode.unableToLoginMsg"), ItemStatus.Warning); //$NON-NLS-1$
                return nodeStatus.getStatus();
            }
            errorMsg = null;
            StringAndColor devStat = device.buildStatusString(); //get the device's primary status.
            return ItemStatus.getHighestSeverity(super.getStatus(mainTree), status, devStat
                    .getStatus());
        }
        else
        {
            nodeStatus = new StringAndColor(ApplicationMessages
                    .getString("NsmAvailableNode.unableToLocateNsmMsg"), ItemStatus.Warning); //$NON-NLS-1$
            return nodeStatus.getStatus();
        }
    }

    public void rePopulate(TreeViewPanel mainTree)
    {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        if( (device != null) && device.moduleIsLogedIn() )
        {
            super.rePopulate(mainTree);
        }
        else
        {
            // A device that can't be found or isn't logged in loses all its children.
            if( getChildCount() > 0 )
            {
                DefaultTreeModel model = (DefaultTreeModel)mainTree.getModel();
                // Children are copied into a list first because removeNodeFromParent changes the
                // child list being walked.
                Enumeration enumer = Collections.enumeration(Collections.list(children()));
                while( enumer.hasMoreElements() )
                {
                    // Each child is removed through the model so the tree gets removal events;
                    // removeAllChildren and nodeStructureChanged then leave the node empty and
                    // redrawn.
                    model.removeNodeFromParent((DefaultMutableTreeNode)enumer.nextElement());
                }
                removeAllChildren();
                model.nodeStructureChanged(this);
            }
        }
    }

    public CNUSDevice getDevice()
    {
        return HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
    }

}
