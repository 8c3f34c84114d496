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


public class CmcSystemPreference {
    public static final String SUPPORT_MODE_KEY = "SUPPORT_MODE_KEY";
    public static final String ENABLE_SPLIT_NETWORK_KEY = "ENABLE_SPLIT_NETWORK_KEY";
}
