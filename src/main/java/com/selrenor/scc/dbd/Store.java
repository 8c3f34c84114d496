/*
 * Reads one member system's store record from the database message and answers questions about its
 * condition, couplet role, licence and capacity. Some answers depend on the group's Global, such
 * as whether capacity is reported for its version. The host name is taken from the live device
 * list when that system is known.
 */
package com.selrenor.scc.dbd;

import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.util.Calendar;

/**
 * The storage a member system gives the management group (one store per system).
 */
public class Store {
    /** The condition of a store that is up and ready. */
    public static final int CONDITION_UP = 3;
    /** Couplet roles. */
    public static final int NO_COUPLET = 0, COUPLET_PRIMARY = 1, COUPLET_BACKUP = 2;

    private long id;
    private Name serial;
    private DbString hostName;
    private int condition;
    private boolean standby;
    private int coupletRole;
    private boolean oneTBVSA;
    private long licenseEnd;
    private long capacity;

    /**
     * Pops the fields in a fixed record order: id, serial, host name, condition, standby, couplet
     * role, 1TB VSA flag, licence end, capacity.
     */
    Store(DbdMessage msg, Global global) throws Exception {
        id = msg.pop_uint32();
        serial = new Name(msg, global);
        hostName = new DbString(msg);
        // A raw code; compare it with CONDITION_UP to know whether the store is ready.
        condition = (int) msg.pop_uint32();
        standby = msg.pop_bool();
        // One of NO_COUPLET, COUPLET_PRIMARY or COUPLET_BACKUP.
        coupletRole = (int) msg.pop_uint32();
        oneTBVSA = msg.pop_bool();
        // Licence end in seconds since 1970, or 0 for none.
        licenseEnd = msg.pop_uint32();
        capacity = msg.pop_uint32();
    }

    public long getId() {
        return id;
    }

    public Name getSerialNumber() {
        return serial;
    }

    int getCoupletRole() {
        return coupletRole;
    }

    /** The host name of the system now, or the one the database keeps when it is not found. */
    public String getHostName(String systemId) {
        // The device list is searched by serial on every call, so a system renamed since log-in
        // shows its current name.
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serial.toString());
        return device != null ? device.getHostname() : hostName.toString();
    }

    public boolean isLicenseActive(Global global) {
        // licenseEnd is in seconds, so it is scaled to milliseconds before comparing with the
        // clock; an end of 0 counts as inactive.
        return licenseEnd * 1000L > System.currentTimeMillis();
    }

    public boolean is1TBVSAType() {
        return oneTBVSA;
    }

    public boolean hasCapacityInfo(Global global) {
        // Capacity counts only from database version 10.0.00 on, and a value of 0 means none was
        // reported.
        return global.canDo100Stuff() && capacity != 0;
    }

    public boolean hasLicenseEndDate(Global global) {
        return licenseEnd != 0;
    }

    public Calendar getLicenseEndDate(systemIdDataModel model) {
        // 0 means no end date, so null is returned instead of a date in 1970.
        if (licenseEnd == 0) {
            return null;
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(licenseEnd * 1000L);
        return end;
    }

    public int getCondiction(Global global) {
        return condition;
    }

    public boolean isInStandby() {
        return standby;
    }
}
