/*
 * Holds two strings fixed at construction: the version the system runs now and the directory an
 * upgrade is installed to.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

/** Where a system takes an upgrade package, and the version it runs now. */
public class Info_InstallSoftware {
    private final String currentVersion, installDirectory;

    /**
     * Both arguments are Strings, version first and then directory, so swapping them still
     * compiles.
     */
    public Info_InstallSoftware(String currentVersion, String installDirectory) {
        this.currentVersion = currentVersion;
        this.installDirectory = installDirectory;
    }
}
