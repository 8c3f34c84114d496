/*
 * Describes one object that breaks a best practice: a display name, which toString returns, and a
 * list of NIC frame size texts.
 */
package com.selrenor.scc.scc_details;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * An object of a management group (a cluster, for example) that breaks a best practice, with the
 * frame sizes of its systems' NICs.
 */
public class BPObject {
    private final String displayName;
    private ArrayList<String> frameSizes = new ArrayList<String>();

    public BPObject(String systemId, String displayName, Icon icon) {
        this.displayName = displayName;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setNICFrameSizes(ArrayList<String> frameSizes) {
        this.frameSizes = frameSizes;
    }

    public ArrayList<String> getNICFrameSizes() {
        return frameSizes;
    }

    public String toString() {
        return displayName;
    }
}
