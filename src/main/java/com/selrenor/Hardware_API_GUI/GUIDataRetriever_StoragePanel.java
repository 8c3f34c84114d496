/*
 * Asks the system for its RAID level on the calling thread without checking the login first; any
 * exception is logged and becomes null.
 */
package com.selrenor.Hardware_API_GUI;

import com.hp.lhn.util.CmcCommFile;

/** Reads a system's storage settings. */
public class GUIDataRetriever_StoragePanel extends GUIDataRetriever {
    public GUIDataRetriever_StoragePanel(GUIDataSetter setter) {
        super(setter);
    }
    /** The RAID level the system's disks are configured with, or null when it cannot answer. */
    public String getRaidType() {
        try {
            return dr.getRaidType();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
}
