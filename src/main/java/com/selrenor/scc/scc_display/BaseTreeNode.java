/*
 * Supplies the node type shared by TreeViewPanel's tree. After a rebuild, the panel uses the key
 * to find a node again and restore selection and expansion. getStatus rolls the children's
 * statuses up recursively through ItemStatus.getHighestSeverity. TreeViewPanel stores that result
 * in shownStatus, and its renderer reads the stored value, so drawing never recomputes statuses.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of the console's tree. Its key names what it shows (the same key after each rebuild of
 * the tree), its ubase the system or management group; shownStatus is the status computed at
 * the last rebuild, which the tree draws.
 */
public class BaseTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private final String key;
    protected unique_Id_Base ubase;
    /**
     * Package-private so that TreeViewPanel and ManagementGroupTreeNode can set and read it; it
     * stays null until TreeViewPanel's status pass reaches this node.
     */
    ItemStatus shownStatus = null;

    public BaseTreeNode(Object name, String key, unique_Id_Base ubase)
    {
        super(name);
        this.key = key;
        this.ubase = ubase;
    }

    public String getKey()
    {
        return key;
    }

    public unique_Id_Base getUniqueIdBase()
    {
        return ubase;
    }

    /** The most severe status of the children; null without children. */
    public ItemStatus getStatus(TreeViewPanel mainTree)
    {
        ItemStatus status = null;
        Enumeration<TreeNode> kids = children();
        while( kids.hasMoreElements() )
        {
            TreeNode kid = kids.nextElement();
            if( kid instanceof BaseTreeNode )
            {
                // Children that are not BaseTreeNode are skipped. For example, children with OK,
                // Warning and null give Warning.
                status = ItemStatus.getHighestSeverity(status, ((BaseTreeNode)kid).getStatus(mainTree));
            }
        }
        return status;
    }
}
