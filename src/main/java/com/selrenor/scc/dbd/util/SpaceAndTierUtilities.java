/*
 * Works out a system's raw space in bytes and its usable pages once RAID redundancy is taken. Both
 * depend on the device being logged in: raw space is NaN otherwise, and usable pages are 0. The
 * by-tier strings are always empty.
 */
package com.selrenor.scc.dbd.util;

import java.awt.Component;

import com.selrenor.Hardware_API.Utilities.UnitConversion;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;

/**
 * The raw and usable space of a storage system, as the system tables show them. A system is one
 * storage tier, so the by-tier breakdowns are empty.
 */
public class SpaceAndTierUtilities {
    /**
     * Binary gigabytes: 1 GB is 1073741824 bytes.
     */
    private static final double BYTES_PER_GB = 1024.0 * 1024 * 1024;

    /** The system's disk space in bytes; NaN while it is unknown (not logged in). */
    public static double getRawSpace(Component parent, CNUSDevice device) {
        // NaN and not 0, so callers can tell unknown space apart from an empty system.
        if (device == null || !device.moduleIsLogedIn()) {
            return Double.NaN;
        }
        return device.getDataRetrieverAndSetter().getCapacityGB() * BYTES_PER_GB;
    }

    /** The pages left for data once the RAID level's redundancy is taken; 0 while unknown. */
    public static long getNsmUsablePages(Component parent, CNUSDevice device) {
        double raw = getRawSpace(parent, device);
        if (Double.isNaN(raw)) {
            return 0;
        }
        // 100 GB raw on RAID5 is 107374182400 bytes, times 0.75 gives 80530636800 usable bytes,
        // and then it is divided by BYTES_PER_PAGE and truncated toward zero.
        return (long) (raw * usableFraction(device.getRAIDConfig().GetHydraString()) / UnitConversion.BYTES_PER_PAGE);
    }

    public static String getNsmUsableSpaceByTierString(Component parent, CNUSDevice device) {
        return "";
    }

    public static String getRawSpaceByTierString(Component parent, CNUSDevice device) {
        return "";
    }

    /** RAID 0 keeps all, mirroring half; RAID 5 and 6 (sets of 4 and 6 disks) lose one and two disks. */
    private static double usableFraction(String raid) {
        // Exact, case-sensitive names; a null RAID string throws NullPointerException here.
        if (raid.equals("RAID0")) {
            return 1.0;
        } else if (raid.equals("RAID1") || raid.equals("RAID10")) {
            return 0.5;
        } else if (raid.equals("RAID5") || raid.equals("RAID50")) {
            return 0.75;
        } else if (raid.equals("RAID6")) {
            return 2.0 / 3.0;
        }
        // An unknown RAID name counts as no usable space, so its pages are 0.
        return 0.0;
    }
}
