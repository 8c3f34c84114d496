package com.selrenor.scc.dbd.util;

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
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;

public class CoupletUtilities {
    public static String getPeerDeviceName(CNUSDevice device) {
        return null;
    }
    public static String getPeerDeviceIP(CNUSDevice device) {
        return null;
    }
}
