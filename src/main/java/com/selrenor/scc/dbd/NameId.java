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


public class NameId implements java.io.Serializable {
    public NameId(DbdMessage msg, Global global) throws Exception {
    }
    public Name getNameIdName() {
        return null;
    }
    public long getId() {
        return 0;
    }
    public String toString() {
        return null;
    }
}
