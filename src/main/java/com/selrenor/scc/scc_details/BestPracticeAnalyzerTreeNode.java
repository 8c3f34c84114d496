package com.selrenor.scc.scc_details;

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
import com.selrenor.scc.dbd.Global;

public abstract class BestPracticeAnalyzerTreeNode {
    public BestPracticeAnalyzerTreeNode(String name, BestPracticeAnalyzerTreeNode parent) {
    }
    protected String _systemId;
    public Global getGlobalDataModel(String systemId) {
        return null;
    }
    public void setObjectViolations(ArrayList<BPObject> violations) {
    }
}
