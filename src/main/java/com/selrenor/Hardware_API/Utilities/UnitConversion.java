/*
 * Turns page or byte counts into a short display string. It divides by 1024 until the value is
 * below 1024 or the largest unit is reached, then prints at most two decimals and the unit name.
 */
package com.selrenor.Hardware_API.Utilities;

import java.text.DecimalFormat;

/**
 * Sizes as the console shows them: in the largest binary unit that keeps the value at 1 or more.
 */
public class UnitConversion {
    /** A page is one 512-byte block of a system's storage. */
    public static final long BYTES_PER_PAGE = 512;
    /**
     * Index 0 is bytes, and each later entry is 1024 times the one before.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    public UnitConversion() {
    }

    public String fromPagesToLargestUnits(long pages) {
        // The product is taken in double, so it cannot overflow long; 2097152 pages are 1073741824
        // bytes and show as "1 GB".
        return fromBytesToLargestUnits((double) pages * BYTES_PER_PAGE, null);
    }

    /** 1536 bytes give "1.5 KB". The unit argument is unused (callers pass null). */
    public String fromBytesToLargestUnits(double bytes, Object unit) {
        int i = 0;
        // Stops at PB, so 1024 PB or more prints as a large PB number; values under 1024,
        // negatives included, stay in B.
        while (bytes >= 1024 && i < UNITS.length - 1) {
            bytes /= 1024;
            i++;
        }
        // "0.##" drops trailing zeros, keeps up to two decimals and uses the default locale's
        // decimal separator.
        return new DecimalFormat("0.##").format(bytes) + " " + UNITS[i];
    }
}
