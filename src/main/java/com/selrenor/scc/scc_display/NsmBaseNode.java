/*
 * Builds a system node keyed "system:" plus the serial number. Its unique_Id_Base pairs the serial
 * with the group id that the device's getDBManagerId gives at construction, or null when the
 * device is unknown. rePopulate adds the network child once, and notifies the tree model only when
 * this node already hangs under the tree's root.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import javax.swing.tree.DefaultTreeModel;

/**
 * The node of one storage system, found by its serial number.
 */
public class NsmBaseNode extends BaseTreeNode
{
    private static final long serialVersionUID = 1L;

    /**
     * @param tipText the name the tree shows.
     * @param tipIcon the name of the node's icon; the tree draws its default icons.
     */
    public NsmBaseNode(String serialNumber, String tipText, String tipIcon)
    {
        super(tipText, "system:" + serialNumber, new unique_Id_Base(serialNumber, managementGroupOf(serialNumber), //$NON-NLS-1$
                serialNumber));
    }

    private static String managementGroupOf(String serialNumber)
    {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        return device == null ? null : device.getDBManagerId();
    }

    /** Gives the system its TCP/IP network node. */
    public void rePopulate(TreeViewPanel mainTree)
    {
        // Only the first call adds a child, so repeated calls never duplicate the network node.
        if( getChildCount() == 0 )
        {
            add(new NetworkNode(ubase));
            DefaultTreeModel model = (DefaultTreeModel)mainTree.getModel();
            // A node whose subtree is not yet attached to the model's root is not announced to the
            // model, so no notification is sent for it here.
            if( getRoot() == model.getRoot() )
            {
                model.nodeStructureChanged(this);
            }
        }
    }
}
