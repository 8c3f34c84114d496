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


public class LHN_Label_Highlight extends JLabel {
    public LHN_Label_Highlight() {
    }
    public LHN_Label_Highlight(String text) {
    }
}
