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
import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_AdminUsersAndGroupsPanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_StoragePanel;
import com.selrenor.Hardware_API_GUI.GUIDataSetter;
import com.selrenor.scc.framework.StringAndColor;

public class CNUSDevice implements GUIDataSetter {
    public String getLocation() {
        return null;
    }
    public DataRetrieverAndSetter getDataRetrieverAndSetter() {
        return null;
    }
    public String getSerialNumber() {
        return null;
    }
    public String getHostname() {
        return null;
    }
    public String getConnectionAddress() {
        return null;
    }
    public String getConnectionType() {
        return null;
    }
    public String getDBManagerId() {
        return null;
    }
    public String getNsmSoftwareVersion() {
        return null;
    }
    public String getDisplayMarketingModelName() {
        return null;
    }
    public String getToolTipText() {
        return null;
    }
    public String getTimeZone(Component parent) {
        return null;
    }
    public String getNsmUserName() {
        return null;
    }
    public String getNsmUserPassword() {
        return null;
    }
    public boolean isInManagementGroup() {
        return false;
    }
    public boolean isManager() {
        return false;
    }
    public boolean isVirtualManager() {
        return false;
    }
    public boolean isFailoverManager() {
        return false;
    }
    public boolean isSplitbrainRunning() {
        return false;
    }
    public boolean isVsa() {
        return false;
    }
    public boolean is1TBVSAType(Component parent) {
        return false;
    }
    public boolean isBladeServer() {
        return false;
    }
    public boolean isFibreChannelCapable() {
        return false;
    }
    public boolean isFibreChannelEnabled() {
        return false;
    }
    public boolean isLicenseActive(Component parent) {
        return false;
    }
    public boolean isInCouplet() {
        return false;
    }
    public Couplet getCouplet() {
        return null;
    }
    public String getCoupletName() {
        return null;
    }
    public boolean moduleIsLogedIn() {
        return false;
    }
    public void moduleLogout(boolean flag) {
    }
    public boolean validateSANIQCommNICStatus() {
        return false;
    }
    public QuorumWitnessConfig getQuorumWitnessConfig() {
        return null;
    }
    public RAIDStatus getRAIDStatus() {
        return null;
    }
    public RAIDConfig getRAIDConfig() {
        return null;
    }
    public StringAndColor buildStatusString() {
        return null;
    }
    public GUIDataRetriever_NetworkPanel getHDR_NetworkPanel(Component parent) {
        return null;
    }
    public GUIDataRetriever_ModulePanel getHDR_ModulePanel(Component parent) {
        return null;
    }
    public GUIDataRetriever_StoragePanel getHDR_StoragePanel(Component parent) {
        return null;
    }
    public GUIDataRetriever_AdminUsersAndGroupsPanel getHDR_AdminUsersAndGroupsPanel(Component parent, boolean flag) {
        return null;
    }
    public void getHDR_ManagementGroup(Component parent) {
    }
    public static boolean isAnySanIqConfiMismatch(Component parent, ArrayList<String> serialNumbers) {
        return false;
    }
}
