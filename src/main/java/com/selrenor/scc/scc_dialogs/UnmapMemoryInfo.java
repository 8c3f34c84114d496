package com.selrenor.scc.scc_dialogs;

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
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;

public class UnmapMemoryInfo {
    public UnmapMemoryInfo(String hostName, String connectionAddress, Info_UnmapMemory info) {
    }
}
