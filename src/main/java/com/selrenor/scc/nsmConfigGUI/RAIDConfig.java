/*
 * Holds the reported RAID level; the display form only inserts a space after a leading RAID, so
 * "RAID5" shows as "RAID 5" and "None" is unchanged.
 */
package com.selrenor.scc.nsmConfigGUI;

/** A system's RAID level as it reports it ("RAID5", ..., "None"). */
public class RAIDConfig {
    private final String hydraString;

    public RAIDConfig(String hydraString) {
        this.hydraString = hydraString;
    }
    public String GetDisplayString() {
        return hydraString.replaceFirst("^RAID", "RAID ");
    }
    public String GetHydraString() {
        return hydraString;
    }
}
