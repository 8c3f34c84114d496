package com.selrenor.scc.prefs;

/** Keys of the console's naming preferences. */
public class CmcNamingPreference {
    /** The name the new management group wizard offers for a new group. */
    public static final String MANAGEMENT_GROUP_PREFIX_NAMING_KEY = "naming.managementGroupPrefix";
}
