package com.selrenor.scc.scc_display;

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


public class TreeViewPanel extends JTree {
    public void saveExpandedStates() {
    }
    public void restoreExpandedStates() {
    }
    public void setSkipRefresh(boolean skip) {
    }
    public void selectTreeNode(int[] rows) {
    }
    public void selectTreeNode(BaseTreeNode node) {
    }
    public void selectTreeNode(BaseTreeNode node, boolean flag) {
    }
    public ManagementGroupTreeNode getMgTreeNode(String systemId) {
        return null;
    }
    public NsmBaseNode getNsmNode(String serialNumber) {
        return null;
    }
    public void selectStatus() {
    }
}
