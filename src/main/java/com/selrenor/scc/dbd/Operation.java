package com.selrenor.scc.dbd;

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
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class Operation {
    public static DbdMessage[] virtualManagerAdd(systemIdDataModel model, boolean flag) throws Exception {
        return null;
    }
    public static DbdMessage[] managerDelete(long managerId, boolean flag1, systemIdDataModel model, boolean flag2) throws Exception {
        return null;
    }
}
