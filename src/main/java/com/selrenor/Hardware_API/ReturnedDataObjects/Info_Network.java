/*
 * Immutable record of one interface's addressing, MAC, role flags and frame size, built in one
 * call and read through getters. Bonds and VLANs point at their parent interface by name. isParent
 * walks a list of these records to tell whether any of them sits under a given name.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

import java.util.ArrayList;

/**
 * One network interface of a system as the system reports it: a NIC, a bond or a VLAN. The
 * parent name is "NULL" for a top-level interface.
 */
public class Info_Network {
    private final String interfaceName, interfaceType, iMode, address, mask, gateway, mac, description, parentName;
    private final boolean primary, iscsi, management, vlanTagged;
    private final int frameSize;

    /**
     * The fourteen values are taken in this order; the runs of String and boolean parameters
     * compile just as well when swapped.
     */
    public Info_Network(String interfaceName, String interfaceType, String iMode, String address, String mask,
            String gateway, String mac, String description, String parentName, boolean primary, boolean iscsi,
            boolean management, boolean vlanTagged, int frameSize) {
        this.interfaceName = interfaceName;
        this.interfaceType = interfaceType;
        this.iMode = iMode;
        this.address = address;
        this.mask = mask;
        this.gateway = gateway;
        this.mac = mac;
        this.description = description;
        this.parentName = parentName;
        this.primary = primary;
        this.iscsi = iscsi;
        this.management = management;
        this.vlanTagged = vlanTagged;
        this.frameSize = frameSize;
    }
    public String getInterfaceType() {
        return interfaceType;
    }
    public String getIMode() {
        return iMode;
    }
    public boolean isVLANTagged() {
        return vlanTagged;
    }
    public String getNicMacAddress() {
        return mac;
    }
    public String getInterfaceName() {
        return interfaceName;
    }
    public String getSNicDescription() {
        return description;
    }
    public String getNicAddress() {
        return address;
    }
    public String getSMask() {
        return mask;
    }
    public String getSGateway() {
        return gateway;
    }
    public boolean isIsPrimary() {
        return primary;
    }
    public boolean isIscsi() {
        return iscsi;
    }
    public boolean isManagement() {
        return management;
    }
    public String getParentName() {
        return parentName;
    }
    public String getCurrentFrameSizeDisplayString() {
        // A frame size of 9000 gives "9000", with no unit added.
        return String.valueOf(frameSize);
    }
    /** True when some interface of the list names this one as its parent. */
    public static boolean isParent(String interfaceName, ArrayList<Info_Network> nics) {
        // If bond0's members have parent "bond0", isParent("bond0", list) is true. The match is
        // exact and case-sensitive, an empty list gives false, and every parent name must be
        // non-null because equals is called on it.
        for (Info_Network n : nics)
            if (n.getParentName().equals(interfaceName))
                return true;
        return false;
    }
}
