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


public class WaitForMGHealth_Dialog {
    public static WaitForMGHealth_Dialog Create_WaitForMGHealth_Dialog(WaitFor waitFor) {
        return null;
    }
    public String errorString;
}
