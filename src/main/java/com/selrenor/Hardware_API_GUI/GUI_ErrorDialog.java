package com.selrenor.Hardware_API_GUI;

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


public class GUI_ErrorDialog {
    public GUI_ErrorDialog() {
    }
    public void ShowErrorDlg(Component parent, String message, int messageType) {
    }
    public void ShowErrorDlg(Component parent, String message, int messageType, boolean flag) {
    }
    public String[] BreakStringIntoArray(String text) {
        return null;
    }
    public String CreateHtmlBrokenString(String text, int width, boolean flag) {
        return null;
    }
    public String CreateHtmlBrokenStringUseHardBreak(String text, int width, boolean flag, GUI_ErrorDialog.HardBreakType breakType) {
        return null;
    }
    public String DisplayMessageWithBullets(String header, List<String> lines, String footer, boolean flag1, int maxLineLength, boolean flag2) {
        return null;
    }
    public String DisplayMessageWithBullets(String header, List<String> lines, String footer, boolean flag1, int maxLineLength, boolean flag2, GUI_ErrorDialog.HardBreakType breakType) {
        return null;
    }
    public static enum HardBreakType {
        Newline, Html;
    }
}
