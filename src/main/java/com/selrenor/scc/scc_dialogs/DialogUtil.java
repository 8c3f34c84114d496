package com.selrenor.scc.scc_dialogs;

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


public class DialogUtil {
    public static void autoSelectCoupletNodes(Object first, JTable table, ArrayList<Integer> selectedRows, ListSelectionEvent event, ListSelectionListener listener) {
    }
}
