package com.selrenor.scc.scc_interface;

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
import com.selrenor.scc.scc_display.TreeViewPanel;

public class MasterComponent extends JFrame {
    public static MasterComponent getMasterComponent() {
        return null;
    }
    public TreeViewPanel getTreeView() {
        return null;
    }
    public MainDetails getMainDetails() {
        return null;
    }
}
