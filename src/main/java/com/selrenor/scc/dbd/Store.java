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
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class Store {
    public long getId() {
        return 0;
    }
    public String getHostName(String systemId) {
        return null;
    }
    public boolean isLicenseActive(Global global) {
        return false;
    }
    public boolean is1TBVSAType() {
        return false;
    }
    public boolean hasCapacityInfo(Global global) {
        return false;
    }
    public boolean hasLicenseEndDate(Global global) {
        return false;
    }
    public Calendar getLicenseEndDate(systemIdDataModel model) {
        return null;
    }
    public int getCondiction(Global global) {
        return 0;
    }
    public boolean isInStandby() {
        return false;
    }
}
