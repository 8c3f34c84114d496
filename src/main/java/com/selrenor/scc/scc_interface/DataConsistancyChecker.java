/*
 * One shared switch, true at start, that callers read and set to allow or suspend checking the
 * console's data against the systems.
 */
package com.selrenor.scc.scc_interface;

/**
 * Says whether the console may check its data against the systems now; long operations (a log-in
 * followed by a wait for the group's health) turn it off while they run.
 */
public class DataConsistancyChecker {
    private static final DataConsistancyChecker ourChecker = new DataConsistancyChecker();

    public static DataConsistancyChecker getDataConsistancyChecker() {
        return ourChecker;
    }

    public boolean shouldCheck = true;
}
