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


public class LhnTextField extends JTextField {
    public LhnTextField(String text, String forbiddenChars, int maxLength, LhnTextField.LengthType lengthType, EnumSet<LhnTextField.AllowedInputs> allowedInputs) {
    }
    public LhnTextField(String forbiddenChars, int maxLength) {
    }
    public static LhnTextField newNameField() {
        return null;
    }
    public void overrideAllowedInputs(EnumSet<LhnTextField.AllowedInputs> allowedInputs) {
    }
    public void addAllowedChar(char c) {
    }
    public static enum AllowedInputs {
        InternationalCharacters, Letters, Numbers;
    }
    public static enum LengthType {
        Characters;
    }
}
