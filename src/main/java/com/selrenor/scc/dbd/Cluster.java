/*
 * Reads one cluster record from a database message and exposes its virtual addresses, their masks
 * and the ids of its member stores. The constructor pops fields in a fixed order, so it must be
 * called exactly where the cluster's record starts in the message.
 */
package com.selrenor.scc.dbd;

/**
 * A cluster of stores in the management group, with its virtual IP addresses and masks.
 */
public class Cluster {
    private NameId nameId;
    private System_Inet[] vips;
    private System_Inet[] masks;
    private Cluster.Store[] stores;

    /**
     * Pops the id and name, a count of address pairs, each VIP followed by its own mask, and then
     * a count of store ids; so masks[i] is always the mask of vips[i].
     */
    Cluster(DbdMessage msg, Global global) throws Exception {
        nameId = new NameId(msg, global);
        vips = new System_Inet[(int) msg.pop_uint32()];
        masks = new System_Inet[vips.length];
        for (int i = 0; i < vips.length; i++) {
            vips[i] = new System_Inet(msg);
            masks[i] = new System_Inet(msg);
        }
        stores = new Cluster.Store[(int) msg.pop_uint32()];
        for (int i = 0; i < stores.length; i++) {
            stores[i] = new Cluster.Store(msg.pop_uint32());
        }
    }

    public System_Inet[] getVirtualIPs() {
        return vips;
    }

    public System_Inet[] getSubnetMasks() {
        return masks;
    }

    /**
     * The first VIP, or an empty System_Inet when the cluster has none, so callers get an object
     * rather than an index error.
     */
    public System_Inet get_VIP() {
        return vips.length > 0 ? vips[0] : new System_Inet();
    }

    public System_Inet get_Vmask() {
        return masks.length > 0 ? masks[0] : new System_Inet();
    }

    public Cluster.Store[] getStores() {
        return stores;
    }

    public Name getNameIdName() {
        return nameId.getNameIdName();
    }

    /** A store's place in a cluster. */
    public static class Store {
        /**
         * The id as read from the message; Global.isStoreConnectedToCluster matches it against
         * Store.getId.
         */
        private final long storeId;

        Store(long storeId) {
            this.storeId = storeId;
        }

        public long getStore() {
            return storeId;
        }
    }
}
