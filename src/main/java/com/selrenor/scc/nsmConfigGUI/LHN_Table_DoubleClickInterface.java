/*
 * Callback LHN_Table runs on a left double-click over a row; it receives no row index.
 */
package com.selrenor.scc.nsmConfigGUI;

/**
 * Told by LHN_Table when a row is double-clicked.
 */
public interface LHN_Table_DoubleClickInterface
{
    void doDoubleAction();
}
