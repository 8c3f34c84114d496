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
import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.nsmConfigGUI.LhnHelpBtn;

public class BaseDialog extends JDialog {
    public BaseDialog(Frame owner, DialogDone dialogDone, String title) {
    }
    public BaseDialog(Dialog owner, DialogDone dialogDone, String title) {
    }
    protected DialogDone dialogDone;
    protected boolean close_even_on_error;
    protected LhnHelpBtn jButtonHelp;
    protected JLabel topTextJLabel;
    protected boolean anyFaliures() {
        return false;
    }
    protected void error(String message) {
    }
    protected void b_ok_actionPerformed(ActionEvent e) {
    }
    protected void b_cancel_actionPerformed(ActionEvent e) {
    }
    protected void addActionToDo(DbdMessage message) {
    }
    protected void bailBecauseCommunicationFailed(Exception e) {
    }
    protected void setPosition() {
    }
}
