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


public class EditNsmList_dialog {
    public static EditNsmList_dialog Create_EditNsmList_dialog(Component parent, boolean flag, String systemId, int mode) {
        return null;
    }
    public ArrayList<String> selectedDevList;
    public boolean isCancelled() {
        return false;
    }
}
