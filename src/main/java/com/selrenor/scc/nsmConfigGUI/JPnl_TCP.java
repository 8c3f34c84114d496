/*
 * Shows a dialog that edits the TCP/IP settings of one network interface or, when given two or
 * more interfaces, creates a bond from them. The static factory finds the owning window, and the
 * constructor stores the interface list and node serial. It then fills the form in jbInit,
 * collects the node's other addresses and shows the dialog. Pressing OK runs
 * jButton_TCPIP_Apply_actionPerformed, which validates address, mask and gateway, checks the rules
 * for disabling, warns about cluster virtual IP subnets and volume availability, and rejects
 * addresses already in use. It then sends the change through GUIDataSetter_NetworkPanel and
 * reconnects through the management interfaces. The tree view's expanded state and selection are
 * saved before the change and restored on most later exits, and tree refresh is suspended while a
 * bond is built; the static subnet helpers are also public for other callers.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HALReport_XML;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API.Utilities.UIUtilities;
import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.PluralMessage;
import com.selrenor.scc.dbd.Cluster;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.dbd.System_Inet;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.scc_display.BaseTreeNode;
import com.selrenor.scc.scc_display.ManagementGroupTreeNode;
import com.selrenor.scc.scc_display.NetworkNode;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing the TCP/IP configuration of a network interface or for
 * creating a bond from several interfaces.
 */
public class JPnl_TCP extends CancelOpOnClose_dialog {

    private static final long serialVersionUID = -1423656813467919874L;
    // valid values for each section of a subnet mask
    private final int[] validIPSection1sn = {
        0xFF,
        0xFE,
        0xFC,
        0xF8,
        0xF0,
        0xE0,
        0xC0,
        0x80,
        0X00
    };
    /**
     * The first three mask octets accept the same nine values, each a run of one bits filled from
     * the top of the byte. Checking each octet against a set only limits each byte, so whether the
     * whole mask is contiguous is tested separately in the OK handler.
     */
    private final int[] validIPSection2sn = {
        0xFF,
        0xFE,
        0xFC,
        0xF8,
        0xF0,
        0xE0,
        0xC0,
        0x80,
        0X00
    };
    private final int[] validIPSection3sn = {
        0xFF,
        0xFE,
        0xFC,
        0xF8,
        0xF0,
        0xE0,
        0xC0,
        0x80,
        0X00
    };
    private final int[] validIPSection4sn = {
        0xFC,
        0xF8,
        0xF0,
        0xE0,
        0xC0,
        0x80,
        0X00
    };
    // common
    private JRadioButton jRadioButton_TCP_DisableInterface = new JRadioButton(
            ApplicationMessages.getString("JPnl_TCP.disableInterfaceText"));
    /**
     * Selecting this radio sends mode "auto" when OK is pressed; jbInit selects it when the
     * interface's current mode is "auto".
     */
    private JRadioButton jRadioButton_TCP_DHCP = new JRadioButton(
            ApplicationMessages.getString("JPnl_TCP.dhcpText"));
    /**
     * Selecting this radio sends mode "static", and it is the only choice that keeps the address,
     * mask and gateway fields editable.
     */
    private JRadioButton jRadioButton_TCP_UseIP = new JRadioButton(
            ApplicationMessages.getString("JPnl_TCP.ipAddressText"));
    /**
     * Together with jLabel_gateway, this label is greyed out with the text fields whenever the
     * static radio is not selected.
     */
    private JLabel jLabel_subnet = new JLabel();
    private JLabel jLabel_gateway = new JLabel();
    private LHN_Label_Highlight jLabel_desc = new LHN_Label_Highlight();
    /**
     * Shows the interface's MAC address when one interface is edited, or the not-applicable text
     * when a bond is being built.
     */
    private JLabel jLabel_Mac_val = new JLabel();
    private LHN_Label_Highlight jLabel_mac = new LHN_Label_Highlight();
    private JPanel mainPanel = new JPanel();
    /**
     * The address, mask and gateway fields are prefilled from the interface, or for a bond from
     * the primary or first enabled member, and each is validated with isValidIP on OK.
     */
    private IPJTextField jTextField_IPaddress = new IPJTextField();
    private IPJTextField jTextField_SubnetMask = new IPJTextField();
    private IPJTextField jTextField_DefaultGateway = new IPJTextField(true);
    // single
    private JLabel JLabel_desc_val = new JLabel();
    private LHN_Label_Highlight JLabel_name = new LHN_Label_Highlight();
    /**
     * Holds the interface name when editing, or a fixed bond-name text when creating a bond.
     */
    private JLabel JLabel_name_val = new JLabel();
    private LhnHelpBtn jButtonTCPIPHelp = new LhnHelpBtn(
            LhnJavaHelpStrings.getLhnJavaHelpStrings().NetworkEditTCPIPConfig);
    // type, src/dest
    private ArrayList<Info_Network> interfaceDescList = new ArrayList<Info_Network>();
    /**
     * Serial number of the node being configured; the device record is looked up again from
     * HydraDataModel with it each time it is needed rather than being kept.
     */
    private String nasSn = "";
    /**
     * When one interface is edited, this combo holds only that interface's type and is disabled.
     * For a bond it lists the bond types reported by the device, and the selected text is sent as
     * the bond type.
     */
    private LHN_ComboBox jComboBox_type = new LHN_ComboBox();
    private LHN_Label_Highlight jLabel_type = new LHN_Label_Highlight();
    /**
     * Hidden by default; jbInit shows it only when the edited interface, or a bond member, is
     * primary and the node is in a couplet, and it also makes the dialog taller.
     */
    private JLabel jLabelCoupletWarningLabel = new JLabel(); // warns the user that
                                                             // the IP address change
                                                             // affects both members
                                                             // of the couplet
    private TCP_VolAvail availPanel_;
    /**
     * jbInit may replace this with 425x400 to fit the couplet warning, which works only because
     * initAll applies the size after jbInit returns.
     */
    private Dimension dialogSize = new Dimension(425, 342);
    private LHN_Label_Highlight JLabel_set_preferred = new LHN_Label_Highlight();
    /**
     * Index 0 is the localized default placeholder and the interface names follow it. The combo is
     * enabled only for the "Active - Passive" type, and OK refuses an active-passive bond while
     * the placeholder is still selected.
     */
    private LHN_ComboBox jComboBox_SetPreferred = new LHN_ComboBox();
    /**
     * Holds the node's non-zero addresses with the edited interfaces' own addresses removed, so OK
     * can reject a static address that another interface on this node already uses.
     */
    private Set<String> nicListAll = new HashSet<String>(); // used to verify that
                                                           // the IP address is
                                                           // unique
    // buttons
    private JButton jButton_TCPIP_Apply;
    /**
     * Both buttons are created in childInitEnterAndEscBehavior, not at declaration; jbInit calls
     * methods on them, so that method must have run before initAll.
     */
    private JButton jButton_cancel;

    /**
     * Resolves the top-level window around parent and builds the dialog with it as owner: a Dialog
     * when the window is one, otherwise the window is cast to Frame. The constructor already lays
     * out and shows the dialog before it returns.
     */
    public static JPnl_TCP Create_JPnl_TCP(Component parent,
            ArrayList<Info_Network> interfaceDesc, String mySn, String helpTopic) {
        GUI_Utilities u = new GUI_Utilities();
        Window w = u.getWindowForComponent(parent);
        if (w instanceof Dialog)
            return (new JPnl_TCP((Dialog) w, interfaceDesc, mySn));
        else
            return (new JPnl_TCP((Frame) w, interfaceDesc, mySn));
    }

    /**
     * The title starts empty because jbInit sets the edit or bond title once it knows how many
     * interfaces were passed.
     */
    private JPnl_TCP(Frame owner, ArrayList<Info_Network> interfaceDesc, String mySn) {
        super(owner, "");

        initAll(interfaceDesc, mySn);
    }

    private JPnl_TCP(Dialog owner, ArrayList<Info_Network> interfaceDesc, String mySn) {
        super(owner, "");

        initAll(interfaceDesc, mySn);
    }

    /**
     * Creates the OK and Cancel buttons and hands them to the parent dialog so that Enter and
     * Escape map to them; jbInit later gives them text, placement and listeners.
     */
    public void childInitEnterAndEscBehavior() {
        jButton_TCPIP_Apply = new JButton();
        jButton_cancel = new JButton();
        // set it up to allow the enter and escape keys to work
        parentInitEnterAndEscBehavior(jButton_TCPIP_Apply, jButton_cancel);
    }

    /**
     * The order matters here. The fields are stored first because jbInit reads interfaceDescList
     * and nasSn, and the address set is built next. The size is applied after jbInit because
     * jbInit may enlarge dialogSize. If anything throws, the exception is reported and the
     * remaining steps, including setVisible, are skipped.
     */
    private void initAll(ArrayList<Info_Network> interfaceDesc, String mySn) {
        try {
            nasSn = mySn;
            interfaceDescList = interfaceDesc;
            jbInit();
            // get the list of the node's IP addresses,
            // used to verify that a new address is unique
            nicListAll = JPnl_TCP.getNicList(this.nasSn, this);
            // getNicListForAddAndEdit removes the edited interfaces' current addresses from the
            // set it is given and returns that same set.
            nicListAll = getNicListForAddAndEdit(nicListAll, interfaceDesc);
            this.setMinimumSize(dialogSize);
            this.setPreferredSize(dialogSize);
            this.pack();
            CenterFrame.CenterThisComponent(this);
            this.setVisible(true);

        } catch (Exception ex) {
            // Any exception during setup, including from jbInit or the address lookup, is passed
            // to SCC for display and logging instead of propagating out of the constructor.
            SCC.DisplayAndWriteException(ex);
        }
    }

    /**
     * Lays out grid rows 0 to 12, wires listeners, and then fills the form by interface count:
     * exactly one means edit, two or more means create a bond, and zero leaves the placeholder
     * values. It finishes by matching the field enabled state to whichever radio ended up
     * selected.
     */
    private void jbInit() throws Exception {
        JLabel_desc_val.setText(" ");
        jLabel_type.setText(ApplicationMessages.getString("JPnl_TCP.typeText"));
        JLabel_set_preferred.setText(ApplicationMessages.getString("JPnl_TCP.setPreferredText"));

        // put all the components together
        this.getContentPane().add(mainPanel);
        mainPanel.setLayout(new GridBagLayout());

        // cancel button to exit panel
        jButton_cancel.setText(ApplicationMessages.getString("CommonText.Cancel"));
        // Cancel closes the dialog without sending anything to the node.
        jButton_cancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JPnl_TCP.this.dispose();
            }
        });

        // Row 0 holds the name label, its value, and the help button in the third column.
        mainPanel.add(JLabel_name, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(JLabel_name_val,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(jButtonTCPIPHelp, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // type (bond or interface)
        mainPanel.add(jLabel_type, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // The type and preferred-interface combos span columns 1 and 2, so on their rows they sit
        // where the help button sits on row 0.
        mainPanel.add(jComboBox_type,
                new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        mainPanel.add(JLabel_set_preferred, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(jComboBox_SetPreferred,
                new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // Description
        mainPanel.add(jLabel_desc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(JLabel_desc_val,
                new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // MAC Address
        mainPanel.add(jLabel_mac, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(jLabel_Mac_val,
                new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        // Disable interface, use address, or DHCP radio buttons
        mainPanel.add(jRadioButton_TCP_DisableInterface, new GridBagConstraints(0, 5, 3, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                0, 0));
        mainPanel.add(jRadioButton_TCP_DHCP, new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0,
                0));
        // The static radio shares row 7 with the address field, which is why it spans only one
        // column while the other two radios span all three.
        mainPanel.add(jRadioButton_TCP_UseIP, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 1, 5), 0, 0));
        mainPanel.add(jTextField_IPaddress, new GridBagConstraints(1, 7, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 1, 5), 0,
                0));

        // Subnet mask
        mainPanel.add(jLabel_subnet, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 26, 1, 5), 0, 0));
        mainPanel.add(jTextField_SubnetMask, new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 1, 5), 0,
                0));
        // Gateway Address
        mainPanel.add(jLabel_gateway, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 26, 5, 5), 0, 0));
        mainPanel.add(jTextField_DefaultGateway, new GridBagConstraints(1, 9, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0,
                0));

        // coupletWarning
        jLabelCoupletWarningLabel.setIcon(IconNames.getIconNames().minor15Icon);
        jLabelCoupletWarningLabel.setVerticalTextPosition(SwingConstants.TOP);
        // The warning spans all three columns with a larger top inset so it stands apart from the
        // gateway row.
        mainPanel.add(jLabelCoupletWarningLabel, new GridBagConstraints(0, 10, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0,
                0));
        // The warning stays hidden until the data-filling part of jbInit decides that the couplet
        // case applies.
        jLabelCoupletWarningLabel.setVisible(false);

        // spacer
        UIUtilities.addSpacerComponent(mainPanel, 0, 11, 3, 1);

        // Apply and Cancel Buttons
        mainPanel.add(jButton_TCPIP_Apply, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 4, 5, 5), 0, 0));
        // Cancel spans columns 1 and 2 and is anchored east, so it sits at the right edge opposite
        // OK.
        mainPanel
                .add(
                        jButton_cancel,
                        new GridBagConstraints(1, 12, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                GridBagConstraints.NONE, new Insets(5, 5, 5, 4), 0, 0));

        // Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        // The ButtonGroup keeps exactly one of the three modes selected, which the OK handler
        // relies on when it maps the selection to "static", "auto" or "disabled".
        group.add(jRadioButton_TCP_DisableInterface);
        group.add(jRadioButton_TCP_DHCP);
        group.add(jRadioButton_TCP_UseIP);
        // Each radio's action event re-runs noticeRadioBtnHit so the address fields follow the
        // chosen mode.
        RadioListener myListener = new RadioListener();
        jRadioButton_TCP_DisableInterface.addActionListener(myListener);
        jRadioButton_TCP_DHCP.addActionListener(myListener);
        jRadioButton_TCP_UseIP.addActionListener(myListener);

        jLabel_desc.setText(ApplicationMessages.getString("JPnl_TCP.descriptionText"));
        JLabel_name.setText(ApplicationMessages.getString("JPnl_TCP.nameText"));
        jLabel_Mac_val.setText(" ");
        jLabel_mac.setText(ApplicationMessages.getString("JPnl_TCP.macAddressText"));
        jLabel_subnet.setText(ApplicationMessages.getString("JPnl_TCP.subnetMaskText"));
        jLabel_gateway.setText(ApplicationMessages.getString("JPnl_TCP.defaultGatewayText"));
        jButton_TCPIP_Apply.setText(ApplicationMessages.getString("CommonText.OK"));
        jLabelCoupletWarningLabel.setText(ApplicationMessages
                .getHtmlString("JPnl_TCP.coupletWarningText"));

        // All validation and the actual change happen in jButton_TCPIP_Apply_actionPerformed; that
        // method closes the dialog only on success or on some later failures.
        jButton_TCPIP_Apply.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton_TCPIP_Apply_actionPerformed(e);
            }
        });
        // the preferred interface can only be chosen for an active-passive bond
        jComboBox_type.addItemListener(new java.awt.event.ItemListener() {

            // This fires on both deselection and selection. Any type other than the literal
            // "Active - Passive" resets the preferred combo to the placeholder and disables it, so
            // a stale interface choice is not carried over.
            public void itemStateChanged(ItemEvent e) {
                if (((String) jComboBox_type.getSelectedItem()).equals("Active - Passive")) {
                    jComboBox_SetPreferred.setEnabled(true);
                } else {
                    jComboBox_SetPreferred.setSelectedItem(ApplicationMessages
                            .getString("JPnl_TCP.setPreferredDefaultValue"));
                    jComboBox_SetPreferred.setEnabled(false);
                }
            }
        });

        // The device may be null; several later branches check for that, and the couplet checks
        // treat a null device as not in a couplet.
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);

        // Exactly one interface means editing that interface; two or more are handled further down
        // as a new bond.
        if (interfaceDescList.size() == 1) {
            setTitle(ApplicationMessages.getString("JPnl_TCP.editTCPIPTitle"));
            // interface
            JLabel_set_preferred.setVisible(false);
            jComboBox_SetPreferred.setVisible(false);

            Info_Network networkInfo = interfaceDescList.get(0);
            // The type combo gets only this interface's own type and is locked, so it serves as a
            // read-only display in edit mode.
            jComboBox_type.addItem(networkInfo.getInterfaceType());
            jComboBox_type.setSelectedItem(networkInfo.getInterfaceType());
            jComboBox_type.setEnabled(false);

            // Modes map to radios as "static" to the fixed address, "auto" to DHCP, and any other
            // value, for example "disabled", to the disable radio.
            if (networkInfo.getIMode().equals("static")) {
                jRadioButton_TCP_UseIP.setSelected(true);
            } else if (networkInfo.getIMode().equals("auto")) {
                jRadioButton_TCP_DHCP.setSelected(true);
            } else {
                jRadioButton_TCP_DisableInterface.setSelected(true);
            }

            // interfaces other than a NIC cannot be disabled or use DHCP
            if (!networkInfo.getInterfaceType().equals("NIC")) {
                // Only interfaces whose type is "NIC" keep the disable and DHCP choices here;
                // other types are limited to a static address.
                jRadioButton_TCP_DisableInterface.setEnabled(false);
                jRadioButton_TCP_DHCP.setEnabled(false);
            }

            // allow DHCP or disabling for VLAN tagged interfaces on hardware version 1.25
            if (new HardwareVersion().isHardwareVersion125Capable(device.getNsmSoftwareVersion())
                    && networkInfo.isVLANTagged()) {
                // This runs after the NIC check, so a VLAN-tagged interface on a node that passes
                // isHardwareVersion125Capable gets disable and DHCP back even when its type is not
                // "NIC".
                jRadioButton_TCP_DisableInterface.setEnabled(true);
                jRadioButton_TCP_DHCP.setEnabled(true);
            }

            // The fields show the interface's current values; the gateway, for example, starts as
            // whatever getSGateway returns, including 0.0.0.0.
            jLabel_Mac_val.setText(networkInfo.getNicMacAddress());
            JLabel_name_val.setText(networkInfo.getInterfaceName());
            JLabel_desc_val.setText(networkInfo.getSNicDescription());
            jTextField_IPaddress.setText(networkInfo.getNicAddress());
            jTextField_SubnetMask.setText(networkInfo.getSMask());
            jTextField_DefaultGateway.setText(networkInfo.getSGateway());

            // couplet warning
            if (networkInfo.isIsPrimary() && device != null && device.isInCouplet()) {
                jLabelCoupletWarningLabel.setVisible(true);
                // The taller size takes effect only because initAll applies dialogSize after
                // jbInit returns.
                dialogSize = new Dimension(425, 400);
            }
        }
        // bond
        else if (interfaceDescList.size() >= 2) {
            // In bond mode the type combo lists the device's bond types; if the device or its bond
            // list is missing, the list stays empty.
            setTitle(ApplicationMessages.getString("JPnl_TCP.createBondTitle"));

            // bond type
            ArrayList<String> bond_types = new ArrayList<String>();
            if (device != null) {
                ArrayList<String> networkBonds = device.getHDR_NetworkPanel(this).getBondList();
                if (networkBonds != null) {
                    bond_types = networkBonds;
                }
            }
            for (int i = 0; i < bond_types.size(); i++) {
                jComboBox_type.addItem(bond_types.get(i));
            }
            jComboBox_type.setSelectedIndex(0);

            // Bonds require IP address and subnet mask
            jRadioButton_TCP_UseIP.setSelected(true);
            // Bonds always need a static address, so the other two modes are locked off and the
            // fields remain editable.
            jRadioButton_TCP_DisableInterface.setEnabled(false);
            jRadioButton_TCP_DHCP.setEnabled(false);

            jLabel_Mac_val.setText(ApplicationMessages.getString("CommonText.notApplicable"));
            JLabel_name_val.setText(ApplicationMessages.getString("JPnl_TCP.nameLabelText"));
            JLabel_desc_val.setText(ApplicationMessages.getString("CommonText.notApplicable"));
            // These zero values stand until a primary or enabled member supplies real values
            // below.
            jTextField_IPaddress.setText("0.0.0.0");
            jTextField_SubnetMask.setText("0.0.0.0");
            jTextField_DefaultGateway.setText("0.0.0.0");
            // The placeholder is added before the interface names, so it is item 0, and it stays
            // selected until the user picks an active-passive type and a name.
            jComboBox_SetPreferred
                    .addItem(ApplicationMessages.getString("JPnl_TCP.setPreferredDefaultValue"));
            jComboBox_SetPreferred
                    .setSelectedItem(ApplicationMessages.getString("JPnl_TCP.setPreferredDefaultValue"));
            jComboBox_SetPreferred.setEnabled(false);

            // add all the interface names
            for (int i = 0; i < interfaceDescList.size(); i++) {
                // Each member's interface name becomes a choice for the preferred interface of an
                // active-passive bond.
                jComboBox_SetPreferred.addItem(interfaceDescList.get(i).getInterfaceName());
            }

            boolean foundPrimary = false;
            if (!foundPrimary) {
                // look for the primary
                for (int i = 0; i < interfaceDescList.size(); i++) {

                    // Only the first primary member is used; the break stops the search at it.
                    if (interfaceDescList.get(i).isIsPrimary()) {
                        // coupletWarning
                        if (device != null && device.isInCouplet()) {
                            jLabelCoupletWarningLabel.setVisible(true);
                            // In a couplet, the warning is shown only when one of the bond members
                            // is primary.
                            dialogSize = new Dimension(425, 400);
                        }
                        jTextField_IPaddress.setText(interfaceDescList.get(i).getNicAddress());
                        jTextField_SubnetMask.setText(interfaceDescList.get(i).getSMask());
                        jTextField_DefaultGateway.setText(interfaceDescList.get(i).getSGateway());
                        foundPrimary = true;
                        break;
                    }
                }
            }

            if (!foundPrimary) {
                // look for an interface that's enabled
                for (int i = 0; i < interfaceDescList.size(); i++) {
                    // Any mode other than "disabled", such as "static" or "auto", counts as
                    // enabled for the prefill.
                    if (!interfaceDescList.get(i).getIMode().equals("disabled")) {
                        jTextField_IPaddress.setText(interfaceDescList.get(i).getNicAddress());
                        jTextField_SubnetMask.setText(interfaceDescList.get(i).getSMask());
                        jTextField_DefaultGateway.setText(interfaceDescList.get(i).getSGateway());
                        foundPrimary = true;
                        break;
                    }
                }
            }

            // The gateway search runs only if some member already supplied an address; otherwise
            // every field stays at 0.0.0.0.
            if (foundPrimary) {
                // if gateway is still not found, look for an interface with one
                if (jTextField_DefaultGateway.getText().equals("0.0.0.0")) {
                    for (int i = 0; i < interfaceDescList.size(); i++) {
                        if (!interfaceDescList.get(i).getSGateway().equals("0.0.0.0")) {
                            jTextField_DefaultGateway
                                    .setText(interfaceDescList.get(i).getSGateway());
                            break;
                        }
                    }
                }
            }
        }

        // Without this call the text fields would stay editable at startup even when DHCP or
        // disable was preselected, until the user clicked a radio.
        noticeRadioBtnHit();
    }

    /**
     * The address, mask and gateway fields and their labels are editable only while the static
     * radio is selected; every other mode greys them all out.
     */
    private void noticeRadioBtnHit() {
        if (jRadioButton_TCP_UseIP.isSelected()) {
            jTextField_IPaddress.setEnabled(true);
            jTextField_SubnetMask.setEnabled(true);
            jTextField_DefaultGateway.setEnabled(true);
            jLabel_subnet.setEnabled(true);
            jLabel_gateway.setEnabled(true);
        } else {
            jTextField_IPaddress.setEnabled(false);
            jTextField_SubnetMask.setEnabled(false);
            jTextField_DefaultGateway.setEnabled(false);
            jLabel_subnet.setEnabled(false);
            jLabel_gateway.setEnabled(false);
        }
    }

    /**
     * Checks then applies in order: mode, field validation, disable rules, cluster virtual IP
     * warning, volume-availability or plain confirmation, uniqueness of a static address, then the
     * change itself and a reconnect. Any check that fails shows a message and returns with the
     * dialog still open. After the change is sent, the tree state is restored and the dialog is
     * disposed on most paths.
     */
    private void jButton_TCPIP_Apply_actionPerformed(ActionEvent e) {
        // --------------------------------------------------------------------------------------------------
        // Check the input data and confirm the change
        // --------------------------------------------------------------------------------------------------

        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);
        // The device is dereferenced here, so this handler assumes the node's device record
        // exists; sysidModel may still be null when the node has no management-group model.
        systemIdDataModel sysidModel = HydraDataModel.getOurDataModel().getSystemIdModel(device.getDBManagerId());

        String IMode = "";
        String IpAddress = "";
        String NicMask = "";
        String NicGateway = "";

        // get config mode
        if (jRadioButton_TCP_UseIP.isSelected()) {
            // The mode strings "static", "auto" and "disabled" are what setEthEntry and
            // createEthEntry receive and what the rest of this method tests against.
            IMode = "static";
        } else if (jRadioButton_TCP_DHCP.isSelected()) {
            IMode = "auto";
        } else {
            IMode = "disabled";
        }

        // Check IP address
        String ip = jTextField_IPaddress.isValidIP(IPJTextField.validIPSection1,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection2,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection3,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection4,
                IPJTextField.TYPES.INCLUSIVE);

        if (ip == null) {
            if (IMode.equals("static")) { // if static then show results
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getString("JPnl_TCP.invalidIPError"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                // Resetting the field keeps later reads consistent, although non-static modes
                // overwrite all three values with zeros anyway.
                jTextField_IPaddress.setText("0.0.0.0"); // clear it for
                                                         // non-static
            }
        }

        // --- Check the subnet mask
        String sub = jTextField_SubnetMask.isValidIP(validIPSection1sn, IPJTextField.TYPES.SPECIFIC,
                validIPSection2sn, IPJTextField.TYPES.SPECIFIC, validIPSection3sn,
                IPJTextField.TYPES.SPECIFIC, validIPSection4sn, IPJTextField.TYPES.SPECIFIC);

        // The mask must pass the per-octet tables above and must also be accepted by
        // isContiguousMask; a failure stops the static mode and is reset to zeros for the other
        // modes.
        if (sub == null || !IPJTextField.isContiguousMask(sub)) {
            if (IMode.equals("static")) {
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getString("JPnl_TCP.invalidSubnetMaskError"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                jTextField_SubnetMask.setText("0.0.0.0"); // clear it for
                                                          // non-static
            }
        }

        // --- Check the default gateway
        String gatway = jTextField_DefaultGateway.isValidIP(IPJTextField.validIPSection1,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection2,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection3,
                IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection4,
                IPJTextField.TYPES.INCLUSIVE);

        if (gatway == null) {
            if (IMode.equals("static")) {
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getString("JPnl_TCP.invalidGatewayError"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                jTextField_DefaultGateway.setText("0.0.0.0"); // clear it for
                                                              // non-static
            }
        }

        // This is set only when a non-primary interface is disabled and the node's primary
        // interface, identified by the connection address, is not itself disabled; it later
        // replaces IpAddress.
        String peerIP = null;
        // The disable radio is locked off for bonds, so this branch works on the single edited
        // interface at index 0.
        if (IMode.equals("disabled")) // selected one of the other options
        {
            Info_Network networkInfo = interfaceDescList.get(0);

            // disable eth interface
            if (new HardwareVersion().isHardwareVersion50Capable(device.getNsmSoftwareVersion())
                    && networkInfo.isIsPrimary()) {
                // Nodes that pass isHardwareVersion50Capable refuse to disable their primary
                // interface; the message names the interface and the back-end name, broken at 80
                // columns.
                JOptionPane.showMessageDialog(
                        new GUI_Utilities().getWindowForComponent(this),
                        new GUI_ErrorDialog()
                                .CreateHtmlBrokenStringUseHardBreak(ApplicationMessages
                                        .getFormattedString("JPnl_TCP.disableInterfaceError",
                                                new Object[] {
                                                        networkInfo.getInterfaceName(),
                                                        Multi_Use_Strings_Res
                                                                .getMulti_Use_Strings_Res().backEndName }),
                                        80, false, GUI_ErrorDialog.HardBreakType.Newline),
                        Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else if (new HardwareVersion().isHardwareVersion120Capable(device
                    .getNsmSoftwareVersion()) && (networkInfo.isIscsi() || networkInfo.isManagement())) {
                // iSCSI and management interfaces cannot be disabled
                String disableType = "";
                // The message names iSCSI when the interface carries iSCSI, and the management
                // label otherwise.
                if (networkInfo.isIscsi()) {
                    disableType = ApplicationMessages.getString("cluster_panel.iSCSITabHeader");
                } else {
                    disableType = ApplicationMessages.getString("JPnl_TCP.managementInterface");
                }
                JOptionPane.showMessageDialog(
                        new GUI_Utilities().getWindowForComponent(this),
                        new GUI_ErrorDialog()
                                .CreateHtmlBrokenStringUseHardBreak(ApplicationMessages
                                        .getFormattedString("JPnl_TCP.disableInterfaceError",
                                                new Object[] {
                                                        networkInfo.getInterfaceName(), disableType }),
                                        80, false, GUI_ErrorDialog.HardBreakType.Newline),
                        Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                        JOptionPane.WARNING_MESSAGE);
                return;
            } else {
                // Any other disable request needs explicit confirmation, and anything but OK,
                // including closing the prompt, abandons the change.
                int option = JOptionPane.showConfirmDialog(
                        new GUI_Utilities().getWindowForComponent(this),
                        new GUI_ErrorDialog().BreakStringIntoArray(ApplicationMessages
                                .getString("JPnl_TCP.disableInterfaceConfirm")),
                        Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                if (option != JOptionPane.OK_OPTION) {
                    return;
                }

            }
            // Disabling a non-primary interface leaves the primary connection in place, so the
            // primary's address is found and kept as the address to fall back to.
            if (!networkInfo.isIsPrimary()) {
                if (device != null) {
                    ArrayList<Info_Network> networkInfoList = device.getHDR_NetworkPanel(this).getNicList();
                    String systemAddress = device.getConnectionAddress();
                    if (networkInfoList != null) {
                        for (int i = 0; i < networkInfoList.size(); i++) {
                            Info_Network interfaceD = networkInfoList.get(i);
                            // The primary counts only when its address equals the address the
                            // console is connected through.
                            if (interfaceD.isIsPrimary()
                                    && interfaceD.getNicAddress().equals(systemAddress)) {
                                // found the primary address, check its mode
                                if (!interfaceD.getIMode().equals("disabled")) {
                                    // A disabled primary leaves peerIP null, and the loop still
                                    // stops at the first match.
                                    peerIP = interfaceD.getNicAddress();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        IpAddress = jTextField_IPaddress.getText();
        NicMask = jTextField_SubnetMask.getText();
        NicGateway = jTextField_DefaultGateway.getText();

        // only a static configuration carries its own addresses
        if (!IMode.equals("static")) {
            IpAddress = "0.0.0.0";
            NicMask = "0.0.0.0";
            NicGateway = "0.0.0.0";
        }

        // Warn the user if the new config will make the cluster VIP invalid
        System_Inet[] IPsInVip = null;
        System_Inet[] IPsMaskInVip = null;
        // This stays null unless the mode is static and the node is in a management group; a
        // non-null value later triggers selecting the group node in the tree.
        systemIdDataModel systemidVipTest = null;

        // Check only if the node is in a management group and if the mode is
        // static
        if (IMode.equals("static") && device != null && device.isInManagementGroup()) {
            // The virtual IP check needs the group model, the node's store, and the cluster that
            // store belongs to; if any of these is missing, the check is skipped.
            systemidVipTest = HydraDataModel.getOurDataModel().getSystemIdModel(
                    device.getDBManagerId());
            if (systemidVipTest != null && systemidVipTest.getGlobal() != null) {
                Store storeEdit = systemidVipTest.getGlobal().getStoreBySn(
                        device.getSerialNumber());
                if (storeEdit != null) {
                    Cluster clusterEdit = systemidVipTest.getGlobal().isStoreConnectedToCluster(
                            storeEdit.getId());
                    if (clusterEdit != null) {
                        // Check if changing the IP address will make the VIP of
                        // the cluster go invalid
                        // the edited interfaces' old addresses give way to the new one
                        Set<String> hashSetIpList = getNicListForAddAndEdit(getNicList(this.nasSn, this), interfaceDescList);
                        System_Inet[] IPsInNodesVsSubnets = new System_Inet[1 + hashSetIpList.size()];
                        int nInc = 0;
                        for (Iterator<String> iter = hashSetIpList.iterator(); iter.hasNext(); nInc++) {
                            IPsInNodesVsSubnets[nInc] = new System_Inet(iter.next());
                        }
                        // add the ip address they are trying to edit
                        IPsInNodesVsSubnets[nInc] = new System_Inet(IpAddress);

                        String warning = null;

                        // The cluster's virtual IPs and masks are paired by index in
                        // checkNodeVsVipsSubnets.
                        IPsInVip = clusterEdit.getVirtualIPs();
                        IPsMaskInVip = clusterEdit.getSubnetMasks();
                        boolean vipStatus = true;

                        // When canDo70Stuff is true, the check passes if any node address shares a
                        // subnet with any virtual IP; otherwise only the new address is compared
                        // with the single cluster virtual IP and mask.
                        if (systemidVipTest.getGlobal().canDo70Stuff()) {
                            vipStatus = checkAnyNodeNIConVipsSubnets(IPsInNodesVsSubnets,
                                    IPsInVip, IPsMaskInVip);
                            if (vipStatus == false) {
                                // The warning is pluralized by the number of virtual IPs and names
                                // the new address.
                                warning = getNodeVsVipSubnetsWarning(IPsInVip.length, IpAddress);
                            }
                        } else {
                            // old case of one vip
                            vipStatus = checkNodeVsVipSubnet(new System_Inet(IpAddress),
                                    clusterEdit.get_VIP(), clusterEdit.get_Vmask());
                            // In the single virtual IP case, a null address, virtual IP or mask
                            // makes checkNodeVsVipSubnet return false, which also produces the
                            // warning.
                            if (vipStatus == false) {
                                warning = getNodeVsVipSubnetsWarning(1, IpAddress);
                            }
                        }

                        if (warning != null) {
                            // ask the user to either cancel the ip change OR
                            // continue
                            Object[] options = { ApplicationMessages.getString("CommonText.OK"),
                                    ApplicationMessages.getString("CommonText.Cancel") };
                            // showOptionDialog returns the option's index, so choosing OK at index
                            // 0 equals OK_OPTION (0). Cancel at index 1 and closing the window
                            // (-1) both abandon the change, and Cancel is the default button.
                            int n = JOptionPane.showOptionDialog(
                                    new GUI_Utilities().getWindowForComponent(this),
                                    warning, Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
                                    options, options[1]);
                            if (n != JOptionPane.OK_OPTION) {
                                return;
                            }
                        }

                    }
                }
            }
        }

        // create volavail dialog
        String mg = "";
        // With no group model, the availability panel gets an empty group id.
        if (sysidModel != null) {
            mg = sysidModel.getSystemID();
        }
        // The panel is rebuilt on every OK and filled by updateVolAvailPanel before
        // userNeedsToSeeThis is consulted.
        availPanel_ = new TCP_VolAvail(mg);
        updateVolAvailPanel(sysidModel);

        // If the node is in a management group then tell the user if the
        // manager is reachable
        if (availPanel_.userNeedsToSeeThis()) {
            // We have to show the user the volume availability table
            JOptionPane op = new JOptionPane(availPanel_, JOptionPane.WARNING_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);
            // The dialog is built from the JOptionPane rather than shown with a static helper so
            // it can be sized to 450x350 and made resizable to fit the table.
            JDialog dialog = op.createDialog(
                    new GUI_Utilities().getWindowForComponent(this),
                    Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name);
            dialog.setSize(450, 350);
            dialog.setResizable(true);
            dialog.setVisible(true);
            // getValue returns an Integer only when a button was pressed; closing the window gives
            // another value, which is treated the same as Cancel.
            Object OKCANCEL_SELECTED_INDEX = op.getValue();
            if (!(OKCANCEL_SELECTED_INDEX instanceof Integer)
                    || ((Integer) OKCANCEL_SELECTED_INDEX).intValue() != JOptionPane.OK_OPTION) {
                return;
            }
        } else {
            // we ask them if they are SURE they really want to change the
            // IP address, as it could disconnect them from the node
            int option = JOptionPane.showConfirmDialog(
                    new GUI_Utilities().getWindowForComponent(this),
                    new GUI_ErrorDialog().BreakStringIntoArray(ApplicationMessages
                            .getString("JPnl_TCP.changeTCPIPConfirm")),
                    Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

            // The plain confirmation applies when the availability table need not be shown;
            // anything but OK abandons the change.
            if (option != JOptionPane.OK_OPTION) {
                return;
            }
        }

        // Both uniqueness checks apply only to a static address and run after the user has
        // confirmed.
        if (IMode == "static") {
            // make sure no other node uses the IP address
            CNUSDevice tempDevice = HydraDataModel.getOurDataModel().GetDeviceByIP(IpAddress);
            // The check fails only when a different known device answers to the new address; the
            // message shows that device's host name and connection address.
            if (tempDevice != device && tempDevice != null) {
                new GUI_ErrorDialog().ShowErrorDlg(
                        this,
                        ApplicationMessages.getFormattedString("JPnl_TCP.ipAddressInUseError",
                                new Object[] {
                                        IpAddress,
                                        GuiClient.formatStorageModuleAndAddress(
                                                tempDevice.getHostname(),
                                                tempDevice.getConnectionAddress()) }),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            if (nicListAll.contains(IpAddress)) {
                // if the address is already used by this node display
                // error
                new GUI_ErrorDialog().ShowErrorDlg(
                        this,
                        ApplicationMessages.getFormattedString(
                                "JPnl_TCP.duplicateIPError", new Object[] { IpAddress }),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // The selection rows and expanded states are captured before the change so they can be
        // restored after the node reconnects or the change fails.
        int rows[] = MasterComponent.getMasterComponent().getTreeView().getSelectionRows();
        // save tree state
        MasterComponent.getMasterComponent().getTreeView().saveExpandedStates();

        // The worker records connection details now so that reconnect can be called with the
        // management addresses once the change has gone through.
        NetworkChangesWorker badNicProtector = new NetworkChangesWorker();

        // If the connection details cannot be gathered, nothing is sent to the node and the tree
        // is returned to its saved state.
        boolean connectInfoGathered = badNicProtector.gatherConnectInfo(this, this.nasSn);
        // stop if the connection info could not be gathered
        if (connectInfoGathered == false) {
            MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
            MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);
            return;
        }

        // One interface is changed in place with setEthEntry; two or more are combined into a new
        // bond with createEthEntry.
        if (interfaceDescList.size() == 1) {
            // edit interface
            String nicName = interfaceDescList.get(0).getInterfaceName();
            // Any Throwable from the setter is reported with its message, passed to
            // onIOExceptionClose with the node's serial, and the tree state is restored.
            try {

                // set
                // interface

                new GUIDataSetter_NetworkPanel(device).setEthEntry(this, nicName, IMode,
                        IpAddress, NicMask, NicGateway);
            } catch (Throwable ex) {
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getFormattedString("JPnl_TCP.tcpIPnotChangedError",
                                new Object[] { ex.getMessage() }),
                        JOptionPane.WARNING_MESSAGE);
                MainForm.onIOExceptionClose(ex, this, device.getSerialNumber());
                MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
                MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);
                return;
            }

        } else if (interfaceDescList.size() >= 2) {
            // An active-passive bond needs a real preferred interface, because setPerferredNIC
            // sends the selected combo text after the bond exists.
            if (((String) jComboBox_type.getSelectedItem()).equals(ApplicationMessages
                    .getString("JPnl_TCP.activePassiveBond"))
                    && ((String) jComboBox_SetPreferred.getSelectedItem()).equals(ApplicationMessages
                            .getString("JPnl_TCP.setPreferredDefaultValue"))) {
                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getString("JPnl_TCP.invalidPreferredSelected"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // bond
            StringBuffer allEthInterfaces = new StringBuffer();
            // The names are joined with commas and no spaces; for example, eth0 and eth1 give
            // "eth0,eth1".
            for (int i = 0; i < interfaceDescList.size(); i++) {
                allEthInterfaces.append(interfaceDescList.get(i).getInterfaceName());
                if (i != interfaceDescList.size() - 1) {
                    allEthInterfaces.append(",");
                }
            }
            String tmpName = allEthInterfaces.toString();

            // Tree refresh is suspended while the bond is built. It is turned back on in the
            // failure handler, when the interfaces cannot be read afterwards, after a failed
            // reconnect, or before the refresh below.
            MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(true);

            try {
                // createEthEntry requires comma delimited string of interface
                // names (tmpName variable)

                new GUIDataSetter_NetworkPanel(device).createEthEntry(this,
                        (String) jComboBox_type.getSelectedItem(), tmpName, IMode, IpAddress,
                        NicMask, NicGateway);

            } catch (Throwable ex) {
                // Refresh is turned back on first so the tree is not left frozen after a failed
                // bond creation.
                MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);

                new GUI_ErrorDialog().ShowErrorDlg(this,
                        ApplicationMessages.getFormattedString("JPnl_TCP.tcpIPnotCreatedError",
                                new Object[] { ex.getMessage() }),
                        JOptionPane.WARNING_MESSAGE);
                MainForm.onIOExceptionClose(ex, this, device.getSerialNumber());
                return;
            }
        } // end of bond
        else {
            // With zero interfaces no command is defined, so the user is told and the tree state
            // is restored.
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getString("JPnl_TCP.invalidCommandError"),
                    JOptionPane.WARNING_MESSAGE);
            MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
            MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);
            return;
        }

        // peerIP, when set, replaces IpAddress; the reconnect below uses the management
        // interfaces' own addresses.
        if (peerIP != null) {
            IpAddress = peerIP;
        }

        if (IpAddress.equals("0.0.0.0") && IMode.equals("auto") && device != null) {
            IpAddress = device.getConnectionAddress();
        }

        // The interface list is read again after the change so that reconnect targets the
        // addresses now in effect.
        ArrayList<Info_Network> networkInfoList = null;
        if (device != null) {
            // If the list cannot be read, the dialog closes without reconnecting or restoring the
            // tree state.
            networkInfoList = device.getHDR_NetworkPanel(this).getNicList();
            if (networkInfoList == null) {
                // no interface info available
                MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
                this.dispose();
                return;
            }
        }

        // Only top-level interfaces, whose parent name is the text "NULL", that carry management
        // traffic are reconnected. A single failed reconnect restores the tree and closes the
        // dialog.
        for (int i = 0; i < networkInfoList.size(); i++) {
            Info_Network interfaceD = networkInfoList.get(i);
            if (interfaceD.getParentName().equals("NULL")) {
                if (interfaceD.isManagement()) {
                    boolean connected = badNicProtector.reconnect(this, interfaceD.getNicAddress());
                    if (connected == false) {
                        MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
                        MasterComponent.getMasterComponent().getTreeView()
                                .restoreExpandedStates();
                        MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);
                        this.dispose();
                        return;
                    }
                }
            }
        }

        // Refresh resumes only after every management reconnect has succeeded.
        MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);

        // refresh node
        if (device == null) {

            // Without a device there is nothing to refresh, so only the tree state is restored.
            MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
            MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);

            return;
        }

        // The boolean from getSetCommMode is not used; the call itself is all that happens here.
        if (device.isInManagementGroup()) {
            if (!UpdateCommMode.getSetCommMode(this, device.getDBManagerId())) {
                // the result is not acted upon
            }
        }

        // The saved expanded state and selection rows are put back before the deferred group
        // selection below.
        MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
        MasterComponent.getMasterComponent().getTreeView().selectTreeNode(rows);

        // select the management group in the tree
        if (systemidVipTest != null) {
            // The group id is copied into a final local so the Runnable can read it.
            final String MG = systemidVipTest.getSystemID();
            // select systemID (this is to get around a problem with the tree
            // when system is
            // reconnected)
            SwingUtilities.invokeLater(new Runnable() {

                // Runs after pending events on the event thread. If nothing is selected, or the
                // selection is not a NetworkNode, it selects the management group's node when one
                // exists.
                public void run() {
                    BaseTreeNode currentSelTreeNode = (BaseTreeNode) MasterComponent
                            .getMasterComponent().getTreeView().getLastSelectedPathComponent();
                    if (currentSelTreeNode == null
                            || (currentSelTreeNode != null && !(currentSelTreeNode instanceof NetworkNode))) {
                        ManagementGroupTreeNode mgtreeNode = MasterComponent.getMasterComponent()
                                .getTreeView().getMgTreeNode(MG);
                        if (mgtreeNode != null) {
                            MasterComponent.getMasterComponent().getTreeView().selectTreeNode(
                                    mgtreeNode);
                        }
                    }
                }
            });
        }

        // check to see if the user set the nic as preferred
        if (interfaceDescList.size() >= 2) {
            // The preferred interface is sent only after the bond exists and only for the
            // localized active-passive type.
            if (((String) jComboBox_type.getSelectedItem()).equals(ApplicationMessages
                    .getString("JPnl_TCP.activePassiveBond"))) {
                setPerferredNIC();
            }
        }

        // This is the normal successful exit, reached only after the change, the reconnects and
        // the tree restore.
        this.dispose();
        return;
    }

    /**
     * Tests if nodeInet is on same subnet as vipInet for subnetInet.
     */
    public static boolean checkNodeVsVipSubnet(System_Inet nodeInet, System_Inet vipnet,
            System_Inet subnetInet) {
        // Returns false when any argument is null, unlike the array versions below, which return
        // true for null input.
        if (nodeInet == null || vipnet == null || subnetInet == null) {
            return false;
        }
        // Wrapping the single virtual IP and mask in one-element arrays reuses the array check
        // with index 0 paired to index 0.
        System_Inet[] vips = new System_Inet[1];
        System_Inet[] masks = new System_Inet[1];
        vips[0] = vipnet;
        masks[0] = subnetInet;
        return checkNodeVsVipsSubnets(nodeInet, vips, masks);
    }

    /** Tests if any node's nic address is on the same subnet as for any vipInet. */
    public static boolean checkAnyNodeNIConVipsSubnets(System_Inet[] nodeInets,
            System_Inet[] vipInets, System_Inet subnetInets[]) {
        // Missing arrays count as no conflict and return true, so a cluster without virtual IP
        // data never triggers the warning.
        if (nodeInets == null || vipInets == null || subnetInets == null) {
            return true;
        }
        for (System_Inet inetData : nodeInets) {
            if (checkNodeVsVipsSubnets(inetData, vipInets, subnetInets)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs vipInets[i] with subnetInets[i] and returns true on the first match; the loop runs
     * over vipInets.length, so subnetInets must be at least as long. An empty vipInets array gives
     * false.
     */
    public static boolean checkNodeVsVipsSubnets(System_Inet nodeInets, System_Inet vipInets[],
            System_Inet subnetInets[]) {
        if (nodeInets == null || vipInets == null || subnetInets == null) {
            return true;
        }
        boolean bFoundOne = false;
        for (int i = 0; i < vipInets.length; i++) {
            bFoundOne = System_Inet.sameSubnet(nodeInets, vipInets[i], subnetInets[i]);

            if (bFoundOne)
                break;
        }
        return bFoundOne;
    }

    /**
     * Builds the virtual IP subnet warning: the message form is chosen by nNumVIPs, IpAddress is
     * inserted, and the text is broken at 90 columns with HTML line breaks.
     */
    public String getNodeVsVipSubnetsWarning(final int nNumVIPs, final String IpAddress) {
        return new GUI_ErrorDialog().CreateHtmlBrokenStringUseHardBreak(
                PluralMessage.getFormattedHtmlStringWithoutTags(
                        "JPnl_TCP.nodeVsVipSubnetsWarning", nNumVIPs, new Object[] { IpAddress }),
                        90, false, GUI_ErrorDialog.HardBreakType.Html);
    }

    /**
     * Fills the availability panel with the stores of the group's devices that are not failover
     * managers, then asks the panel to compute its values. setAllValuesInThisPanel runs even when
     * no group model is available.
     */
    private void updateVolAvailPanel(systemIdDataModel sysModel) {
        if (availPanel_ != null) {
            if (sysModel != null && sysModel.getGlobal() != null) {
                ArrayList<Store> storeList = new ArrayList<Store>();
                ArrayList<String> sysList = HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysModel.getSystemID());
                for (int i = 0; i < sysList.size(); i++) {
                    CNUSDevice session = HydraDataModel.getOurDataModel().GetDeviceBySN(
                            sysList.get(i));
                    // Devices with no record in the data model and failover managers are left out.
                    if (session != null && session.isFailoverManager() == false) {
                        storeList.add(sysModel.getGlobal().getStoreBySn(session.getSerialNumber()));
                    }
                }
                availPanel_.setStores(storeList);
            }
            availPanel_.setAllValuesInThisPanel();
        }
    }

    /**
     * Sends the selected combo text as the bond's primary interface. On failure, refresh is turned
     * back on, the message is shown, and onIOExceptionClose is called; the exception is not
     * rethrown, so the caller still closes the dialog.
     */
    private void setPerferredNIC() {
        CNUSDevice session = HydraDataModel.getOurDataModel().GetDeviceBySN(this.nasSn);
        // send command interface
        try {
            new GUIDataSetter_NetworkPanel(session).setEthPrimary(this,
                    (String) jComboBox_SetPreferred.getSelectedItem(),
                    ApplicationMessages.getString("JPnl_TCP_Status.settingInterfaceStatus"));
        } catch (Throwable ex) {
            MasterComponent.getMasterComponent().getTreeView().setSkipRefresh(false);
            new GUI_ErrorDialog().ShowErrorDlg(this,
                    ApplicationMessages.getFormattedString("JPnl_TCP.tcpIPnotCreatedError",
                            new Object[] { ex.getMessage() }), JOptionPane.WARNING_MESSAGE);
            MainForm.onIOExceptionClose(ex, this, session.getSerialNumber());
        }
    }

    /**
     * Both the action and item callbacks only re-sync field enablement; jbInit registers this
     * listener for action events.
     */
    private class RadioListener implements ActionListener, ItemListener {

        public void actionPerformed(ActionEvent ae) {
            noticeRadioBtnHit();
        }

        public void itemStateChanged(ItemEvent ie) {
            noticeRadioBtnHit();
        }
    }

    public static Set<String> getNicList(String selectedNas, Component parent) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(selectedNas);
        HALReport_XML networkReport = device.getHDR_NetworkPanel(parent).getTCPIPReport();
        Set<String> nicList = new HashSet<String>();
        String row_[];
        if (networkReport != null) {
            for (int i = 0; i < networkReport.getRowCount(); i++) {
                row_ = networkReport.getRow(i);
                if (!row_[4].equals("0.0.0.0")) {
                    // if the ip is 0.0.0.0 then it's not a valid ip address
                    nicList.add(row_[4]);
                }
            }
        }
        return nicList;
    }

    /**
     * Removes the address of each interface in interfaceDescList from allNicList in place and
     * returns the same set, so an edited interface can keep or reuse its own address without
     * triggering the duplicate error.
     */
    private Set<String> getNicListForAddAndEdit(Set<String> allNicList,
            ArrayList<Info_Network> interfaceDescription) {
        // remove the edited interfaces' addresses from the list
        // so they can change network mode without getting the nic in use error
        for (int i = 0; i < interfaceDescList.size(); i++) {
            allNicList.remove(interfaceDescList.get(i).getNicAddress());
        }
        return allNicList;
    }
}
