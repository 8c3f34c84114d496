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


public class DbdMessage {
    public boolean pop_bool() throws Exception {
        return false;
    }
    public long pop_uint32() throws Exception {
        return 0;
    }
    public long pop_uint32_netByteOrder() throws Exception {
        return 0;
    }
    public int sizeof() {
        return 0;
    }
}
