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


public class ManagementGroupLogoutAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
    }
    public ManagementGroupLogoutAction(String systemId, Component parent) {
    }
}
