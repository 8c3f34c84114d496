package com.selrenor.Hardware_API.ReturnedDataObjects;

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


public class Info_Network {
    public String getInterfaceType() {
        return null;
    }
    public String getIMode() {
        return null;
    }
    public boolean isVLANTagged() {
        return false;
    }
    public String getNicMacAddress() {
        return null;
    }
    public String getInterfaceName() {
        return null;
    }
    public String getSNicDescription() {
        return null;
    }
    public String getNicAddress() {
        return null;
    }
    public String getSMask() {
        return null;
    }
    public String getSGateway() {
        return null;
    }
    public boolean isIsPrimary() {
        return false;
    }
    public boolean isIscsi() {
        return false;
    }
    public boolean isManagement() {
        return false;
    }
    public String getParentName() {
        return null;
    }
    public String getCurrentFrameSizeDisplayString() {
        return null;
    }
    public static boolean isParent(String interfaceName, ArrayList<Info_Network> nics) {
        return false;
    }
}
