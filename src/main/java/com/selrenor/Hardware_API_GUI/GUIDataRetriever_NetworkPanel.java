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
import com.selrenor.Hardware_API.Utilities.HALReport_XML;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;

public class GUIDataRetriever_NetworkPanel {
    public ArrayList<String> getBondList() {
        return null;
    }
    public ArrayList<Info_Network> getNicList() {
        return null;
    }
    public HALReport_XML getTCPIPReport() {
        return null;
    }
}
