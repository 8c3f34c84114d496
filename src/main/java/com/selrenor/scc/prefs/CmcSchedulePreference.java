package com.selrenor.scc.prefs;

import java.util.*;
import java.io.*;
import java.net.*;
import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.tree.*;
import javax.swing.event.*;
import java.util.List;


public class CmcSchedulePreference {
    public static final String MINIMUM_MINUTES_FOR_SCHEDULE_RECURRENCE_KEY = "MINIMUM_MINUTES_FOR_SCHEDULE_RECURRENCE_KEY";
    public static final String MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY = "MAXIMUM_SNAPSHOTS_FOR_SCHEDULE_RECURRENCE_KEY";
}
