/*
 * Holds the host name and connection address of one system for the add-systems warning. Both
 * fields are final and set once in the constructor.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;

/**
 * A system that reported too little memory for unmap, as the add-systems warning lists it.
 */
public class UnmapMemoryInfo {
    private final String hostName;
    private final String connectionAddress;

    public UnmapMemoryInfo(String hostName, String connectionAddress, Info_UnmapMemory info) {
        this.hostName = hostName;
        this.connectionAddress = connectionAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public String getConnectionAddress() {
        return connectionAddress;
    }
}
