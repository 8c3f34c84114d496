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
import com.selrenor.scc.scc_interface.unique_Id_Base;

public class NsmBaseNode extends BaseTreeNode {
    public NsmBaseNode(String serialNumber, String tipText, String tipIcon) {
    }
    protected unique_Id_Base ubase;
    public ItemStatus getStatus(TreeViewPanel mainTree) {
        return null;
    }
    public void rePopulate(TreeViewPanel mainTree) {
    }
}
