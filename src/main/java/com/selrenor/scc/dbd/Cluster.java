package com.selrenor.scc.dbd;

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


public class Cluster {
    public System_Inet[] getVirtualIPs() {
        return null;
    }
    public System_Inet[] getSubnetMasks() {
        return null;
    }
    public System_Inet get_VIP() {
        return null;
    }
    public System_Inet get_Vmask() {
        return null;
    }
    public Cluster.Store[] getStores() {
        return null;
    }
    public Name getNameIdName() {
        return null;
    }
    public static class Store {
        public long getStore() {
            return 0;
        }
    }
}
