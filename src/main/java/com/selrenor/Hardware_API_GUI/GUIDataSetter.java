package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;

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


public interface GUIDataSetter {
    String getLocation();

    /** The storage system this setter reaches. */
    DataRetrieverAndSetter getDataRetrieverAndSetter();
}
