/*
 * Holds the preference keys of two schedule recurrence limits.
 */
package com.selrenor.scc.prefs;

/** Keys of the console's schedule preferences. */
public class CmcSchedulePreference {
    /**
     * PreferenceService sets no default for either key, so each reads null until the preference
     * file has it.
     */
    public static final String MINIMUM_MINUTES_FOR_SCHEDULE_RECURRENCE_KEY = "schedule.minimumRecurrenceMinutes";
    public static final String MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY = "schedule.maximumRetainedSnapshots";
}
