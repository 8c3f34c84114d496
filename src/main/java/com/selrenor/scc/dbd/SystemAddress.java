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


public class SystemAddress {
    public SystemAddress() {
    }
    public SystemAddress(DbdMessage msg) throws Exception {
    }
    public String toString() {
        return null;
    }
}
