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
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_AdminUser;
import com.selrenor.scc.scc_interface.systemIdDataModel;

public class JPnl_AddAdminUser {
    public static JPnl_AddAdminUser Create(Component parent, boolean flag1, Info_AdminUser defaults, String serialNumber, systemIdDataModel model, boolean flag2, boolean flag3, boolean flag4) {
        return null;
    }
    public boolean userAdded;
}
