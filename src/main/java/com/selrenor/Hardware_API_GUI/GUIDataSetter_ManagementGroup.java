package com.selrenor.Hardware_API_GUI;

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


public class GUIDataSetter_ManagementGroup extends GUIDataRetriever {
    public GUIDataSetter_ManagementGroup(GUIDataSetter setter) {
        super(setter);
    }
    public void joinManagementGroup(Component parent, String serialNumber, boolean isFailoverManager, String hostName, String managementGroupId, boolean inCouplet, String partnerSerialNumber, String partnerHostname, boolean peerSystemDone) throws Throwable {
    }
}
