package com.selrenor.scc.scc_dialogs;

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


public class stopStoreHydraCommand implements HydraCommand_Interface {
    public stopStoreHydraCommand(String serialNumber, String hostName, String connectionAddress, String message, boolean flag) {
    }
    public boolean doHydraCommand(Component owner) {
        return false;
    }
}
