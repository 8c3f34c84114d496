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
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class HydraDataModel {
    /** Connects to the systems at the addresses the preferences list. */
    public void findSystems() {
    }
    /** Told (on the EDT) after every model event. */
    public void addChangeListener(ChangeListener l) {
    }
    public static HydraDataModel getOurDataModel() {
        return null;
    }
    public CNUSDevice GetDeviceBySN(String serialNumber) {
        return null;
    }
    public CNUSDevice GetDeviceByIP(String ipAddress) {
        return null;
    }
    public CNUSDevice GetDeviceByHostname(String hostName) {
        return null;
    }
    public int GetNumberOfDevices() {
        return 0;
    }
    public CNUSDevice GetDevice(int index) {
        return null;
    }
    public String getNsmOrStoreHostName(String serialNumber, String defaultName, String ipGroup) {
        return null;
    }
    public systemIdDataModel getSystemIdModel(String systemId) {
        return null;
    }
    public List<String> getSystemIdList() {
        return null;
    }
    public List<String> getOrderedSystemIdList() {
        return null;
    }
    public ArrayList<String> getDeviceListForSystemId(String systemId) {
        return null;
    }
    public ArrayList<String> getDeviceListForSystemId(String systemId, boolean flag) {
        return null;
    }
    public ArrayList<String> logIntoAllDevicesOrTry(ArrayList<String> serialNumbers, Component parent, boolean flag1, boolean flag2) {
        return null;
    }
    public boolean isVirtualManager(String serialNumber) {
        return false;
    }
    public boolean isNonVManager(String serialNumber) {
        return false;
    }
    public boolean isFailoverManager(String serialNumber) {
        return false;
    }
    public boolean isInCluster(String serialNumber) {
        return false;
    }
    public void RemoveDevice(CNUSDevice device, boolean flag, Component parent, ArrayList removedItems) {
    }
    public void fireNsmRemoved(ArrayList removedItems) {
    }
    public void fireNsmChanged(String serialNumber) {
    }
}
