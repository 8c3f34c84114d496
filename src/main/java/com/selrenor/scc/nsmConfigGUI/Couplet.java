/*
 * Holds two devices and tells which one partners a given device; membership is decided by identity
 * (==), not by equals.
 */
package com.selrenor.scc.nsmConfigGUI;

/** Two systems paired in one chassis. */
public class Couplet {
    private final CNUSDevice first, second;

    public Couplet(CNUSDevice first, CNUSDevice second) {
        this.first = first;
        this.second = second;
    }
    /** The partner of the given device, or null when it is not in this couplet. */
    public CNUSDevice getOtherDevice(CNUSDevice device) {
        return device == first ? second : device == second ? first : null;
    }
}
