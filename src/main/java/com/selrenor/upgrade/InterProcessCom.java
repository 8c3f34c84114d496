package com.selrenor.upgrade;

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


public class InterProcessCom {
    public InterProcessCom() {
    }
    public void setSocket(Socket socket) throws Exception {
    }
    public Object receive() throws Exception {
        return null;
    }
    public void send(StreamRecord record) throws Exception {
    }
}
