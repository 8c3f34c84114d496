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


public class MD5 {
    public MD5(DbdMessage msg) throws Exception {
    }
    public boolean isZero() {
        return false;
    }
    public boolean equals(Object other) {
        return false;
    }
}
