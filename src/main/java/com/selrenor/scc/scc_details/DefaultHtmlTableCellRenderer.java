/*
 * Extends the default cell renderer: the label it reuses is top-aligned once, and each call only
 * replaces the background of unselected rows.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.scc.nsmConfigGUI.LHN_Table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of the console's tables: text or HTML at the top of the cell, unselected
 * rows in alternating colours.
 */
public class DefaultHtmlTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public DefaultHtmlTableCellRenderer()
    {
        super();
        setVerticalAlignment(SwingConstants.TOP);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Selected rows keep the selection background set by the superclass.
        if( !isSelected )
        {
            // Even view rows are light and odd ones dark: row 0 light, row 1 dark, row 2 light.
            c.setBackground(row % 2 == 0 ? LHN_Table.LIGHT_ROW_COLOR : LHN_Table.DARK_ROW_COLOR);
        }
        return c;
    }
}
