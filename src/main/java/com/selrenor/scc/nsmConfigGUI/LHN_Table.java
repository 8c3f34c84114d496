package com.selrenor.scc.nsmConfigGUI;

import java.util.*;
import java.io.*;
import java.net.*;
import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.tree.*;
import javax.swing.event.*;
import java.util.List;
import com.selrenor.scc.scc_display.BaseMenu;

public class LHN_Table extends JTable {
    public LHN_Table(String[] columnNames, boolean flag, LHN_Table_DoubleClickInterface doubleClickHandler) {
    }
    public static Color DARK_ROW_COLOR;
    public static Color LIGHT_ROW_COLOR;
    public void setBaseMenu(BaseMenu menu) {
    }
    public void setHideableColumns(ArrayList<Integer> columns) {
    }
    public void changeHideableColumnsVisibility(boolean flag, ArrayList<Integer> columns) {
    }
    public void setSortingComparator(int column, Comparator<String> comparator) {
    }
    public Color getHyperlinkColor(int row, int column) {
        return null;
    }
}
