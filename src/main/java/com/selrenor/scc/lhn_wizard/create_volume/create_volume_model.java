package com.selrenor.scc.lhn_wizard.create_volume;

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


public class create_volume_model {
    public boolean managementGroupUpdated;
    public String managementGroupName;
    public String newManagementGroupName;
    public boolean newManagementGroup;
    public ArrayList<String> nsmsInMg;
    public ArrayList<String> FOMsInMg;
    public String tnqDirPath;
    public String tnqFilename;
    public String tnqUsername;
    public String tnqPassword;
    public Map<String, String> tnqSlotNumber;
    public create_volume_model.REGISTRATION_TYPE nfsRegistrationType;
    public String _helpID;
    public void setConfigType(create_volume_model.CONFIG_TYPE configType) {
    }
    public void setCoupletMG(boolean coupletMG) {
    }
    public static enum CONFIG_TYPE {
        NOTREQUIRED, SPLITBRAIN, VIRTUALMANAGER;
    }
    public static enum REGISTRATION_TYPE {
        SELF, CUSTOM;
    }
}
