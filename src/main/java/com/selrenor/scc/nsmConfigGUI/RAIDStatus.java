/*
 * Holds the reported RAID state; the display string is the reported string itself, with no
 * translation.
 */
package com.selrenor.scc.nsmConfigGUI;

/** A system's RAID state as it reports it ("Normal", "Degraded", "Rebuilding", "Off"). */
public class RAIDStatus {
    private final String hydraString;

    public RAIDStatus(String hydraString) {
        this.hydraString = hydraString;
    }
    public String getHydraString() {
        return hydraString;
    }
    public String getDisplayString() {
        return hydraString;
    }
}
