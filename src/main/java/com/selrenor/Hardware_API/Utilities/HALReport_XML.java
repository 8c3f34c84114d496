package com.selrenor.Hardware_API.Utilities;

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


public class HALReport_XML {
    public int getRowCount() {
        return 0;
    }
    public String[] getRow(int index) {
        return null;
    }
    public List<String> getHeadings() {
        return null;
    }
}
