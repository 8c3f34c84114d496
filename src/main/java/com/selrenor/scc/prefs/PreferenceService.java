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


public class PreferenceService {
    public static PreferenceService get() {
        return null;
    }
    public String getPreferenceValue(String key) {
        return null;
    }
    public boolean getPreferenceValueAsBoolean(String key) {
        return false;
    }
}
