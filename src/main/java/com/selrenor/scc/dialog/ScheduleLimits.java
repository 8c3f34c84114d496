/*
 * Reads two schedule limits from PreferenceService, falling back to built-in defaults when the
 * preference is missing, empty, unparsable or below 1.
 */
package com.selrenor.scc.dialog;

import com.selrenor.scc.prefs.CmcSchedulePreference;
import com.selrenor.scc.prefs.PreferenceService;

import java.awt.Component;

public class ScheduleLimits 
{
	private long MIN_SCHEDULE_RECUR = 15;
	private long MAX_SCHEDULE_RETAIN = 50;
	
	public long getMinScheduleRecur(Component c) {
		String val = PreferenceService.get().getPreferenceValue(CmcSchedulePreference.MINIMUM_MINUTES_FOR_SCHEDULE_RECURRENCE_KEY);
		if (val != null && val.length() > 0) {
			try {
				long minutes = Long.parseLong(val);
				if (minutes >= 1) {
					// Minutes are scaled by 60 * 1,000,000, so 15 gives 900,000,000, and the
					// default at the end uses the same factor.
					return minutes * 60 * 1000000;
				}
			}
			catch (Exception e) {
				// ignore any reading errors
			}
		}
		return MIN_SCHEDULE_RECUR * 60 * 1000000;
	}
	
	public long getMaxScheduleRetain(Component c) {
		String val = PreferenceService.get().getPreferenceValue(CmcSchedulePreference.MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY);
		if (val != null && val.length() > 0) {
			try {
				long snapshots = Long.parseLong(val);
				// A value of 0 or less is treated like a bad value and gives the default of 50.
				if (snapshots >= 1) {
					return snapshots;
				}
			}
			catch (Exception e) {
				// ignore any reading errors
			}
		}
		return MAX_SCHEDULE_RETAIN;
	}
	
}
