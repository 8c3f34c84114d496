package com.selrenor.scc.scc_interface;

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


public class dataBaseActions {
    public static dataBaseActions getdataBaseActions() {
        return null;
    }
    public boolean ensureLoggedIn(String serialNumber, Component parent) {
        return false;
    }
    public boolean ensureLoggedIn(String serialNumber, Component parent, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        return false;
    }
    public boolean ensureSoftwareVersionCompatable(String serialNumber, Component parent) {
        return false;
    }
    public boolean ensureLicenseActive(String serialNumber, Component parent) {
        return false;
    }
    public boolean ensureRaidIsOK(String serialNumber, Component parent, boolean flag) {
        return false;
    }
    public boolean startManager(Object first, String serialNumber, boolean flag) {
        return false;
    }
    public boolean loginToSystem(String systemId, Component parent) {
        return false;
    }
    public boolean attemptLogin(systemIdDataModel model, Component parent) {
        return false;
    }
    public void createClient(String systemId, Component parent) {
    }
    public void deleteManagementGroup(String systemId, Component parent) {
    }
    public void doMGBackup(String systemId, Component parent) {
    }
    public void findAssociatedRemoteMG(String systemId, Component parent) {
    }
}
