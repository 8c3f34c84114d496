/*
 * Exposes a tree of StatusTreeTableNode objects with the root fixed at construction, giving each
 * node itself as the value of both columns. It keeps no listeners, so views learn of changes only
 * by being refreshed or rebuilt.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.i18n.ApplicationMessages;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The configuration summary as a tree with two columns; the value of both columns is the node
 * itself (the renderers read its texts).
 */
public class StatusTreeTableModel implements TreeModel {
    private final StatusTreeTableNode root;

    public StatusTreeTableModel(StatusTreeTableNode root) {
        this.root = root;
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return ApplicationMessages.getString(column == 0 ? "StatusTreeTableModel.nameColumn" : "StatusTreeTableModel.statusColumn");
    }

    public Object getValueAt(Object node, int column) {
        return node;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        // Every node must be a StatusTreeTableNode; anything else fails the cast.
        return ((StatusTreeTableNode) parent).getChildren().get(index);
    }

    public int getChildCount(Object parent) {
        return ((StatusTreeTableNode) parent).getChildren().size();
    }

    public boolean isLeaf(Object node) {
        // A node becomes a leaf again when its children are cleared.
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        // indexOf uses the node's equals, which matches name and sysId, so of two such children
        // the first is found.
        return ((StatusTreeTableNode) parent).getChildren().indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }
}
