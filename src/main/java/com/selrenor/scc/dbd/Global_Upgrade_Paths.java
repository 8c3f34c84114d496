package com.selrenor.scc.dbd;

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


public class Global_Upgrade_Paths {
    public Global_Upgrade_Paths() {
    }
    public String getNormalizedVersionNumber(String version) {
        return null;
    }
}
