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
import com.selrenor.Hardware_API.DataRetrieverAndSetter;

public class GUIDataRetriever {
    public GUIDataRetriever(GUIDataSetter setter) {
    }
    protected GUI_Interface al;
    protected DataRetrieverAndSetter dr;
    protected GUIDataSetter dSetter;
    public void updateState(String text) {
    }
    public void updateError(String text, Throwable cause) {
    }
    public void ThrowExceptionIfItWasSet() throws Throwable {
    }
}
