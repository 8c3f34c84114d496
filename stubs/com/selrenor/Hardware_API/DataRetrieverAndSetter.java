package com.selrenor.Hardware_API;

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
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Diag;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_InstallSoftware;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_PairedBay;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_ProcessIfRemoveDiskStopsStore;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;

public class DataRetrieverAndSetter {
    /** The stand-in system that holds this address, or null when none answers. */
    public static DataRetrieverAndSetter connect(String address) {
        return null;
    }
    /** Reloads every stand-in system (and group database) from standin-systems.properties. */
    public static void resetNetwork() {
    }
    public String getPingResult(String sourceIp, String destinationIp, int mtu, int count) throws Exception {
        return null;
    }
    public String getMemTotal() throws Exception {
        return null;
    }
    public String getRaidUpgradeTest() throws Exception {
        return null;
    }
    public Info_ProcessIfRemoveDiskStopsStore getWillRemoveDisksStopStore(String diskList) throws Exception {
        return null;
    }
    public Info_InstallSoftware getUpgradeSoftwareInfo(String localIp) throws Exception {
        return null;
    }
    public ArrayList<Info_Diag> getDiagTestResults(ArrayList<Info_Diag> diagList) throws Exception {
        return null;
    }
    public byte[] getLogFile(String fileName, FileOutputStream out) throws Exception {
        return null;
    }
    public byte[] getMonitorLogFile(String fileName, FileOutputStream out) throws Exception {
        return null;
    }
    public ArrayList<String> getMonitorLogFileList() throws Exception {
        return null;
    }
    public byte[] getBackUpFile(FileOutputStream out) throws Exception {
        return null;
    }
    public void sendTestTrap() throws Exception {
    }
    public Info_PairedBay getPairedBay() throws Exception {
        return null;
    }
    public Info_UnmapMemory getUnmapMemory() throws Exception {
        return null;
    }
    public String getPingAllResult(String sourceIp, String destinationIp, String mtuSize, String interval, String count) throws Exception {
        return null;
    }
    public String getTraceRouteResult(String sourceIp, String destinationIp, String waitTime) throws Exception {
        return null;
    }
    public String getIperfDestResult(String destinationIp) throws Exception {
        return null;
    }
    public String getIperfSrcResult(String sourceIp, String destinationIp, String selection, String duration, String windowSize, String parallel) throws Exception {
        return null;
    }
    public String getUpgradePartitionUmount() throws Exception {
        return null;
    }
    public void setUserNameAndPasswordForUpgrade(String userName, String password) throws Exception {
    }
    public void setHostName(String hostName) throws Exception {
    }
    public void setIdLedStatus(int backplaneIndex, Boolean on) throws Exception {
    }
    public void PowerTheModule(DataRetrieverAndSetter.PowerCommand command, int minutes) throws Exception {
    }
    public void setFeatureKeyString(String featureKey, int passedCap, boolean isVsa) throws Exception {
    }
    public void setFibreChannelEnabled(Boolean enabled) throws Exception {
    }
    public void setUnmapEnabled(Boolean enabled) throws Exception {
    }
    public void setCoupletName(String coupletName) throws Exception {
    }
    public void setPeerIP(String peerIp) throws Exception {
    }
    public void startOrInitTNQProcess(String serialNumber, String hostName, String startOrInit, String slotNumber) throws Exception {
    }
    public void startSplitbrainProcess(String serialNumber, String hostName, String coupletPairSerialNumber, String coupletPairHostName) throws Exception {
    }
    public void stopSplitbrainProcess() throws Exception {
    }
    public void stopTNQSplitbrainProcess(String slotNumber) throws Exception {
    }
    public void setEthSpeed(String interfaceName, String settings, boolean canDoFrameSize, String frameSize) throws Exception {
    }
    public void delEthEntry(String interfaceName) throws Exception {
    }
    public void createEthEntry(String bondType, String interfaceNames, String iMode, String address, String mask, String gateway) throws Exception {
    }
    public void addVLANTaggedDevice(String interfaceName, String iMode, String address, String mask, String gateway, String vlanTagId) throws Exception {
    }
    public void deleteVLANTaggedDevice(String interfaceName, String vlanTagId) throws Exception {
    }
    public void setEthEntry(String interfaceName, String iMode, String address, String mask, String gateway) throws Exception {
    }
    public void setTrafficType(String trafficType, String interfaceName) throws Exception {
    }
    public void setEthPrimary(String interfaceName) throws Exception {
    }
    public void setEthIscsi(String interfaceName, boolean iscsi) throws Exception {
    }
    public void setFlowControl(String interfaceName, boolean rx, boolean tx, boolean auto, boolean bothRxTx) throws Exception {
    }
    public void setRoutingInfo(Vector<Vector<String>> routes) throws Exception {
    }
    public void setDnsDomain(String domain) throws Exception {
    }
    public void setDNSServerInfo(String[] servers) throws Exception {
    }
    public void setDNSSuffixInfo(String[] suffixes) throws Exception {
    }
    public void setSpecificNsmUdpOptions(String multicast, String unicast) throws Exception {
    }
    public void setQuorumWitnessConfiguration(String shareType, String dirPath, String userName, String password, String fileName, String testOrConfig, String slotNumber) throws Exception {
    }
    public static enum PowerCommand {
        Cancel, Reboot;
    }
}
