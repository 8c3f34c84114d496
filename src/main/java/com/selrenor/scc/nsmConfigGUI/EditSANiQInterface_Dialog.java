/*
 * Shows a dialog that lets the user choose which of a device's network interfaces carries one kind
 * of traffic (backend, iSCSI or management), picked by InterfaceType, with the device looked up by
 * serial number in the shared data model. Construction builds the layout, fills the combo box from
 * the device's NIC list and preselects the interface that already holds the role, then sizes,
 * centres and shows the dialog. Pressing OK runs the apply step, which checks the device software
 * version and the selection, then writes the change through the network-panel setters: per-flag
 * calls on software not capable of 12.5, one traffic-type call on software that is. Backend
 * changes may also rewrite the UDP options of every device under the system id, and only a
 * successful apply sets okPressed and disposes the dialog.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.dataBaseActions;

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
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class EditSANiQInterface_Dialog  extends CancelOpOnClose_dialog {
	private static final long serialVersionUID = 5061863674507752178L;
	/**
	 * The device is looked up again by this serial number at each step instead of being cached, so
	 * each step sees the data model's current entry.
	 */
	private String nasSn;
	private InterfaceType interfaceType;
	/**
	 * Static, so one help button is shared by every instance, and getTitle replaces it for each
	 * new dialog before jbInit adds it.
	 */
	private static LhnHelpBtn jButton_help;
	private LHN_Label_Highlight jLabel_saniq_interface = new LHN_Label_Highlight();
	private DefaultComboBoxModel combo_choice_model = new DefaultComboBoxModel();
	private LHN_ComboBox jComboBox_saniq_val = new LHN_ComboBox(combo_choice_model);
	private JLabel jLabelCoupletWarningLabel = new JLabel();
	private JButton okButton;
	private JButton cancelButton;
	private Dimension dialogSize = new Dimension(425, 140);
	/**
	 * Becomes true only when the apply step succeeds; Cancel and closing the window leave it
	 * false.
	 */
	private boolean okPressed = false;
	/**
	 * Null when the dialog comes from the factory method, which makes setUdpOptions return false
	 * at once.
	 */
	private String sysId;
	/**
	 * Item for the interface that held the role when the list was filled; the apply step uses it
	 * to detect "no change", and setUdpOptions uses it as the old interface.
	 */
	private SaniqComboItem defaultChoice = null;

	/**
	 * SanIqInterface and lefthand are treated as the same backend role everywhere, as are
	 * IscsiInterface and iscsi; management is handled on its own, and the value is passed on
	 * unchanged to setTrafficType.
	 */
	public enum InterfaceType {
		SanIqInterface,
		IscsiInterface,
		lefthand,
		iscsi,
		management
	}// enum InterfaceType

	static {
		// The returned value is discarded; the call runs only so the help-strings singleton is set
		// up before the help button is created.
		LhnJavaHelpStrings.getLhnJavaHelpStrings().getClass();
		jButton_help = new LhnHelpBtn("NetworkSelectSANiQInterface");
	}

	/**
	 * Define in the derived classes <code>buttonRed/buttonGreen</code>
	 * <p>
	 * For implementing optimal tab-ing behavior between RED and GREEN push
	 * buttons.
	 */
	public void childInitEnterAndEscBehavior() {
		// jbInit adds and wires okButton and cancelButton, and this is the only method that
		// creates them, so it must have run before a constructor body reaches jbInit.
		okButton = new JButton(
				ApplicationMessages.getString("CommonText.OK"));
		cancelButton = new JButton(
				ApplicationMessages.getString("CommonText.Cancel"));

		parentInitEnterAndEscBehavior(okButton, cancelButton);
	}// childInitEnterAndEscBehavior:

	static public EditSANiQInterface_Dialog createSelectSANiQIFDialog(Component c, String nsmSN, InterfaceType interface_type) {

		// reparent component to something that can be used as parent for dialog
		Window win = new GUI_Utilities().getWindowForComponent(c);
		// Any window that is not a Dialog is cast to Frame, so c must sit inside a Dialog or a
		// Frame.
		if(win instanceof Dialog) {
			return new EditSANiQInterface_Dialog((Dialog) win, nsmSN, interface_type);
		} else {
			return new EditSANiQInterface_Dialog((Frame) win, nsmSN, interface_type);
		}

	}
	private EditSANiQInterface_Dialog(Frame f, String nsmSN, 
			InterfaceType interface_type) {
		this(f,nsmSN, interface_type, null);
	}
	private EditSANiQInterface_Dialog(Dialog f, String nsmSN, 
			InterfaceType interface_type) {
		this(f,nsmSN, interface_type,null);
	}
	public EditSANiQInterface_Dialog(Dialog f, String nsmSN, 
			InterfaceType interface_type, String systemId) {
		// getTitle runs as the super argument, so it also swaps the shared help button before
		// jbInit adds it.
		super(f, getTitle(interface_type));
		nasSn = nsmSN;
		interfaceType = interface_type;
		sysId = systemId;
		// jbInit may enlarge dialogSize for a couplet, so it has to run before setSize reads that
		// field.
		jbInit();
		setSize(dialogSize );
		CenterFrame.CenterThisComponent(this);
		setVisible(true);
	}
	public EditSANiQInterface_Dialog(Frame f,  String nsmSN, 
			InterfaceType interface_type, String systemId) {
		super(f, getTitle(interface_type));
		nasSn = nsmSN;
		interfaceType = interface_type;
		sysId = systemId;
		jbInit();
		setSize(dialogSize );
		CenterFrame.CenterThisComponent(this);
		setVisible(true);
	}
	
	/**
	 * Besides the title, each branch replaces the static help button with one for the matching
	 * help topic; iscsi and IscsiInterface fall through to default, so any unmatched value gets
	 * the iSCSI title.
	 */
	static private String getTitle(InterfaceType interface_type){
		switch (interface_type)	{
		case SanIqInterface:
		case lefthand:
			LhnJavaHelpStrings.getLhnJavaHelpStrings().getClass();
			jButton_help = new LhnHelpBtn("NetworkSelectSANiQInterface");
			return (ApplicationMessages.getFormattedString(
			"EditSANiQInterface_Dialog.backendTitle", new Object[] {
					Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName
				}));
		case management:
			LhnJavaHelpStrings.getLhnJavaHelpStrings().getClass();
			jButton_help = new LhnHelpBtn("NetworkSelectMGMTInterface");
			return (ApplicationMessages.getString(
					"EditSANiQInterface_Dialog.managementTitle"));
		case iscsi:
		case IscsiInterface:
			
		default:
			LhnJavaHelpStrings.getLhnJavaHelpStrings().getClass();
			jButton_help = new LhnHelpBtn("NetworkSelectISCSIInterface");
			return (ApplicationMessages.getString(
					"EditSANiQInterface_Dialog.iscsiTitle"));
		}// switch
	}

	public boolean getOkPressed() {
		return okPressed;
	}


	/**
	 * Lays out four grid rows: the label with the help button, the full-width combo box, the
	 * couplet warning (hidden unless needed), and OK and Cancel.
	 */
	private void jbInit() {
		setLayout(new GridBagLayout());

		CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);

		if (interfaceType ==InterfaceType.lefthand || interfaceType ==InterfaceType.SanIqInterface) {
			jLabel_saniq_interface.setText(ApplicationMessages.getFormattedString(
				"EditSANiQInterface_Dialog.backendInterfaceLabelText", new Object[] {
						Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName
					}));
		} else {
			// Management dialogs also get the iSCSI label text here, since only the backend types
			// are singled out.
			jLabel_saniq_interface.setText(ApplicationMessages.getString(
				"EditSANiQInterface_Dialog.iscsiInterfaceLabelText"));
		}
		jLabelCoupletWarningLabel.setText(ApplicationMessages.getFormattedHtmlString("EditSANiQInterface.coupletWarningText",
				new Object[] { Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName }));

		add(jLabel_saniq_interface, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(jButton_help, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		jComboBox_saniq_val.setPreferredSize(new Dimension(10, 18));
		add(jComboBox_saniq_val, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		jLabelCoupletWarningLabel.setIcon(IconNames.getIconNames().minor15Icon);
		jLabelCoupletWarningLabel.setVerticalTextPosition(SwingConstants.TOP);
		add(jLabelCoupletWarningLabel,new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
		jLabelCoupletWarningLabel.setVisible(false);

		add(okButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 4, 5, 5), 0, 0));
		add(cancelButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 4), 0, 0));

		if(nsm != null && nsm.isInCouplet()){
			jLabelCoupletWarningLabel.setVisible(true);
			// The taller size is picked up because the constructor calls setSize only after jbInit
			// returns.
			dialogSize = new Dimension(425,230);
		}
		setupListeners();
		selfSetAllValuesInThis();
		
		// Deferred to the event queue so focus is requested after the current event rather than
		// before the dialog is shown.
		SwingUtilities.invokeLater(new Runnable() {
		@Override 
		public void run() {
			jComboBox_saniq_val.requestFocus();
		}
	});

	}// jbInit:
	private void setupListeners(){
		okButton.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent arg0) {
				// A false result keeps the dialog open so the user can pick again after the error
				// message.
				if(jButton_set_saniq_actionPerformed(arg0)){ 
					okPressed = true;
					EditSANiQInterface_Dialog.this.dispose();
				}
			}// actionPerformed
		});// ActionListener

		cancelButton.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent arg0) {
				EditSANiQInterface_Dialog.this.dispose();
			}// actionPerformed
		});// ActionListener
	}//setupListeners:
	
	/**
	 * Moves the backend address in the device's UDP option string from the old interface to
	 * newIFName, then pushes the new string to every device under sysId; returns false if there is
	 * no system id, no old choice, no existing options, or any step throws.
	 */
	private boolean setUdpOptions(CNUSDevice nsm, String newIFName){
		if(sysId == null || defaultChoice == null || defaultChoice.interfaceName == null)
			return false;
		List<String> oldOpts = new ArrayList<String>();
		StringBuffer ipaddrBuf = new StringBuffer();
		UpdateCommMode.getSpecificNSMUdpOptions(this, nsm, new StringBuffer(), ipaddrBuf);
		// StringTokenizer skips empty tokens, so the leading slash adds no entry: "/A/B" gives [A,
		// B].
		StringTokenizer tok = new StringTokenizer(ipaddrBuf.toString(), "/");
		while(tok.hasMoreTokens()){
			oldOpts.add( tok.nextToken());
		}
		if(oldOpts.size()<1)
			return false;

		for(Info_Network nic : nsm.getHDR_NetworkPanel(EditSANiQInterface_Dialog.this).getNicList()){
			if(defaultChoice.interfaceName.equals(nic.getInterfaceName())){
				// remove drops only the first matching entry; the else-if means one NIC is never
				// both removed and added.
				oldOpts.remove(nic.getNicAddress());
			}else if(newIFName.equals(nic.getInterfaceName())){
				oldOpts.add(nic.getNicAddress());
			}
		}
		
		// Each entry gets a leading slash, so [B, C] becomes "/B/C", the same shape the string was
		// read in.
		StringBuffer newOpts = new StringBuffer();
		for(String opt : oldOpts){
			newOpts.append("/"+ opt);
		}
		
		try {
			ArrayList<String> nsmList =
				HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysId);
			// Every device under the system id must be in the data model and logged in before
			// anything is written; the first failure throws and the whole update is abandoned.
			for(String nsmSN : nsmList) {
				// verify the nsm id is mapped and logged in
				if (HydraDataModel.getOurDataModel().GetDeviceBySN(nsmSN) == null) {
					throw new Exception(ApplicationMessages.getString(
							"EditSANiQInterface_Dialog.couldNotFindSystem"));
				}// if
				if (!dataBaseActions.getdataBaseActions().ensureLoggedIn(nsmSN, this)) {
					throw new Exception(ApplicationMessages.getString(
							"EditSANiQInterface_Dialog.couldNotLogInToAllSystems"));
				}// if
			}// for
			return UpdateCommMode.setUdpOptions(this, nsmList,newOpts.toString() ,false);
		} catch (Throwable e) {
			CmcCommFile.get().writeThrowable(e);
			
		}
		return false;
	}
	
	/**
	 * Returns true when the dialog may close: after a successful apply or when the chosen
	 * interface already holds the role.
	 */
	private boolean jButton_set_saniq_actionPerformed(ActionEvent e) {
		CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);
		if (nsm == null) {
			return false;
		}
		
		
		// Backend changes need 5.0-capable software and iSCSI changes 8.0-capable software;
		// management has no version check here.
		if(((interfaceType == InterfaceType.lefthand) || (interfaceType == InterfaceType.SanIqInterface)) 
			&& (!new HardwareVersion().isHardwareVersion50Capable(nsm.getNsmSoftwareVersion())) ) {
				new GUI_ErrorDialog().ShowErrorDlg(EditSANiQInterface_Dialog.this,
						ApplicationMessages.getFormattedString("EditSANiQInterface_Dialog.versionError",
								new Object[]{Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName, "5.0"}) , JOptionPane.WARNING_MESSAGE);
				return false;
		}else if(((interfaceType == InterfaceType.iscsi) || (interfaceType == InterfaceType.IscsiInterface) ) &&
				(!new HardwareVersion().isHardwareVersion80Capable(nsm.getNsmSoftwareVersion())) ) {
				new GUI_ErrorDialog().ShowErrorDlg(EditSANiQInterface_Dialog.this,
						ApplicationMessages.getFormattedString("EditSANiQInterface_Dialog.versionError",
								new Object[]{Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName, "8.0"}) , JOptionPane.WARNING_MESSAGE);
				return false;
		}

		SaniqComboItem item = (SaniqComboItem)
				combo_choice_model.getSelectedItem();
		
		if (item == null) {
			String error;
			if(interfaceType == InterfaceType.lefthand ||  interfaceType == InterfaceType.SanIqInterface ) {
				error = ApplicationMessages.getFormattedString(
				"EditSANiQInterface_Dialog.backendInvalidOptionError", new Object[] {
						Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName
					});
			} else {
				error = ApplicationMessages.getString(
				"EditSANiQInterface_Dialog.iscsiInvalidOptionError");
			}
			new GUI_ErrorDialog().ShowErrorDlg(EditSANiQInterface_Dialog.this, error, JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (item.disabled) {
			String error;
			if(interfaceType == InterfaceType.lefthand || interfaceType == InterfaceType.SanIqInterface) {
				error = ApplicationMessages.getFormattedString(
				"EditSANiQInterface_Dialog.backendInterfaceDisabledError", new Object[] {
						Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName
					});
			} else {
				error = ApplicationMessages.getString(
				"EditSANiQInterface_Dialog.iscsiInterfaceDisabledError");
			}
			new GUI_ErrorDialog().ShowErrorDlg(EditSANiQInterface_Dialog.this, error, JOptionPane.WARNING_MESSAGE);
			return false;
		} else {

			try {
				String sanIqIF = item.interfaceName;
				// Choosing the current interface returns true without writing anything and without
				// firing a change event.
				if((defaultChoice != null) && sanIqIF.equals(defaultChoice.interfaceName)){
					return true;
				}
				boolean udpChange = false;
				if(interfaceType == InterfaceType.lefthand || interfaceType == InterfaceType.SanIqInterface){
					// The UDP rewrite runs before the interface itself is set; if it succeeds, the
					// early returns below skip the communication-mode update and the change event.
					udpChange = setUdpOptions(nsm,sanIqIF); 
					// Software without 12.5 support is set through per-flag setters; capable
					// software uses the single traffic-type call below.
					if(!new HardwareVersion().isHardwareVersion125Capable(nsm.getNsmSoftwareVersion())){
						new GUIDataSetter_NetworkPanel(nsm).setEthPrimary(this,
							 sanIqIF,
							ApplicationMessages.getString(
							"EditSANiQInterface_Dialog.setBackendInterfaceState"));
						if(udpChange)
							return true;
					}
				} else if(interfaceType == InterfaceType.iscsi || interfaceType == InterfaceType.IscsiInterface){
					// The iSCSI flag is cleared on every other NIC before it is set on the chosen
					// one, so one NIC holds it.
					if(!new HardwareVersion().isHardwareVersion125Capable(nsm.getNsmSoftwareVersion())){
						for(Info_Network nic : nsm.getHDR_NetworkPanel(EditSANiQInterface_Dialog.this).getNicList()){
							if(! nic.getInterfaceName().equals(item.interfaceName) &&
									nic.isIscsi()){
								new GUIDataSetter_NetworkPanel(nsm).setEthIscsi(this, nic.getInterfaceName() 
									, false,
									ApplicationMessages.getString("EditSANiQInterface_Dialog.setIscsiInterfaceState"));
							}
						}
						new GUIDataSetter_NetworkPanel(nsm).setEthIscsi(this,
								item.interfaceName ,
								true,
								ApplicationMessages.getString(
								"EditSANiQInterface_Dialog.setIscsiInterfaceState"));
					}
				}
				// On 12.5-capable software this call covers all three types, including management,
				// which has no per-flag branch above.
				if(new HardwareVersion().isHardwareVersion125Capable(nsm.getNsmSoftwareVersion())){
					
					new GUIDataSetter_NetworkPanel(nsm).setTrafficType(this,
							 interfaceType,
							 item.interfaceName ,
							ApplicationMessages.getString(
							"EditSANiQInterface_Dialog.setTrafficType"));
					if(udpChange)
						return true;
				}
				
			} catch (Throwable f) {
				String errString;
				if(interfaceType == InterfaceType.lefthand || interfaceType == InterfaceType.SanIqInterface) {
					errString = ApplicationMessages.getFormattedString(
					"EditSANiQInterface_Dialog.setBackendInterfaceFailedError", new Object[] {
							Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName,
							f.getMessage()
						});
				} else if(interfaceType == InterfaceType.iscsi || interfaceType == InterfaceType.IscsiInterface){
					errString = ApplicationMessages.getFormattedString(
					"EditSANiQInterface_Dialog.setIscsiInterfaceFailedError", new Object[] {
							 f.getMessage()
						});
				} else {
					errString = ApplicationMessages.getFormattedString(
					"EditSANiQInterface_Dialog.setManagementInterfaceFailedError", new Object[] {
							 f.getMessage()
						});
				}// else
				new GUI_ErrorDialog().ShowErrorDlg(EditSANiQInterface_Dialog.this,errString , JOptionPane.WARNING_MESSAGE);
				// Hands the failure and the device serial to the main form's I/O-error handling
				// after the message has been shown.
				MainForm.onIOExceptionClose(f, EditSANiQInterface_Dialog.this,nsm.getSerialNumber());

				return false;
			}// catch

			// the result of the communication mode update is ignored
			if (nsm.isInManagementGroup()) {
				if( ! UpdateCommMode.getSetCommMode(
						EditSANiQInterface_Dialog.this,
						nsm.getDBManagerId())) {
					
				}
			}// if
			// Reached only after a real change that took no early return.
			HydraDataModel.getOurDataModel().fireNsmChanged(nasSn);
			return true;
		}// else
	}// jButton_set_saniq_actionPerformed

	/**
	 * Refills the combo box from the device's NIC list; returns false and leaves the box empty
	 * when the device or its NIC list is missing, which makes OK report an invalid option.
	 */
	private boolean selfSetAllValuesInThis() {
		combo_choice_model.removeAllElements();

		SaniqComboItem tempItem;
		CNUSDevice nsmIn = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn);

		if (nsmIn == null)
			return false;

		ArrayList<Info_Network> nicList = nsmIn.getHDR_NetworkPanel(EditSANiQInterface_Dialog.this).getNicList();

		if (nicList == null)
			return false;

		for (int i = 0; i < nicList.size(); i++) {
			Info_Network nicVals = nicList.get(i);

			// Only interfaces whose parent name is the literal string "NULL" are listed.
			if (nicVals.getParentName().equals("NULL")) { // Can't display aggregated interfaces.
				tempItem = new SaniqComboItem(
						(nicVals.getIMode().equals("disabled")), 
						nicVals.getInterfaceName());
				combo_choice_model.addElement(tempItem); 
				
				// && binds tighter than ||, so each type is paired with its own flag; if several
				// NICs match, the last one listed becomes defaultChoice.
				if (((interfaceType == InterfaceType.lefthand)
						|| (interfaceType == InterfaceType.SanIqInterface)) && 
						nicVals.isIsPrimary() ||
						((interfaceType == InterfaceType.iscsi) ||  interfaceType == InterfaceType.IscsiInterface ) && 
						nicVals.isIscsi() || 
						   (interfaceType == InterfaceType.management) &&  
						nicVals.isManagement()) {
					defaultChoice = tempItem;
					// If no NIC matches, defaultChoice stays null and the model keeps the first
					// item added as its selection, so OK applies that item with no "no change"
					// shortcut.
					combo_choice_model.setSelectedItem(
						defaultChoice);
				}// if
			}// if
		}// for
		return true;
	}// selfSetAllValuesInThis:

}// EditSANiQInterface_Dialog
