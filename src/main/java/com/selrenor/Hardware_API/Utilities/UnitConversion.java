package com.selrenor.Hardware_API.Utilities;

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


public class UnitConversion {
    public UnitConversion() {
    }
    public String fromPagesToLargestUnits(long pages) {
        return null;
    }
    public String fromBytesToLargestUnits(double bytes, Object unit) {
        return null;
    }
}
