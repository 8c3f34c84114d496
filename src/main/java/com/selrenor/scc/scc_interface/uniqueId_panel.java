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


public class uniqueId_panel extends updateUI_panel {
    public uniqueId_panel(String idString, String systemID, String serialNum) {
    }
    public unique_Id_Base ubase;
}
