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


public class Global {
    public boolean canDo41Stuff() {
        return false;
    }
    public boolean canDo42Stuff() {
        return false;
    }
    public boolean canDo60Stuff() {
        return false;
    }
    public boolean canDo65Stuff() {
        return false;
    }
    public boolean canDo70Stuff() {
        return false;
    }
    public boolean canDo85Stuff() {
        return false;
    }
    public boolean canDo100Stuff() {
        return false;
    }
    public boolean canDo110Stuff() {
        return false;
    }
    public boolean canDo120Stuff() {
        return false;
    }
    public boolean canDo125Stuff() {
        return false;
    }
    public boolean canDo126Stuff() {
        return false;
    }
    public static String missMatch;
    public static String createXSpaces(int count) {
        return null;
    }
    public static String convertDataBaseVersionToString(long version) {
        return null;
    }
    public long getDataBaseVersionNumber() {
        return 0;
    }
    public String getSystemId() {
        return null;
    }
    public Manager getNonVManagerBySn(String serialNumber) {
        return null;
    }
    public Manager getVirtualManager() {
        return null;
    }
    public Manager getFailoverManager() {
        return null;
    }
    public Manager[] getManagerArray() {
        return null;
    }
    public List<Store> getCoupletStores() {
        return null;
    }
    public Store[] getStores() {
        return null;
    }
    public Store getStore(long storeId) {
        return null;
    }
    public Store getStoreBySn(String serialNumber) {
        return null;
    }
    public Store getPrimaryStoreBySn(String serialNumber) {
        return null;
    }
    public Store getBackupStoreBySn(String serialNumber) {
        return null;
    }
    public Cluster[] getClusters() {
        return null;
    }
    public Cluster isStoreConnectedToCluster(long storeId) {
        return null;
    }
    public boolean has1TBVSA() {
        return false;
    }
    public boolean hasAll1TBVSA() {
        return false;
    }
    public boolean isUnmapEnabled() {
        return false;
    }
    public boolean isTimeBombRunning() {
        return false;
    }
    public boolean isCoupletMG() {
        return false;
    }
}
