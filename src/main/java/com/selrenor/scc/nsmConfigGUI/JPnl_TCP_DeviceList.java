/*
 * Shows one device's network interfaces in a table and offers a menu for creating and deleting
 * bonds, editing TCP/IP settings, adding or removing VLAN tags, ping and help.
 * setAllValuesInThisPanel rebuilds the table from the device found by ubase.serialNum. Devices
 * that fail isHardwareVersion95Capable get eight-column rows of Info_Network objects, drawn by
 * C_Net_TableRenderer1. Other devices get string rows copied from a TCP/IP report, drawn by
 * C_Net_TableRenderer2. Each action handler maps the selected row back to an Info_Network, either
 * from the cell object or by name through getNicInterface, checks it, opens a dialog or calls a
 * data setter, and then calls fireNsmChanged for the device. isWarningShown limits the same-subnet
 * warning to a single showing until an edit-style action clears it.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HALReport_XML;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.dbd.System_Inet;
import com.selrenor.scc.event.AlarmDataModel;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_details.DefaultHtmlTableCellRenderer;
import com.selrenor.scc.scc_details.JMenuBarFontIncrease;
import com.selrenor.scc.scc_details.RememberListSelection;
import com.selrenor.scc.scc_details.updatePanel_interface;
import com.selrenor.scc.scc_display.BaseMenu;
import com.selrenor.scc.scc_display.BaseTreeNode;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_display.ManagementGroupTreeNode;
import com.selrenor.scc.scc_display.NetworkNode;
import com.selrenor.scc.scc_interface.ExternalHelp_Utils;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import com.selrenor.scc.scc_interface.uniqueId_panel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class JPnl_TCP_DeviceList extends uniqueId_panel implements updatePanel_interface, LHN_Table_DoubleClickInterface {
    private static final long serialVersionUID = 4325391654509179397L;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private LHN_ScrollPane jScrollPane1 = new LHN_ScrollPane();
    /**
     * Headings for devices without the TCP/IP report. Their order must match the column indexes 0
     * to 7 tested in C_Net_TableRenderer1 and the eight-cell rows built by populateTable and
     * AddAnyChildren.
     */
    private String[] columnNames1 = {// Columns for physical interfaces.
            ApplicationMessages.getString("JPnl_TCP_DeviceList.nameColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.descriptionColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.macAddressColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.modeColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.ipAddressColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.subnetMaskColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.gatewayColumn"), //$NON-NLS-1$
            ApplicationMessages.getString("JPnl_TCP_DeviceList.typeColumn")}; //$NON-NLS-1$
    /**
     * Starts empty, so the table is created with no columns. The first refresh finds it different
     * from the wanted headings and sets the column identifiers. Later refreshes reset them only
     * when the headings change.
     */
    private String[] columnNames = new String[0];

    private LHN_Table jTable1 = new LHN_Table(columnNames, true, this);
    private LhnHelpBtn jButton1 = new LhnHelpBtn("NetworkOverview");
    /**
     * Set only by doMenu, so it stays null when the panel is built with noTableMenu.
     */
    private JMenuBar jBar;

    /**
     * When true, jbInit adds neither the context menu nor the menu bar, the help button's right
     * inset shrinks from 5 to 2, and doDoubleAction does nothing. Must be set before jbInit runs.
     */
    private boolean noTableMenu = false;
    /**
     * Replaced on each subnet check by the HashMap that getInterfaceIPandSubnetList returns. Keyed
     * by IP address; each value is a list holding the subnet mask at index 0 and the interface
     * name at index 1.
     */
    private Map<String, List<String>> nicAndSubnetMap = new LinkedHashMap<String, List<String>>();
    /**
     * Set to true as soon as the subnet check runs, whether or not a conflict is found. The
     * new-bond, edit and add-VLAN-tag handlers set it back to false so the next refresh checks
     * again.
     */
    private boolean isWarningShown = false;// Flag to ensure warning dialog code is executed only once


    @Override
    public void doDoubleAction() {
        // Double-clicking a row behaves like the Edit menu item. The null event is passed because
        // the edit handler never reads its ActionEvent.
        if (noTableMenu) return;
        jButton_edit_actionPerformed(null);
    }


    public JPnl_TCP_DeviceList(unique_Id_Base ubase) {
        // The id string, system id and serial number passed up here back every ubase.serialNum and
        // ubase.systemID lookup in this panel.
        super(ubase.getIdString(), ubase.systemID, ubase.serialNum);
        try {
            jbInit();
        } catch (Exception ex) {
            // A failure while building the layout is reported rather than thrown, so the panel can
            // exist with only part of its components.
            SCC.DisplayAndWriteException(ex); //$NON-NLS-1$
        }
    }

    public JPnl_TCP_DeviceList(unique_Id_Base ubase, boolean noMenu) {
        super(ubase.getIdString(), ubase.systemID, ubase.serialNum);
        try {
            // Assigned before jbInit because jbInit reads the flag to choose insets and to decide
            // whether to add the menus.
            this.noTableMenu = noMenu;
            jbInit();
        } catch (Exception ex) {
            SCC.DisplayAndWriteException(ex); //$NON-NLS-1$
        }
    }


    @Override
    public void setAllValuesInThisPanel() {
        // Captured before the rows are cleared, so the selection can be restored once the table is
        // rebuilt.
        RememberListSelection savedSelectedRows = new RememberListSelection(jTable1);
        ((DefaultTableModel) jTable1.getModel()).setRowCount(0);
        CNUSDevice selectedDevice = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        // With no device the table is left empty and the saved selection is not restored.
        if (selectedDevice == null) return;

        systemIdDataModel sid = HydraDataModel.getOurDataModel().getSystemIdModel(ubase.systemID);
        // Show warning message if interfaces of the device are in the same subnet
        if (!isWarningShown) {// Ensure warning dialog code is executed only once
            // The check runs only when the system id model has a global part that canDo125Stuff
            // and the split-network preference is on. The flag is set first, so a run that finds
            // no conflict is not repeated on the next refresh either.
            if ((sid != null) && (sid.getGlobal() != null)
                    && sid.getGlobal().canDo125Stuff()
                    && PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY)) {
                isWarningShown = true; // Warning message has been shown
                String subnetConflictHTMLMessage = checkForSameSubnet(ubase.serialNum);
                // An empty result from checkForSameSubnet means no pair of interfaces was found to
                // share a subnet.
                if (!subnetConflictHTMLMessage.equals("")) {
                    // The dialog is parented to the window holding the master component. The HTML
                    // message is broken up by CreateHtmlBrokenString with a width argument of 120.
                    JOptionPane.showMessageDialog(new GUI_Utilities().getWindowForComponent(MasterComponent.getMasterComponent()),
                            new GUI_ErrorDialog().CreateHtmlBrokenString(subnetConflictHTMLMessage, 120,
                                    false),
                            Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // The tab's status comes from the TCP/IP alarm item for this serial number, scoped to the
        // device's management group id.
        setTabStatus(ItemStatus.getItemStatus(new AlarmDataModel.TcpIpTabAlarmItem(selectedDevice.getSerialNumber()),
                selectedDevice.getDBManagerId()));

        // Picks the data source. Devices that fail isHardwareVersion95Capable supply Info_Network
        // objects; all others supply the TCP/IP report.
        if (!new HardwareVersion().isHardwareVersion95Capable(selectedDevice.getNsmSoftwareVersion())) {
            GUIDataRetriever_NetworkPanel ntPanel = selectedDevice.getHDR_NetworkPanel(this);
            ArrayList<Info_Network> nics = ntPanel.getNicList();
            // A null NIC list leaves the table cleared and returns before the selection is
            // restored.
            if (nics == null) return;
            ((DefaultTableModel) jTable1.getModel()).setRowCount(0);

            // Compares contents, not references. Copying keeps columnNames a separate array from
            // columnNames1. setColumnIdentifiers rebuilds the columns, which is why the renderers
            // are installed afterwards.
            if (!Arrays.equals(columnNames, columnNames1)) {
                columnNames = new String[columnNames1.length];
                System.arraycopy(columnNames1, 0, columnNames, 0, columnNames1.length);
                ((DefaultTableModel) jTable1.getModel()).setColumnIdentifiers(columnNames);
            }

            // Runs on every refresh and gives each column its own renderer, so the renderers are
            // in place even when the headings did not change.
            for (int i = 0; i < jTable1.getColumnCount(); i++)
                jTable1.getColumnModel().getColumn(i).setCellRenderer(new C_Net_TableRenderer1());

            populateTable(jTable1, nics);
        } else {    // data is stored in the TCP/IP report
            // In this branch a null report leaves the table empty with the new-style renderers not
            // installed.
            HALReport_XML theReport = selectedDevice.getHDR_NetworkPanel(this).getTCPIPReport();
            ((DefaultTableModel) jTable1.getModel()).setRowCount(0);

            if (theReport != null) {
                // The report headings are compared as an Object array against the current String
                // array. Arrays.equals compares them element by element, so equal text counts as
                // unchanged.
                if (!Arrays.equals(columnNames, theReport.getHeadings().toArray())) {
                    columnNames = new String[theReport.getHeadings().toArray().length];
                    System.arraycopy(theReport.getHeadings().toArray(), 0, columnNames, 0, theReport.getHeadings().toArray().length);
                    ((DefaultTableModel) jTable1.getModel()).setColumnIdentifiers(columnNames);
                }

                for (int i = 0; i < jTable1.getColumnCount(); i++)
                    jTable1.getColumnModel().getColumn(i).setCellRenderer(new C_Net_TableRenderer2());

                // Each report row is added as its String array. Column 0 holds the interface name,
                // which the action handlers later pass to getNicInterface.
                for (int i = 0; i < theReport.getRowCount(); i++) {
                    String[] row = theReport.getRow(i);
                    ((DefaultTableModel) jTable1.getModel()).addRow(row);
                }
            }
        }
        // Reselects the rows saved at the start. It is reached only when a device was found and,
        // on the older path, a NIC list existed.
        savedSelectedRows.reselectRows(jTable1);
    }

    /**
     * Adds one row for each top-level interface, whose parent name is the literal "NULL", followed
     * at once by its direct children. Example: with eth0 (parent NULL), bond0 (parent NULL) and
     * eth1 (parent bond0), the rows come out as eth0, bond0, eth1. Only top-level interfaces and
     * their direct children get rows.
     */
    public static void populateTable(JTable table, ArrayList<Info_Network> nics) {
        for (int i = 0; i < nics.size(); i++) {
            Info_Network inet = nics.get(i);
            if (inet.getParentName().equals("NULL")) {
                // Every cell holds the same object. The renderer chooses which field to show from
                // the column index, so the eight cells fill the eight columns.
                Info_Network[] cells = {inet, inet, inet, inet, inet, inet, inet, inet};
                ((DefaultTableModel) table.getModel()).addRow(cells);
                AddAnyChildren(inet, table, nics);
            }
        }
    }

    /**
     * Scans the whole list for each parent, so the cost grows with the square of the list size.
     * Children are added in list order, matched by exact, case-sensitive comparison of the parent
     * name with the interface name.
     */
    public static void AddAnyChildren(Info_Network inet, JTable table, ArrayList<Info_Network> nics) {
        for (int i = 0; i < nics.size(); i++) {
            Info_Network kid = nics.get(i);
            if (kid.getParentName().equals(inet.getInterfaceName())) {
                Info_Network[] cells = {kid, kid, kid, kid, kid, kid, kid, kid};
                ((DefaultTableModel) table.getModel()).addRow(cells);
            }
        }
    }

    private void jbInit() throws Exception {
        // Grid layout: the help button sits top right at (1,0), the table fills (0,1) across two
        // columns, and the optional menu bar takes row 2.
        this.setLayout(gridBagLayout1);

        this.add(jButton1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5,
                5, noTableMenu ? 2 : 5), 0, 0));
        jScrollPane1.getViewport().add(jTable1, null);

        // The context menu is attached only when menus are allowed. createThis fills it each time
        // it is built.
        if (!noTableMenu)
            jTable1.setBaseMenu((new TCPIPMenu()));

        this.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                0, 3, 0, 2), 0, 0));
        // Menu bar with the same actions as the table's context menu.
        if (!noTableMenu)
            doMenu(null, this, 0, 2, 1);

    }

    private void jButton_new_actionPerformed(ActionEvent e) {
        // hasNewBondErrors shows its own warning, so nothing more is needed here.
        if (hasNewBondErrors()) return;
        ArrayList<Info_Network> chosenNICs = getNewBondNICList();
        // getNewBondNICList can stop early after a warning and return only part of the selection.
        // The bond dialog opens only when more than one NIC was collected.
        if (chosenNICs.size() > 1) {
            LhnJavaHelpStrings.getLhnJavaHelpStrings();
            JPnl_TCP.Create_JPnl_TCP(this, chosenNICs, ubase.serialNum, "NetworkCreateNICBond");
            // Tells listeners the device changed once the dialog returns. The flag is cleared so
            // the next refresh runs the subnet check again.
            HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
            isWarningShown = false;
        }
    }


    /**
     * Returns true, with a warning where one applies, when the device is gone (no dialog), when
     * its version fails isHardwareVersion41Capable, or when fewer than two rows are selected.
     */
    public boolean hasNewBondErrors() {
        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(this.ubase.serialNum);
        if (selectedHydra == null) return true;

        HardwareVersion v = new HardwareVersion();
        if (!v.isHardwareVersion41Capable(selectedHydra.getNsmSoftwareVersion())) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.incompatibleVersionError", new Object[]{Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName}), //$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            return true;
        }

        int[] theRows = jTable1.getSelectedRows();
        if (theRows.length <= 1) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP_DeviceList.selectMoreThanOneInterface"),//$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /** @return the list of selected NICs for use in a new bond */
    public ArrayList<Info_Network> getNewBondNICList() {
        // The caller must have run hasNewBondErrors first. selectedHydra is used without a null
        // check, and that method returns true when the device is missing.
        ArrayList<Info_Network> chosenNICs = new ArrayList<Info_Network>();

        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        int[] theRows = jTable1.getSelectedRows();

        for (int i = 0; i < theRows.length; i++) {
            Info_Network selectedInterface = null;
            // Each selected row is resolved in the same way as the table was filled: from the cell
            // object on older devices, or by name lookup on report devices.
            if (!new HardwareVersion().isHardwareVersion95Capable(selectedHydra.getNsmSoftwareVersion()))
                selectedInterface = (Info_Network) jTable1.getValueAt(theRows[i], 0);
            else
                selectedInterface = getNicInterface(selectedHydra, (String) jTable1.getValueAt(theRows[i], 0));

            // A name that getNicInterface cannot find is skipped without a message.
            if (selectedInterface == null)
                continue;
            // Only plain NICs can join a bond. The first row of another type shows a warning and
            // returns the NICs collected before it.
            if (!selectedInterface.getInterfaceType().equals("NIC")) {
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.physicalInterfaceBondError", new Object[]{selectedInterface.getSNicDescription()}),//$NON-NLS-1$
                        JOptionPane.WARNING_MESSAGE);
                return chosenNICs;
            }
            // A NIC whose parent is not "NULL" already belongs to a bond. It also stops the scan
            // and returns the partial list.
            if (!selectedInterface.getParentName().equals("NULL")) {
                new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.alreadyInBondError", new Object[]{selectedInterface.getSNicDescription()}), //$NON-NLS-1$
                        JOptionPane.WARNING_MESSAGE);
                return chosenNICs;
            }
            chosenNICs.add(selectedInterface);
        }
        return chosenNICs;
    }


    void jButton_edit_actionPerformed(ActionEvent e) {
        // Requires exactly one selected row. getSelecteNICList then requires that row to be a
        // top-level interface.
        if (hasEditTCPIPErrors()) return;
        ArrayList<Info_Network> chosenNIC = getSelecteNICList();
        if (chosenNIC.size() == 0) return;

        LhnJavaHelpStrings.getLhnJavaHelpStrings();
        // The edit dialog gets a one-element list and the help key for TCP/IP configuration.
        JPnl_TCP.Create_JPnl_TCP(this, chosenNIC, ubase.serialNum, "NetworkEditTCPIPConfig");
        isWarningShown = false;
        HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
    }

    void jButtonAddVLANTaggingActionPerformed(ActionEvent e) {
        if (hasEditTCPIPErrors()) return;
        ArrayList<Info_Network> chosenNIC = getSelecteNICList();
        if (chosenNIC.size() == 0) return;

        // Uses the same single top-level interface check as Edit, then opens the VLAN tagging
        // dialog.
        JPnlAddVLANTagging.Create_JPnlAddVLANTagging(this, chosenNIC, ubase.serialNum);
        isWarningShown = false;
        HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
    }

    /**
     * Deletes a VLAN-tagged interface. The steps are: device present, version passes
     * isHardwareVersion125Capable, exactly one row selected, user confirms, interface resolved,
     * user confirms the TCP/IP change, setter call, change notification.
     */
    void jButtonDeleteVLANTaggingActionPerformed(ActionEvent e) {
        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        if (selectedHydra == null)
            return;
        if (!new HardwareVersion().isHardwareVersion125Capable(selectedHydra.getNsmSoftwareVersion())) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.incompatibleVersionError", new Object[]{Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName}), //$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            return;
        }

        if (hasEditTCPIPErrors()) return;
        String Message = ApplicationMessages.getString("JPnl_TCP_DeviceList.confirmDeleteVLANTag");//$NON-NLS-1$
        int n = JOptionPane.showConfirmDialog(new GUI_Utilities().getWindowForComponent(this), Message,
                ApplicationMessages.getString("JPnl_TCP_DeviceList.deleteVLANTagMenuText"),//$NON-NLS-1$
                JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, cancels the delete.
        if (n != JOptionPane.YES_OPTION) return;

        Info_Network selectedInterface = null;
        if (!new HardwareVersion().isHardwareVersion95Capable(selectedHydra.getNsmSoftwareVersion()))
            selectedInterface = (Info_Network) jTable1.getValueAt(jTable1.getSelectedRow(), 0);
        else
            selectedInterface = getNicInterface(selectedHydra, (String) jTable1.getValueAt(jTable1.getSelectedRow(), 0));

        // Split the interface name into parent name and VLAN tag id
        String ifName = selectedInterface.getInterfaceName();
        // Splits at the last dot. Example: "eth0.100" gives tag "100" and parent "eth0";
        // "bond0.2.5" gives tag "5" and parent "bond0.2".
        String vlanTagId = ifName.substring(ifName.lastIndexOf(".") + 1);
        String parentName = ifName.substring(0, ifName.lastIndexOf("."));

        // confirm the TCP/IP change
        n = JOptionPane.showConfirmDialog(new GUI_Utilities().getWindowForComponent(this), new GUI_ErrorDialog().BreakStringIntoArray(
                ApplicationMessages.getString("JPnl_TCP.changeTCPIPConfirm")), //$NON-NLS-1$
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // A second confirmation, worded for any TCP/IP change, runs as OK/Cancel with a warning
        // icon.
        if (n != JOptionPane.OK_OPTION) return;

        try {
            GUIDataSetter_NetworkPanel Netpanel = new GUIDataSetter_NetworkPanel(selectedHydra);
            // The panel is passed as the component used by the setter's own dialogs.
            Netpanel.deleteVLANTaggedDevice(this, parentName, vlanTagId);

        } catch (Throwable err) {
            // Any Throwable is reported with its message. Control then goes to onIOExceptionClose
            // and returns without firing a change.
            new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.delVLANTagFailed", new Object[]{err.getMessage()}), //$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            MainForm.onIOExceptionClose(err, this, selectedHydra.getSerialNumber());
            return;
        }
        HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);

    }

    /**
     * Returns true when the device is gone (no dialog) or when the selection is not exactly one
     * row (a warning is shown).
     */
    public boolean hasEditTCPIPErrors() {
        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        if (selectedHydra == null) return true;

        int[] theRows = jTable1.getSelectedRows();
        if (theRows.length != 1) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP_DeviceList.selectOneError"),//$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /**
     * Returns at most one interface, taken from the first selected row. The list is empty when the
     * device is missing, nothing is selected, the name cannot be resolved, or the row is a child
     * interface. createThis also calls this method, so its warning can appear while the menu is
     * built.
     */
    public ArrayList<Info_Network> getSelecteNICList() {
        ArrayList<Info_Network> chosenNIC = new ArrayList<Info_Network>();

        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        int[] theRows = jTable1.getSelectedRows();
        if (selectedHydra == null || theRows.length == 0) return chosenNIC;

        Info_Network selectedInterface = null;
        if (!new HardwareVersion().isHardwareVersion95Capable(selectedHydra.getNsmSoftwareVersion()))
            selectedInterface = (Info_Network) jTable1.getValueAt(theRows[0], 0);
        else
            selectedInterface = getNicInterface(selectedHydra, (String) jTable1.getValueAt(theRows[0], 0));

        if (selectedInterface == null) return chosenNIC;

        // Only top-level interfaces can be edited or tagged. A child row shows a warning and
        // yields an empty list.
        if (!selectedInterface.getParentName().equals("NULL")) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP_DeviceList.topLevelInterfaceError"),//$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            return chosenNIC;
        }
        chosenNIC.add(selectedInterface);
        return chosenNIC;

    }


    private void jButton_del_actionPerformed(ActionEvent e) {
        // The tree selection and expanded states are saved before anything else, so they can be
        // restored after the device change rebuilds the tree.
        final int[] saveSelection = MasterComponent.getMasterComponent().getTreeView().getSelectionRows();
        MasterComponent.getMasterComponent().getTreeView().saveExpandedStates();

        CNUSDevice selectedHydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
        if (selectedHydra == null) return;

        HardwareVersion v = new HardwareVersion();
        // Deleting a bond needs a version that passes isHardwareVersion41Capable.
        if (!v.isHardwareVersion41Capable(selectedHydra.getNsmSoftwareVersion())) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.incompatibleVersionError", new Object[]{Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName}), //$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            return;
        }

        int[] theRows = jTable1.getSelectedRows();

        // Exactly one row must be selected.
        if (theRows.length != 1) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP_DeviceList.selectOneBondError"),//$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String Message = ApplicationMessages.getString("JPnl_TCP_DeviceList.confirmDelete");//$NON-NLS-1$
        int n = JOptionPane.showConfirmDialog(new GUI_Utilities().getWindowForComponent(this), Message,
                ApplicationMessages.getString("JPnl_TCP_DeviceList.deleteBondMenuText"),//$NON-NLS-1$
                JOptionPane.YES_NO_OPTION);
        if (n != JOptionPane.YES_OPTION) return;
        // For deleting a bond
        // Get the Interfaces Type
        Info_Network selectedInterface = null;
        if (!new HardwareVersion().isHardwareVersion95Capable(selectedHydra.getNsmSoftwareVersion()))
            selectedInterface = (Info_Network) jTable1.getValueAt(theRows[0], 0);
        else
            selectedInterface = getNicInterface(selectedHydra, (String) jTable1.getValueAt(theRows[0], 0));

        // If the device gives no bond list, this stays empty, and every interface type is then
        // rejected with deleteBondError.
        ArrayList<String> listOfBondTypes = new ArrayList<String>();
        GUIDataRetriever_NetworkPanel hp = selectedHydra.getHDR_NetworkPanel(this);
        ArrayList<String> savedList = hp.getBondList();
        if (savedList != null)
            listOfBondTypes = savedList;

        if (selectedInterface == null) {
            // Interface cannot be found.
            return;
        }
        // Only interfaces whose type appears in the device's bond list can be deleted here. Plain
        // NICs and VLAN interfaces are turned away.
        if (!listOfBondTypes.contains(selectedInterface.getInterfaceType())) {
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP_DeviceList.deleteBondError"),//$NON-NLS-1$
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        {
            // Abort if user wants to abort.
            NetworkChangesWorker ncw = new NetworkChangesWorker();
            // Returns before any change when gatherConnectInfo reports false, for instance when
            // the user aborts.
            if (!ncw.gatherConnectInfo(this, selectedHydra.getSerialNumber()))
                return;

            // Disable tree Refresh
            MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(true);
            try {
                GUIDataSetter_NetworkPanel Netpanel = new GUIDataSetter_NetworkPanel(selectedHydra);
                // Removes the bond entry by its interface name.
                Netpanel.delEthEntry(this, selectedInterface.getInterfaceName());
            } catch (Throwable e1) {
                // Enable tree Refresh
                MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
                new GUI_ErrorDialog().ShowErrorDlg(this, UserLocaleMessageFormat.format(ApplicationMessages.getString("JPnl_TCP_DeviceList.entryNotDeletedError"), //$NON-NLS-1$
                        new Object[]{e1.getMessage()}), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                MainForm.onIOExceptionClose(e1, this, selectedHydra.getSerialNumber());
                return;
            }

            // The NIC list is fetched again after the delete so the reconnect uses the device's
            // current interfaces.
            ArrayList<Info_Network> netInfo_list = selectedHydra.getHDR_NetworkPanel(this).getNicList();
            if (netInfo_list == null) {
                // Enable tree Refresh
                MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
                return;
            }
            // Reconnect through the top-level management interfaces.
            for (int i = 0; i < netInfo_list.size(); i++) {
                Info_Network netInfo = netInfo_list.get(i);
                // Because of short-circuiting, reconnect is tried only for top-level management
                // interfaces, in list order. The first one that fails ends the operation before
                // the change is fired.
                if (netInfo.getParentName().equals("NULL") && netInfo.isManagement()
                        && !ncw.reconnect(this, netInfo.getNicAddress())) {
                    // Enable tree Refresh
                    MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
                    return;
                }
            }

            // Enable tree Refresh
            MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);

            // Devices in a management group have their communication mode set again through
            // UpdateCommMode after the reconnect.
            if (selectedHydra.isInManagementGroup()) {
                // Make sure we are in the proper communication mode.
                UpdateCommMode.getSetCommMode(this, selectedHydra.getDBManagerId());
            }

            HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
        }
        // Restores the expanded states and selected rows saved at the start. This point is reached
        // only after a successful delete.
        MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
        MasterComponent.getMasterComponent().getTreeView().selectTreeNode(saveSelection);

        // Copied into a final local so the Runnable below can read it.
        final String managementGroupId = selectedHydra.getDBManagerId();

        // Runs after events already queued on the event thread. If the selection left in the tree
        // is not a NetworkNode, the device's management group node is selected instead.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // try to put the focus back where it was
                BaseTreeNode node = (BaseTreeNode) MasterComponent.getMasterComponent().getTreeView().getLastSelectedPathComponent();
                // Equivalent to: no node is selected, or the selected node is not a NetworkNode.
                if (node == null || (node != null && !(node instanceof NetworkNode))) {
                    ManagementGroupTreeNode mgNode = MasterComponent.getMasterComponent().getTreeView().getMgTreeNode(managementGroupId);
                    if (mgNode != null)
                        MasterComponent.getMasterComponent().getTreeView().selectTreeNode(mgNode);
                }
            }
        });

    }

    /** Adds a menu bar holding the TCP/IP menu to the given panel. */
    private void doMenu(unique_Id_Base node, JPanel frame, int column, int row, int colSpan) {
        // The menu bar gets its own TCPIPMenu instance, separate from the one attached to the
        // table.
        jBar = new JMenuBarFontIncrease();
        jBar.add(new TCPIPMenu());
        // A horizontal weight of 1.0 with HORIZONTAL fill stretches the bar across its grid
        // column.
        GridBagConstraints gbc1 = new GridBagConstraints(column, row, colSpan, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 3, 2, 5), 0, 0);
        frame.add(jBar, gbc1);
    }

    /** Look up an interface on a device by name. */
    public static Info_Network getNicInterface(CNUSDevice device, String interfaceName) {
        // Uses the master component as the dialog owner because this static method has no panel.
        // The match ignores case, the first match wins, and the result is null when the panel or
        // its NIC list is null or no name matches.
        GUIDataRetriever_NetworkPanel netpanel = device.getHDR_NetworkPanel(MasterComponent.getMasterComponent());
        if (netpanel != null && netpanel.getNicList() != null) {
            for (Info_Network nic : netpanel.getNicList()) {
                if (nic.getInterfaceName().equalsIgnoreCase(interfaceName))
                    return nic;
            }
        }
        return null;
    }

    // Contextual menu for a table row.
    public class TCPIPMenu extends BaseMenu {

        private static final long serialVersionUID = 5535621427190431089L;

        /**
         * Create an empty menu, set the table on it, and set its name. You still have to fill it using createThis().
         */
        public TCPIPMenu() {
            // Delegates with no table and no preselected row.
            this(null, false);
        }

        /**
         * Create an empty menu, set the table on it, and set its name. You still have to fill it using createThis().
         * 
         * @param table the table the menu belongs to, may be null.
         * @param alreadySelected if you know the row is already selected, state it here.
         */
        public TCPIPMenu(JTable table, boolean alreadySelected) {
            super(ApplicationMessages.getString("JPnl_TCP_DeviceList.menuTitle"), table, alreadySelected);

        }

        /**
         * Create the contents of this menu.
         * 
         * @param inComp You must give us this if you want the menu items to do anything. It will typically have the focus unless you just
         *            clicked elsewhere.
         */
        @Override
        protected void createThis(final Component inComp, List<Object> valuesFromSelectedRows) {
            // createThis may run many times, so old items are cleared to stop them piling up.
            this.removeAll(); // since we might be changing the type
            JMenuItem newItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.newBondMenuText")); //$NON-NLS-1$
            JMenuItem editItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.editMenuText")); //$NON-NLS-1$
            JMenuItem deleteItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.deleteBondMenuText2")); //$NON-NLS-1$
            JMenuItem addVLANTaggingItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.addVLANTagMenuText")); //$NON-NLS-1$
            JMenuItem delVLANTaggingItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.deleteVLANTagMenuText")); //$NON-NLS-1$
            JMenuItem pingItem = new JMenuItem(ApplicationMessages.getString("JPnl_TCP_DeviceList.pingMenuText")); //$NON-NLS-1$
            JMenuItem helpItem = new JMenuItem(ApplicationMessages.getString("CommonText.Help"));

            CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(JPnl_TCP_DeviceList.this.ubase.serialNum);
            HardwareVersion hardwareVersion = new HardwareVersion();
            // New-bond and delete-bond start disabled for a missing device, a failover manager or
            // a VSA. The VLAN block below sets both items again, so it can change them for a
            // failover manager.
            if (device == null || device.isFailoverManager() || device.isVsa()) {
                newItem.setEnabled(false);
                deleteItem.setEnabled(false);
            }
            this.add(newItem);
            this.add(editItem);
            this.add(deleteItem);
            boolean hasVLANTagId = false;
            // The selection is resolved through getSelecteNICList, which may show its top-level
            // warning while the menu is being built.
            ArrayList<Info_Network> chosenNIC = getSelecteNICList();
            // AddVLANTagging and DeleteVLANTagging options are enabled/disabled and visible/hidden based on interface type
            if (device != null && !device.isVsa() && !device.isBladeServer() && hardwareVersion.isHardwareVersion125Capable(device.getNsmSoftwareVersion()) && (chosenNIC != null) && PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY)) {
                // getSelecteNICList returns at most one interface, so this loop checks whether
                // that one interface is VLAN-tagged.
                for (Info_Network ni : chosenNIC) {
                    if (ni.isVLANTagged()) {
                        hasVLANTagId = true;
                        break;
                    }
                }
            	// An untagged interface offers Add VLAN tag along with bond New and Delete. A
            	// tagged one offers only Delete VLAN tag and disables the bond items.
            	if (!hasVLANTagId) {
            		addVLANTaggingItem.setEnabled(true);
            		addVLANTaggingItem.setVisible(true);
            		delVLANTaggingItem.setEnabled(false);
            		delVLANTaggingItem.setVisible(false);
            		deleteItem.setEnabled(true);
            		newItem.setEnabled(true);
            	} else {
            		addVLANTaggingItem.setEnabled(false);
            		addVLANTaggingItem.setVisible(false);
            		delVLANTaggingItem.setEnabled(true);
            		delVLANTaggingItem.setVisible(true);
            		deleteItem.setEnabled(false);
            		newItem.setEnabled(false);
            	}
            	this.add(addVLANTaggingItem);
            	this.add(delVLANTaggingItem);
            }   // end-if for VSA check

            // The final order is New, Edit, Delete, the optional VLAN items, then Ping and Help,
            // each Ping and Help set apart by a separator.
            this.addSeparator();
            this.add(pingItem);
            this.addSeparator();
            this.add(helpItem);
            newItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // New bond runs an extra canCreateBond check before the usual validation and
                    // shows its own error dialog when it fails.
                    if (!JPnl_TCP_NICList_Select.canCreateBond(inComp, JPnl_TCP_DeviceList.this.ubase.serialNum)) {
                        JPnl_TCP_NICList_Select.displayNewBondErrorDialog(inComp);
                        return;
                    }
                    jButton_new_actionPerformed(e);
                }
            });
            editItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButton_edit_actionPerformed(e);
                }
            });
            addVLANTaggingItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonAddVLANTaggingActionPerformed(e);
                }
            });
            delVLANTaggingItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonDeleteVLANTaggingActionPerformed(e);
                }
            });
            deleteItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButton_del_actionPerformed(e);
                }
            });
            pingItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Ping opens the diagnostics dialog for this device, with inComp as its owner.
                    NetworkDiagnostics_dialog.CreateDialog(inComp, JPnl_TCP_DeviceList.this.ubase.serialNum);
                }
            });
            helpItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ExternalHelp_Utils externalHelpUtils = ExternalHelp_Utils.getExternalHelp_Utils();
                    LhnJavaHelpStrings.getLhnJavaHelpStrings();
                    // Uses the same help key as the help button.
                    externalHelpUtils.showSpecificHelp("NetworkOverview", JPnl_TCP_DeviceList.this);
                }
            });
            // New, Edit and Delete are given to the base menu along with ubase.systemID as the
            // management group id. Add VLAN, Delete VLAN, Ping and Help are not in this list.
            List<JMenuItem> disableItemsList = new ArrayList<JMenuItem>();
            disableItemsList.add(newItem);
            disableItemsList.add(editItem);
            disableItemsList.add(deleteItem);
            setManagementGroupId(JPnl_TCP_DeviceList.this.ubase.systemID);
            setDisabledMenuItems(disableItemsList);
        }

    } // end of class TCPIPMenu

    // Renders Info_Network rows of devices that do not have the TCP/IP report.
    class C_Net_TableRenderer1 extends DefaultHtmlTableCellRenderer {

        private static final long serialVersionUID = -3404401929385993436L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base renderer is called first for its look. Only the text, and for column 0 the
            // icon, are replaced below.
            JLabel jLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Empty cells are returned as the base renderer drew them.
            if (value == null) return jLabel; // processing null might result in NPE.
            // Default text for any column index past 7.
            String data = ApplicationMessages.getString("CommonText.notApplicable"); //$NON-NLS-1$
            Info_Network netInfo = (Info_Network) value;
            if (column == 0 /* Interface */) {
                data = netInfo.getInterfaceName();
                // Child interfaces, whose parent is not "NULL", are shown in the nested format so
                // they stand apart from their parent row.
                if (!netInfo.getParentName().equals("NULL")) {
                    data = ApplicationMessages.getFormattedString("JPnl_TCP_DeviceList.nestedInterfaceFormat", new Object[]{data}); //$NON-NLS-1$
                }
                CNUSDevice hydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
                if (hydra != null) {
                    String managementId = hydra.getDBManagerId();
                    // The icon reflects the alarm status of this NIC on this device, within the
                    // device's management group.
                    jLabel.setIcon(ItemStatus.getStatusIcon(new AlarmDataModel.NicAlarmItem(ubase.serialNum, netInfo.getInterfaceName()),
                            managementId));
                }
            } else if (column == 1 /* description */) {
                data = netInfo.getSNicDescription();
            } else if (column == 2 /* mac addr */) {
                data = netInfo.getNicMacAddress();
            } else if (column == 3 /* mode */) {
                data = netInfo.getIMode();
                // Known mode values are translated: "auto" shows as DHCP, and "disabled", "slave"
                // and "static" have their own texts. Any other value is shown as received.
                if (data.equals("auto")) { //$NON-NLS-1$
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.modeDhcp");//$NON-NLS-1$
                } else if (data.equals("disabled")) { //$NON-NLS-1$
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.modeDisabled");//$NON-NLS-1$
                } else if (data.equals("slave")) { //$NON-NLS-1$
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.modeSlave");//$NON-NLS-1$
                } else if (data.equals("static")) { //$NON-NLS-1$
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.modeStaticIP");//$NON-NLS-1$
                }
            } else if (column == 4 /* ipaddr */) {
                // The address, mask and gateway columns show the disabled text instead of a value
                // whenever the mode is "disabled".
                if (!netInfo.getIMode().equals("disabled")) { //$NON-NLS-1$
                    data = netInfo.getNicAddress();
                } else {
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.disabledValue");//$NON-NLS-1$
                }

            } else if (column == 5 /* subnet mask */) {
                if (!netInfo.getIMode().equals("disabled")) { //$NON-NLS-1$
                    data = netInfo.getSMask();
                } else {
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.disabledValue");//$NON-NLS-1$
                }
            } else if (column == 6 /* gateway */) {
                if (!netInfo.getIMode().equals("disabled")) { //$NON-NLS-1$
                    data = netInfo.getSGateway();
                } else {
                    data = ApplicationMessages.getString("JPnl_TCP_DeviceList.disabledValue");//$NON-NLS-1$
                }
            } else if (column == 7 /* interfacetype */) {
                data = netInfo.getInterfaceType();
            }

            jLabel.setText(data);
            return jLabel;
        }
    }

    class C_Net_TableRenderer2 extends DefaultHtmlTableCellRenderer {

        private static final long serialVersionUID = -7980085836429574917L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Cells hold plain strings from the TCP/IP report, so only column 0 needs a lookup.
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value == null) return cell; // processing null might result in NPE.
            if (column == 0 /* Interface */) {
                CNUSDevice hydra = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
                if (hydra != null) {
                    String text = (String) value;
                    // The name is looked up to find the parent. When no interface matches, the
                    // text is still set, with no nested decoration.
                    Info_Network netInfo = getNicInterface(hydra, text);
                    // only top-level interfaces are shown undecorated
                    if ((netInfo != null) && !netInfo.getParentName().equals("NULL"))
                        text = ApplicationMessages.getFormattedString("JPnl_TCP_Status.nestedInterfaceFormat", //$NON-NLS-1$
                                new Object[]{text});

                    ((JLabel) cell).setText(text);
                }
            }
            // Unselected rows are striped: even rows light and odd rows dark, so row 0 is light
            // and row 1 is dark. Selected rows keep the base renderer's colours.
            if (!isSelected) {
                if (row % 2 == 1) {
                    cell.setBackground(LHN_Table.DARK_ROW_COLOR);
                } else {
                    cell.setBackground(LHN_Table.LIGHT_ROW_COLOR);
                }
            }
            return cell;
        }
    }

    private Map<String, List<String>> getInterfaceIPandSubnetList(String serialNumber, Component dialog) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // The report's columns are read by fixed position: 0 is the interface name, 4 the IP
        // address and 5 the subnet mask. The device is used without a null check;
        // setAllValuesInThisPanel reaches this only after finding it.
        HALReport_XML report = device.getHDR_NetworkPanel(dialog).getTCPIPReport();
        Map<String, List<String>> interfaceIPandSubnetList = new HashMap<String, List<String>>();
        if (report != null) {
            for (int i = 0; i < report.getRowCount(); i++) {
                String[] tableRow = report.getRow(i);
                List<String> intfDescAndSubnet = new ArrayList<String>();
                String ipAddress = tableRow[4]; // IP Address
                String subnet = tableRow[5]; // Subnet
                intfDescAndSubnet.add(subnet);
                String interfaceName = tableRow[0]; // NIC Interface name
                intfDescAndSubnet.add(interfaceName);
                // Rows are keyed by IP address, so when two rows share an address the later row
                // replaces the earlier one.
                if (!ipAddress.equals("0.0.0.0")) // interfaces without an address are skipped
                    interfaceIPandSubnetList.put(ipAddress, intfDescAndSubnet);
            }
        }
        return interfaceIPandSubnetList;
    }

    /**
     * @return the error message string. Populated with details of conflicting interfaces (if any)
     */
    private String checkForSameSubnet(String selectedHydra) {
        // The map is flattened into three parallel lists in HashMap iteration order, so index i
        // refers to the same interface in all three lists.
        nicAndSubnetMap = getInterfaceIPandSubnetList(selectedHydra, null);
        List<String> ipAddressList = new ArrayList<String>();
        List<String> subnetList = new ArrayList<String>();
        List<String> interfaceDescList = new ArrayList<String>();
        String fullList = "";
        for (Map.Entry<String, List<String>> entry : nicAndSubnetMap.entrySet()) {
            ipAddressList.add(entry.getKey());
            subnetList.add(entry.getValue().get(0)); // Subnet is at index 0 of the list
            interfaceDescList.add(entry.getValue().get(1)); // Interface name is at index 1 of the list
        }

        StringBuilder interfaceAndSubnetList = new StringBuilder("");
        // Compares each unordered pair once (k always above i). With fewer than two addresses the
        // loops do not run and the result is empty.
        for (int i = 0; i < (nicAndSubnetMap.size() - 1); i++) {
            for (int k = i + 1; k < nicAndSubnetMap.size(); k++) {
                if (System_Inet.sameSubnet(new System_Inet(ipAddressList.get(i)), new System_Inet(ipAddressList.get(k)), new System_Inet(
                        subnetList.get(i)), new System_Inet(subnetList.get(k)))) {
                    // Each conflicting address is listed once, even when it clashes with several
                    // others. The test looks for the address cell in the HTML built so far.
                    if (!interfaceAndSubnetList.toString().contains("<TD>" + ipAddressList.get(i) + "</TD>")) {
                        interfaceAndSubnetList.append("<TR>");
                        interfaceAndSubnetList.append("<TD>&nbsp;&nbsp;</TD>");
                        interfaceAndSubnetList.append("<TD>" + interfaceDescList.get(i) + "</TD>");
                        interfaceAndSubnetList.append("<TD>&nbsp;&nbsp;</TD>");
                        interfaceAndSubnetList.append("<TD>" + ipAddressList.get(i) + "</TD>");
                        interfaceAndSubnetList.append("</TR>");
                    }
                    if (!interfaceAndSubnetList.toString().contains("<TD>" + ipAddressList.get(k) + "</TD>")) {
                        interfaceAndSubnetList.append("<TR >");
                        interfaceAndSubnetList.append("<TD>&nbsp;&nbsp;</TD>");
                        interfaceAndSubnetList.append("<TD>" + interfaceDescList.get(k) + "</TD>");
                        interfaceAndSubnetList.append("<TD>&nbsp;&nbsp;</TD>");
                        interfaceAndSubnetList.append("<TD>" + ipAddressList.get(k) + "</TD>");
                        interfaceAndSubnetList.append("</TR>");
                    }
                }
            }
        }
        if (!(interfaceAndSubnetList.toString()).equals("")) {
            fullList = fullList + "<HTML>" + ApplicationMessages.getHtmlStringWithoutTags("JPnl_TCP_DeviceList.sameSubnetError_1")
                    + "<Table cellpadding=1> ";
            fullList += interfaceAndSubnetList.toString();
            fullList = fullList + "</Table>" + ApplicationMessages.getHtmlStringWithoutTags("JPnl_TCP_DeviceList.sameSubnetError_2")
                    + "</HTML>";
        }
        return fullList; // HTML formatted string for the message dialog

    }

}
