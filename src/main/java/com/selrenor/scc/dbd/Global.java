/*
 * Decodes the group's whole database message into managers, stores and clusters, then answers
 * lookups and version checks over them. Sub-records are built in message order, each popping its
 * own fields from the same DbdMessage. Because this Global is passed to them while it is still
 * being built, the version and flags are set, but later arrays are not yet. The version tests
 * compare against major*10000 + minor*100.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * The management group's database as read at log-in: its version and options, managers, stores
 * and clusters. The database version is major*10000 + minor*100 + patch (12.6.00 is 120600).
 */
public class Global {
    /**
     * Text put into the leftover-bytes error; it is loaded once, when the class is first used.
     */
    public static String missMatch = ApplicationMessages.getString("Global.missMatch");

    private long version;
    private String systemId;
    private boolean unmapEnabled;
    private boolean timeBombRunning;
    private boolean ietEnabled;
    private String quorumWitness;
    private Manager[] managers;
    private Store[] stores;
    private Cluster[] clusters;

    /** Reads the database in the order the group's systems write it; bytes left over are refused. */
    public Global(DbdMessage msg) throws Exception {
        // Order matters: each field is popped where the previous one stopped, and the three counts
        // each size the array read just after them.
        version = msg.pop_uint32();
        systemId = new DbString(msg).toString();
        unmapEnabled = msg.pop_bool();
        timeBombRunning = msg.pop_bool();
        ietEnabled = msg.pop_bool();
        quorumWitness = new DbString(msg).toString();
        managers = new Manager[(int) msg.pop_uint32()];
        for (int i = 0; i < managers.length; i++) {
            // At this point stores and clusters are still null, since their arrays are read after
            // the managers.
            managers[i] = new Manager(msg, this);
        }
        stores = new Store[(int) msg.pop_uint32()];
        for (int i = 0; i < stores.length; i++) {
            stores[i] = new Store(msg, this);
        }
        clusters = new Cluster[(int) msg.pop_uint32()];
        for (int i = 0; i < clusters.length; i++) {
            clusters[i] = new Cluster(msg, this);
        }
        // Leftover bytes mean the reader and the writer disagree on the layout, so the whole read
        // fails rather than keep fields that may be misaligned.
        if (msg.sizeof() > 0) {
            throw new Exception(ApplicationMessages.getFormattedString("Global.extraBytesError", missMatch, msg.sizeof()));
        }
    }

    private boolean atLeast(int major, int minor) {
        // atLeast(12, 5) needs version >= 120500: 120600 (12.6.00) passes and 120499 does not. The
        // patch part is never compared.
        return version >= major * 10000L + minor * 100L;
    }

    public boolean canDo41Stuff() {
        return atLeast(4, 1);
    }
    public boolean canDo42Stuff() {
        return atLeast(4, 2);
    }
    public boolean canDo60Stuff() {
        return atLeast(6, 0);
    }
    public boolean canDo65Stuff() {
        return atLeast(6, 5);
    }
    public boolean canDo70Stuff() {
        return atLeast(7, 0);
    }
    public boolean canDo85Stuff() {
        return atLeast(8, 5);
    }
    public boolean canDo100Stuff() {
        return atLeast(10, 0);
    }
    public boolean canDo110Stuff() {
        return atLeast(11, 0);
    }
    public boolean canDo120Stuff() {
        return atLeast(12, 0);
    }
    public boolean canDo125Stuff() {
        return atLeast(12, 5);
    }
    public boolean canDo126Stuff() {
        return atLeast(12, 6);
    }

    public static String createXSpaces(int count) {
        // A zero or negative count gives an empty string rather than an exception.
        return " ".repeat(Math.max(0, count));
    }

    public static String convertDataBaseVersionToString(long version) {
        // 120601 gives "12.6.01": 120601/10000 is 12, 1206 % 100 is 6, and the remainder 1 is
        // padded to two digits.
        return String.format("%d.%d.%02d", version / 10000, (version / 100) % 100, version % 100);
    }

    public long getDataBaseVersionNumber() {
        return version;
    }

    public String getSystemId() {
        return systemId;
    }

    /** The quorum witness the group uses ("" for none). */
    public String getQuorumWitness() {
        return quorumWitness;
    }

    public boolean isIETEnabled() {
        return ietEnabled;
    }

    /**
     * Skips virtual managers and compares serial numbers exactly, case included; it returns the
     * first match, or null.
     */
    public Manager getNonVManagerBySn(String serialNumber) {
        for (Manager m : managers) {
            if (!m.isVirtual() && m.getSerialId().toString().equals(serialNumber)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The first virtual manager in database order, or null when there is none.
     */
    public Manager getVirtualManager() {
        for (Manager m : managers) {
            if (m.isVirtual()) {
                return m;
            }
        }
        return null;
    }

    /**
     * The first manager marked as failover manager, or null.
     */
    public Manager getFailoverManager() {
        for (Manager m : managers) {
            if (m.isFailoverManager()) {
                return m;
            }
        }
        return null;
    }

    public Manager[] getManagerArray() {
        return managers;
    }

    /**
     * Builds a new list on each call, holding every store whose role is primary or backup, in
     * database order.
     */
    public List<Store> getCoupletStores() {
        List<Store> couplet = new ArrayList<Store>();
        for (Store s : stores) {
            if (s.getCoupletRole() != Store.NO_COUPLET) {
                couplet.add(s);
            }
        }
        return couplet;
    }

    public Store[] getStores() {
        return stores;
    }

    public Store getStore(long storeId) {
        for (Store s : stores) {
            if (s.getId() == storeId) {
                return s;
            }
        }
        return null;
    }

    public Store getStoreBySn(String serialNumber) {
        for (Store s : stores) {
            if (s.getSerialNumber().toString().equals(serialNumber)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Only the first store with the serial is checked; when its role differs the result is null,
     * with no further search.
     */
    private Store getStoreBySn(String serialNumber, int coupletRole) {
        Store s = getStoreBySn(serialNumber);
        return s != null && s.getCoupletRole() == coupletRole ? s : null;
    }

    public Store getPrimaryStoreBySn(String serialNumber) {
        return getStoreBySn(serialNumber, Store.COUPLET_PRIMARY);
    }

    public Store getBackupStoreBySn(String serialNumber) {
        return getStoreBySn(serialNumber, Store.COUPLET_BACKUP);
    }

    public Cluster[] getClusters() {
        return clusters;
    }

    /**
     * Returns the first cluster that lists the store id, or null when the store belongs to no
     * cluster.
     */
    public Cluster isStoreConnectedToCluster(long storeId) {
        for (Cluster c : clusters) {
            for (Cluster.Store cs : c.getStores()) {
                if (cs.getStore() == storeId) {
                    return c;
                }
            }
        }
        return null;
    }

    public boolean has1TBVSA() {
        for (Store s : stores) {
            if (s.is1TBVSAType()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAll1TBVSA() {
        for (Store s : stores) {
            if (!s.is1TBVSAType()) {
                return false;
            }
        }
        // With no stores the loop refuses nothing, so the length check makes an empty group count
        // as false.
        return stores.length > 0;
    }

    public boolean isUnmapEnabled() {
        return unmapEnabled;
    }

    public boolean isTimeBombRunning() {
        return timeBombRunning;
    }

    /**
     * True when at least one store holds a couplet role.
     */
    public boolean isCoupletMG() {
        return !getCoupletStores().isEmpty();
    }
}
