package com.selrenor.Hardware_API_GUI;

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


public abstract class CancelOpOnClose_dialog extends JDialog {
    public CancelOpOnClose_dialog(Frame owner, String title) {
    }
    public CancelOpOnClose_dialog(Dialog owner, String title) {
    }
    public abstract void childInitEnterAndEscBehavior();
    protected void parentInitEnterAndEscBehavior(JButton okButton, JButton cancelButton) {
    }
}
