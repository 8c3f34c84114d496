package com.selrenor.Hardware_API;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the maker's download server, which lists the software upgrades on offer: the
 * versions of upgrades.available in the stand-ins' settings (DataRetrieverAndSetter.loadSettings).
 */
public class DownloadServer {
    public static List<String> getAvailableUpgrades() throws Exception {
        Properties settings = DataRetrieverAndSetter.loadSettings();
        List<String> versions = new ArrayList<String>();
        for (String v : settings.getProperty("upgrades.available", "").split(",")) {
            if (!v.trim().isEmpty()) {
                versions.add(v.trim());
            }
        }
        return versions;
    }
}
