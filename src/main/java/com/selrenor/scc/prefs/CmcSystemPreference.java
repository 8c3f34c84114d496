/*
 * Holds the preference keys of system settings; PreferenceService supplies a default for each of
 * them.
 */
package com.selrenor.scc.prefs;

/** Keys of the console's system preferences. */
public class CmcSystemPreference {
    /**
     * Both flags default to the text false; getPreferenceValueAsBoolean turns any text other than
     * true, in any case, into false.
     */
    public static final String SUPPORT_MODE_KEY = "system.supportMode";
    public static final String ENABLE_SPLIT_NETWORK_KEY = "system.enableSplitNetwork";
    /** The addresses where the console looks for storage systems, comma separated. */
    public static final String SEARCH_ADDRESSES_KEY = "system.searchAddresses";
    /** The login the console uses for a storage system it finds. */
    public static final String DEFAULT_USER_KEY = "system.defaultUser";
    public static final String DEFAULT_PASSWORD_KEY = "system.defaultPassword";
}
