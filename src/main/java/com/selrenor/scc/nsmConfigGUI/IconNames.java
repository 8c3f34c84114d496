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


public class IconNames {
    public static IconNames getIconNames() {
        return null;
    }
    public Icon minor15Icon;
    public Icon critical11Icon;
    public Icon info15Icon;
    public Icon imgInfoIcon;
    public Icon clusterTreeNode;
    public Icon feature_is_licensed;
    public Icon feature_not_licensed_is_used;
    public Icon feature_not_licensed_not_used;
}
