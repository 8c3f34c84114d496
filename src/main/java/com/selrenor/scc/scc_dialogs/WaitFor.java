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


public class WaitFor {
    public WaitFor(Component parent, String systemId, int int1, int expectedManagers, boolean flag1, boolean flag2, boolean flag3, int int2, boolean flag4, boolean flag5, String userName, String password, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10) {
    }
}
