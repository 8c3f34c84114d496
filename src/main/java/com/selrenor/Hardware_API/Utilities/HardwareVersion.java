package com.selrenor.Hardware_API.Utilities;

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


public class HardwareVersion {
    public HardwareVersion() {
    }
    public boolean isHardwareVersion41Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion50Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion70Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion80Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion95Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion110Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion120Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion125Capable(String softwareVersion) {
        return false;
    }
    public boolean isHardwareVersion126Capable(String softwareVersion) {
        return false;
    }
}
