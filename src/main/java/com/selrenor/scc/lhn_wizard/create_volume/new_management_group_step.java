package com.selrenor.scc.lhn_wizard.create_volume;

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
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;

public class new_management_group_step {
    /** Opens the new management group wizard (the main window's tasks menu). */
    public static void showWizard(Component parent) {
    }
    public static String[] copySort(String[] values) {
        return null;
    }
    public static boolean autoConfigRaid(Component parent, CNUSDevice device) {
        return false;
    }
}
