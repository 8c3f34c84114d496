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


public abstract class BaseMenu extends JMenu {
    public BaseMenu(String title, JTable table, boolean flag) {
    }
    protected abstract void createThis(Component inComp, List<Object> values);
    public void setManagementGroupId(String systemId) {
    }
    public void setDisabledMenuItems(List<?> items) {
    }
}
