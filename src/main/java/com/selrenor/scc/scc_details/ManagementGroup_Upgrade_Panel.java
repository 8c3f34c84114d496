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
import com.selrenor.scc.scc_interface.unique_Id_Base;

public class ManagementGroup_Upgrade_Panel {
    public ManagementGroup_Upgrade_Panel(unique_Id_Base base) {
    }
    public void setAllValuesInThisPanel() {
    }
    public void saveInformationToFile() {
    }
}
