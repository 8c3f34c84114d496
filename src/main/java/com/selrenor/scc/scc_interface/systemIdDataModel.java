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
import com.selrenor.scc.dialog.DialogDone;
import com.selrenor.scc.dbd.Global;

public class systemIdDataModel implements DialogDone {
    public systemIdDataModel(String systemId) {
    }
    public Global getGlobal() {
        return null;
    }
    public String getSystemID() {
        return null;
    }
    public com.selrenor.scc.dbd.Status getStatus() {
        return null;
    }
    public Object getQuorumWitnessInfo() {
        return null;
    }
    public int getNumDuetSystems() {
        return 0;
    }
    public int getRegularManagerCount() {
        return 0;
    }
    public boolean isIETEnabled() {
        return false;
    }
    public boolean isTwoNodeMG() {
        return false;
    }
    public boolean isCoupletMG() {
        return false;
    }
    public boolean isLoggedIn() {
        return false;
    }
    public boolean havePermissionFor(int permission) {
        return false;
    }
    public void logout() {
    }
}
