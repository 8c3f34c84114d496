package com.selrenor.Hardware_API;

import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.dbd.Store;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the management groups' databases, which the storage systems keep (a device: not
 * rebuilt). Each group is known by its id (its name in standin-systems.properties). A group keeps
 * its managers, one store per member system, its clusters, options and login in memory; the login
 * answers with the database as DbdMessage bytes, and submitted DbdMessage batches (opcodes of
 * com.selrenor.scc.dbd.Operation) change it.
 */
public class ManagementGroupDatabase {
    private static final long VERSION = 120600;   // 12.6.00, the stand-in systems' software
    private static final long MANAGER_PORT = 13838;
    private static Map<String, ManagementGroupDatabase> groups;
    private static Properties settings;

    private static class Member {
        long storeId;
        String serial, hostName, address, version;
        boolean failover;
    }

    private static class Mgr {
        long id;
        String serial;
        boolean virtual, failover, running;
    }

    private static class Clu {
        long id;
        String name;
        List<Long> storeIds = new ArrayList<Long>();
    }

    private final String name;
    private String user, password;
    private boolean unmap;
    private String quorumWitness = "";
    private long nextId = 1;
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final List<Mgr> managers = new ArrayList<Mgr>();
    private final List<Clu> clusters = new ArrayList<Clu>();
    private final Map<String, String> servers = new LinkedHashMap<String, String>();

    private ManagementGroupDatabase(String name) {
        this.name = name;
    }

    /** Reloads the groups from standin-systems.properties. */
    public static synchronized void reset() {
        groups = new LinkedHashMap<String, ManagementGroupDatabase>();
        settings = DataRetrieverAndSetter.loadSettings();
        for (int n = 1; settings.getProperty("system." + n + ".serial") != null; n++) {
            String group = settings.getProperty("system." + n + ".group", "").trim();
            if (!group.isEmpty()) {
                ManagementGroupDatabase db = groups.get(group);
                if (db == null) {
                    db = new ManagementGroupDatabase(group);
                    db.user = settings.getProperty("group." + group + ".user");
                    db.password = settings.getProperty("group." + group + ".password");
                    groups.put(group, db);
                }
                boolean failover = Boolean.parseBoolean(settings.getProperty("system." + n + ".failovermanager", "false"));
                db.join(settings.getProperty("system." + n + ".serial"), failover);
                if (!failover) {
                    db.addManager(settings.getProperty("system." + n + ".serial"));
                }
            }
        }
    }

    private static Map<String, ManagementGroupDatabase> groups() {
        if (groups == null) {
            reset();
        }
        return groups;
    }

    /** The id of the group the system is in, or null when it is available. */
    public static synchronized String groupOf(String serialNumber) {
        for (ManagementGroupDatabase db : groups().values()) {
            if (db.members.containsKey(serialNumber)) {
                return db.name;
            }
        }
        return null;
    }

    public static synchronized ManagementGroupDatabase get(String systemId) {
        return groups().get(systemId);
    }

    /** A new group of the systems, each with a running manager; null when the name is taken. */
    public static synchronized ManagementGroupDatabase create(String name, List<String> serialNumbers) {
        if (groups().containsKey(name)) {
            return null;
        }
        ManagementGroupDatabase db = new ManagementGroupDatabase(name);
        groups.put(name, db);
        for (String sn : serialNumbers) {
            db.join(sn, false);
            db.addManager(sn);
        }
        return db;
    }

    /** Sets the group's login (the wizard's first administrator). */
    public synchronized void setLogin(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public synchronized void setQuorumWitness(String quorumWitness) {
        this.quorumWitness = quorumWitness == null ? "" : quorumWitness;
    }

    private Mgr managerOn(String serialNumber, boolean virtual) {
        for (Mgr m : managers) {
            if (m.virtual == virtual && serialNumber.equals(m.serial)) {
                return m;
            }
        }
        return null;
    }

    /** Adds the system (a failover manager gets a running manager and no store). */
    public synchronized void join(String serialNumber, boolean failoverManager) {
        Member m = new Member();
        m.serial = serialNumber;
        m.failover = failoverManager;
        m.storeId = failoverManager ? 0 : nextId++;
        m.hostName = serialNumber;
        for (int n = 1; settings.getProperty("system." + n + ".serial") != null; n++) {
            if (serialNumber.equals(settings.getProperty("system." + n + ".serial"))) {
                m.hostName = settings.getProperty("system." + n + ".hostname");
                m.version = settings.getProperty("system." + n + ".version");
                String nic = settings.getProperty("system." + n + ".interfaces").split(",")[0];
                m.address = nic.substring(nic.indexOf(':') + 1, nic.indexOf('/'));
            }
        }
        members.put(serialNumber, m);
        if (failoverManager) {
            addManager(serialNumber).failover = true;
        }
    }

    /** Takes the system out; the group is gone once its last system leaves. */
    public synchronized void leave(String serialNumber) {
        Member m = members.remove(serialNumber);
        for (Iterator<Mgr> it = managers.iterator(); it.hasNext();) {
            if (serialNumber.equals(it.next().serial)) {
                it.remove();
            }
        }
        for (Clu c : clusters) {
            c.storeIds.remove(Long.valueOf(m == null ? -1 : m.storeId));
        }
        if (members.isEmpty()) {
            groups.remove(name);    // a group without systems is gone
        }
    }

    private Mgr addManager(String serialNumber) {
        Mgr m = new Mgr();
        m.id = nextId++;
        m.serial = serialNumber;
        m.running = true;
        managers.add(m);
        return m;
    }

    /**
     * The log-in: with the right user and password, the database and the managers' status, each
     * as the bytes of a DbdMessage.
     */
    public synchronized byte[][] login(String user, String password) throws Exception {
        if (this.user == null || !this.user.equals(user) || !this.password.equals(password)) {
            throw new Exception("Login failed: wrong user name or password for " + name);
        }
        return new byte[][] { global().getBytes(), status().getBytes() };
    }

    private DbdMessage global() throws Exception {
        DbdMessage msg = new DbdMessage();
        msg.push_uint32(VERSION);
        msg.push_string(name);
        msg.push_bool(unmap);
        msg.push_bool(false);   // no time bomb: no feature beyond the licence in use
        msg.push_bool(false);   // no iSCSI target (IET) mode
        msg.push_string(quorumWitness);
        msg.push_uint32(managers.size());
        for (Mgr m : managers) {
            Member member = m.serial == null ? null : members.get(m.serial);
            msg.push_uint32(m.id);
            msg.push_string(m.virtual ? "Virtual Manager" : member.hostName);
            // a virtual manager runs the software of the group's first system
            msg.push_string((member == null ? members.values().iterator().next() : member).version);
            msg.push_bytes(md5(m.virtual ? null : m));
            msg.push_string(m.serial == null ? "" : m.serial);
            msg.push_bool(m.virtual);
            msg.push_bool(m.failover);
            msg.push_bool(true);    // every manager votes
            msg.push_bytes(md5(m.virtual && m.running ? m : null));
            msg.push_uint32_netByteOrder(member == null || member.address == null ? 0 : ipToLong(member.address));
            msg.push_uint32(MANAGER_PORT);
            msg.push_uint32(0);     // no upgrade versions pending
        }
        int stores = 0;
        for (Member member : members.values()) {
            stores += member.failover ? 0 : 1;
        }
        msg.push_uint32(stores);
        for (Member member : members.values()) {
            if (!member.failover) {
                msg.push_uint32(member.storeId);
                msg.push_string(member.serial);
                msg.push_string(member.hostName);
                msg.push_uint32(Store.CONDITION_UP);
                msg.push_bool(false);   // not in standby
                msg.push_uint32(Store.NO_COUPLET);
                msg.push_bool(false);   // not a 1 TB VSA
                msg.push_uint32(0);     // no licence end date: not licensed
                msg.push_uint32(0);     // no licensed capacity
            }
        }
        msg.push_uint32(clusters.size());
        for (Clu c : clusters) {
            msg.push_uint32(c.id);
            msg.push_string(c.name);
            msg.push_uint32(0);         // no virtual IP addresses
            msg.push_uint32(c.storeIds.size());
            for (Long id : c.storeIds) {
                msg.push_uint32(id);
            }
        }
        return msg;
    }

    private DbdMessage status() throws Exception {
        DbdMessage msg = new DbdMessage();
        msg.push_bool(true);
        msg.push_uint32(0);
        List<Mgr> running = new ArrayList<Mgr>();
        for (Mgr m : managers) {
            if (m.running && !m.virtual) {
                running.add(m);
            }
        }
        msg.push_uint32(running.size());
        for (Mgr m : running) {
            msg.push_string("");
            msg.push_string(members.get(m.serial).hostName);
            msg.push_bytes(md5(m));
            msg.push_bool(false);
        }
        return msg;
    }

    /** The identity of a running manager; all zero for none. */
    private byte[] md5(Mgr m) throws Exception {
        return m == null ? new byte[16] : MessageDigest.getInstance("MD5").digest((name + "/" + m.id).getBytes("UTF-8"));
    }

    private static long ipToLong(String address) {
        long value = 0;
        for (String octet : address.split("\\.")) {
            value = (value << 8) | Long.parseLong(octet);
        }
        return value;
    }

    /** Applies a batch of DbdMessages (the bytes of each) in order; the first refused one stops it. */
    public synchronized void submit(List<byte[]> batch) throws Exception {
        for (byte[] bytes : batch) {
            DbdMessage msg = new DbdMessage(bytes);
            int opcode = (int) msg.pop_uint32();
            switch (opcode) {
            case Operation.VIRTUAL_MANAGER_ADD:
                if (managerOn("", true) != null) {
                    throw new Exception("The group already has a virtual manager");
                }
                Mgr vm = addManager("");
                vm.virtual = true;
                vm.running = msg.pop_bool();
                break;
            case Operation.MANAGER_DELETE:
                long id = msg.pop_uint32();
                if (!managers.removeIf(m -> m.id == id)) {
                    throw new Exception("No manager with id " + id);
                }
                break;
            case Operation.MANAGER_START:
                String sn = msg.pop_string();
                if (!members.containsKey(sn)) {
                    throw new Exception("System " + sn + " is not in " + name);
                }
                if (managerOn(sn, false) == null) {
                    addManager(sn);
                }
                break;
            case Operation.CLUSTER_CREATE:
                Clu c = new Clu();
                c.id = nextId++;
                c.name = msg.pop_string();
                for (long n = msg.pop_uint32(); n > 0; n--) {
                    Member member = members.get(msg.pop_string());
                    if (member == null || member.failover) {
                        throw new Exception("Not a storage system of " + name);
                    }
                    c.storeIds.add(member.storeId);
                }
                clusters.add(c);
                break;
            case Operation.UNMAP_ENABLE:
                unmap = msg.pop_bool();
                break;
            case Operation.SERVER_CREATE:
                String server = msg.pop_string();
                if (servers.containsKey(server)) {
                    throw new Exception("A server named " + server + " exists in " + name);
                }
                servers.put(server, msg.pop_string());
                break;
            default:
                throw new Exception("Unknown operation " + opcode);
            }
        }
    }
}
