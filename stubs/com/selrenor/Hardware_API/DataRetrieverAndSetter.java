/*
 * Keeps one in-memory object per configured system and answers the device layer's reads and writes
 * from its fields, under that object's lock. resetNetwork rebuilds the list from the settings. A
 * serial already present keeps its old object, and the fresh state is copied into it field by
 * field, so objects that callers still hold see the reload; ManagementGroupDatabase is then reset.
 * Diagnostics are computed rather than measured. Ping compares the payload plus 28 with the
 * smaller frame size of the two ends, traceroute adds the gateway hop only across subnets, and
 * iperf divides the slower interface speed among the streams. A powered-off system drops out of
 * connect and refuses every login.
 */
package com.selrenor.Hardware_API;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_AdminUser;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Diag;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_InstallSoftware;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_PairedBay;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_ProcessIfRemoveDiskStopsStore;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;
import com.selrenor.featureregistration.Keys;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * STAND-IN for a storage system on the network (a device that cannot be had here). Each instance
 * is one system whose state is kept in memory, loaded from the classpath resource
 * /standin-systems.properties (stubs/standin-systems.properties), or from the file that the system
 * property standin.settings names; writes change that state and
 * reads answer from it. The network is the set of these systems: a diagnostic target answers when
 * an enabled interface of a stand-in system holds that address.
 */
public class DataRetrieverAndSetter {
    /** The least memory (GB) a system needs to join a group with unmap enabled. */
    private static final int UNMAP_MIN_MEMORY_GB = 16;
    private static final ArrayList<DataRetrieverAndSetter> systems = new ArrayList<DataRetrieverAndSetter>();
    private static Properties settings;

    /** One interface of a system: a NIC, a bond or a VLAN. */
    static class Nic {
        String name, type = "NIC", mode = "static", address, mask, gateway = "", mac, parent = "NULL";
        String speed = "auto", flowControl = "auto";
        int frameSize = 1500;
        boolean primary, iscsi, management, vlan;

        Info_Network info() {
            return new Info_Network(name, type, mode, address, mask, gateway, mac, description(), parent,
                    primary, iscsi, management, vlan, frameSize);
        }

        String description() {
            return vlan ? "VLAN " + name.substring(name.indexOf('.') + 1) : "NIC".equals(type) ? "Ethernet " + speed : type;
        }
    }

    private String serial, hostName, model, version, user, password, timeZone, raidType, raidStatus;
    private int memoryGB, capacityGB;
    private boolean fibreChannelCapable, fibreChannelEnabled, unmapEnabled, splitbrainRunning, tnqRunning, failoverManager;
    private String licenseKey = "", coupletName = "", peerIP = "", tnqConfig = "", tnqSlot = "";
    private String upgradeUser, upgradePassword, dnsDomain = "", multicast = "", unicast = "";
    private String[] dnsServers = new String[0], dnsSuffixes = new String[0];
    private Vector<Vector<String>> routes = new Vector<Vector<String>>();
    private PowerCommand pendingPower;
    private int pendingPowerMinutes;
    private boolean upgradePartitionMounted = true, poweredOff;
    private final Map<Integer, Boolean> idLeds = new LinkedHashMap<Integer, Boolean>();
    private final ArrayList<Nic> nics = new ArrayList<Nic>();
    private final Map<String, StringBuilder> logs = new LinkedHashMap<String, StringBuilder>();
    private final ArrayList<Info_AdminUser> adminUsers = new ArrayList<Info_AdminUser>();

    /** The powered-on stand-in system that holds this address on an enabled interface, or null when none answers. */
    public static synchronized DataRetrieverAndSetter connect(String address) {
        if (settings == null)
            resetNetwork();
        for (DataRetrieverAndSetter s : systems)
            if (!s.poweredOff && s.nicByAddress(address) != null)
                return s;
        return null;
    }

    /** Reloads every stand-in system (and group database) from standin-systems.properties. */
    public static synchronized void resetNetwork() {
        settings = loadSettings();
        // A system that stays in the file keeps its instance (callers hold it) with its state reloaded.
        ArrayList<DataRetrieverAndSetter> old = new ArrayList<DataRetrieverAndSetter>(systems);
        systems.clear();
        for (int i = 1; settings.getProperty("system." + i + ".serial") != null; i++) {
            DataRetrieverAndSetter fresh = new DataRetrieverAndSetter(i);
            for (DataRetrieverAndSetter o : old)
                if (o.serial.equals(fresh.serial))
                    fresh = o.takeStateOf(fresh);
            systems.add(fresh);
        }
        ManagementGroupDatabase.reset();
    }

    /** The stand-ins' settings: the file the system property standin.settings names, else standin-systems.properties. */
    static Properties loadSettings() {
        Properties p = new Properties();
        String file = System.getProperty("standin.settings");
        try (InputStream in = file == null ? DataRetrieverAndSetter.class.getResourceAsStream("/standin-systems.properties") : new FileInputStream(file)) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(file == null ? "standin-systems.properties" : file, e);
        }
        return p;
    }

    private DataRetrieverAndSetter takeStateOf(DataRetrieverAndSetter fresh) {
        for (java.lang.reflect.Field f : DataRetrieverAndSetter.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                f.setAccessible(true);
                f.set(this, f.get(fresh));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    private DataRetrieverAndSetter(int i) {
        String p = "system." + i + ".";
        serial = settings.getProperty(p + "serial");
        hostName = settings.getProperty(p + "hostname");
        model = settings.getProperty(p + "model");
        version = settings.getProperty(p + "version");
        user = settings.getProperty(p + "user", settings.getProperty("system.user"));
        password = settings.getProperty(p + "password", settings.getProperty("system.password"));
        timeZone = settings.getProperty(p + "timezone", "UTC");
        raidType = settings.getProperty(p + "raid", "RAID5");
        raidStatus = settings.getProperty(p + "raidstatus", "Normal");
        failoverManager = Boolean.parseBoolean(settings.getProperty(p + "failovermanager", "false"));
        memoryGB = Integer.parseInt(settings.getProperty(p + "memory", "32"));
        capacityGB = Integer.parseInt(settings.getProperty(p + "capacity", "2048"));
        fibreChannelCapable = Boolean.parseBoolean(settings.getProperty(p + "fibrechannel", "false"));
        int n = 0;
        for (String entry : settings.getProperty(p + "interfaces").split(",")) {
            Nic nic = new Nic();
            String[] parts = entry.trim().split("[:/]");
            nic.name = parts[0];
            nic.address = parts[1];
            nic.mask = parts[2];
            nic.frameSize = parts.length > 3 ? Integer.parseInt(parts[3]) : 1500;
            nic.mac = String.format("00:16:3E:%02X:%02X:%02X", i >> 8, i & 0xFF, n);
            nic.primary = nic.management = n++ == 0;
            nics.add(nic);
        }
        Info_AdminUser admin = new Info_AdminUser();
        admin.setName(user);
        admin.setAdminGroupList(new ArrayList<String>(Arrays.asList("full_administrator")));
        adminUsers.add(admin);
    }

    private Nic nicByAddress(String address) {
        for (Nic n : nics)
            if (n.address != null && n.address.equals(address) && !"0.0.0.0".equals(address)
                    && !"disabled".equals(n.mode) && !"slave".equals(n.mode))
                return n;
        return null;
    }

    private Nic nic(String name) throws Exception {
        for (Nic n : nics)
            if (n.name.equals(name))
                return n;
        throw new Exception("No interface " + name + " on " + hostName);
    }

    private void log(String file, String text) {
        StringBuilder b = logs.get(file);
        if (b == null)
            logs.put(file, b = new StringBuilder());
        b.append(text).append('\n');
    }

    private static boolean isAddress(String s) {
        return s != null && s.matches("(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}");
    }

    private static long toLong(String address) {
        long v = 0;
        for (String part : address.split("\\."))
            v = (v << 8) | Integer.parseInt(part);
        return v;
    }

    // ---- what the device layer reads ----

    public synchronized String getSerialNumber() { return serial; }
    public synchronized String getHostName() { return hostName; }
    public synchronized String getModel() { return model; }
    public synchronized String getSoftwareVersion() { return version; }
    public synchronized String getTimeZone() { return timeZone; }
    public synchronized String getRaidType() { return raidType; }
    public synchronized String getRaidStatus() { return raidStatus; }
    public synchronized int getCapacityGB() { return capacityGB; }
    public synchronized boolean isFibreChannelCapable() { return fibreChannelCapable; }
    public synchronized boolean isFibreChannelEnabled() { return fibreChannelEnabled; }
    public synchronized boolean isSplitbrainRunning() { return splitbrainRunning || tnqRunning; }
    /** True for a failover manager: a system that runs a manager and has no storage. */
    public synchronized boolean isFailoverManager() { return failoverManager; }
    public synchronized String getCoupletName() { return coupletName; }
    /** The couplet partner (the system holding the peer address), or null when not in a couplet. */
    public synchronized DataRetrieverAndSetter getCoupletPartner() { return coupletName.isEmpty() ? null : connect(peerIP); }
    /** The quorum witness share ("" when none) and its slot. */
    public synchronized String[] getQuorumWitnessConfiguration() { return new String[]{tnqConfig, tnqSlot}; }
    /** The licence key the system holds ("" when none). */
    public synchronized String getFeatureKey() { return licenseKey; }
    /** {multicast, unicast}: the system's communication options. */
    public synchronized String[] getSpecificNsmUdpOptions() { return new String[]{multicast, unicast}; }
    public synchronized ArrayList<Info_AdminUser> getAdminUsers() { return new ArrayList<Info_AdminUser>(adminUsers); }
    /** Configures the system's disks with the RAID level. */
    public synchronized void configureRaid(String level) throws Exception {
        raidType = level;
        raidStatus = "Normal";
    }
    /** Adds an administrative user, who becomes the system's login. */
    public synchronized void addAdminUser(Info_AdminUser admin, String adminPassword) throws Exception {
        for (Info_AdminUser u : adminUsers)
            if (u.getName().equals(admin.getName()))
                throw new Exception("User " + admin.getName() + " exists on " + hostName);
        adminUsers.add(admin);
        user = admin.getName();
        password = adminPassword;
    }

    /** True only for a licence key that the key codec accepts. */
    public synchronized boolean isLicensed() {
        if (licenseKey.isEmpty())
            return false;
        return new Keys().decodeArray(licenseKey.getBytes(), new StringBuffer()) != null;
    }

    /** Checks the system's own login; a powered-off system answers none. */
    public synchronized boolean login(String userName, String pass) {
        return !poweredOff && user != null && user.equals(userName) && password != null && password.equals(pass);
    }

    public synchronized ArrayList<Info_Network> getNicList() {
        ArrayList<Info_Network> list = new ArrayList<Info_Network>();
        for (Nic n : nics)
            list.add(n.info());
        return list;
    }

    public ArrayList<String> getBondTypes() {
        return new ArrayList<String>(Arrays.asList(settings.getProperty("bond.types").split(",")));
    }

    /** The TCP/IP report: one row per interface, as XML. */
    public synchronized String getTCPIPReport() {
        StringBuilder b = new StringBuilder("<report><headings>");
        for (String h : settings.getProperty("report.headings").split(","))
            b.append("<heading>").append(h).append("</heading>");
        b.append("</headings>");
        for (Nic n : nics) {
            b.append("<row>");
            for (String cell : new String[]{n.name, n.description(), n.mac, n.mode,
                    "disabled".equals(n.mode) || "slave".equals(n.mode) ? "0.0.0.0" : n.address, n.mask, n.gateway,
                    n.type, String.valueOf(n.frameSize), n.speed})
                b.append("<cell>").append(cell).append("</cell>");
            b.append("</row>");
        }
        return b.append("</report>").toString();
    }

    // ---- diagnostics, answered from the stand-in network ----

    private Nic source(String sourceIp) throws Exception {
        Nic src = nicByAddress(sourceIp);
        if (src == null)
            throw new Exception("Source address " + sourceIp + " is not an enabled interface of " + hostName);
        return src;
    }

    /** The interface holding the target, or an exception as the system's tool reports it. */
    private Nic target(String sourceIp, String destinationIp, String tool) throws Exception {
        DataRetrieverAndSetter other = connect(destinationIp);
        if (!isAddress(destinationIp) || other == null) {
            log("networkdiag.log", tool + " " + sourceIp + " -> " + destinationIp + ": Destination Host Unreachable");
            throw new Exception(tool + " from " + sourceIp + " to " + destinationIp + ": Destination Host Unreachable");
        }
        return other.nicByAddress(destinationIp);
    }

    public synchronized String getPingResult(String sourceIp, String destinationIp, int mtu, int count) throws Exception {
        return getPingAllResult(sourceIp, destinationIp, String.valueOf(mtu), "1", String.valueOf(count));
    }

    public synchronized String getPingAllResult(String sourceIp, String destinationIp, String mtuSize, String interval, String count) throws Exception {
        Nic src = source(sourceIp);
        Nic dst = target(sourceIp, destinationIp, "ping");
        int size = Integer.parseInt(mtuSize.trim());
        if (size <= 0)
            size = 56;
        int n = Math.max(1, Integer.parseInt(count.trim()));
        if (size + 28 > Math.min(src.frameSize, dst.frameSize)) {
            log("networkdiag.log", "ping " + sourceIp + " -> " + destinationIp + ": Frag needed, mtu " + Math.min(src.frameSize, dst.frameSize));
            throw new Exception("ping from " + sourceIp + " to " + destinationIp + ": Frag needed and DF set (mtu = "
                    + Math.min(src.frameSize, dst.frameSize) + ")");
        }
        StringBuilder b = new StringBuilder("PING " + destinationIp + " from " + sourceIp + ": " + size + " data bytes, interval " + interval + "s\n");
        for (int i = 1; i <= n; i++)
            b.append(size + 8).append(" bytes from ").append(destinationIp).append(": icmp_seq=").append(i).append(" ttl=64\n");
        b.append(n).append(" packets transmitted, ").append(n).append(" received, 0% packet loss\n");
        log("networkdiag.log", b.toString());
        return b.toString();
    }

    public synchronized String getTraceRouteResult(String sourceIp, String destinationIp, String waitTime) throws Exception {
        Nic src = source(sourceIp);
        target(sourceIp, destinationIp, "traceroute");
        long m = toLong(src.mask);
        StringBuilder b = new StringBuilder("traceroute to " + destinationIp + " from " + sourceIp + ", wait " + waitTime + "s\n");
        int hop = 1;
        if ((toLong(sourceIp) & m) != (toLong(destinationIp) & m) && isAddress(src.gateway))
            b.append(hop++).append("  ").append(src.gateway).append('\n');
        b.append(hop).append("  ").append(destinationIp).append('\n');
        log("networkdiag.log", b.toString());
        return b.toString();
    }

    /** Starts the iperf server on the address (iperf sources reach any stand-in system). */
    public synchronized String getIperfDestResult(String destinationIp) throws Exception {
        if (nicByAddress(destinationIp) == null)
            throw new Exception("iperf server: " + destinationIp + " is not an enabled interface of " + hostName);
        String text = "iperf server listening on " + destinationIp + "\n";
        log("networkdiag.log", text);
        return text;
    }

    public synchronized String getIperfSrcResult(String sourceIp, String destinationIp, String selection, String duration, String windowSize, String parallel) throws Exception {
        Nic src = source(sourceIp);
        Nic dst = target(sourceIp, destinationIp, "iperf");
        int seconds = Math.max(1, Integer.parseInt(duration.trim()));
        int streams = Math.max(1, Integer.parseInt(parallel.trim()));
        int mbits = Math.min(speedMbits(src), speedMbits(dst));
        StringBuilder b = new StringBuilder("iperf " + selection + " " + sourceIp + " -> " + destinationIp
                + ", window " + windowSize + "\n");
        for (int i = 1; i <= streams; i++)
            b.append("[").append(i).append("] 0.0-").append(seconds).append(" sec  ")
                    .append((long) mbits * seconds / 8 / streams).append(" MBytes  ").append(mbits / streams).append(" Mbits/sec\n");
        log("networkdiag.log", b.toString());
        return b.toString();
    }

    private static int speedMbits(Nic n) {
        String digits = n.speed.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 1000 : Integer.parseInt(digits);
    }

    // ---- files, tests and other reads ----

    public synchronized String getMemTotal() throws Exception {
        return (memoryGB * 1024L * 1024L) + " kB";
    }

    public synchronized String getRaidUpgradeTest() throws Exception {
        return "Normal".equals(raidStatus) ? "OK" : raidStatus;
    }

    public synchronized Info_ProcessIfRemoveDiskStopsStore getWillRemoveDisksStopStore(String diskList) throws Exception {
        boolean inGroup = ManagementGroupDatabase.groupOf(serial) != null;
        return new Info_ProcessIfRemoveDiskStopsStore(inGroup && !diskList.trim().isEmpty() && "RAID0".equals(raidType));
    }

    public synchronized Info_InstallSoftware getUpgradeSoftwareInfo(String localIp) throws Exception {
        if (nicByAddress(localIp) == null && connect(localIp) == null && !isAddress(localIp))
            throw new Exception("Bad install address " + localIp);
        return new Info_InstallSoftware(version, "/tmp/upgrade-" + serial);
    }

    public synchronized ArrayList<Info_Diag> getDiagTestResults(ArrayList<Info_Diag> diagList) throws Exception {
        for (Info_Diag d : diagList)
            d.setResult(d.getName().toUpperCase().contains("RAID") && !"Normal".equals(raidStatus) ? "Failed" : "Passed");
        return diagList;
    }

    public synchronized byte[] getLogFile(String fileName, FileOutputStream out) throws Exception {
        StringBuilder b = logs.get(fileName);
        if (b == null)
            throw new Exception("No log " + fileName + " on " + hostName);
        byte[] data = b.toString().getBytes("UTF-8");
        out.write(data);
        return data;
    }

    public synchronized byte[] getMonitorLogFile(String fileName, FileOutputStream out) throws Exception {
        return getLogFile(fileName, out);
    }

    public synchronized ArrayList<String> getMonitorLogFileList() throws Exception {
        return new ArrayList<String>(logs.keySet());
    }

    public synchronized byte[] getBackUpFile(FileOutputStream out) throws Exception {
        StringBuilder b = new StringBuilder("hostname=" + hostName + "\nserial=" + serial + "\nversion=" + version
                + "\ndns.domain=" + dnsDomain + "\n");
        for (Nic n : nics)
            b.append("interface=").append(n.name).append(',').append(n.mode).append(',').append(n.address).append('/').append(n.mask).append('\n');
        byte[] data = b.toString().getBytes("UTF-8");
        out.write(data);
        return data;
    }

    public synchronized void sendTestTrap() throws Exception {
        log("snmp.log", "test trap sent by " + hostName);
    }

    public synchronized Info_PairedBay getPairedBay() throws Exception {
        return coupletName.isEmpty() ? null : new Info_PairedBay(coupletName, peerIP);
    }

    public synchronized Info_UnmapMemory getUnmapMemory() throws Exception {
        return memoryGB >= UNMAP_MIN_MEMORY_GB ? null : new Info_UnmapMemory(memoryGB, UNMAP_MIN_MEMORY_GB);
    }

    public synchronized String getUpgradePartitionUmount() throws Exception {
        String was = upgradePartitionMounted ? "unmounted" : "not mounted";
        upgradePartitionMounted = false;
        return was;
    }

    // ---- writes ----

    public synchronized void setUserNameAndPasswordForUpgrade(String userName, String password) throws Exception {
        if (userName == null || userName.isEmpty())
            throw new Exception("No user name for the upgrade");
        upgradeUser = userName;
        upgradePassword = password;
    }

    public synchronized void setHostName(String hostName) throws Exception {
        if (hostName == null || !hostName.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?"))
            throw new Exception("Invalid host name: " + hostName);
        this.hostName = hostName;
    }

    public synchronized void setIdLedStatus(int backplaneIndex, Boolean on) throws Exception {
        idLeds.put(backplaneIndex, on);
    }

    public synchronized void PowerTheModule(DataRetrieverAndSetter.PowerCommand command, int minutes) throws Exception {
        if (command == PowerCommand.Cancel) {
            if (pendingPower == null)
                throw new Exception("No power command is pending on " + hostName);
            pendingPower = null;
        } else if (minutes < 0) {
            throw new Exception("Invalid delay " + minutes);
        } else if (minutes > 0) {
            pendingPower = command;
            pendingPowerMinutes = minutes;
        } else {
            // At once: a reboot comes straight back; a power-off leaves the network.
            poweredOff = command == PowerCommand.PowerOff;
            log("power.log", command + " by request");
        }
    }

    public synchronized void setFeatureKeyString(String featureKey, int passedCap, boolean isVsa) throws Exception {
        licenseKey = featureKey == null ? "" : featureKey.trim();
    }

    public synchronized void setFibreChannelEnabled(Boolean enabled) throws Exception {
        if (!fibreChannelCapable)
            throw new Exception(hostName + " has no Fibre Channel ports");
        fibreChannelEnabled = enabled;
    }

    public synchronized void setUnmapEnabled(Boolean enabled) throws Exception {
        unmapEnabled = enabled;
    }

    public synchronized void setCoupletName(String coupletName) throws Exception {
        this.coupletName = coupletName == null ? "" : coupletName;
    }

    public synchronized void setPeerIP(String peerIp) throws Exception {
        if (peerIp != null && !peerIp.isEmpty() && !isAddress(peerIp))
            throw new Exception("Invalid address " + peerIp);
        peerIP = peerIp == null ? "" : peerIp;
    }

    public synchronized void startOrInitTNQProcess(String serialNumber, String hostName, String startOrInit, String slotNumber) throws Exception {
        if (tnqConfig.isEmpty())
            throw new Exception("No quorum witness is configured on " + this.hostName);
        tnqRunning |= "start".equalsIgnoreCase(startOrInit);
        tnqSlot = slotNumber;
    }

    public synchronized void startSplitbrainProcess(String serialNumber, String hostName, String coupletPairSerialNumber, String coupletPairHostName) throws Exception {
        if (coupletPairSerialNumber == null || coupletPairSerialNumber.equals(serialNumber))
            throw new Exception("No couplet partner for " + hostName);
        splitbrainRunning = true;
    }

    public synchronized void stopSplitbrainProcess() throws Exception {
        splitbrainRunning = false;
    }

    public synchronized void stopTNQSplitbrainProcess(String slotNumber) throws Exception {
        tnqRunning = false;
        tnqConfig = "";
        tnqSlot = "";
        groupQuorumWitness("");
    }

    /** The group's database keeps the witness its systems use. */
    private void groupQuorumWitness(String witness) {
        String group = ManagementGroupDatabase.groupOf(serial);
        if (group != null)
            ManagementGroupDatabase.get(group).setQuorumWitness(witness);
    }

    public synchronized void setQuorumWitnessConfiguration(String shareType, String dirPath, String userName, String password, String fileName, String testOrConfig, String slotNumber) throws Exception {
        if (shareType == null || shareType.isEmpty() || dirPath == null || dirPath.isEmpty() || fileName == null || fileName.isEmpty())
            throw new Exception("Incomplete quorum witness share");
        if (testOrConfig.toLowerCase().startsWith("test"))
            return;
        tnqConfig = shareType + ":" + dirPath + "/" + fileName;
        tnqSlot = slotNumber;
        groupQuorumWitness(tnqConfig);
    }

    public synchronized void setEthSpeed(String interfaceName, String settings, boolean canDoFrameSize, String frameSize) throws Exception {
        Nic n = nic(interfaceName);
        if (canDoFrameSize) {
            int size = Integer.parseInt(frameSize.trim());
            if (size < 1500 || size > 9000)
                throw new Exception("Frame size must be 1500 to 9000");
            n.frameSize = size;
        }
        n.speed = settings;
    }

    public synchronized void delEthEntry(String interfaceName) throws Exception {
        Nic bond = nic(interfaceName);
        if ("NIC".equals(bond.type) || bond.vlan)
            throw new Exception(interfaceName + " is not a bond");
        boolean first = true;
        for (Nic n : new ArrayList<Nic>(nics)) {
            if (n.vlan && n.name.startsWith(interfaceName + ".")) {
                nics.remove(n);
            } else if (n.parent.equals(interfaceName)) {
                n.parent = "NULL";
                n.mode = first ? bond.mode : "disabled";
                n.primary = first && bond.primary;
                if (first) {
                    n.address = bond.address;
                    n.mask = bond.mask;
                    n.gateway = bond.gateway;
                    n.iscsi = bond.iscsi;
                    n.management = bond.management;
                }
                first = false;
            }
        }
        nics.remove(bond);
    }

    /** A static address must be valid and held by no interface other than those in mayHold. */
    private void checkAddress(List<Nic> mayHold, String iMode, String address, String mask) throws Exception {
        if (!"static".equals(iMode))
            return;
        if (!isAddress(address) || !isAddress(mask) || !Long.toBinaryString(toLong(mask) | (1L << 32)).substring(1).matches("1*0*"))
            throw new Exception("Invalid address or mask: " + address + " / " + mask);
        DataRetrieverAndSetter holder = connect(address);
        if (holder != null && (holder != this || !mayHold.contains(nicByAddress(address))))
            throw new Exception("Address " + address + " is already in use");
    }

    private static void checkMode(String iMode) throws Exception {
        if (!Arrays.asList("static", "auto", "disabled").contains(iMode))
            throw new Exception("Unknown mode " + iMode);
    }

    private static void apply(Nic n, String iMode, String address, String mask, String gateway) {
        n.mode = iMode;
        if ("static".equals(iMode)) {
            n.address = address;
            n.mask = mask;
            n.gateway = gateway == null ? "" : gateway;
        }
    }

    public synchronized void createEthEntry(String bondType, String interfaceNames, String iMode, String address, String mask, String gateway) throws Exception {
        if (!getBondTypes().contains(bondType))
            throw new Exception("Unknown bond type " + bondType);
        checkMode(iMode);
        ArrayList<Nic> slaves = new ArrayList<Nic>();
        for (String name : interfaceNames.split(",")) {
            Nic n = nic(name.trim());
            if (!"NIC".equals(n.type) || n.vlan || !"NULL".equals(n.parent))
                throw new Exception(name + " cannot be bonded");
            slaves.add(n);
        }
        if (slaves.size() < 2)
            throw new Exception("A bond needs two or more interfaces");
        Nic bond = new Nic();
        int i = 0;
        while (nicByName("bond" + i) != null)
            i++;
        bond.name = "bond" + i;
        bond.type = bondType;
        bond.mac = slaves.get(0).mac;
        bond.address = slaves.get(0).address;
        bond.mask = slaves.get(0).mask;
        bond.gateway = slaves.get(0).gateway;
        checkAddress(slaves, iMode, address, mask);
        apply(bond, iMode, address, mask, gateway);
        for (Nic n : slaves) {
            bond.primary |= n.primary;
            bond.management |= n.management;
            bond.iscsi |= n.iscsi;
            n.parent = bond.name;
            n.mode = "slave";
            n.primary = n.management = n.iscsi = false;
        }
        nics.add(bond);
    }

    private Nic nicByName(String name) {
        for (Nic n : nics)
            if (n.name.equals(name))
                return n;
        return null;
    }

    public synchronized void addVLANTaggedDevice(String interfaceName, String iMode, String address, String mask, String gateway, String vlanTagId) throws Exception {
        Nic parent = nic(interfaceName);
        int tag = Integer.parseInt(vlanTagId.trim());
        if (tag < 1 || tag > 4094)
            throw new Exception("VLAN tag must be 1 to 4094");
        if (nicByName(interfaceName + "." + tag) != null)
            throw new Exception("VLAN tag " + tag + " already exists on " + interfaceName);
        checkMode(iMode);
        checkAddress(new ArrayList<Nic>(), iMode, address, mask);
        Nic v = new Nic();
        v.name = interfaceName + "." + tag;
        v.type = parent.type;
        v.vlan = true;
        v.parent = "NULL"; // a VLAN-tagged interface is top-level
        v.mac = parent.mac;
        v.frameSize = parent.frameSize;
        v.address = "0.0.0.0";
        v.mask = "0.0.0.0";
        apply(v, iMode, address, mask, gateway);
        nics.add(v);
    }

    public synchronized void deleteVLANTaggedDevice(String interfaceName, String vlanTagId) throws Exception {
        nics.remove(nic(interfaceName + "." + vlanTagId.trim()));
    }

    public synchronized void setEthEntry(String interfaceName, String iMode, String address, String mask, String gateway) throws Exception {
        Nic n = nic(interfaceName);
        checkMode(iMode);
        checkAddress(Arrays.asList(n), iMode, address, mask);
        apply(n, iMode, address, mask, gateway);
    }

    public synchronized void setTrafficType(String trafficType, String interfaceName) throws Exception {
        Nic n = nic(interfaceName);
        boolean backEnd = trafficType.equals("SanIqInterface") || trafficType.equals("lefthand");
        boolean iscsi = trafficType.equals("IscsiInterface") || trafficType.equals("iscsi");
        for (Nic other : nics) {
            if (backEnd)
                other.primary = other == n;
            else if (iscsi)
                other.iscsi = other == n;
            else
                other.management = other == n;
        }
    }

    public synchronized void setEthPrimary(String interfaceName) throws Exception {
        Nic n = nic(interfaceName);
        for (Nic other : nics)
            if (other.parent.equals(n.parent)) // a bond member is preferred among its bond's members only
                other.primary = other == n;
    }

    public synchronized void setEthIscsi(String interfaceName, boolean iscsi) throws Exception {
        nic(interfaceName).iscsi = iscsi;
    }

    public synchronized void setFlowControl(String interfaceName, boolean rx, boolean tx, boolean auto, boolean bothRxTx) throws Exception {
        nic(interfaceName).flowControl = auto ? "auto" : bothRxTx || (rx && tx) ? "rx,tx" : rx ? "rx" : tx ? "tx" : "off";
    }

    public synchronized void setRoutingInfo(Vector<Vector<String>> routes) throws Exception {
        for (Vector<String> r : routes)
            for (String a : r)
                if (!isAddress(a))
                    throw new Exception("Invalid route address " + a);
        this.routes = new Vector<Vector<String>>(routes);
    }

    public synchronized void setDnsDomain(String domain) throws Exception {
        dnsDomain = domain == null ? "" : domain;
    }

    public synchronized void setDNSServerInfo(String[] servers) throws Exception {
        for (String s : servers)
            if (!isAddress(s))
                throw new Exception("Invalid DNS server address " + s);
        dnsServers = servers.clone();
    }

    public synchronized void setDNSSuffixInfo(String[] suffixes) throws Exception {
        dnsSuffixes = suffixes.clone();
    }

    public synchronized void setSpecificNsmUdpOptions(String multicast, String unicast) throws Exception {
        for (String a : unicast.split("/"))
            if (!a.isEmpty() && !isAddress(a))
                throw new Exception("Invalid manager address " + a);
        this.multicast = multicast;
        this.unicast = unicast;
    }

    public static enum PowerCommand {
        Cancel, Reboot, PowerOff;
    }
}
