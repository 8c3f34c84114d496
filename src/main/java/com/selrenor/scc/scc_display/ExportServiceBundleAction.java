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
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class ExportServiceBundleAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
    }
    public ExportServiceBundleAction(systemIdDataModel model) {
    }
}
