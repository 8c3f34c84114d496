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


public class CmcNamingPreference {
    public static final String MANAGEMENT_GROUP_PREFIX_NAMING_KEY = "MANAGEMENT_GROUP_PREFIX_NAMING_KEY";
}
