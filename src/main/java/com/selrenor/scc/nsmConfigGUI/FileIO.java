package com.selrenor.scc.nsmConfigGUI;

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


public class FileIO {
    public FileIO() {
    }
    public File getSaveFileDirectory(String title, Window parent) {
        return null;
    }
    public FileOutputStream getFileOutputStream(Component parent, File file) {
        return null;
    }
}
