/*
 * Holds one flag fixed at construction; true means the removal would stop storage.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

/** Whether removing the given disks would stop the system's storage. */
public class Info_ProcessIfRemoveDiskStopsStore {
    private final boolean stopsStore;

    public Info_ProcessIfRemoveDiskStopsStore(boolean stopsStore) {
        this.stopsStore = stopsStore;
    }
}
