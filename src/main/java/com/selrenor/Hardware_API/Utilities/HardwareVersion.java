/*
 * Compares a version string against fixed major.minor thresholds, with one public check per
 * feature release and all of them going through atLeast. Only the first two dotted numbers are
 * read, so the patch and build parts never change the answer.
 */
package com.selrenor.Hardware_API.Utilities;

/**
 * Tells whether a system's software version ("major.minor[.patch.build]") has reached the release
 * that brought a feature.
 */
public class HardwareVersion {
    public HardwareVersion() {
    }

    /** True when softwareVersion is at least major.minor; false for a missing or unreadable version. */
    private static boolean atLeast(String softwareVersion, int major, int minor) {
        if (softwareVersion == null)
            return false;
        String[] parts = softwareVersion.trim().split("\\.");
        try {
            int ma = Integer.parseInt(parts[0]);
            // A version with no dot, such as "9", counts as minor 0.
            int mi = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            // The major number decides first, and the minor matters only when the majors are
            // equal. So "12.5" passes the 12.5 check but not the 12.6 check, and "13.0" passes
            // both.
            return ma > major || (ma == major && mi >= minor);
        } catch (NumberFormatException e) {
            // Text such as "7.0-beta" fails parseInt on its second part and is reported as not
            // capable.
            return false;
        }
    }
    public boolean isHardwareVersion41Capable(String softwareVersion) {
        return atLeast(softwareVersion, 4, 1);
    }
    public boolean isHardwareVersion50Capable(String softwareVersion) {
        return atLeast(softwareVersion, 5, 0);
    }
    public boolean isHardwareVersion70Capable(String softwareVersion) {
        return atLeast(softwareVersion, 7, 0);
    }
    public boolean isHardwareVersion80Capable(String softwareVersion) {
        return atLeast(softwareVersion, 8, 0);
    }
    public boolean isHardwareVersion95Capable(String softwareVersion) {
        return atLeast(softwareVersion, 9, 5);
    }
    public boolean isHardwareVersion110Capable(String softwareVersion) {
        return atLeast(softwareVersion, 11, 0);
    }
    public boolean isHardwareVersion120Capable(String softwareVersion) {
        return atLeast(softwareVersion, 12, 0);
    }
    public boolean isHardwareVersion125Capable(String softwareVersion) {
        return atLeast(softwareVersion, 12, 5);
    }
    public boolean isHardwareVersion126Capable(String softwareVersion) {
        return atLeast(softwareVersion, 12, 6);
    }
}
