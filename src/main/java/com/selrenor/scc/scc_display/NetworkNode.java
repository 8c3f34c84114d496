/*
 * Creates the node under a system that stands for its TCP/IP network. It shares the parent's
 * unique_Id_Base and is keyed "network:" plus the serial, so it can be found again after rebuilds.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.unique_Id_Base;

/**
 * The TCP/IP network of a logged-in system: selecting it shows the system's TCP/IP tab.
 */
public class NetworkNode extends BaseTreeNode
{
    private static final long serialVersionUID = 1L;

    public NetworkNode(unique_Id_Base ubase)
    {
        super(ApplicationMessages.getString("NetworkNode.name"), "network:" + ubase.serialNum, ubase); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
