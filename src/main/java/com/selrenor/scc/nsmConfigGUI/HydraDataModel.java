/*
 * Keeps the one shared list of storage systems found at the addresses in the preferences, and
 * answers lookups by serial number, host name or address. The device list and the group caches are
 * guarded by the model's own lock. Network connects during a search and logins run outside that
 * lock. Role questions (virtual, failover, cluster) read the management group's database only
 * while its model reports a login, and otherwise answer false. Every change ends with fire, which
 * delivers one ChangeEvent to all listeners on the event thread.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The storage systems the console has found and the management groups they are in. Listeners are
 * told on the event thread after every change; the event's source is the serial number changed,
 * the list of devices removed, or this model.
 */
public class HydraDataModel {
    /**
     * Created eagerly when the class loads, so every caller shares one instance and one listener
     * list.
     */
    private static final HydraDataModel ourModel = new HydraDataModel();
    private final ArrayList<CNUSDevice> devices = new ArrayList<CNUSDevice>();
    /**
     * Cached group models keyed by group id. An entry is rebuilt when systemIdGroups shows that
     * the group's database object has changed.
     */
    private final Map<String, systemIdDataModel> systemIdModels = new HashMap<String, systemIdDataModel>();
    /**
     * The database object each cached model was made for, compared by identity to detect a group
     * made anew.
     */
    private final Map<String, ManagementGroupDatabase> systemIdGroups = new HashMap<String, ManagementGroupDatabase>();
    private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public static HydraDataModel getOurDataModel() {
        return ourModel;
    }

    /** Connects to the systems at the addresses the preferences list; a system already found is kept. */
    public void findSystems() {
        String list = PreferenceService.get().getPreferenceValue(CmcSystemPreference.SEARCH_ADDRESSES_KEY);
        for (String address : list.split("[,\\s]+")) {
            if (address.isEmpty())
                continue;
            // Connecting happens outside the lock, so an address that answers slowly or not at all
            // does not block lookups from other threads.
            DataRetrieverAndSetter dr = DataRetrieverAndSetter.connect(address);
            if (dr == null) {
                CmcCommFile.get().writeStringWithNewLine("No storage system answers at " + address, null);
                continue;
            }
            // The check and the add share one lock, so two concurrent searches cannot add the same
            // serial number twice. A system reached at a second address is kept once, with the
            // address it was first found at.
            synchronized (this) {
                if (GetDeviceBySN(dr.getSerialNumber()) == null)
                    devices.add(new CNUSDevice(dr, address));
            }
        }
        fire(this);
    }

    /** Told (on the EDT) after every model event. */
    public synchronized void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    private void fire(Object source) {
        // Listeners are copied under the lock and called outside it, so a listener may add
        // listeners or call back into the model without a ConcurrentModificationException.
        final ChangeEvent e = new ChangeEvent(source);
        final ArrayList<ChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<ChangeListener>(listeners);
        }
        Runnable r = new Runnable() {
            public void run() {
                for (ChangeListener l : copy)
                    l.stateChanged(e);
            }
        };
        // On the event thread, listeners run at once, before fire returns. From any other thread
        // they run later, after the caller has moved on.
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    public synchronized CNUSDevice GetDeviceBySN(String serialNumber) {
        for (CNUSDevice d : devices)
            if (d.getSerialNumber().equals(serialNumber))
                return d;
        return null;
    }
    /** The device that holds this address on one of its interfaces. */
    public synchronized CNUSDevice GetDeviceByIP(String ipAddress) {
        // A device matches when connect hands back the very connection object it holds, or when
        // the address is the one it was found at.
        DataRetrieverAndSetter dr = DataRetrieverAndSetter.connect(ipAddress);
        for (CNUSDevice d : devices)
            if (d.getDataRetrieverAndSetter() == dr || d.getConnectionAddress().equals(ipAddress))
                return d;
        return null;
    }
    public synchronized CNUSDevice GetDeviceByHostname(String hostName) {
        for (CNUSDevice d : devices)
            if (d.getHostname().equalsIgnoreCase(hostName))
                return d;
        return null;
    }
    public synchronized int GetNumberOfDevices() {
        return devices.size();
    }
    public synchronized CNUSDevice GetDevice(int index) {
        return index >= 0 && index < devices.size() ? devices.get(index) : null;
    }
    /** The host name of the found system with this serial number, else defaultName. */
    public String getNsmOrStoreHostName(String serialNumber, String defaultName, String ipGroup) {
        CNUSDevice d = GetDeviceBySN(serialNumber);
        return d != null ? d.getHostname() : defaultName;
    }

    /** The cached model of a management group (new when the group was made anew); null for an id no group has. */
    public synchronized systemIdDataModel getSystemIdModel(String systemId) {
        // A null id, or a group whose database is gone, drops any cached model for that id and
        // yields null.
        ManagementGroupDatabase db = systemId == null ? null : ManagementGroupDatabase.get(systemId);
        if (db == null) {
            systemIdModels.remove(systemId);
            return null;
        }
        // Identity comparison: a group deleted and made again under the same id has a new database
        // object, so its model is rebuilt instead of reused.
        if (systemIdGroups.get(systemId) != db) {
            systemIdGroups.put(systemId, db);
            systemIdModels.put(systemId, new systemIdDataModel(systemId));
        }
        return systemIdModels.get(systemId);
    }
    /** The ids of the groups that found systems are in, in the order the systems were found. */
    public synchronized List<String> getSystemIdList() {
        List<String> ids = new ArrayList<String>();
        for (CNUSDevice d : devices) {
            String id = d.getDBManagerId();
            // Systems outside any group report an empty id and are left out; contains keeps each
            // id only once.
            if (!id.isEmpty() && !ids.contains(id))
                ids.add(id);
        }
        return ids;
    }
    /** getSystemIdList sorted by name, case ignored. */
    public List<String> getOrderedSystemIdList() {
        List<String> ids = getSystemIdList();
        // Sorts the new list getSystemIdList returned, so no model state is touched and no lock is
        // needed.
        Collections.sort(ids, String.CASE_INSENSITIVE_ORDER);
        return ids;
    }
    /** The serial numbers of the found systems in the group. */
    public synchronized ArrayList<String> getDeviceListForSystemId(String systemId) {
        ArrayList<String> list = new ArrayList<String>();
        for (CNUSDevice d : devices)
            if (d.getDBManagerId().equals(systemId))
                list.add(d.getSerialNumber());
        return list;
    }
    public ArrayList<String> getDeviceListForSystemId(String systemId, boolean flag) {
        return getDeviceListForSystemId(systemId);
    }
    /** Logs into each system not logged in yet; returns the serial numbers now logged in. */
    public ArrayList<String> logIntoAllDevicesOrTry(ArrayList<String> serialNumbers, Component parent, boolean flag1, boolean flag2) {
        ArrayList<String> loggedIn = new ArrayList<String>();
        for (String sn : serialNumbers) {
            CNUSDevice d = GetDeviceBySN(sn);
            // Unknown serial numbers are skipped. The || short-circuit makes moduleLogin run only
            // for systems not already logged in.
            if (d != null && (d.moduleIsLogedIn() || d.moduleLogin()))
                loggedIn.add(sn);
        }
        // Listeners are told once after the whole batch, whether or not any login succeeded.
        fire(this);
        return loggedIn;
    }

    /** The group's database as this console is logged into it, or null. */
    private Global loggedInGlobal(String serialNumber) {
        CNUSDevice d = GetDeviceBySN(serialNumber);
        systemIdDataModel m = d == null ? null : getSystemIdModel(d.getDBManagerId());
        return m != null && m.isLoggedIn() ? m.getGlobal() : null;
    }
    private static boolean isManager(Manager m, String serialNumber) {
        // The serial id is compared as text through toString, so a manager without a serial id
        // never matches.
        return m != null && m.getSerialId() != null && serialNumber.equals(m.getSerialId().toString());
    }
    public boolean isVirtualManager(String serialNumber) {
        Global g = loggedInGlobal(serialNumber);
        return g != null && isManager(g.getVirtualManager(), serialNumber);
    }
    public boolean isNonVManager(String serialNumber) {
        Global g = loggedInGlobal(serialNumber);
        return g != null && g.getNonVManagerBySn(serialNumber) != null;
    }
    /** An available system tells itself; for one in a group the group's database tells (while logged in). */
    public boolean isFailoverManager(String serialNumber) {
        CNUSDevice d = GetDeviceBySN(serialNumber);
        // A system outside any group is asked directly over its own connection, with no group
        // login needed.
        if (d != null && !d.isInManagementGroup())
            return d.getDataRetrieverAndSetter().isFailoverManager();
        Global g = loggedInGlobal(serialNumber);
        return g != null && isManager(g.getFailoverManager(), serialNumber);
    }
    public boolean isInCluster(String serialNumber) {
        Global g = loggedInGlobal(serialNumber);
        Store s = g == null ? null : g.getStoreBySn(serialNumber);
        // A store counts as being in a cluster when the database returns any non-null cluster
        // connection for its id.
        return s != null && g.isStoreConnectedToCluster(s.getId()) != null;
    }
    /** Forgets the device and adds it to removedItems; fireNsmRemoved then tells the listeners. */
    public void RemoveDevice(CNUSDevice device, boolean flag, Component parent, ArrayList removedItems) {
        synchronized (this) {
            // Only the device list is locked. removedItems belongs to the caller and nothing is
            // fired here, so several removals can be collected and reported by one fireNsmRemoved
            // call.
            devices.remove(device);
        }
        removedItems.add(device);
    }
    public void fireNsmRemoved(ArrayList removedItems) {
        fire(removedItems);
    }
    public void fireNsmChanged(String serialNumber) {
        fire(serialNumber);
    }
}
