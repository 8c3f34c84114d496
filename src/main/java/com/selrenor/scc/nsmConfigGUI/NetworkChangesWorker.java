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


public class NetworkChangesWorker {
    public NetworkChangesWorker() {
    }
    public boolean gatherConnectInfo(Component parent, String serialNumber) {
        return false;
    }
    public boolean reconnect(Component parent, String ipAddress) {
        return false;
    }
}
