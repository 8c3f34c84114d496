package com.selrenor.scc.scc_details.status;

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
import com.selrenor.scc.scc_details.StatusTreeTableNode;

public class ManagementGroupStatusNode extends com.selrenor.scc.scc_details.StatusTreeTableNode {
    public ManagementGroupStatusNode(String systemId) {
        super(systemId);
    }
}
