package com.selrenor.scc.scc_details;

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
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class Registration_Info_Panel {
    public static LicNode getClusteringNode(Store store, Global global) {
        return null;
    }
    public static LicNode getRemoteCopyNode(Store store, Global global) {
        return null;
    }
    public static LicNode getSnapSchNode(Store store, Global global) {
        return null;
    }
    public static LicNode getMultiSiteSANNode(Store store, Global global) {
        return null;
    }
    public static LicNode getRMCFeatureBaseNode(Store store, Global global) {
        return null;
    }
    public static LicNode getRMCFeatureVmWareNode(Store store, Global global) {
        return null;
    }
    public static LicNode getRMCFeatureSQLNode(Store store, Global global) {
        return null;
    }
    public static LicNode getAutoTierNode(Store store, Global global) {
        return null;
    }
    public static LicNode getCapacityNode(Store store, Global global) {
        return null;
    }
    public static LicNode getExpirationNode(Store store, systemIdDataModel model) {
        return null;
    }
}
