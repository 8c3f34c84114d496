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


public class UpdateCommMode {
    public static void getSpecificNSMUdpOptions(Component parent, CNUSDevice device, StringBuffer options, StringBuffer addresses) {
    }
    public static boolean setUdpOptions(Component parent, ArrayList<String> serialNumbers, String options, boolean flag) {
        return false;
    }
    public static boolean getSetCommMode(Component parent, String managementGroupId) {
        return false;
    }
}
