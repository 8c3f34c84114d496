/*
 * Checks that ScheduleLimits reads its minimum recurrence and maximum retained snapshots from the
 * preferences file named by the scc.preferences property. It falls back to defaults when a value
 * is missing, below 1 or not a number. Each step writes a new file and reloads the
 * PreferenceService singleton before building a fresh ScheduleLimits, so no step sees the previous
 * one's values.
 */
package com.selrenor.scc.dialog;

import static org.junit.Assert.assertEquals;

import com.selrenor.scc.prefs.CmcSchedulePreference;
import com.selrenor.scc.prefs.PreferenceService;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class ScheduleLimitsTest
{
    @After
    public void tearDown()
    {
        // Clearing the property and then reloading keeps later tests from reading this test's last
        // file.
        System.clearProperty("scc.preferences");
        PreferenceService.get().reload();
    }

    private static void usePreferences(String text) throws Exception
    {
        File f = File.createTempFile("preferences", ".properties");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        System.setProperty("scc.preferences", f.getAbsolutePath());
        PreferenceService.get().reload();
    }

    @Test
    public void limitsComeFromThePreferencesWithDefaults() throws Exception
    {
        usePreferences("");
        // The default of 15 minutes comes back in microseconds: 15 * 60 * 1000000 = 900000000.
        assertEquals(15L * 60 * 1000000, new ScheduleLimits().getMinScheduleRecur(null));
        assertEquals(50L, new ScheduleLimits().getMaxScheduleRetain(null));

        usePreferences(CmcSchedulePreference.MINIMUM_MINUTES_FOR_SCHEDULE_RECURRENCE_KEY + "=30\n"
                + CmcSchedulePreference.MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY + "=0\n");
        // 30 minutes gives 30 * 60 * 1000000 = 1800000000.
        assertEquals(30L * 60 * 1000000, new ScheduleLimits().getMinScheduleRecur(null));
        assertEquals("below 1 falls back", 50L, new ScheduleLimits().getMaxScheduleRetain(null));

        // A value that does not parse as a number also gives the default of 50.
        usePreferences(CmcSchedulePreference.MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY + "=many\n");
        assertEquals(50L, new ScheduleLimits().getMaxScheduleRetain(null));
    }
}
