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


public class new_volume_panel {
    public static long calcMaxPages(Component parent, int count, ArrayList<String> serialNumbers) {
        return 0;
    }
}
