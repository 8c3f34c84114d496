/*
 * Holds the console's preferences as one table of file entries layered over hard-coded defaults.
 * The single instance fills its defaults and calls reload() while the class initialises, so get()
 * always returns a loaded service. reload() builds a fresh table and swaps it in whole, and reads
 * and reloads share the instance lock.
 */
package com.selrenor.scc.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The console's preferences: the properties file named by the system property scc.preferences,
 * by default .scc/preferences.properties in the user's home. A key the file lacks takes its
 * default here, or none (null).
 */
public class PreferenceService {
    private static final PreferenceService service = new PreferenceService();
    /**
     * Filled only in the constructor; every values table falls back to it for keys the file lacks.
     */
    private final Properties defaults = new Properties();
    private Properties values = new Properties();

    private PreferenceService() {
        // The stand-in storage systems' addresses (stubs/standin-systems.properties).
        defaults.setProperty(CmcSystemPreference.SEARCH_ADDRESSES_KEY, "127.0.0.11,127.0.0.21,127.0.0.31,127.0.0.41,127.0.1.51,127.0.0.61");
        defaults.setProperty(CmcSystemPreference.DEFAULT_USER_KEY, "admin");
        defaults.setProperty(CmcSystemPreference.DEFAULT_PASSWORD_KEY, "admin");
        defaults.setProperty(CmcSystemPreference.SUPPORT_MODE_KEY, "false");
        defaults.setProperty(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY, "false");
        defaults.setProperty(CmcNamingPreference.MANAGEMENT_GROUP_PREFIX_NAMING_KEY, "MG");
        reload();
    }

    public static PreferenceService get() {
        return service;
    }

    public static File getPreferenceFile() {
        String name = System.getProperty("scc.preferences");
        return name != null ? new File(name) : new File(new File(System.getProperty("user.home"), ".scc"), "preferences.properties");
    }

    /** Reads the preference file again; a missing or unreadable file leaves only the defaults. */
    public synchronized void reload() {
        Properties p = new Properties(defaults);
        File f = getPreferenceFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (Exception e) {
                // A load that fails part way drops everything it read, leaving only the defaults.
                p = new Properties(defaults);
            }
        }
        // Assigned only once loading is done, so a reader sees the old table or the new one, never
        // a half-filled one.
        values = p;
    }

    /** The value, or null when neither the file nor the defaults have one. */
    public synchronized String getPreferenceValue(String key) {
        String v = values.getProperty(key);
        // Surrounding blanks are removed, so a file line such as key = true yields true.
        return v == null ? null : v.trim();
    }

    public boolean getPreferenceValueAsBoolean(String key) {
        // Not synchronized itself; it goes through getPreferenceValue. Only true in any case gives
        // true, while yes, 1 or a missing key give false.
        return Boolean.parseBoolean(getPreferenceValue(key));
    }
}
