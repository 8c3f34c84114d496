/*
 * Wraps a read-only DefaultTableModel in a table that adds mouse handling and in-place sorting.
 * The constructor installs a body listener (right-click selection, popup menu through showMenu,
 * double-click callback) and a header listener that calls sortByColumn when the table is sortable.
 * sortByColumn reads each row's displayed text through getShownText, orders the row indices by the
 * column's comparator and rewrites the model's row vector in that order, remembering the column
 * and direction between clicks. setBaseMenu, setSortingComparator and the column-hiding methods
 * configure the table after construction.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.scc.scc_display.BaseMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The console's table over a DefaultTableModel. A double-click tells the handler, a right-click
 * shows the base menu for the selected rows, a click on a heading of a sortable table sorts the
 * rows. Columns cannot be moved and sorting reorders the model's rows, so view and model
 * indices stay equal; hidden columns keep their place with no width.
 */
public class LHN_Table extends JTable
{
    private static final long serialVersionUID = 1L;

    public static Color DARK_ROW_COLOR = new Color(234, 239, 247);
    public static Color LIGHT_ROW_COLOR = Color.WHITE;

    /**
     * Preferred width a column gets when shown again; the width it had before hiding is not
     * remembered.
     */
    private static final int DEFAULT_WIDTH = 100;

    private BaseMenu baseMenu = null;
    /**
     * Comparators keyed by column index; a column without one sorts case-insensitively by its
     * text.
     */
    private final Map<Integer, Comparator<String>> comparators = new HashMap<Integer, Comparator<String>>();
    /**
     * -1 before any sort, so the first click on any column sorts ascending.
     */
    private int sortedColumn = -1;
    private boolean ascending = true;

    /**
     * @param sortable true when a click on a column heading sorts the rows.
     * @param doubleClickHandler told of double-clicks on a row, or null.
     */
    public LHN_Table(String[] columnNames, final boolean sortable,
            final LHN_Table_DoubleClickInterface doubleClickHandler)
    {
        super(new DefaultTableModel(columnNames, 0)
        {
            private static final long serialVersionUID = 1L;

            // Every cell is read-only, so double-clicking a cell never opens an editor.
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        });
        // Columns cannot be dragged, so view column indices stay equal to model indices, which
        // sortByColumn and the hiding methods depend on.
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                // A right-click on an unselected row first selects only that row so the menu acts
                // on it; a right-click inside an existing multi-row selection keeps that
                // selection.
                if( SwingUtilities.isRightMouseButton(e) && (row >= 0) && !isRowSelected(row) )
                {
                    setRowSelectionInterval(row, row);
                }
                // Checked on both press and release because which of the two is the popup trigger
                // depends on the platform; showMenu ignores the other event.
                showMenu(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showMenu(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                // Only a left double-click over a row calls the handler; a double-click below the
                // last row has rowAtPoint -1 and is ignored. The handler is given no row index.
                if( (doubleClickHandler != null) && SwingUtilities.isLeftMouseButton(e)
                        && (e.getClickCount() == 2) && (rowAtPoint(e.getPoint()) >= 0) )
                {
                    doubleClickHandler.doDoubleAction();
                }
            }
        });
        getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int column = columnAtPoint(e.getPoint());
                // Right-clicks and clicks beside the last column (column -1) do not sort.
                if( sortable && (column >= 0) && SwingUtilities.isLeftMouseButton(e) )
                {
                    sortByColumn(column);
                }
            }
        });
    }

    /**
     * Acts only on a popup-trigger event and only after setBaseMenu supplied a menu; the menu gets
     * the first-column value of each selected row in ascending row order, e.g. rows 2 and 5
     * selected give [value of row 2, value of row 5], plus the click point in table coordinates.
     */
    private void showMenu(MouseEvent e)
    {
        if( e.isPopupTrigger() && (baseMenu != null) )
        {
            List<Object> values = new ArrayList<Object>();
            for( int row : getSelectedRows() )
            {
                // With no columns each selected row contributes null, so the list still holds one
                // entry per selected row.
                values.add(getColumnCount() > 0 ? getValueAt(row, 0) : null);
            }
            baseMenu.showPopup(this, values, e.getX(), e.getY());
        }
    }

    public void setBaseMenu(BaseMenu menu)
    {
        baseMenu = menu;
    }

    /** The columns start shown; changeHideableColumnsVisibility hides or shows them. */
    public void setHideableColumns(ArrayList<Integer> columns)
    {
        // Only shows the columns at the default width; nothing records them as hideable.
        changeHideableColumnsVisibility(false, columns);
    }

    /** Hides (true) or shows (false) the columns, which keep their indices. */
    public void changeHideableColumnsVisibility(boolean hide, ArrayList<Integer> columns)
    {
        for( Integer column : columns )
        {
            // Indices at or beyond the column count are skipped without error; a negative index is
            // not checked and reaches the column model.
            if( column < getColumnCount() )
            {
                TableColumn tc = getColumnModel().getColumn(column);
                // A minimum of 0 lets the maximum drop to 0: hiding sets maximum and preferred
                // width to 0, showing lifts the maximum limit and sets the preferred width to 100
                // pixels.
                tc.setMinWidth(0);
                tc.setMaxWidth(hide ? 0 : Integer.MAX_VALUE);
                tc.setPreferredWidth(hide ? 0 : DEFAULT_WIDTH);
            }
        }
    }

    public void setSortingComparator(int column, Comparator<String> comparator)
    {
        // A later comparator for the same column replaces the earlier one; it applies from the
        // next sort on.
        comparators.put(column, comparator);
    }

    public Color getHyperlinkColor(int row, int column)
    {
        // Link text is blue, or the selection foreground on selected rows so it stays readable
        // against the selection background.
        return isRowSelected(row) ? getSelectionForeground() : Color.BLUE;
    }

    /**
     * Sorts the model's rows by the text shown in the column, with the column's comparator (text
     * order by default); a second click on the same column reverses the order.
     */
    void sortByColumn(int column)
    {
        // The same column again flips the direction, any other column starts ascending: clicks on
        // columns 1, 1, 2 sort ascending, descending, ascending.
        ascending = (column == sortedColumn) ? !ascending : true;
        sortedColumn = column;
        Comparator<String> comparator = comparators.containsKey(column) ? comparators.get(column)
                : String.CASE_INSENSITIVE_ORDER;
        final Comparator<String> order = ascending ? comparator : comparator.reversed();
        final List<String> texts = new ArrayList<String>();
        List<Integer> rows = new ArrayList<Integer>();
        for( int row = 0; row < getRowCount(); row++ )
        {
            // Texts are read before anything moves and indexed by original row, so the comparator
            // below can look them up by row number.
            texts.add(getShownText(row, column));
            rows.add(row);
        }
        // Collections.sort is stable, so rows with equal text keep their previous order; sorting
        // by one column and then another keeps ties in the first column's order.
        Collections.sort(rows, new Comparator<Integer>()
        {
            public int compare(Integer r1, Integer r2)
            {
                return order.compare(texts.get(r1), texts.get(r2));
            }
        });
        DefaultTableModel model = (DefaultTableModel)getModel();
        @SuppressWarnings("unchecked")
        Vector<Object> data = (Vector<Object>)(Vector<?>)model.getDataVector();
        Vector<Object> sorted = new Vector<Object>();
        for( int row : rows )
        {
            sorted.add(data.get(row));
        }
        // The selection is index-based and would point at different rows after the reorder, so it
        // is dropped.
        clearSelection();
        data.clear();
        data.addAll(sorted);
        // Without this event the table would not repaint or recompute its rows for the new order.
        model.fireTableDataChanged();
    }

    private String getShownText(int row, int column)
    {
        // The renderer's text is used so the order matches what is displayed, not the raw objects;
        // renderers that are not labels fall back to the value's string form, which is "null" for
        // a null value.
        Component c = prepareRenderer(getCellRenderer(row, column), row, column);
        String text = (c instanceof JLabel) ? ((JLabel)c).getText() : String.valueOf(getValueAt(row, column));
        // Removes anything between angle brackets and trims, so an HTML cell such as "<html><b>
        // Up</b>" sorts as "Up".
        return text == null ? "" : text.replaceAll("<[^>]*>", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
