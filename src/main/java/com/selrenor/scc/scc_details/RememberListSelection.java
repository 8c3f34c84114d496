/*
 * Construct it before refilling a table and call reselectRows after. It restores the selection
 * from copied first-column texts and row indices, never from live row objects.
 */
package com.selrenor.scc.scc_details;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Remembers a table's selected rows before its rows are refilled, and selects them again after:
 * by the text of their first cell, or by position when no such row is found.
 */
public class RememberListSelection
{
    private final int[] rows;
    private final List<String> keys = new ArrayList<String>();

    public RememberListSelection(JTable table)
    {
        rows = table.getSelectedRows();
        // A table with no columns records no keys, only positions.
        for( int row : table.getColumnCount() == 0 ? new int[0] : rows )
        {
            keys.add(String.valueOf(table.getValueAt(row, 0)));
        }
    }

    public void reselectRows(JTable table)
    {
        table.clearSelection();
        if( table.getColumnCount() == 0 )
        {
            return;
        }
        for( int row = 0; row < table.getRowCount(); row++ )
        {
            // Texts compare as strings, so every row sharing a remembered text is selected, and a
            // null cell matches null.
            if( keys.contains(String.valueOf(table.getValueAt(row, 0))) )
            {
                table.addRowSelectionInterval(row, row);
            }
        }
        if( table.getSelectedRowCount() == 0 )
        {
            // Positions beyond the new row count are dropped: old rows 3 and 7 in a five-row table
            // select only row 3.
            for( int row : rows )
            {
                if( row < table.getRowCount() )
                {
                    table.addRowSelectionInterval(row, row);
                }
            }
        }
    }
}
