package com.selrenor.scc.framework;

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
import com.selrenor.scc.scc_display.ItemStatus;

public class StringAndColor {
    public StringAndColor(String message, ItemStatus status) {
    }
    public ItemStatus getStatus() {
        return null;
    }
}
