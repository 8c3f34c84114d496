/*
 * Finds the other system of a device's couplet and gives its hostname or connection address, using
 * "" when the device has no couplet peer.
 */
package com.selrenor.scc.dbd.util;

import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.Couplet;

/**
 * The other system of a couplet, as the system tables show it.
 */
public class CoupletUtilities {
    /** The hostname of the couplet peer, or "" when the system has none. */
    public static String getPeerDeviceName(CNUSDevice device) {
        CNUSDevice peer = getPeer(device);
        return peer == null ? "" : peer.getHostname();
    }

    /** The address of the couplet peer, or "" when the system has none. */
    public static String getPeerDeviceIP(CNUSDevice device) {
        CNUSDevice peer = getPeer(device);
        return peer == null ? "" : peer.getConnectionAddress();
    }

    /**
     * Null when the device is in no couplet or the couplet has no other device; a null device
     * throws NullPointerException.
     */
    private static CNUSDevice getPeer(CNUSDevice device) {
        Couplet couplet = device.getCouplet();
        return couplet == null ? null : couplet.getOtherDevice(device);
    }
}
