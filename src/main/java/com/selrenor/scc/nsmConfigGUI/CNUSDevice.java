/*
 * Wraps one DataRetrieverAndSetter and keeps the console's login state and credentials for it.
 * Most getters forward to the retriever, while role questions (manager, failover manager, virtual
 * manager) go to the shared HydraDataModel and group membership goes to ManagementGroupDatabase.
 * The constructor logs in at once, so the device counts as logged in from the start whenever the
 * preference login works. The login state, the credentials and the connection address are changed
 * only inside synchronized methods, which share the object's monitor. Several methods take a
 * Component parameter that they do not use.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_AdminUsersAndGroupsPanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_StoragePanel;
import com.selrenor.Hardware_API_GUI.GUIDataSetter;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.framework.StringAndColor;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * One storage system the console has found, reached through its DataRetrieverAndSetter. The
 * console logs into it with the default login of its preferences when it is found.
 */
public class CNUSDevice implements GUIDataSetter {
    private final DataRetrieverAndSetter dr;
    private final String serialNumber;
    private String connectionAddress;
    /**
     * These hold the credentials of the last successful login; a failure or a logout resets them
     * to empty, and the getters return empty strings while logged out.
     */
    private String userName = "", userPassword = "";
    private boolean loggedIn;

    public CNUSDevice(DataRetrieverAndSetter dr, String connectionAddress) {
        this.dr = dr;
        this.serialNumber = dr.getSerialNumber();
        this.connectionAddress = connectionAddress;
        // The login runs during construction, so loggedIn and the credentials are set before any
        // other call; a failed login just leaves the device logged out.
        moduleLogin();
    }
    public String getLocation() {
        return getHostname();
    }
    public DataRetrieverAndSetter getDataRetrieverAndSetter() {
        return dr;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public String getHostname() {
        return dr.getHostName();
    }
    /** The address the console reaches the system at: the one it was found at while it still holds it. */
    public synchronized String getConnectionAddress() {
        // When logged in and the stored address no longer connects to this same retriever object,
        // the management interfaces are scanned and the address is replaced by one that does; if
        // several match, the last one wins. When logged out, the stored address is returned
        // unchecked.
        if (loggedIn && DataRetrieverAndSetter.connect(connectionAddress) != dr)
            for (Info_Network nic : dr.getNicList())
                if (nic.isManagement() && DataRetrieverAndSetter.connect(nic.getNicAddress()) == dr)
                    connectionAddress = nic.getNicAddress();
        return connectionAddress;
    }
    /** The description of the interface the console reaches the system through. */
    public String getConnectionType() {
        String address = getConnectionAddress();
        // Compares the connection address with each interface's address; when none matches, the
        // result is an empty string.
        for (Info_Network nic : dr.getNicList())
            if (address.equals(nic.getNicAddress()))
                return nic.getSNicDescription();
        return "";
    }
    /** The id of the management group the system is in; "" when it is available. */
    public String getDBManagerId() {
        // groupOf returns null for a system in no group; turning that into "" lets
        // isInManagementGroup test for emptiness.
        String id = ManagementGroupDatabase.groupOf(serialNumber);
        return id == null ? "" : id;
    }
    public String getNsmSoftwareVersion() {
        return dr.getSoftwareVersion();
    }
    public String getDisplayMarketingModelName() {
        return dr.getModel();
    }
    public String getToolTipText() {
        return ApplicationMessages.getFormattedString("CNUSDevice.toolTip",
                new Object[]{getHostname(), getConnectionAddress(), getDisplayMarketingModelName(), getNsmSoftwareVersion()});
    }
    public String getTimeZone(Component parent) {
        return dr.getTimeZone();
    }
    public String getNsmUserName() {
        return loggedIn ? userName : "";
    }
    public String getNsmUserPassword() {
        return loggedIn ? userPassword : "";
    }
    public boolean isInManagementGroup() {
        return !getDBManagerId().isEmpty();
    }
    public boolean isManager() {
        return HydraDataModel.getOurDataModel().isNonVManager(serialNumber);
    }
    public boolean isVirtualManager() {
        return HydraDataModel.getOurDataModel().isVirtualManager(serialNumber);
    }
    public boolean isFailoverManager() {
        return HydraDataModel.getOurDataModel().isFailoverManager(serialNumber);
    }
    public boolean isSplitbrainRunning() {
        return dr.isSplitbrainRunning();
    }
    public boolean isVsa() {
        // The model is compared ignoring case, so "vsa" counts as well.
        return "VSA".equalsIgnoreCase(dr.getModel());
    }
    /** A VSA whose capacity is limited to 1 TB. */
    public boolean is1TBVSAType(Component parent) {
        // A capacity up to and including 1024 GB counts: 1024 does and 1025 does not.
        return isVsa() && dr.getCapacityGB() <= 1024;
    }
    public boolean isBladeServer() {
        // The prefix test is case-sensitive, so only models starting with uppercase "BL" count.
        return dr.getModel().startsWith("BL");
    }
    public boolean isFibreChannelCapable() {
        return dr.isFibreChannelCapable();
    }
    public boolean isFibreChannelEnabled() {
        return dr.isFibreChannelEnabled();
    }
    /**
     * False when the system reports no valid licence. Nothing is read from a system the console is
     * not logged in to (one powered off, say): it reports nothing, and ensureLicenseActive refuses it.
     */
    public boolean isLicenseActive(Component parent) {
        return !loggedIn || dr.isLicensed();
    }
    public boolean isInCouplet() {
        return getCouplet() != null;
    }
    /** The couplet with the found system that holds this one's peer address; null when none. */
    public Couplet getCouplet() {
        // A new Couplet is built on every call; the partner counts only when the console has found
        // it as a device.
        DataRetrieverAndSetter partner = dr.getCoupletPartner();
        CNUSDevice other = partner == null ? null : HydraDataModel.getOurDataModel().GetDeviceBySN(partner.getSerialNumber());
        return other == null ? null : new Couplet(this, other);
    }
    public String getCoupletName() {
        return dr.getCoupletName();
    }
    public synchronized boolean moduleIsLogedIn() {
        return loggedIn;
    }
    /** Logs into the system with the default login of the preferences; true on success. */
    public synchronized boolean moduleLogin() {
        PreferenceService prefs = PreferenceService.get();
        String user = prefs.getPreferenceValue(CmcSystemPreference.DEFAULT_USER_KEY);
        String password = prefs.getPreferenceValue(CmcSystemPreference.DEFAULT_PASSWORD_KEY);
        // Each call reads the preference login afresh, and a failed attempt also clears
        // credentials kept from an earlier success.
        loggedIn = dr.login(user, password);
        userName = loggedIn ? user : "";
        userPassword = loggedIn ? password : "";
        return loggedIn;
    }
    public synchronized void moduleLogout(boolean flag) {
        // The flag is not used, and no call is made to the system: only the console's own state is
        // cleared.
        loggedIn = false;
        userName = userPassword = "";
    }
    /** True when the back-end (primary) interface is a top-level interface that is up. */
    public boolean validateSANIQCommNICStatus() {
        // One qualifying interface is enough; an empty list gives false, and any mode other than
        // static or auto, disabled included, does not qualify.
        for (Info_Network nic : dr.getNicList())
            if (nic.isIsPrimary() && "NULL".equals(nic.getParentName())
                    && ("static".equals(nic.getIMode()) || "auto".equals(nic.getIMode())))
                return true;
        return false;
    }
    public QuorumWitnessConfig getQuorumWitnessConfig() {
        String[] config = dr.getQuorumWitnessConfiguration();
        // Takes the first two entries of the array the retriever returns as the witness
        // configuration.
        return new QuorumWitnessConfig(config[0], config[1]);
    }
    public RAIDStatus getRAIDStatus() {
        return new RAIDStatus(dr.getRaidStatus());
    }
    public RAIDConfig getRAIDConfig() {
        return new RAIDConfig(dr.getRaidType());
    }
    /** Not logged in: warning; RAID not normal: error; otherwise OK. */
    public StringAndColor buildStatusString() {
        // Login is checked first, so a logged-out system is never asked for its RAID status. Only
        // the exact string "Normal" is healthy, and any other value is shown inside the error
        // text.
        if (!moduleIsLogedIn())
            return new StringAndColor(ApplicationMessages.getString("CNUSDevice.notLoggedInStatus"), ItemStatus.Warning);
        String raid = dr.getRaidStatus();
        if (!"Normal".equals(raid))
            return new StringAndColor(ApplicationMessages.getFormattedString("CNUSDevice.raidStatus", new Object[]{raid}), ItemStatus.Error);
        return new StringAndColor(ApplicationMessages.getString("CNUSDevice.okStatus"), ItemStatus.OK);
    }
    public GUIDataRetriever_NetworkPanel getHDR_NetworkPanel(Component parent) {
        // Each call builds a new retriever around this device; nothing is cached.
        return new GUIDataRetriever_NetworkPanel(this);
    }
    public GUIDataRetriever_ModulePanel getHDR_ModulePanel(Component parent) {
        return new GUIDataRetriever_ModulePanel(this);
    }
    public GUIDataRetriever_StoragePanel getHDR_StoragePanel(Component parent) {
        return new GUIDataRetriever_StoragePanel(this);
    }
    public GUIDataRetriever_AdminUsersAndGroupsPanel getHDR_AdminUsersAndGroupsPanel(Component parent, boolean flag) {
        return new GUIDataRetriever_AdminUsersAndGroupsPanel(this);
    }
    /** Re-reads the system's management group (after a join) and tells the model's listeners. */
    public void getHDR_ManagementGroup(Component parent) {
        // The group model is looked up by the group id, which is "" for a system in no group. An
        // error from refresh is only logged, and the change event fires in every case.
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(getDBManagerId());
        try {
            if (model != null && model.isLoggedIn())
                model.refresh();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
        }
        HydraDataModel.getOurDataModel().fireNsmChanged(serialNumber);
    }
    /**
     * True (after showing which) when a system of the list has no usable back-end interface or
     * cannot be found.
     */
    public static boolean isAnySanIqConfiMismatch(Component parent, ArrayList<String> serialNumbers) {
        // Collects every bad system, not only the first: host names, or the serial number when no
        // device exists, joined by commas, as in "sn1, host2". One dialog then shows them all.
        StringBuilder bad = new StringBuilder();
        for (String sn : serialNumbers) {
            CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
            if (dev == null || !dev.validateSANIQCommNICStatus())
                bad.append(bad.length() > 0 ? ", " : "").append(dev == null ? sn : dev.getHostname());
        }
        if (bad.length() == 0)
            return false;
        new GUI_ErrorDialog().ShowErrorDlg(parent,
                ApplicationMessages.getFormattedString("CNUSDevice.sanIqConfigMismatch", new Object[]{bad.toString()}), JOptionPane.ERROR_MESSAGE);
        return true;
    }
}
