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


public class unique_Id_Base {
    public unique_Id_Base(String idString, String systemID, String serialNum) {
    }
    public String systemID;
    public String serialNum;
    public String getIdString() {
        return null;
    }
}
