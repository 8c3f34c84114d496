package com.selrenor.featureregistration;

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


public class Keys {
    public Keys() {
    }
    public byte[] encodeArray(byte[] plain, StringBuffer err) {
        return null;
    }
    public byte[] decodeArray(byte[] encoded, StringBuffer err) {
        return null;
    }
}
