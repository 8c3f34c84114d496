/*
 * Makes the group node use its system id as both display name and id, with the key "group:" plus
 * the id so TreeViewPanel.getMgTreeNode can find it after a rebuild. Both expand helpers walk the
 * subtree breadth-first, visiting the group before its descendants. They cast every visited node
 * to BaseTreeNode, so all descendants must be BaseTreeNodes.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The node of one management group, holding its systems.
 */
public class ManagementGroupTreeNode extends BaseTreeNode
{
    private static final long serialVersionUID = 1L;

    public ManagementGroupTreeNode(String systemId)
    {
        super(systemId, "group:" + systemId, new unique_Id_Base(systemId, systemId, null)); //$NON-NLS-1$
    }

    /** Expands the group and every node below it in the tree (the parent). */
    public void expandEntireGroup(Component parent)
    {
        // Does nothing unless the given component is a JTree.
        if( parent instanceof JTree )
        {
            Enumeration<TreeNode> nodes = breadthFirstEnumeration();
            while( nodes.hasMoreElements() )
            {
                BaseTreeNode node = (BaseTreeNode)nodes.nextElement();
                // Leaves are skipped because JTree's expandPath has no effect on a leaf.
                if( !node.isLeaf() )
                {
                    ((JTree)parent).expandPath(new TreePath(node.getPath()));
                }
            }
        }
    }

    /** Expands the group and the way to each node below it whose status is not OK. */
    public void expandToError(Component parent)
    {
        if( parent instanceof JTree )
        {
            ((JTree)parent).expandPath(new TreePath(getPath()));
            Enumeration<TreeNode> nodes = breadthFirstEnumeration();
            while( nodes.hasMoreElements() )
            {
                BaseTreeNode node = (BaseTreeNode)nodes.nextElement();
                // Reads shownStatus from the last rebuild, so status changes since then are not
                // considered. makeVisible opens only the ancestors, so the node is shown without
                // being expanded itself.
                if( (node.shownStatus != null) && (node.shownStatus != ItemStatus.OK) )
                {
                    ((JTree)parent).makeVisible(new TreePath(node.getPath()));
                }
            }
        }
    }
}
