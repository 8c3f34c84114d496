/*
 * Maps a full software version string to the release it belongs to, but only for releases in a
 * fixed list. The result has the form convertDataBaseVersionToString gives, so the two can be
 * compared as text.
 */
package com.selrenor.scc.dbd;

import java.util.Arrays;
import java.util.List;

/**
 * The software releases a management group database knows, by their normalized number
 * (major.minor.patch, as Global.convertDataBaseVersionToString gives the group's version).
 */
public class Global_Upgrade_Paths {
    /**
     * Fixed list of known releases; a version outside it normalizes to null.
     */
    private static final List<String> RELEASES = Arrays.asList("6.5.00", "6.6.00", "7.0.00",
            "7.0.01", "8.0.00", "8.5.00", "9.0.00", "9.5.00", "10.0.00", "10.5.00", "11.0.00",
            "11.5.00", "12.0.00", "12.5.00", "12.6.00");

    public Global_Upgrade_Paths() {
    }

    /**
     * "12.6.00.0155" gives "12.6.00"; a version of no known release gives null.
     */
    public String getNormalizedVersionNumber(String version) {
        if (version == null) {
            return null;
        }
        // Splits on dots after trimming: "12.6.00.0155" gives four parts, and the first three are
        // kept. "12.6" gives two parts, so the result is null.
        String[] parts = version.trim().split("\\.");
        if (parts.length < 3) {
            return null;
        }
        String normalized = parts[0] + "." + parts[1] + "." + parts[2];
        // Exact text match, so "12.6.0" does not match "12.6.00" and gives null.
        return RELEASES.contains(normalized) ? normalized : null;
    }
}
