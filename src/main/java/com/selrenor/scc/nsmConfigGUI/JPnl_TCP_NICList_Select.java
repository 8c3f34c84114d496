/*
 * Decides whether a new bond can be offered for a system, and shows the warning for when it
 * cannot. canCreateBond looks the system up by serial number, reads its bond types and interface
 * list from its network panel data, and counts the physical interfaces still free to join a bond.
 * displayNewBondErrorDialog shows the localized warning for that case over the given parent.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The preconditions of a new bond: the system offers bond types and has at least two physical
 * NICs that are not yet in a bond.
 */
public class JPnl_TCP_NICList_Select {
    public static boolean canCreateBond(Component parent, String serialNumber) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        if (device == null) return false;
        GUIDataRetriever_NetworkPanel netPanel = device.getHDR_NetworkPanel(parent);
        ArrayList<String> bondTypes = netPanel.getBondList();
        ArrayList<Info_Network> nics = netPanel.getNicList();
        // An unknown device, an empty or missing list of bond types, or a missing interface list
        // all answer false before any counting.
        if (bondTypes == null || bondTypes.isEmpty() || nics == null) return false;
        int freeNics = 0;
        for (Info_Network nic : nics) {
            // A free interface has type "NIC", has no parent (reported as the string "NULL", not
            // as a null reference) and is not VLAN tagged; the type and the parent name must not
            // be null here.
            if (nic.getInterfaceType().equals("NIC") && nic.getParentName().equals("NULL") && !nic.isVLANTagged()) freeNics++;
        }
        return freeNics >= 2;
    }

    public static void displayNewBondErrorDialog(Component parent) {
        new GUI_ErrorDialog().ShowErrorDlg(parent,
                ApplicationMessages.getString("JPnl_TCP_NICList_Select.newBondError"),
                JOptionPane.WARNING_MESSAGE);
    }
}
