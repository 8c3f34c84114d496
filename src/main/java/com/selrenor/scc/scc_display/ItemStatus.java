package com.selrenor.scc.scc_display;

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
import com.selrenor.scc.event.AlarmDataModel;

public enum ItemStatus {
    OK, Warning, Error;
    public static ItemStatus getHighestSeverity(ItemStatus... statuses) {
        return null;
    }
    public static Icon getIconWithStatus(Icon icon, ItemStatus status) {
        return null;
    }
    public static ItemStatus getItemStatus(AlarmDataModel.AlarmItem item, String systemId) {
        return null;
    }
    public static Icon getStatusIcon(AlarmDataModel.AlarmItem item, String systemId) {
        return null;
    }
}
