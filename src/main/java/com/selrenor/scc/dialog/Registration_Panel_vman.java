package com.selrenor.scc.dialog;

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
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class Registration_Panel_vman extends JPanel {
    public Registration_Panel_vman(systemIdDataModel model) {
    }
}
