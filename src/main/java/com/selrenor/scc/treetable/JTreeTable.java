package com.selrenor.scc.treetable;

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
import com.selrenor.scc.scc_details.StatusTreeTableModel;

public class JTreeTable extends JTable {
    public JTreeTable(StatusTreeTableModel model) {
    }
    public JTree getTree() {
        return null;
    }
    public Color getHyperlinkColor(int row, int column) {
        return null;
    }
}
