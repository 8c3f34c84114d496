package com.selrenor.scc.nsmConfigGUI;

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


public class FeatureKeyUtils {
    public FeatureKeyUtils() {
    }
    public keyPair getNSMLicenseKeySerialNumber(CNUSDevice device, Component parent) {
        return null;
    }
    public void testKey(String key, CNUSDevice device, Component parent) throws Exception {
    }
}
