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
import com.selrenor.scc.dbd.Store;

public class TCP_VolAvail extends JPanel {
    public TCP_VolAvail(String managementGroupId) {
    }
    public boolean userNeedsToSeeThis() {
        return false;
    }
    public void setStores(ArrayList<Store> stores) {
    }
    public void setAllValuesInThisPanel() {
    }
}
