/*
 * Shows a tree model as a table, with the TreeRenderer JTree acting both as the source of rows and
 * as the renderer of column 0. The anonymous table model counts the tree's visible rows. It finds
 * each cell by mapping the row to its tree path and asking the StatusTreeTableModel for that
 * node's value in the column. Expanding or collapsing a node, by a press in column 0 or through
 * updateUI, fires a table data change, so JTable reads the row count and cells again.
 */
package com.selrenor.scc.treetable;

import com.selrenor.scc.scc_details.StatusTreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first column is a tree: each row is a visible node of the tree, and the other
 * columns show the model's values for that node. A click in the first column opens or closes the
 * row's node.
 */
public class JTreeTable extends JTable {
    private static final long serialVersionUID = 1L;
    private final TreeRenderer tree;

    public JTreeTable(final StatusTreeTableModel model) {
        tree = new TreeRenderer(model);
        setModel(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            // Rows follow the tree's visible rows, so collapsing a node removes its descendants
            // from the table.
            public int getRowCount() {
                return tree.getRowCount();
            }

            public int getColumnCount() {
                return model.getColumnCount();
            }

            public String getColumnName(int column) {
                return model.getColumnName(column);
            }

            public Object getValueAt(int row, int column) {
                // getPathForRow gives null for a row the tree does not have at the moment, and
                // such a cell then shows empty.
                TreePath path = tree.getPathForRow(row);
                return path == null ? null : model.getValueAt(path.getLastPathComponent(), column);
            }
        });
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                refreshRows();
            }

            public void treeCollapsed(TreeExpansionEvent e) {
                refreshRows();
            }
        });
        tree.setShowsRootHandles(true);
        // Tree rows and table rows must have one height, because paint shifts by visibleRow *
        // getRowHeight(); with a mismatch a cell would show the wrong node.
        tree.setRowHeight(getRowHeight());
        // Only column 0 is drawn by the tree; the other columns use JTable's default renderers for
        // the values from getValueAt.
        getColumnModel().getColumn(0).setCellRenderer(tree);
        setShowGrid(false);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                // A press anywhere in a column 0 cell toggles that row, not only a press on the
                // tree's handle.
                if (row >= 0 && columnAtPoint(e.getPoint()) == 0) {
                    if (tree.isExpanded(row)) {
                        tree.collapseRow(row);
                    } else {
                        tree.expandRow(row);
                    }
                }
            }
        });
    }

    /**
     * fireTableDataChanged makes JTable read getRowCount and every cell again; without it, the
     * table keeps its old row count after an expand or collapse.
     */
    private void refreshRows() {
        ((AbstractTableModel) getModel()).fireTableDataChanged();
    }

    /** Reads the tree's nodes again (after they changed) and repaints. */
    public void updateUI() {
        super.updateUI();
        // JTable's constructor already calls updateUI before tree is assigned, so the field can
        // still be null here.
        if (tree != null) {
            // the hidden root stays open, so its children are the first rows
            tree.expandPath(new TreePath(tree.getModel().getRoot()));
            tree.updateUI();
            refreshRows();
        }
    }

    public JTree getTree() {
        return tree;
    }

    /** The colour of a log-in link in the cell. */
    public Color getHyperlinkColor(int row, int column) {
        // Selected rows use the selection foreground so the link stays readable on the selection
        // background; all other rows use blue.
        return isRowSelected(row) ? getSelectionForeground() : Color.BLUE;
    }

    /** The tree, painted one row at a time as the first column's cells. */
    private class TreeRenderer extends JTree implements TableCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * The table row being painted now, set in getTableCellRendererComponent just before JTable
         * paints this component.
         */
        private int visibleRow;

        TreeRenderer(StatusTreeTableModel model) {
            super(model);
        }

        public void setBounds(int x, int y, int w, int h) {
            // Lays the tree out from y 0 at the full table height, so every row exists in it;
            // paint then shifts to the one row wanted.
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            // Moves the drawing up by the rows above, so the cell's clip shows only row
            // visibleRow; for example, row 3 at height 16 shifts by -48.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The background follows the table's selection so the tree cell matches the rest of
            // its row.
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }
}
