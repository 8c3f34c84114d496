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


public class IPJTextField extends JTextField {
    public IPJTextField() {
    }
    public IPJTextField(boolean flag) {
    }
    public static int[] validIPSection1;
    public static int[] validIPSection2;
    public static int[] validIPSection3;
    public static int[] validIPSection4;
    public String isValidIP(int[] section1, IPJTextField.TYPES type1, int[] section2, IPJTextField.TYPES type2, int[] section3, IPJTextField.TYPES type3, int[] section4, IPJTextField.TYPES type4) {
        return null;
    }
    public static enum TYPES {
        INCLUSIVE, SPECIFIC;
    }
}
