package com.selrenor.scc.event;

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


public class AlarmDataModel {
    public static abstract class AlarmItem {
    }
    public static class NicAlarmItem extends AlarmDataModel.AlarmItem {
        public NicAlarmItem(String serialNumber, String interfaceName) {
        }
    }
    public static class TcpIpTabAlarmItem extends AlarmDataModel.AlarmItem {
        public TcpIpTabAlarmItem(String serialNumber) {
        }
    }
}
