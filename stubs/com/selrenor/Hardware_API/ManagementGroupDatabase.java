package com.selrenor.Hardware_API;

import java.util.List;

/**
 * Stand-in for the management groups' databases, which the storage systems keep (a device: not
 * rebuilt). Each group is known by its id (its name in standin-systems.properties).
 */
public class ManagementGroupDatabase {
    /** Reloads the groups from standin-systems.properties. */
    public static synchronized void reset() {
    }
    /** The id of the group the system is in, or null when it is available. */
    public static synchronized String groupOf(String serialNumber) {
        return null;
    }
    public static synchronized List<String> ids() {
        return null;
    }
    public static synchronized ManagementGroupDatabase get(String systemId) {
        return null;
    }
    public static synchronized ManagementGroupDatabase create(String name, List<String> serialNumbers) {
        return null;
    }
    public static synchronized void delete(String systemId) {
    }
    public synchronized void join(String serialNumber, boolean failoverManager) {
    }
    public synchronized void leave(String serialNumber) {
    }
}
