package com.hp.lhn.util;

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


public class CmcCommFile {
    public static CmcCommFile get() {
        return null;
    }
    public void writeStringWithNewLine(String text, Object extra) {
    }
    public void writeThrowable(Throwable t) {
    }
}
