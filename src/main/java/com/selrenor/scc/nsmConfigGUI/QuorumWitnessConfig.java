/*
 * An immutable pair of the quorum witness string as reported and its slot number, both kept as
 * given with no parsing or checks.
 */
package com.selrenor.scc.nsmConfigGUI;

/** A system's quorum witness share as the system reports it ("" when none) and its slot. */
public class QuorumWitnessConfig {
    private final String hydraString, slotNumber;

    public QuorumWitnessConfig(String hydraString, String slotNumber) {
        this.hydraString = hydraString;
        this.slotNumber = slotNumber;
    }
    public String getHydraString() {
        return hydraString;
    }
    public String getSlotNumber() {
        return slotNumber;
    }
}
