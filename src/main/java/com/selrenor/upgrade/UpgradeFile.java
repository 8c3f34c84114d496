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


public class UpgradeFile {
    public UpgradeFile() {
    }
    public Object receiveDate(InterProcessCom comm) throws Exception {
        return null;
    }
    public Signature receiveSignature(InterProcessCom comm) throws Exception {
        return null;
    }
    public Object receiveName(InterProcessCom comm) throws Exception {
        return null;
    }
    public Object receiveDescription(InterProcessCom comm) throws Exception {
        return null;
    }
    public void receiveData(String filePath, InterProcessCom comm) throws Exception {
    }
}
