/*
 * Builds and shows a dialog that adds a VLAN-tagged interface on top of the first interface in the
 * list it is given, for the device whose serial number is passed in. The static factory picks the
 * owner window, and a private constructor calls initAll. initAll lays out the form in jbInit,
 * loads the device's existing NIC addresses into nicList and makes the dialog visible. When OK is
 * pressed, the apply handler checks the tag ID and address fields, warns about cluster subnet and
 * duplicate-address conflicts, asks for confirmation and passes the values to
 * GUIDataSetter_NetworkPanel. The dialog is disposed only after that call returns normally; every
 * rejected check, declined prompt or failure leaves it open.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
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
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog used to add a VLAN tagged interface on top of a base network interface.
 */
public class JPnlAddVLANTagging extends CancelOpOnClose_dialog
{
	private static final long serialVersionUID = -4131921878833121985L;
	/**
	 * Octet values passed as the allowed SPECIFIC values for the subnet mask sections. Each is a
	 * run of leading one bits: 252 is 11111100 and 0 has no bits set, while a value such as 253
	 * (11111101) is not listed.
	 */
	private final int[] validIPSection1sn = new int[]{255, 254, 252, 248, 240, 224, 192, 128, 0};
    private final int[] validIPSection2sn = new int[]{255, 254, 252, 248, 240, 224, 192, 128, 0};
    private final int[] validIPSection3sn = new int[]{255, 254, 252, 248, 240, 224, 192, 128, 0};
    private final int[] validIPSection4sn = new int[]{      252, 248, 240, 224, 192, 128, 0};

    /**
     * jbInit puts these two radio buttons in one ButtonGroup, so at most one is selected. The
     * selected one decides the mode string sent on apply and whether the address fields are
     * enabled.
     */
    private JRadioButton jRadioButton_TCP_DHCP     =  new JRadioButton(ApplicationMessages.getString("JPnl_TCP.dhcpText"));
    private JRadioButton jRadioButton_TCP_UseIP    =  new JRadioButton(ApplicationMessages.getString("JPnl_TCP.ipAddressText"));

    private JLabel jLabel_subnet                  =  new JLabel();
    private JLabel jLabel_gateway                 =  new JLabel();
    private LHN_Label_Highlight jLabel_desc                     =  new LHN_Label_Highlight();
    private LHN_Label_Highlight lblVLANTagID = new LHN_Label_Highlight();
    /**
     * Holds the VLAN tag ID as typed. The apply handler parses it for the range check, but the
     * original text is what gets sent to addVLANTaggedDevice.
     */
    private IntTextField txtVLANTaggedIDValue = new IntTextField(5);
    private JPanel mainPanel = new JPanel();

    private IPJTextField jTextField_IPaddress = new IPJTextField();
    private IPJTextField jTextField_SubnetMask = new IPJTextField();
    private IPJTextField jTextField_DefaultGateway = new IPJTextField(true);
    private JLabel JLabel_desc_val                = new JLabel();
    private LHN_Label_Highlight JLabel_name                     = new LHN_Label_Highlight();
    private JLabel JLabel_name_val                = new JLabel();

    private LhnHelpBtn jButtonTCPIPHelp = new LhnHelpBtn("NetworkEditAddVLANTag");

    /**
     * Interfaces passed by the caller. Only the entry at index 0 is read: it is the base interface
     * whose mode, name and description seed the form, and whose name is sent with the new tag.
     */
    private ArrayList<Info_Network> interfaceDescList = new ArrayList<Info_Network>();
    /**
     * Serial number of the target device. It is used to fetch the NIC list, to look up the device
     * on apply, and when handling a failed apply.
     */
    private String nasSn = "";
    /**
     * initAll sets this as both the minimum and the preferred size before pack, so the dialog
     * opens at 400 by 280 and cannot be shrunk below that.
     */
    private Dimension dialogSize = new Dimension(400,280);
    private JLabel vlanTagIDRange = new JLabel(ApplicationMessages.getString("JPnlAddVLANTagging.VLANTagIDRange"));
    /**
     * Addresses of the device's existing NICs, filled in initAll after jbInit. The apply handler
     * rejects a static address already in this set, and feeds every entry into the cluster subnet
     * check.
     */
    private Set<String> nicList = new HashSet<String>();
    /**
     * These two buttons have no field initializer and are created only in
     * childInitEnterAndEscBehavior, yet jbInit calls methods on them. That method must therefore
     * run before jbInit. Because the fields lack initializers, values assigned during the
     * superclass constructor are not overwritten when this class's field initializers run.
     */
    private JButton jButton_VLANTag_Apply;
	private JButton jButton_cancel;

    /**
     * Finds the window that contains sender and uses it as the owner. A Dialog owner goes to the
     * Dialog constructor, and any other window is cast to Frame. The dialog has already been built
     * and shown by the time this returns, because both constructors run initAll.
     */
    static public JPnlAddVLANTagging Create_JPnlAddVLANTagging(Component sender,
															   ArrayList<Info_Network> interfaceList,
															   String nasSn) {

    	GUI_Utilities guiUtilities = new com.selrenor.Hardware_API_GUI.GUI_Utilities();
    	Window container = guiUtilities.getWindowForComponent(sender);
    	if (container instanceof Dialog) {
    		return new JPnlAddVLANTagging((Dialog)container, interfaceList, nasSn);
    	}
    	return new JPnlAddVLANTagging((Frame)container, interfaceList, nasSn);
    }

    /**
     * Both constructors pass an empty title; jbInit later replaces it with the localized one.
     */
    private JPnlAddVLANTagging(Frame frame, ArrayList<Info_Network> interfaceList, String nasSn) {
    	super(frame, "");
      	initAll(interfaceList, nasSn);
    }

    private JPnlAddVLANTagging(Dialog dialog, ArrayList<Info_Network> interfaceList, String nasSn) {
    	super(dialog, "");
      	initAll(interfaceList, nasSn);
    }

    /**
     * Creates the OK and Cancel buttons and hands them to the superclass through
     * parentInitEnterAndEscBehavior. Their text and listeners are set later, in jbInit.
     */
    public void childInitEnterAndEscBehavior() {
    	jButton_VLANTag_Apply = new JButton();
		jButton_cancel = new JButton();

    	parentInitEnterAndEscBehavior(jButton_VLANTag_Apply, jButton_cancel);
    }


    /**
     * Stores the arguments, builds the dialog and shows it.
     */
    private void initAll(ArrayList<Info_Network> interfaceList, String nasSn) {
        // Order matters here. The form is built before the NIC list is fetched. The sizes are set
        // before pack, so pack uses the 400 by 280 preferred size, and centering comes after pack
        // so that the final size is known.
        try {
        	this.nasSn = nasSn;
        	interfaceDescList = interfaceList;
            jbInit();
            // getNicList receives this dialog as well as the serial number. The returned set
            // replaces the empty HashSet from the field initializer.
            nicList = JPnl_TCP.getNicList(this.nasSn, this);
            setMinimumSize(dialogSize);
            setPreferredSize(dialogSize);
	    	pack();
	        CenterFrame.CenterThisComponent(this);
	        setVisible(true);
        }
        catch (Exception e)
        {
            // Any exception from building, loading or showing is reported here and not rethrown,
            // so the factory still returns the dialog object.
            SCC.DisplayAndWriteException(e);
        }
    }

    /**
     * Component initialization
     *
     * @exception Exception
     */
    private void jbInit() throws Exception
    {
    	// Fixing the minimum, preferred and maximum sizes to the same 54 by 18 keeps GridBagLayout
    	// from stretching or collapsing the tag ID field.
    	Dimension preferedSize = new Dimension(54,18);
        txtVLANTaggedIDValue.setPreferredSize(preferedSize);
        txtVLANTaggedIDValue.setMinimumSize(preferedSize);
        txtVLANTaggedIDValue.setMaximumSize(preferedSize);

		this.getContentPane().add(mainPanel);

    	mainPanel.setLayout( new GridBagLayout() );

    	jButton_cancel.setText(ApplicationMessages.getString("CommonText.Cancel"));
    	// Cancel only disposes the dialog; nothing has been sent to the device before OK succeeds.
    	jButton_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			   	dispose();
			}
		});


    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints = new GridBagConstraints();
        // REMAINDER ends the row, so the help button sits alone in the top row, anchored to the
        // right edge.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        mainPanel.add(jButtonTCPIPHelp, gridBagConstraints);

        // The same constraints object is reused for the name label after resetting its width,
        // anchor, fill and insets. Any other values carry over from the help button's settings.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);

        mainPanel.add(JLabel_name, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(JLabel_name_val, gridBagConstraints);

        GridBagConstraints labelGridConstraints = new GridBagConstraints();
        labelGridConstraints.gridwidth = 1;
        labelGridConstraints.gridheight = 1;
        labelGridConstraints.anchor = GridBagConstraints.WEST;
        labelGridConstraints.fill = GridBagConstraints.NONE;
        labelGridConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(jLabel_desc, labelGridConstraints);

        GridBagConstraints fieldGridConstraints = new GridBagConstraints();
        fieldGridConstraints.gridx = 1;
        fieldGridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldGridConstraints.gridheight = 1;
        fieldGridConstraints.weightx = 1.0;
        fieldGridConstraints.anchor = GridBagConstraints.WEST;
        fieldGridConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldGridConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(JLabel_desc_val, fieldGridConstraints);

        labelGridConstraints = new GridBagConstraints();
        labelGridConstraints.gridwidth = 1;
        labelGridConstraints.gridheight = 1;
        labelGridConstraints.anchor = GridBagConstraints.WEST;
        labelGridConstraints.fill = GridBagConstraints.NONE;
        labelGridConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(lblVLANTagID, labelGridConstraints);

        fieldGridConstraints = new GridBagConstraints();
        fieldGridConstraints.gridx = 1;
        fieldGridConstraints.gridheight = 1;
        // The tag field gets weightx 0.1 and the range note beside it gets 0.5, so most spare
        // width goes to the note and not to the narrow field.
        fieldGridConstraints.weightx = 0.1;
        fieldGridConstraints.anchor = GridBagConstraints.WEST;
        fieldGridConstraints.fill = GridBagConstraints.NONE;
        fieldGridConstraints.insets = new Insets(5, 5, 5, 0);
        mainPanel.add(txtVLANTaggedIDValue, fieldGridConstraints);

        fieldGridConstraints = new GridBagConstraints();        
        fieldGridConstraints.gridx = 2;
        fieldGridConstraints.weightx = 0.5;       
        fieldGridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldGridConstraints.gridheight = 2;
        fieldGridConstraints.anchor = GridBagConstraints.WEST;
        fieldGridConstraints.insets = new Insets(5, 0, 5, 5);       
        mainPanel.add(vlanTagIDRange, fieldGridConstraints);
           
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        // Spanning three columns gives the DHCP option a whole row of its own.
        mainPanel.add(jRadioButton_TCP_DHCP, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 1, 5);
        mainPanel.add(jRadioButton_TCP_UseIP, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 1, 5);

        mainPanel.add(jTextField_IPaddress, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // The left inset of 26 indents the subnet and gateway labels under the static IP radio
        // button they belong to.
        gridBagConstraints.insets = new Insets(3, 26, 1, 5);
        mainPanel.add(jLabel_subnet, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 5, 1, 5);

        mainPanel.add(jTextField_SubnetMask, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth =  1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 26, 5, 5);
        mainPanel.add(jLabel_gateway, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(jTextField_DefaultGateway, gridBagConstraints);

         //Filler which pushes everything up
        UIUtilities.addSpacerComponent( mainPanel, 0, 9, 3, 1);

        gridBagConstraints = new GridBagConstraints();
        // An explicit gridy of 10 places OK and Cancel in the row after the spacer at row 9, so
        // they stay at the bottom of the dialog.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 4, 5, 5);
        mainPanel.add(jButton_VLANTag_Apply, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 4);
        mainPanel.add(jButton_cancel, gridBagConstraints);

        // Grouping makes the two options mutually exclusive. Both share one listener, so a click
        // on either re-runs noticeRadioBtnHit.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(jRadioButton_TCP_DHCP);
        radioGroup.add(jRadioButton_TCP_UseIP);
        RadioListener radioListener = new RadioListener();
        jRadioButton_TCP_DHCP.addActionListener(radioListener);
        jRadioButton_TCP_UseIP.addActionListener(radioListener);

        lblVLANTagID.setText(ApplicationMessages.getString("JPnlAddVLANTagging.lblVLANTagID"));
        jLabel_desc.setText(ApplicationMessages.getString("JPnl_TCP.descriptionText"));
        JLabel_name.setText(ApplicationMessages.getString("JPnlAddVLANTagging.baseInterface"));
        jLabel_subnet.setText(ApplicationMessages.getString("JPnl_TCP.subnetMaskText"));
        jLabel_gateway.setText(ApplicationMessages.getString("JPnl_TCP.defaultGatewayText"));

        jButton_VLANTag_Apply.setText(ApplicationMessages.getString("CommonText.OK"));
        jButton_VLANTag_Apply.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButton_VLANTag_Apply_actionPerformed(e);
					}
				});

        this.setTitle(ApplicationMessages.getString("JPnlAddVLANTagging.titleAddVLANTagging"));

        // The form is seeded from the first interface only. With a null list, both radios stay
        // unselected and the name and description stay blank.
        if (interfaceDescList != null) {
        	Info_Network netInfo = interfaceDescList.get(0);
            // A mode of static selects the address option, and auto or disabled selects DHCP. Any
            // other mode leaves neither selected, which disables the address fields and makes the
            // apply handler send an empty mode string.
            if (netInfo.getIMode().equals("static"))
            {
                jRadioButton_TCP_UseIP.setSelected(true);
            }
            else if ((netInfo.getIMode().equals("auto"))
            		|| (netInfo.getIMode().equals("disabled")))
            {
                jRadioButton_TCP_DHCP.setSelected(true);
            }
            JLabel_name_val.setText(netInfo.getInterfaceName());
            JLabel_desc_val.setText(netInfo.getSNicDescription());

            jTextField_DefaultGateway.setText("0.0.0.0");
        }

        noticeRadioBtnHit(); //Call this to set up the enable or disable state of the components
    }

    /**
     * Enables the static address fields only while the static IP option is selected.
     */
    private void noticeRadioBtnHit()
    {
        if (jRadioButton_TCP_UseIP.isSelected())
        {
            jTextField_IPaddress.setEnabled(true);
            jTextField_SubnetMask.setEnabled(true);
            jTextField_DefaultGateway.setEnabled(true);
            jLabel_subnet.setEnabled(true);
            jLabel_gateway.setEnabled(true);
        }
        else
        {
        	jTextField_IPaddress.setEnabled(false);
            jTextField_SubnetMask.setEnabled(false);
            jTextField_DefaultGateway.setEnabled(false);
            jLabel_subnet.setEnabled(false);
            jLabel_gateway.setEnabled(false);
        }
    }

    /**
     * Both callbacks only re-sync the enabled state of the address fields with the currently
     * selected radio button.
     */
    private class RadioListener implements ActionListener, ItemListener
    {
        public void actionPerformed(ActionEvent e) {
            noticeRadioBtnHit();
        }

        public void itemStateChanged(ItemEvent e) {
            noticeRadioBtnHit();
        }
    }

    /**
     * Validates, checks for conflicts, confirms and applies, in that order. Each failed check
     * shows a warning and returns with the dialog still open. The dialog is disposed only after
     * addVLANTaggedDevice returns without throwing.
     */
    private void jButton_VLANTag_Apply_actionPerformed(ActionEvent e) {
    	boolean vlTagIDValid =  true;
    	String vlTagID = txtVLANTaggedIDValue.getText();
    	// The tag ID must be present and within 1 to 1024 inclusive. For example, 1 and 1024 pass,
    	// while 0 and 1025 show the validation warning and stop the apply.
    	if ((vlTagID == null) || vlTagID.isEmpty()) {
    		vlTagIDValid = false; 
    	} else {    	
    		int vlTaggedVal  = Integer.parseInt(vlTagID);
			if ((vlTaggedVal < 1) || (vlTaggedVal > 1024)) {
				vlTagIDValid = false; 
    		}
    	}
    	if (!vlTagIDValid) {
    		new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getString("JPnlAddVLANTagging.VLANTagIDValidationError"), JOptionPane.WARNING_MESSAGE);
			return;
    	}
    	
		// This lookup can yield null if no device has this serial number. In that case the cluster
		// check is skipped, and the duplicate check treats any device found by the new address as
		// a conflict.
		CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);

        // Stays empty if neither radio button is selected. The code below treats that case like a
        // dynamic mode, because only the static mode string is tested for.
        String iMode = "";

        if (jRadioButton_TCP_UseIP.isSelected())
        {
            iMode = "static";
        }
        else if (jRadioButton_TCP_DHCP.isSelected())
        {
            iMode = "auto";
        }

        // isValidIP checks each section against the IPJTextField ranges. A null result is treated
        // as invalid: in static mode it blocks the apply, and otherwise the field is reset.
        String addressResponse = jTextField_IPaddress.isValidIP(IPJTextField.validIPSection1,  IPJTextField.TYPES.INCLUSIVE,
                                                                IPJTextField.validIPSection2,  IPJTextField.TYPES.INCLUSIVE,
                                                                IPJTextField.validIPSection3,  IPJTextField.TYPES.INCLUSIVE,
                                                                IPJTextField.validIPSection4,  IPJTextField.TYPES.INCLUSIVE);

        if (addressResponse == null)
        {
            // Tested null since "0.0.0.0" is not normally valid when statically configuring an IP Address.
            // need this in the case where the Network Card was obtaining an IP Address Dynamically.

            if(iMode.equals("static")) //Policy the ip needs to be within the normal ranges

            {
                new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getString("JPnl_TCP.invalidIPError"), JOptionPane.WARNING_MESSAGE);
                return;
            }else{

                jTextField_IPaddress.setText("0.0.0.0");
            }
        }

        String maskResponse = jTextField_SubnetMask.isValidIP(validIPSection1sn,       IPJTextField.TYPES.SPECIFIC,
                                                                  validIPSection2sn,       IPJTextField.TYPES.SPECIFIC,
                                                                  validIPSection3sn,       IPJTextField.TYPES.SPECIFIC,
                                                                  validIPSection4sn,       IPJTextField.TYPES.SPECIFIC);

        // Because || short-circuits, isContiguousMask is only called when the response is
        // non-null.
        if (maskResponse == null || !IPJTextField.isContiguousMask(maskResponse))
        {
            // Tested null since "0.0.0.0" is not normally valid when statically configuring an IP Address.
            // need this in the case where the Network Card was obtaining an IP Address Dynamically.

            if(iMode.equals("static")) //Policy the ip needs to be within the normal ranges
            {
                new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getString("JPnl_TCP.invalidSubnetMaskError"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            else
            {
                jTextField_SubnetMask.setText("0.0.0.0");
            }
        }

        String gresponse = jTextField_DefaultGateway.isValidIP(IPJTextField.validIPSection1,    IPJTextField.TYPES.INCLUSIVE,
                                                                   IPJTextField.validIPSection2,    IPJTextField.TYPES.INCLUSIVE,
                                                                   IPJTextField.validIPSection3,    IPJTextField.TYPES.INCLUSIVE,
                                                                   IPJTextField.validIPSection4,    IPJTextField.TYPES.INCLUSIVE);
        // Same pattern as the address and mask: an unusable gateway stops a static apply, and for
        // any other mode the field is reset to 0.0.0.0.
        if (gresponse == null)
        {
             // Tested null since "0.0.0.0" is not normally valid when statically configuring an IP Address.
             // need this in the case where the Network Card was obtaining an IP Address Dynamically.
             
            if(iMode.equals("static")) //Policy the ip needs to be normal ranges
            {
                new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getString("JPnl_TCP.invalidGatewayError"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            else
            {
                jTextField_DefaultGateway.setText("0.0.0.0" );
            }
            
        }
        String ipAddress      = jTextField_IPaddress.getText();
        String ipSubnet    = jTextField_SubnetMask.getText();
        String defaultGateway = jTextField_DefaultGateway.getText();

        // Dynamic and empty modes send all-zero addresses whatever the fields hold. The resets
        // above therefore only change what the dialog shows.
        if (!iMode.equals("static")) //for non manual dynamic
        {
            ipAddress      = "0.0.0.0";
            ipSubnet       = "0.0.0.0";
            defaultGateway = "0.0.0.0";
        }

        // The cluster subnet warning applies only in static mode, and only when the device, its
        // system ID model, the global data, the store and the store's cluster are all found. Any
        // missing link skips the check without a message.
        if (iMode.equals("static"))
        {
            // check to see if the device is connected to a cluster.
            // if so then the ip address should be in the correct subnet(s) of the cluster virtual ips so the store and the cluster can communicate.
            if ((device != null) && device.isInManagementGroup()) {
                systemIdDataModel theSystemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(device.getDBManagerId());
                if ((theSystemIdModel != null) && (theSystemIdModel.getGlobal() != null)) {
                	Store store = theSystemIdModel.getGlobal().getStoreBySn(device.getSerialNumber());
                	
                    if (store != null) {
                    	Cluster cluster = theSystemIdModel.getGlobal().isStoreConnectedToCluster(store.getId());
                        if (cluster != null) {
                            // The array holds every existing NIC address followed by the new one.
                            // With three NICs it has four entries, and the new address sits at
                            // index 3.
                            System_Inet[] allNicInets = new System_Inet[nicList.size() + 1];
                            int index1 = 0;
                            for (String ip : nicList) {
                                allNicInets[index1] = new  System_Inet(ip);
                                ++index1;
                            }
                            // set the new ip address last
                            allNicInets[nicList.size()] = new System_Inet(ipAddress);
                            String subnetErrorMsg = null;
                            // When the check fails, the warning text is built using the number of
                            // virtual IPs as its count.
                            if (!JPnl_TCP.checkAnyNodeNIConVipsSubnets(allNicInets, cluster.getVirtualIPs(), cluster.getSubnetMasks())) {
                            	subnetErrorMsg = getNodeVsVipSubnetsWarning(cluster.getVirtualIPs().length, ipAddress);
                            }
                            if (subnetErrorMsg != null) {
                                Object[] SaveAnywayOptions = {ApplicationMessages.getString("CommonText.OK"), ApplicationMessages.getString("CommonText.Cancel")};
                                // showOptionDialog returns the index of the chosen option. OK is
                                // index 0, which equals YES_OPTION, so only OK continues; Cancel
                                // returns 1 and closing the window returns CLOSED_OPTION, and both
                                // abort. Cancel is the initially selected option.
                                int result = JOptionPane.showOptionDialog(
                                        new GUI_Utilities().getWindowForComponent(this),
                                         subnetErrorMsg,
                                         Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                                         JOptionPane.OK_CANCEL_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         SaveAnywayOptions,
                                         SaveAnywayOptions[1]);
                                 if (result != JOptionPane.YES_OPTION) {
                                       return;
                                 }
                            }
                        }
                    }
                }
            }
        }

        String interfaceDesc = null;
        // For static mode only, the new address must not belong to another known device or to one
        // of this device's NICs. A match on the same device object is allowed by the first test
        // but is still caught by the NIC list test.
        if (iMode == "static") {
        	CNUSDevice devDupIP = HydraDataModel.getOurDataModel().GetDeviceByIP(ipAddress);
        	if (devDupIP != device && devDupIP != null) {
        		new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnl_TCP.ipAddressInUseError",
            																					new Object[] {ipAddress, GuiClient.formatStorageModuleAndAddress(devDupIP.getHostname(), devDupIP.getConnectionAddress())}),
            					JOptionPane.WARNING_MESSAGE);            	
            	return;
        	}
        	if (nicList.contains(ipAddress)) {
        		new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnl_TCP.duplicateIPError",
						new Object[] {ipAddress}), JOptionPane.WARNING_MESSAGE);
			return;            		
        	}
        }

        // The tree selection is captured before the change so that the failure path can reselect
        // the same rows.
        int[] selectionRows = MasterComponent.getMasterComponent().getTreeView().getSelectionRows();

        // interfaceDesc receives the base interface's name. It stays null when no list was given.
        if (interfaceDescList != null)
        	interfaceDesc = interfaceDescList.get(0).getInterfaceName();
        // With OK_CANCEL_OPTION, OK returns OK_OPTION, which equals YES_OPTION. Any other answer,
        // including closing the prompt, cancels without any change being sent.
        if (JOptionPane.showConfirmDialog(
      	        new GUI_Utilities().getWindowForComponent(this),
          	    new GUI_ErrorDialog().BreakStringIntoArray(ApplicationMessages.getString("JPnl_TCP.changeTCPIPConfirm")),
               Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
               JOptionPane.OK_CANCEL_OPTION,
               JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
              return;
        }
        
        // The device passed here is the serial-number lookup result and may be null. The tag ID
        // goes in as the typed text.
        try {
        	(new GUIDataSetter_NetworkPanel(device)).addVLANTaggedDevice(this, interfaceDesc, iMode, ipAddress, ipSubnet, defaultGateway, vlTagID);
        	}
        catch (Throwable t){
        	new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("JPnlAddVLANTagging.addVLANTagFailed",
        			new Object[] {t.getMessage()}), JOptionPane.WARNING_MESSAGE);            		
                MainForm.onIOExceptionClose(t, this, nasSn);
            MasterComponent.getMasterComponent().getTreeView().restoreExpandedStates();
            MasterComponent.getMasterComponent().getTreeView().selectTreeNode(selectionRows);

        	return;        	
        }

        // Reached only after every check passed, the user confirmed, and the apply call returned
        // normally.
        this.dispose();
    }

    /**
     * Formats the warning through PluralMessage, using numVips as the count and the address as the
     * argument. The text is then broken into HTML lines with hard breaks at width 90 for display
     * in the option dialog.
     */
    public String getNodeVsVipSubnetsWarning(int numVips, String ipAddress) {
        String note = PluralMessage.getFormattedHtmlStringWithoutTags("JPnl_TCP.nodeVsVipSubnetsWarning", numVips,
                                                                      new Object [] {ipAddress});
        return (new GUI_ErrorDialog()).CreateHtmlBrokenStringUseHardBreak(note, 90, false,
                                                                           GUI_ErrorDialog.HardBreakType.Html);
    }

}
