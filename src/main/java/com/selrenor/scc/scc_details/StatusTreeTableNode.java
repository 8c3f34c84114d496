package com.selrenor.scc.scc_details;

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


public class StatusTreeTableNode {
    public StatusTreeTableNode(String name) {
    }
    public static Color RedC;
    public static Color OrangeC;
    public String getSysId() {
        return null;
    }
    public boolean isError() {
        return false;
    }
    public boolean isWarn() {
        return false;
    }
    public int getLimit() {
        return 0;
    }
    public String toString(int column) {
        return null;
    }
    public List<StatusTreeTableNode> getChildren() {
        return null;
    }
    public void clearChildren() {
    }
    public void updateInfo() {
    }
}
