/*
 * Shows a dialog that adds one or more storage systems, given by serial number, to an existing
 * management group, then runs the join for each. Each constructor checks that every system is
 * known and not yet grouped, builds the controls with jbInit and shows the dialog. The Add handler
 * runs group-wide checks (subnets, Fibre Channel, logins, unmap memory, 1TB VSA mixing). It then
 * calls the static jButton_add_actionPerformed once per system, which goes through doOldMG,
 * tryToLogInToMG and startStorageServer to validate and join. Manager starts and split-brain stops
 * follow each join, and the outcome is recorded in fields read through isNsmAdded, getadddNSMs and
 * getAddedToManagementGroup. All device and group data comes from the shared HydraDataModel
 * returned by getOurDataModel.
 */
package com.selrenor.scc.scc_dialogs;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_AdminUser;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_Misc;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ManagementGroup;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.PluralMessage;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Global_Upgrade_Paths;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.dbd.System_Inet;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.lhn_wizard.create_volume.new_management_group_step;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.Couplet;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.JPnl_AddAdminUser;
import com.selrenor.scc.nsmConfigGUI.LHN_ComboBox;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;
import com.selrenor.scc.nsmConfigGUI.LhnHelpBtn;
import com.selrenor.scc.nsmConfigGUI.MainForm;
import com.selrenor.scc.nsmConfigGUI.SCC;
import com.selrenor.scc.nsmConfigGUI.TableSorter;
import com.selrenor.scc.nsmConfigGUI.UpdateCommMode;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_display.TreeViewPanel;
import com.selrenor.scc.scc_interface.DataConsistancyChecker;
import com.selrenor.scc.scc_interface.LaunchBrowserAdapter;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.dataBaseActions;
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.pietschy.wizard.InvalidStateException;

/**
 * Dialog whose instances carry the join outcome, plus static helpers for joining a single system
 * that take a parent component and need no dialog instance.
 */
public class nsmMultipleJoinSystem_dialog extends CancelOpOnClose_dialog {
   

	private static final long serialVersionUID = -7680346631441342231L;
	private JLabel jLabel_Main = new JLabel();
    private LhnHelpBtn jButtonHelp =new LhnHelpBtn("MgtGroupModuleAdd");
    private LHN_Label_Highlight jLabel_existingName = new LHN_Label_Highlight();
    /**
     * Holds the group names offered in the combo box; populateMGComboBox fills it, and only when
     * singleMG is false.
     */
    private DefaultComboBoxModel existingSysId_model = new DefaultComboBoxModel();
    private LHN_ComboBox jComboBox_existingSysId = new LHN_ComboBox(existingSysId_model);
    /**
     * Shows the fixed group name in place of the combo box when singleMG is true.
     */
    private JLabel existingSysId = new JLabel();
     
    /**
     * Becomes true once any system in the batch joins; it stays false if every join fails or the
     * user cancels.
     */
    private boolean nsmAdded = false;
    /**
     * Name of the group used by the most recent successful join; it stays null when nothing
     * joined.
     */
    private String addedToManagementGroup = null;
    /**
     * When true, the target group is fixed to sysId and the user chooses nothing; when false, the
     * target comes from the combo box selection.
     */
    private boolean singleMG = false;
    /**
     * Target group name, used only when singleMG is true.
     */
    private String sysId = "";
    /**
     * Serial numbers of systems joined in this dialog, plus the couplet peer of each joined
     * couplet system; the join loop reads it to decide whether a system's peer already brought it
     * in.
     */
    private List<String> adddNSMs = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance of this dialog; the Add handler resets it to false
     * at the start of each click, and the subnet comparison sets it.
     */
    private static boolean isLHOSDifferentSubnet = false;
    /**
     * Couplet state taken from the last non-failover-manager system in the list; it filters which
     * groups the combo box offers.
     */
    private boolean coupletNodes = false;
    
	/**
	 * True only when the batch is exactly one failover manager; it switches the group filter in
	 * populateMGComboBox.
	 */
	private boolean oneFOM = false;
	
	private JButton jButton_add;
	  private JButton jButton_cancel;
	  
    /**
     * Finds the window that holds parent and passes it to the constructor that matches its type.
     * Construction itself validates the systems, builds the controls and shows the dialog, so the
     * caller reads the result from the returned object's getters.
     */
    public static nsmMultipleJoinSystem_dialog Create(Component parent, ArrayList<String> serialNumbers, boolean singleMG, String sysId) {
		nsmMultipleJoinSystem_dialog nsmJoin_dialog = null;
		Window window = new GUI_Utilities().getWindowForComponent(parent);
		if (window instanceof Dialog) {
			nsmJoin_dialog = new nsmMultipleJoinSystem_dialog((Dialog) window, serialNumbers, singleMG, sysId);
		} else {// assume we are a frame, if not, then let the exception just happen.
			nsmJoin_dialog = new nsmMultipleJoinSystem_dialog((Frame) window, serialNumbers, singleMG, sysId);
		}
		return nsmJoin_dialog;		
	}
	

    /**
     * Validates the systems, builds the controls, packs, centres and shows the dialog. If any
     * serial number is unknown, or any system already belongs to a group, a warning is shown and
     * the constructor returns before jbInit, so the dialog is never laid out or made visible. The
     * unknown-system check comes first; if both problems exist, only that warning appears.
     */
    private nsmMultipleJoinSystem_dialog(Frame parent,ArrayList<String> serialNumbers, boolean singleMG, String sysId)
    {
    	super(parent,ApplicationMessages.getString("nsmJoinSystem_dialog.addToMgmtGroupTitle"));
        this.singleMG = singleMG;
        this.sysId = sysId;
        try
        {
        	
        	//all systems must be present and not yet in a management group
        	List<String> serialNumbersNotFound = new ArrayList<String>();
        	List<String> serialNumbersInGroup = new ArrayList<String>();
        	
        	// Sorts each serial number into one of two lists: unknown to the data model, or
        	// already in a management group. Systems that are known and ungrouped go into neither
        	// list.
        	for(String sn: serialNumbers) {
        		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
        		if (dev == null)
        			serialNumbersNotFound.add(sn);
        		else {
        			if (dev.isInManagementGroup())
        				serialNumbersInGroup.add(sn);
        		}
        	}
        	if (serialNumbersNotFound.size() > 0) {
        		// Joins the unknown serial numbers with ", ", so three missing systems give "SN1,
        		// SN2, SN3". PluralMessage receives the count to choose singular or plural
        		// wording.
        		StringBuffer b = new StringBuffer(serialNumbersNotFound.get(0));
				for (int i = 1; i < serialNumbersNotFound.size(); i++) {
					b.append(", ").append(serialNumbersNotFound.get(i));
				}
				String message = PluralMessage.getFormattedString("nsmJoinSystem_dialog.nodeNotFoundError1", serialNumbersNotFound.size(), new Object[] { b });
        		new GUI_ErrorDialog().ShowErrorDlg(this,message ,JOptionPane.WARNING_MESSAGE);
    	        return;
        	}
        	
        	if (serialNumbersInGroup.size() > 0) {
        		// Grouped systems are listed by host name and connection address rather than by
        		// serial number, as built by getStorageModuleListStr.
        		String storageModuleListStr = getStorageModuleListStr(serialNumbersInGroup, serialNumbers);
				String message = PluralMessage.getFormattedString("nsmJoinSystem_dialog.alreadyInManagementGroupError1", serialNumbersInGroup.size(), new Object[] { storageModuleListStr });
        		new GUI_ErrorDialog().ShowErrorDlg(this,message,JOptionPane.WARNING_MESSAGE);
    	        return;
        	}
        	
        	// Looks each system up again to gather device objects for jbInit; by this point every
        	// lookup has already succeeded once.
        	ArrayList<CNUSDevice> devList = new ArrayList<CNUSDevice>();
        	for(String sn: serialNumbers) {
        		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
        		if (dev != null) {
        			devList.add(dev);
        		}
        	}
            // jbInit must run before pack so the layout has components to size.
            jbInit(devList);
            this.pack();
            CenterFrame.CenterThisComponent(this);
            this.setVisible(true);
        }
        catch (Exception ex)
        {
            SCC.DisplayAndWriteException(ex);
        }
    }

    /**
     * Same validation and setup as the Frame-parent constructor, but the warning text is built
     * inline. Both error lists here use " ," as the separator, so two unknown systems read "SN1
     * ,SN2". Grouped systems are shown with host name and address, and the unknown check again
     * comes first.
     */
    private nsmMultipleJoinSystem_dialog(Dialog parent,ArrayList<String> serialNumbers, boolean singleMG, String sysId)
    {
    	super(parent,ApplicationMessages.getString("nsmJoinSystem_dialog.addToMgmtGroupTitle"));
        this.singleMG = singleMG;
        this.sysId = sysId;
        try
        {
        	//all systems must be present and not yet in a management group
        	StringBuffer notFound = new StringBuffer();
        	StringBuffer inGroup = new StringBuffer();
        	int notFoundCount=0, inGroupCount = 0;
        	// One pass counts and collects both kinds of problem; the counts select the plural
        	// wording of each message.
        	for(String sn: serialNumbers) {
        		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
        		if (dev == null) {
        			notFoundCount++;
        			notFound.append(notFound.length() == 0 ? sn : " ," + sn);
        		}
        		else if (dev.isInManagementGroup()) {
        			inGroupCount++;
        			String storageModuleAndAddress = GuiClient.formatStorageModuleAndAddress(dev.getHostname(), dev.getConnectionAddress());
					inGroup.append(inGroup.length() == 0 ? storageModuleAndAddress : " ," + storageModuleAndAddress);
        		}
        	}
        	if (notFoundCount > 0) {
            	String message = PluralMessage.getFormattedString("nsmJoinSystem_dialog.nodeNotFoundError1", notFoundCount, new Object[] { notFound });
            	new GUI_ErrorDialog().ShowErrorDlg(this,message,JOptionPane.WARNING_MESSAGE);
            	return;
            }
            if (inGroupCount > 0) {
            	String message = PluralMessage.getFormattedString("nsmJoinSystem_dialog.alreadyInManagementGroupError1", inGroupCount, new Object[] { inGroup });
            	new GUI_ErrorDialog().ShowErrorDlg(this,message,JOptionPane.WARNING_MESSAGE);
            	return;
            }
            // Builds the device list for jbInit once every serial number has passed both checks.
            ArrayList<CNUSDevice> devList = new ArrayList<CNUSDevice>();
        	for(String sn: serialNumbers) {
        		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
        		if (dev != null) {
        			devList.add(dev);
        		}
        	}
            jbInit(devList);
            this.pack();
            CenterFrame.CenterThisComponent(this);
            this.setVisible(true);
        }
        catch (Exception ex)
        {
            SCC.DisplayAndWriteException(ex);
        }
    }
    
    /**
     * Creates the Add and Cancel buttons and hands them to the parent class for Enter and Escape
     * handling; jbInit later lays out, labels and wires these same button objects.
     */
    @Override
    public void childInitEnterAndEscBehavior() {
      jButton_add = new JButton();
      jButton_cancel = new JButton();

      
      parentInitEnterAndEscBehavior(jButton_add, jButton_cancel);	
    }
    
    /**
     * Lays out the dialog, sets the group filter state, attaches the Add and Cancel handlers and,
     * when the group is not fixed, fills the group list. The layout uses three grid rows:
     * instruction text and help button, group label with name or combo box, then the two buttons.
     */
    private void jbInit(final ArrayList<CNUSDevice> devList) throws Exception {
        this.setLayout(new GridBagLayout());
        // The small preferred width lets the HORIZONTAL fill and the 1.0 x weight decide the combo
        // box's real width.
        jComboBox_existingSysId.setPreferredSize(new Dimension(10,18));
        
        // a single FOM being added restricts which management groups are listed
        if(devList.size() == 1 && devList.get(0).isFailoverManager()) {
        	oneFOM = true;
        } else { // otherwise the couplet state of the non-FOM nodes decides which groups are listed
        	// Every non-failover-manager system overwrites coupletNodes, so the last one decides.
        	// For systems [in couplet, not in couplet] the value ends as false.
        	for(CNUSDevice dev: devList) {
        		if (!dev.isFailoverManager()) {
        			coupletNodes = dev.isInCouplet();
        		}
        	}
        }
        
        // Picks one of four instructions: confirm or select, each worded for a single system
        // (naming its host and address) or for several.
        if(singleMG)
        {
        	if(devList.size() == 1)
        		jLabel_Main.setText(ApplicationMessages.getFormattedString("nsmMultipleJoinSystem_dialog.confirmNodeJoin", new Object[]{ GuiClient.formatStorageModuleAndAddress(devList.get(0).getHostname(), devList.get(0).getConnectionAddress())} ) ); 
        	else 
        		jLabel_Main.setText(ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.confirmNodesJoin")); 
        }
        else
        {
        	if(devList.size() == 1)
        		jLabel_Main.setText(ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.selectNodeToJoin", new Object[]{ GuiClient.formatStorageModuleAndAddress(devList.get(0).getHostname(), devList.get(0).getConnectionAddress())}) ); 
        	else
        		jLabel_Main.setText(ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.selectNodesToJoin")); 
        	
        }
        jLabel_existingName.setText(ApplicationMessages.getString("nsmJoinSystem_dialog.groupNameLabelText"));

        this.add(jLabel_Main, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
        this.add(jButtonHelp, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        this.add(jLabel_existingName, new GridBagConstraints(0, 1, 1, 1, 0.0,
            0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));  
        // A fixed group is shown as a plain label, a choosable one as the combo box; both use the
        // same grid cell.
        if (singleMG) {
        	this.existingSysId.setText(sysId);
        	this.add(existingSysId, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
              GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
              new Insets(5, 5, 5, 5), 0, 0));
        } else {
        	this.add(jComboBox_existingSysId, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        }
        this.add(jButton_add, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
            new Insets(5, 4, 5, 5), 0, 0));
        this.add(jButton_cancel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 4), 0, 0)); 
       
        jButton_add.setText(ApplicationMessages.getString("nsmJoinSystem_dialog.addButtonText"));
        // Runs the whole add sequence. Any check that fails returns early with the dialog still
        // open, except the split-subnet Cancel, which closes it. After the join loop the dialog is
        // always disposed.
        jButton_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
            	// Clears the static flag so a result from an earlier click or an earlier dialog
            	// does not trigger the subnet warning.
            	isLHOSDifferentSubnet = false;
            	// When the target group has IET enabled, a warning is shown but the add goes on.
            	systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(singleMG ? sysId :  (String) jComboBox_existingSysId.getSelectedItem());
            	if(systemIdModel != null && systemIdModel.isIETEnabled())
            	{
            		new GUI_ErrorDialog().ShowErrorDlg(nsmMultipleJoinSystem_dialog.this,ApplicationMessages.getString("nsmAddRemoveSwap.warningMessage"),JOptionPane.WARNING_MESSAGE);
                	
            	}
            	String systemID = "";
            	if(singleMG)
            		systemID = sysId;
            	else
            	{
                    systemID = (String)jComboBox_existingSysId.getSelectedItem();
            		// An empty combo box, which happens when no group passed the filter, yields a
            		// null or empty selection and stops here.
            		if(systemID == null ||systemID.length()<1)
            		{
                		new GUI_ErrorDialog().ShowErrorDlg(nsmMultipleJoinSystem_dialog.this,ApplicationMessages.getString("nsmJoinSystem_dialog.noGroupToAddNodesError"),JOptionPane.WARNING_MESSAGE);
                        return;
            		}
            	}
            	// For each system whose comm NIC status validates, compares its enabled primary
            	// NICs with those of the systems already in the group. The first system found on a
            	// different subnet raises the split-network warning.
            	for(CNUSDevice dev: devList) {
            		//validate the comm NIC status of the system which is being added
	                if(dev.validateSANIQCommNICStatus())
	                {
	                	// enabled primary NICs of the system being added
	                	List<Info_Network> nsm_nics = new ArrayList<Info_Network>();
	                	if(dev != null)
	                	{
	                	HardwareVersion curVersion = new HardwareVersion();
	                    // Only systems whose software version counts as hardware-version-70
	                    // capable are queried for NICs; the others add nothing, so they cannot
	                    // trigger the warning.
	                    if(curVersion.isHardwareVersion70Capable(dev.getNsmSoftwareVersion()))
	                    {
							try {
								ArrayList<Info_Network> nics = dev.getHDR_NetworkPanel(MasterComponent.getMasterComponent()).getNicList();
								// Keeps a NIC only if it is not the parent of another interface in
								// the list, its mode is not "disabled", and it is primary.
								for (Info_Network nic : nics) {
									if (!Info_Network.isParent(nic.getInterfaceName(), nics)
											&& !nic.getIMode().equals("disabled") && nic.isIsPrimary()) {
										nsm_nics.add(nic);
									}
								}
							} catch (Throwable t) {
								CmcCommFile.get().writeStringWithNewLine("The Exception while getting Nics of systems that are being added is "+t.getMessage(), null);
							}
	                    }
	                }
	                    	
	                // Reads the group data again for each system. When the group has no Global,
	                // the comparison is skipped for that system.
	                Global global = getGlobalDataModel(systemID);
	                
	                if( null != global )
	                {
	                	Store [] stores = global.getStores();
	                	// enabled primary NICs of the systems already in the group
	        			List<Info_Network> nics_for_LHOS = new ArrayList<Info_Network>();
	        		
	        			for( int curStoreIndex = 0; curStoreIndex < stores.length; curStoreIndex++ ) 
	        			{
	        				// Group members are found through the host name each store reports for
	        				// this group; members the data model does not know are skipped.
	        				CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceByHostname(stores[curStoreIndex].getHostName(global.getSystemId()));
	                		if(nsm != null)
	                		{
	                			HardwareVersion curVersion = new HardwareVersion();
	                        	if(curVersion.isHardwareVersion70Capable(nsm.getNsmSoftwareVersion()))
	                        	{
	        						try {
	        							ArrayList<Info_Network> nics = nsm.getHDR_NetworkPanel(MasterComponent.getMasterComponent()).getNicList();
	        							for (Info_Network nic : nics) {
	        								if (!Info_Network.isParent(nic.getInterfaceName(), nics)
	        										&& !nic.getIMode().equals("disabled") && nic.isIsPrimary()) {
	        									nics_for_LHOS.add(nic);
	        								}
	        							}
	        						} catch (Throwable t) {
	        							CmcCommFile.get().writeStringWithNewLine("The Exception while getting Nics of Systems in MG is "+t.getMessage(), null);
	        						}
	                        	}
	                       
	                		}
	        			}
	        			// Compares every group NIC with every NIC of the new system. The flag is
	        			// set by the first pair that sameSubnet rejects, and both loops then stop.
	        			if( nics_for_LHOS.size() >= 1 )
	        			{
	        				for( int i = 0; i < nics_for_LHOS.size(); i++ )
	        				{
	        					Info_Network curInfo = nics_for_LHOS.get( i );
	        					for( int j = 0; j < nsm_nics.size(); j++ )
	        					{
	        						Info_Network curNSMnic = nsm_nics.get( j );
	        						if( ( curInfo.isIsPrimary() == curNSMnic.isIsPrimary() )  )
	        						{
	        							if( !System_Inet.sameSubnet( new System_Inet( curInfo.getNicAddress() ), new System_Inet( curNSMnic.getNicAddress() ), new System_Inet( curInfo.getSMask() ), new System_Inet( curNSMnic.getSMask() ) )  )
	        							{
	        								isLHOSDifferentSubnet = true;
	        								// Leaves only the inner loop; the check below ends the
	        								// outer loop as well.
	        								break;
	        							}
	        						}
	        					}
	        				
	        					if( isLHOSDifferentSubnet )
	        						break;
	        				} // for
	        			} // if
	                }
	        		
	                	}
	                // Shows a stacked warning naming the system. OK breaks out of the per-system
	                // loop, so later systems are not compared and only one warning can appear.
	                // Cancel disposes the whole dialog and nothing joins.
	                if (isLHOSDifferentSubnet) {
	                		String titleText = ApplicationMessages.getFormattedString( "nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning", new Object[] {dev.getHostname()} );
	                			ArrayList<String> text = new ArrayList<String>();
	                			text.add(ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning1" ) );
	                			text.add(ApplicationMessages.getFormattedString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning2", new Object[] {dev.getHostname() }));
	                			text.add(ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning3" ) );
	                		int maxLineLength = 120;
	                		// Formats the three explanation lines as bullets wrapped at 120
	                		// characters.
	                		String displyText = new GUI_ErrorDialog().DisplayMessageWithBullets("", text, "", true, maxLineLength, false);
	
	                		String continueText =  ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning4");
	                		ArrayList<String> displayMessage = new ArrayList<String>();
	                		displayMessage.add( titleText );
	                		displayMessage.add(displyText);
	                		displayMessage.add( continueText );
	      
	                		// An Object array passed as the message is shown by JOptionPane one
	                		// element under another: title, bullets, then the continue question.
	                		Object[] showOptionDialogMessage  = (displayMessage.toArray(new String[displayMessage.size()]));
	                		Object[] options = new Object[] { ApplicationMessages.getString("CommonText.OK"), ApplicationMessages.getString("CommonText.Cancel") };
	                		// Cancel is the default option. Any result other than 0, the OK index,
	                		// including closing the dialog, counts as cancel.
	                		int ret = JOptionPane.showOptionDialog(new GUI_Utilities().getWindowForComponent(nsmMultipleJoinSystem_dialog.this) , showOptionDialogMessage,
	                				Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null,options , options[1]);
	                		if(ret != 0)
	                		{
	        					dispose();
	        					return;
	                		}
	                		else
	                		{
	                			break;
	                		}
	                	
	                }
            	}
			
            	// Applies only to groups whose Global allows the 100 feature set. Systems being
            	// added are counted by Fibre Channel capability, while group members are counted
            	// by Fibre Channel being enabled.
            	if (systemIdModel != null && systemIdModel.getGlobal() != null && systemIdModel.getGlobal().canDo100Stuff()) {
            		// For example, adding one capable system to a group with no enabled ones shows
            		// the warning. Adding two capable systems, or adding to a group that already
            		// has one enabled, does not.
            		if (getNumFcNodesToAdd(devList) == 1 && getNumFcNodesInMG(systemID) == 0) {
            			//warn the user about adding a single FC node to a group without FC nodes
            			String message = ApplicationMessages.getFormattedHtmlStringWithoutTags("nsmMultipleJoinSystem_dialog.addSingleFcNodeWarning", new Object[] { systemID });
            			GUI_ErrorDialog guiErrrDlg = new GUI_ErrorDialog();
            			message = guiErrrDlg.CreateHtmlBrokenString(message, 80, false);
            			Object options[] = new Object[] { ApplicationMessages.getString("CommonText.OK"),
            					ApplicationMessages.getString("CommonText.Cancel") };

            			int fcWarningChoice = JOptionPane.showOptionDialog(nsmMultipleJoinSystem_dialog.this, message,
            					Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
            					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
            					options, options[1]);

            			// Cancel or closing the option dialog returns with the dialog still open,
            			// so the user can pick another group.
            			if (fcWarningChoice != 0) {
            				return;
            			}
            		}
            	}
            	
            	// Logs in to the group and waits for it to be healthy; a null result means
            	// tryToLogInToMG has already shown why.
            	systemIdDataModel sysIDModel = tryToLogInToMG(nsmMultipleJoinSystem_dialog.this,systemID);
            	
            	if(sysIDModel == null)return;
            	
        		if(sysIDModel.getGlobal() == null)
        		{
        			new GUI_ErrorDialog().ShowErrorDlg(nsmMultipleJoinSystem_dialog.this, ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.mgLoginError"), JOptionPane.WARNING_MESSAGE);
        			return;
        		}
        		// Every system must be logged in before any of them joins; one failure aborts the
        		// whole batch.
        		for(CNUSDevice dev: devList) {
	            	boolean result = dataBaseActions.getdataBaseActions().ensureLoggedIn(dev.getSerialNumber(), nsmMultipleJoinSystem_dialog.this);
	            	if (!result) {
	            		new GUI_ErrorDialog().ShowErrorDlg(nsmMultipleJoinSystem_dialog.this, ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.notLoginError"), JOptionPane.WARNING_MESSAGE);
	    	        	return;
	            	}
        		}
        		// systems with unmap memory are not added to an unmap enabled group
        		if (sysIDModel.getGlobal() != null && sysIDModel.getGlobal().isUnmapEnabled()) {
        			List<UnmapMemoryInfo> lowMemorySystems = new ArrayList<UnmapMemoryInfo>();
        			List<CNUSDevice> unmapDevList = new ArrayList<CNUSDevice>();
        			for (CNUSDevice curDev: devList) {
        				Info_UnmapMemory unmapMemoryInfo = null;
        				// A failure reading unmap memory information shows the error, hands the
        				// exception to MainForm, and aborts the batch.
        				try {
        					unmapMemoryInfo = new GUIDataRetriever_Misc(curDev).getUnmapMemoryInfo(MasterComponent.getMasterComponent());
            			}
            			catch (Throwable t) {
            				new GUI_ErrorDialog().ShowErrorDlg(
            						nsmMultipleJoinSystem_dialog.this,
            						UserLocaleMessageFormat.format(t.getLocalizedMessage(),
            								new Object[]{ curDev.getHostname(), t.getMessage() }), JOptionPane.WARNING_MESSAGE);
            				MainForm.onIOExceptionClose(t, nsmMultipleJoinSystem_dialog.this, curDev.getSerialNumber());
            				return;
            			}
        				
            			// A non-null result marks the system for the memory warning and removes it
            			// from this batch.
            			if (unmapMemoryInfo != null) {
            				lowMemorySystems.add(new UnmapMemoryInfo(curDev.getHostname(), curDev.getConnectionAddress(), unmapMemoryInfo));
            				unmapDevList.add(curDev);
            			}
            		}
        			
        			if (!lowMemorySystems.isEmpty()) {
        				// The warning is shown first, then the flagged systems are removed from
        				// devList, so the join loop never sees them. If every system is removed,
        				// nothing joins and the dialog simply closes.
        				AddSystemUnmapMemoryWarningDialog.create(
        						nsmMultipleJoinSystem_dialog.this,
        						sysIDModel,
        						lowMemorySystems);
        				for(CNUSDevice cnusDevice : unmapDevList) {
        					devList.remove(cnusDevice);
        				}
        			}
        		}
        		
        		// Counts read before any join: duet systems already in the group and the group's
        		// regular managers. They set how many managers the join loop should start.
        		int nDuetMgrsToStart = 0;
        		int numRegularMgrs = 0;
        		int numStarted = 0;
        		HydraDataModel.getOurDataModel().getSystemIdModel(systemID);
        		if(sysIDModel != null && sysIDModel.getGlobal() != null)
        		{
        			nDuetMgrsToStart = sysIDModel.getNumDuetSystems();
        			numRegularMgrs =  sysIDModel.getRegularManagerCount();
        		}
        		// For example, 1 couplet system added to a group with 2 duet systems and 2 regular
        		// managers gives a target of 5 and 3 managers to start.
        		int nMgrsToStart = getDuetNumManagersToStart(nDuetMgrsToStart, numRegularMgrs, devList);
			
			// confirm before mixing 1TB VSA systems with other systems in a group
			boolean isAdding1TBVSAToNon1TBVSAGroup = isAdding1TBVSAToNon1TBVSAGroup(sysIDModel, devList);
			boolean isAddingNon1TBVSAToAll1TBVSAGroup = isAddingNon1TBVSAToAll1TBVSAGroup(sysIDModel, devList);
			// Mixing 1TB VSA and other systems needs explicit consent; Continue stays disabled
			// until the checkbox is ticked.
			if( isAdding1TBVSAToNon1TBVSAGroup || isAddingNon1TBVSAToAll1TBVSAGroup )
			{					

				String yesOptionHtmlText;
				String yesCheckLabelStr;
				if (isAdding1TBVSAToNon1TBVSAGroup) {
					yesCheckLabelStr = ApplicationMessages.getFormattedHtmlStringWithoutTags("nsmMultipleJoinSystem_dialog.yesChkAddOneTBVSAToNonOneTBVSAGroup", new Object[] { });
					yesOptionHtmlText = ApplicationMessages.getFormattedHtmlStringWithoutTags("nsmMultipleJoinSystem_dialog.addOneTBVSAToNonOneTBVSAGroupMessage", new Object[] { });
				} else {
					yesCheckLabelStr = ApplicationMessages.getFormattedHtmlStringWithoutTags("nsmMultipleJoinSystem_dialog.yesChkAddNonOneTBVSAToAllOneTBVSAGroup", new Object[] { });
					yesOptionHtmlText = ApplicationMessages.getFormattedHtmlStringWithoutTags("nsmMultipleJoinSystem_dialog.addNonOneTBVSAToAllOneTBVSAGroupMessage", new Object[] { });
				}
				final GUI_ErrorDialog guiErrrDlg = new GUI_ErrorDialog();
				yesCheckLabelStr = guiErrrDlg.CreateHtmlBrokenStringUseHardBreak( yesCheckLabelStr, 80, false, GUI_ErrorDialog.HardBreakType.Html );
				final JButton contButton = new JButton(ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.continueButtonText"));
				contButton.setEnabled(false);
				// Walks up the component tree to the enclosing JOptionPane and sets its value to
				// this button. That closes the pane and makes showOptionDialog return the button's
				// index in options: 0 for Continue, 1 for Cancel.
				contButton.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {				
						JComponent jc = (JComponent)e.getSource();
						while(!(jc instanceof JOptionPane))
							jc = (JComponent)jc.getParent();
						if(jc instanceof JOptionPane)
							((JOptionPane)jc).setValue(contButton);
					}
				});	
				final JButton canButton = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
				canButton.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {				
						JComponent jc = (JComponent)e.getSource();
						while(!(jc instanceof JOptionPane))
							jc = (JComponent)jc.getParent();
						if( jc instanceof JOptionPane )
							((JOptionPane)jc).setValue(canButton);
					}
				}); 
				final JCheckBox chk = new JCheckBox( yesCheckLabelStr );
				// Aligns the checkbox with the first line of its wrapped label.
				chk.setVerticalTextPosition(JCheckBox.TOP);		  				
				// Keeps Continue enabled exactly while the box is ticked.
				chk.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if(e.getStateChange() == ItemEvent.SELECTED)
							contButton.setEnabled(true);
						else
							contButton.setEnabled(false);
					}
				});
				String yesOptionText = guiErrrDlg.CreateHtmlBrokenStringUseHardBreak( yesOptionHtmlText, 80, false, GUI_ErrorDialog.HardBreakType.Html );
				Object[] msg;
				msg = new Object[] {yesOptionText, chk};
				Object[] options = new Object[] { contButton, canButton };
				// Continue is the initial default, but it is disabled, so Enter cannot choose it
				// before the box is ticked.
				int vsaMixChoice = JOptionPane.showOptionDialog(nsmMultipleJoinSystem_dialog.this, msg,
						Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
						options, options[0]);
				// Cancel or closing the window returns before any system joins, with the dialog
				// still open.
				if(vsaMixChoice != 0)
				{
					return;
				}
			}

        		// Joins the systems one by one in list order; a failed join is skipped and the
        		// loop moves on to the next system.
        		for(CNUSDevice dev: devList) {
        			// A couplet member counts as already done when its serial number was recorded
        			// as the peer of an earlier system. For couplet A and B, joining A records
        			// both, so B is passed peerSystemDone true and skips the already-in-group
        			// checks.
        			boolean peerSystemDone = dev.isInCouplet() && adddNSMs.contains(dev.getSerialNumber());
					boolean result = jButton_add_actionPerformed(nsmMultipleJoinSystem_dialog.this, systemID, dev.getSerialNumber(), peerSystemDone);
					if(result)
					{
						adddNSMs.add(dev.getSerialNumber());
					    nsmAdded = true;
					    addedToManagementGroup = systemID;
					    if (dev.isInCouplet()) {
					    	Couplet cuplet = dev.getCouplet();
					    	if (cuplet != null) {
					    		CNUSDevice peerDev = cuplet.getOtherDevice(dev);
					    		// Records the peer only once, so the list holds no duplicate
					    		// serial numbers.
					    		if(peerDev != null && adddNSMs.contains(peerDev.getSerialNumber()) == false)
					    			adddNSMs.add(peerDev.getSerialNumber());
					    	}
					    }
						HydraDataModel.getOurDataModel().getSystemIdModel(systemID);
						// Applies only when the group had duet systems before the loop, some
						// managers are due, and this system is not a failover manager. The first
						// nMgrsToStart qualifying systems start a manager unless they are non-V
						// managers; later ones only refresh the group's comm mode.
						if(nDuetMgrsToStart > 0 && nMgrsToStart > 0 && !dev.isFailoverManager()) { //starting the regular managers
							try {
								if(numStarted < nMgrsToStart) {
									if(!HydraDataModel.getOurDataModel().isNonVManager(dev.getSerialNumber())) {
										boolean managerStarted = dataBaseActions.getdataBaseActions().startManager(null,dev.getSerialNumber(),false);
										if(!managerStarted) {
											// A failed start or comm update is thrown and caught
											// just below, where it is only printed; numStarted
											// still advances and the loop continues.
											throw new InvalidStateException("", false);
										}
									}
								}
								else 
								{
		                            boolean iplistUpdated = UpdateCommMode.getSetCommMode(null, systemID);
		                            if(!iplistUpdated)
		                            {
		                                new GUI_ErrorDialog().ShowErrorDlg(null, ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.updateIPListFailedError"), JOptionPane.WARNING_MESSAGE);
		                                throw new InvalidStateException("",false);
		                            }
								}
							}
							catch(Exception ex) {
								ex.printStackTrace();
							}
							numStarted++;	
						}
						// Re-reads the duet count after this join, since adding a system can
						// change it.
						nDuetMgrsToStart = 0;
		        		if(sysIDModel != null && sysIDModel.getGlobal() != null)
		        		{
		        			nDuetMgrsToStart = sysIDModel.getNumDuetSystems();
		        		}
		        		if(!peerSystemDone) {
		        			// With exactly two duet systems, split-brain handling stops on the
		        			// first group member found that is not a failover manager. This is
		        			// skipped when the system came in with its couplet peer.
		        			if(nDuetMgrsToStart == 2)
		        			{
		        				ArrayList<String> ds = HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysIDModel.getSystemID());
		        				CNUSDevice dev1 = null;
		        				for(String s: ds) {
		        					dev1 = HydraDataModel.getOurDataModel().GetDeviceBySN(s);
		        					if(dev1 != null && !dev1.isFailoverManager()) {
		        						break;
		        					}
		        				}
		        				try {
		        					(new GUIDataSetter_ModulePanel(dev1)).stopSplitbrainProcess(null);
		        				}
		        				catch (Throwable ex) {
		        					ex.printStackTrace();
		        				}	
		        			}
		        		}

		        		// when a node is added in the group then there should be no split brain process running in the group.
		        		// so if there is any process running in any nsms then we will stop them.
		        		if(!sysIDModel.isTwoNodeMG()) {
			        		// Recomputes the manager target from the group's current size. With 3
			        		// group systems and 1 system in the batch the total is 7, so the
			        		// target is 5 minus the regular count. With 2 regular managers that
			        		// gives 3; since 2 is less than 3, a manager starts on this system.
			        		int numberofRegularMgrs = sysIDModel.getRegularManagerCount();
			        		ArrayList<String>deviceList = HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysIDModel.getSystemID());
			        		int nTNQSMgrsToStart = getNumManagersToStart(deviceList.size(),numberofRegularMgrs, devList);
			        		if( (numberofRegularMgrs < nTNQSMgrsToStart) && !dev.isFailoverManager()) {
			        			try {
									if(!HydraDataModel.getOurDataModel().isNonVManager(dev.getSerialNumber()))
									{
										boolean managerStarted = dataBaseActions.getdataBaseActions().startManager(null,dev.getSerialNumber(),false);
										if(!managerStarted) {
											throw new InvalidStateException("", false);
										}
									}	
								} catch (Exception e1) {
									e1.printStackTrace();
								}
			        		}
			        			
			        		// Stops the quorum-witness split-brain process on every group member
			        		// where one is running. A failure on one member is printed and the
			        		// loop goes on to the next.
			        		for(String s: deviceList) {
			        			CNUSDevice dev1 = HydraDataModel.getOurDataModel().GetDeviceBySN(s);
			        			try {
			        				if (dev1.isSplitbrainRunning()) {
			        					GUIDataSetter_ModulePanel rg = new GUIDataSetter_ModulePanel(dev1);
			        					rg.stopTnqSplitbrainProcess(null, dev1.getQuorumWitnessConfig().getSlotNumber());
			        				}
			        			}
			        			catch (Throwable ex) {
			        				ex.printStackTrace();
			        			}
			        		}
		        		}
					}
            	} // end for
        		// Closes the dialog whatever the individual joins returned; callers read the
        		// outcome through the getters.
        		nsmMultipleJoinSystem_dialog.this.dispose();
            	
            }
        });

        jButton_cancel.setText(ApplicationMessages.getString("CommonText.Cancel"));
        jButton_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
            	// Closes without joining anything; nsmAdded stays false.
            	nsmMultipleJoinSystem_dialog.this.dispose();
            }
        });
        
        // Runs last because the group filter reads oneFOM and coupletNodes, which were set at the
        // top of jbInit.
        if(!singleMG)
        	populateMGComboBox();
    }


	/**
	 * Adds to the combo model, in case-insensitive alphabetical order, each group that has
	 * systems, has a data model, and matches the batch's failover-manager or couplet state.
	 */
	private void populateMGComboBox() {
        String[] oldsystemIDs = new String[HydraDataModel.getOurDataModel().getSystemIdList().size()];
		String[] sysIDs = HydraDataModel.getOurDataModel().getSystemIdList().toArray(oldsystemIDs);
        
        Arrays.sort(sysIDs, new Comparator<String>()
        {
            public int compare(String arg0, String arg1)
            {
                return arg0.compareToIgnoreCase(arg1);
            }
        });
        
        for(int i = 0;i<sysIDs.length;i++)
        {
        	// only groups that have systems are listed
        	ArrayList<String> devList = HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysIDs[i], true);
        	if (devList.size() > 0) {
        		systemIdDataModel sysModel = HydraDataModel.getOurDataModel().getSystemIdModel(sysIDs[i]);
        		if( null == sysModel )
        		{
        			// Groups without a data model are left out.
        			continue;
        		}
        		
        		// A single failover manager may go to any non-couplet group, or to a couplet group
        		// with more than 2 systems; for example, a couplet group with exactly 2 is not
        		// offered. Otherwise a group is offered only when its couplet state equals
        		// coupletNodes.
        		if(oneFOM ) {
        			if(sysModel.isCoupletMG() == false || (sysModel.isCoupletMG() == true && devList.size() > 2))
        				existingSysId_model.addElement(sysIDs[i]);
        		}
        		else if ((coupletNodes == false && sysModel.isCoupletMG() == false)
        				|| (coupletNodes == true  && sysModel.isCoupletMG() == true))
        			existingSysId_model.addElement(sysIDs[i]);
        	}
        }
	}

	/**
	 * @param devList systems to be added to the Management Group.
	 * @return the number of FC capable nodes in the list
	 */
    private int getNumFcNodesToAdd(ArrayList<CNUSDevice> devList){
    	int numFcNodes = 0;
    	for (CNUSDevice dev: devList) {
			// Null entries are skipped, so they do not count.
			if (dev != null && dev.isFibreChannelCapable()) {
				numFcNodes++;
			}
		}
		return numFcNodes;
	}
    
    /**
     * @param systemId the management group
     * @return the number of enabled FC nodes in the group
     */
    private int getNumFcNodesInMG(String systemId){
    	int numFcNodes = 0;
    	ArrayList<String> devList = HydraDataModel.getOurDataModel()
				.getDeviceListForSystemId(systemId);
		CNUSDevice nsm;
		for (String sn: devList) {
			nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
			// Counts systems with Fibre Channel enabled, not merely capable, and skips serial
			// numbers the data model cannot resolve.
			if (nsm != null && nsm.isFibreChannelEnabled()) {
				numFcNodes++;
			}
		}
		return numFcNodes;
	}
    
	/**
	 * Shows the link for getting a license key.
	 */
	static public void showLicenseHelp( final Component parent )
	{
		
		// Builds a panel with a heading and a clickable link line, then shows it in an information
		// dialog.
		final JPanel     masterPanel = new JPanel();
		masterPanel.setLayout( new GridBagLayout() );

		JLabel topLabel = new JLabel( ApplicationMessages.getString("nsmJoinSystem_dialog.registrationRequired")); 
		
		JLabel linkHtmlLabel = new JLabel();
		
		String licenseUrl = "https://licensing.example";
		// The URL is wrapped in nobr before the text is broken into 70-character HTML lines.
		String linkHtmlContents = new GUI_ErrorDialog().CreateHtmlBrokenString( 
	                ApplicationMessages.getFormattedString( "nsmJoinSystem_dialog.getLicenseKeyMsg",  
	                     new Object[] {UserLocaleMessageFormat.format("<nobr>{0}</nobr>", new Object[] {licenseUrl})} ), 70, false );
		
		// After the lines are broken, every occurrence of the URL text is replaced with a blue
		// underlined version of the same URL.
		linkHtmlContents = linkHtmlContents.replace(licenseUrl, UserLocaleMessageFormat
				.format("<font color=\"blue\"><u>{0}</u></font>", new Object[] { licenseUrl }));

       

		// LaunchBrowserAdapter receives the same HTML text that the label displays.
		LaunchBrowserAdapter.createAdapter( linkHtmlLabel, new String( linkHtmlContents )  );
		linkHtmlLabel.setText( linkHtmlContents );


        masterPanel.add( topLabel,       new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5, 10,5), 0,0 ) );


		masterPanel.add( linkHtmlLabel,  new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5,5,5,5), 0,0 ) );

  
		JOptionPane.showMessageDialog( parent, masterPanel, Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, JOptionPane.INFORMATION_MESSAGE);
	}
	
    
    
    /**
     * Plain lookup in the shared data model; callers must handle null for an unknown group.
     */
    public static systemIdDataModel getSystemIdDataModel(String systemId)
    {
    	return HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
    }
    
    /**
     * Returns null both when the group is unknown and when its model has no Global.
     */
    public static Global getGlobalDataModel(String systemId)
    {
    	systemIdDataModel systemIdModel = getSystemIdDataModel(systemId);
    	if(systemIdModel == null)
    		return null;
    	return systemIdModel.getGlobal();
    }
    
    /**
     * Adds one system to a group and returns true only when it joined. A group name, a known
     * device and, unless peerSystemDone, an ungrouped device are required. Manager systems also
     * need a group login and, outside support mode, fewer than 5 existing managers. After doOldMG
     * succeeds, a group with the 70 feature set is waited on for health, and the system is
     * selected in the tree.
     */
    public static boolean jButton_add_actionPerformed(Component parent, String systemID, String serialNumber, boolean peerSystemDone) 
    {
        if(systemID == null || systemID.length() < 1)
        {
      		new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getString("nsmJoinSystem_dialog.noGroupToAddNodesError"),JOptionPane.WARNING_MESSAGE);
        	return false;
        }
        CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        if(dev == null)
        {
        	new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.nodeNotFoundError",new Object[]{serialNumber}),JOptionPane.WARNING_MESSAGE);
        	return false;
        }
        // A system already brought in by its couplet peer is in a group by now, so this check is
        // skipped for it.
        if(!peerSystemDone && dev.isInManagementGroup()) 
        {
        	new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.alreadyInManagementGroupError",new Object[]{GuiClient.formatStorageModuleAndAddress(dev.getHostname(), dev.getConnectionAddress())}),JOptionPane.WARNING_MESSAGE);
        	return false;
        }
        
        // Failover managers and managers both count as managers here; the group login is needed to
        // read its manager array.
        if (dev.isFailoverManager() || dev.isManager()) {		//adding a manager
        	
        	systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(systemID);
        	
        	boolean result = dataBaseActions.getdataBaseActions().loginToSystem(systemIdModel.getSystemID(), parent);
        	if (!result) {
        		return false;
        	}
        	
        	
        	//at most 5 managers are allowed unless in support mode
            if (systemIdModel.getGlobal().getManagerArray().length >= 5) {
	            if (!PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.SUPPORT_MODE_KEY)) {        
	            	new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("dataBaseActions.tooManyManagers", new Object[] {systemIdModel.getSystemID()} ), JOptionPane.ERROR_MESSAGE );
            		return false;
	            }
        	}
        }
        
        //validate the comm NIC status of the system which is being added
        if(!dev.validateSANIQCommNICStatus())
        {
        	new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("NsmMenu.addNSMSANIQCommNICFailed",new Object[]{dev.getHostname()}),JOptionPane.ERROR_MESSAGE);
        	return false;
        } else {
        	boolean result = doOldMG(parent, dev.getSerialNumber(), systemID, peerSystemDone);
        	if(result) {
        		systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(systemID);
        		// For groups with the 70 feature set, logs the module out and looks for another
        		// logged-in group member with a non-empty user name and password. The first such
        		// member in list order supplies the credentials for the health wait.
        		if (systemIdModel != null && systemIdModel.getGlobal() != null && systemIdModel.getGlobal().canDo70Stuff()) {
        			dev.moduleLogout(true);
			    	String userName = "";
			    	String userPassword = "";
			    	ArrayList<String> deviceList = HydraDataModel.getOurDataModel().getDeviceListForSystemId(systemID);
			    	for (int i = 0; i < deviceList.size(); i++) {
			    		CNUSDevice tempDev = HydraDataModel.getOurDataModel().GetDeviceBySN(deviceList.get(i));
			    		if (!dev.getSerialNumber().equals(deviceList.get(i))
			    				&& tempDev != null && tempDev.moduleIsLogedIn()
			    				&& tempDev.getNsmUserName() != null && tempDev.getNsmUserName().length() > 0
			    				&& tempDev.getNsmUserPassword() != null && tempDev.getNsmUserPassword().length() > 0) {
			    			userName = tempDev.getNsmUserName();
			    			userPassword = tempDev.getNsmUserPassword();
			    			break;
			    		}
			    	}
			    	// When no other member offers credentials, the health wait is skipped.
			    	if (userName != null && userName.length() > 0
			    			&& userPassword != null && userPassword.length() > 0) {
			    		WaitForMGHealth_Dialog.Create_WaitForMGHealth_Dialog(
			    			new WaitFor( parent, systemIdModel.getSystemID(), 0, 0,
			    					false, false, false,0, false,false,userName, userPassword, true, false, true, false,false));
			    	}
					
				}
        	
	          //we added the NSM so select it in the tree
	          TreeViewPanel treeViewPanel = MasterComponent.getMasterComponent().getTreeView();
	  
	          treeViewPanel.selectTreeNode(treeViewPanel.getNsmNode(dev.getSerialNumber()),false);
	          
	          return true;
        	}
        	else
        		return false;
        }
    }
    
    
    /**
     * Logs in to the group and then prepares the system. In a group without the 70 feature set,
     * the system must be logged in, and a 70-capable system with no admin users needs one created
     * first. The method then joins the system, refreshes the group's comm mode and, for a failover
     * manager, waits for health and refreshes again. It returns false at the first step that
     * fails.
     */
    private static boolean doOldMG(Component parent, String serialNumber, String mgm_systemId, boolean peerSystemDone) {
    	

		systemIdDataModel sysIDModel = tryToLogInToMG(parent,mgm_systemId);
    	
    	if(sysIDModel == null) {
    		return false;
    	}
		
		if (sysIDModel.getGlobal() != null && !sysIDModel.getGlobal().canDo70Stuff()) { 
			boolean loggedIn = dataBaseActions.getdataBaseActions().ensureLoggedIn(serialNumber,parent);
			if (loggedIn == false) {
				new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getString("nsmJoinSystem_dialog.notLoginAddError"),JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			HardwareVersion curVersion = new HardwareVersion();
			if(curVersion.isHardwareVersion70Capable(dev.getNsmSoftwareVersion()))
			{
				List<?> adminUsers = dev.getHDR_AdminUsersAndGroupsPanel(parent, false).getAdminUsers();
				
				// A null list and an empty list both lead to creating an admin user; the join
				// stops if the user cancels or creation fails.
				if (adminUsers == null || (adminUsers != null && adminUsers.size() == 0)) {
					boolean userAdded = createAdminUser(parent, serialNumber, sysIDModel.getSystemID());
					if(!userAdded)
						return false;
				}
			}
		}
		
		// Taken before the join, as the current manager count plus one; 2 managers give "3". The
		// failover-manager health wait below expects that many.
		String numberOfManagers = sysIDModel.getGlobal().getManagerArray().length+1 + "";
		// join the storage system to the group
		final boolean joined = startStorageServer(parent,serialNumber, sysIDModel.getSystemID(), true, peerSystemDone);
		if(joined == false) return false;
		
        // The group's comm mode and IP list must be refreshed after every join; a failure here
        // returns false even though the system has joined.
        boolean iplistUpdated = UpdateCommMode.getSetCommMode(parent, sysIDModel.getSystemID());
        if(!iplistUpdated)
        {
            return false;
        }

		if(HydraDataModel.getOurDataModel().isFailoverManager(serialNumber))//FOM is being added 
		{
			WaitForMGHealth_Dialog waitDlag = WaitForMGHealth_Dialog.Create_WaitForMGHealth_Dialog(new WaitFor(parent,sysIDModel.getSystemID(),0,Integer.parseInt(numberOfManagers),false,false,true,0, false,false, null,null, false, false, true, false,false));
			// A health-wait error is shown but does not fail the join; the second IP list refresh
			// decides the result.
			if(waitDlag.errorString != null)
			{
				new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.operationError", new Object[]{waitDlag.errorString}),JOptionPane.WARNING_MESSAGE);
			}
			//update the IP list after adding the FOM
			iplistUpdated = UpdateCommMode.getSetCommMode(parent, sysIDModel.getSystemID());
			if(!iplistUpdated)
			{
				return false;
			}


		}
	   
		// Always true at this point, because a false join returned earlier.
		return joined;
    }
    
    /**
     * Opens the add-admin-user panel with a default user already in the full_administrator group.
     * It returns true only if the panel reports a user was added, and in that case notifies the
     * data model that the system changed.
     */
    protected static boolean createAdminUser(Component parent, String serialNumber, String systemId)
	{
	  	Info_AdminUser defaultAdminUser = new Info_AdminUser();
	  	ArrayList<String> admingroupList = new ArrayList<String>();
	  	admingroupList.add("full_administrator");
	  	defaultAdminUser.setAdminGroupList(admingroupList);
	    JPnl_AddAdminUser addUserDlog = JPnl_AddAdminUser.Create(parent, true, defaultAdminUser, serialNumber, HydraDataModel.getOurDataModel().getSystemIdModel(systemId), false, true, false);
		
		if(addUserDlog.userAdded == true)
		{
			HydraDataModel.getOurDataModel().fireNsmChanged(serialNumber);
			return true;
		}
		else{
			return false;
		}
	}

    /**
     * Joins the storage system to the management group.
     */
    public static boolean startStorageServer(Component parent, String serialNumber, String mgm_systemId, boolean tryToLogin,boolean peerSystemDone)
    {
    	final CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
		if(dev == null)
		{
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString
					("nsmJoinSystem_dialog.cannotFindSnNodeError", new Object[]{serialNumber}),JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(!peerSystemDone && dev.isInManagementGroup())
        {
        	new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.alreadyInManagementGroupError", new Object[]{GuiClient.formatStorageModuleAndAddress(dev.getHostname(), dev.getConnectionAddress())}),JOptionPane.WARNING_MESSAGE);
			return false;
        } 
	    // System-side checks in a fixed order: software version, login, license, RAID
	    // auto-configuration and, for systems that are not failover managers, RAID health. The
	    // first failure returns false.
	    boolean result = dataBaseActions.getdataBaseActions().ensureSoftwareVersionCompatable(serialNumber, parent);	
	    if(result == false) return false;
	    result = dataBaseActions.getdataBaseActions().ensureLoggedIn(serialNumber,parent);
	    if(result == false) return false;
	    result = dataBaseActions.getdataBaseActions().ensureLicenseActive(serialNumber,parent);
	    if(result == false) return false;

	    boolean raidConfig = new_management_group_step.autoConfigRaid(parent, dev);
		if(!raidConfig){
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.configureRaidRequiredError", new Object[]{dev.getHostname()}),JOptionPane.WARNING_MESSAGE);
			return false;
		}
		//no raid check for a FOM
		if(!HydraDataModel.getOurDataModel().isFailoverManager(serialNumber))
		{
			result = dataBaseActions.getdataBaseActions().ensureRaidIsOK(serialNumber,parent, false);
			if(result == false) return false;
		}
		// Group-side checks run only when tryToLogin is true; otherwise the join goes ahead
		// without them.
		if(tryToLogin)
		{
			systemIdDataModel mgm_systemIdModel = tryToLogInToMG(parent, mgm_systemId);
			if(mgm_systemIdModel == null || mgm_systemIdModel.getGlobal() == null)
			{
				return false;
			}
				// Without the permission that havePermissionFor checks, the add stops with a
				// warning.
				if(!mgm_systemIdModel.havePermissionFor(2))
				{
					final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.noPermissionToAddError");
					new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
			    	return false;
				}
				
				// A failover manager joins only a group with the 70 feature set, no virtual
				// manager, no quorum witness, no existing failover manager, and at least 2 stores,
				// checked in that order.
				if (HydraDataModel.getOurDataModel().isFailoverManager(serialNumber))
				{
					if(!mgm_systemIdModel.getGlobal().canDo70Stuff()){
						final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.cannotAddFailoverMgr");
						new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
				    	return false;
					}
					if(mgm_systemIdModel.getGlobal().getVirtualManager() != null){
						final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.vitualManagerPresentError");
						new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
				    	return false;
					}
					if(mgm_systemIdModel.getQuorumWitnessInfo() != null) {
						final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.quorumWitnessPresentError");
						new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
				    	return false;
					}
					if(mgm_systemIdModel.getGlobal().getFailoverManager() != null){
						final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.failoverManagerPresentError");
						new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
				    	return false;
					}
					if(mgm_systemIdModel.getGlobal().getStores().length < 2){
						final String failMsg = ApplicationMessages.getString("nsmJoinSystem_dialog.notEnoughNodesError");
						new GUI_ErrorDialog().ShowErrorDlg(parent,failMsg,JOptionPane.WARNING_MESSAGE);
				    	return false;
					}
				}

				// Support mode skips the whole version compatibility check.
				if (!PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.SUPPORT_MODE_KEY)) {
										
					Global_Upgrade_Paths  paths = new Global_Upgrade_Paths();
					String normalizedVersionNumber = paths.getNormalizedVersionNumber(dev.getNsmSoftwareVersion());
					// A software version that Global_Upgrade_Paths cannot normalize is rejected
					// outright as incompatible.
					if ( null == normalizedVersionNumber ) {
						String errorMessage = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.versionsIncompatible", new Object[] {HydraDataModel.getOurDataModel().getNsmOrStoreHostName(dev.getSerialNumber(), "", ""),dev.getNsmSoftwareVersion(),Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name});
						
						new GUI_ErrorDialog().ShowErrorDlg(parent, errorMessage,JOptionPane.WARNING_MESSAGE);
						
						return false;
					}
					
					String mgmtGroupDatabaseVersion = Global.convertDataBaseVersionToString( mgm_systemIdModel.getGlobal().getDataBaseVersionNumber() );
						
					boolean is70Compatible = false;
						
					// Accepts an exact match between the system's normalized version and the group
					// database version, or one of the listed pairs. For example, group "9.5.00"
					// with system "10.5.00" passes, while group "9.0.00" with system "10.5.00"
					// matches no pair and is rejected.
					if( normalizedVersionNumber.equals(mgmtGroupDatabaseVersion) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "6.5.00" ) && normalizedVersionNumber.equals( "6.6.00" ) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "6.6.00" ) && normalizedVersionNumber.equals( "7.0.00" ) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "7.0.00" ) && normalizedVersionNumber.equals( "7.0.01" ) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "6.6.00" ) && normalizedVersionNumber.equals( "7.0.01" ) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "7.0.01" ) && normalizedVersionNumber.equals( "8.0.00" ) )
					{
						is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "7.0.00" ) && normalizedVersionNumber.equals( "8.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "8.0.00" ) && normalizedVersionNumber.equals( "8.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "7.0.01" ) && normalizedVersionNumber.equals( "8.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "8.0.00" ) && normalizedVersionNumber.equals( "9.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "8.5.00" ) && normalizedVersionNumber.equals( "9.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "8.5.00" ) && normalizedVersionNumber.equals( "9.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "9.0.00" ) && normalizedVersionNumber.equals( "9.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "9.0.00" ) && normalizedVersionNumber.equals( "10.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "9.5.00" ) && normalizedVersionNumber.equals( "10.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "9.5.00" ) && normalizedVersionNumber.equals( "10.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.0.00" ) && normalizedVersionNumber.equals( "10.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.0.00" ) && normalizedVersionNumber.equals( "11.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.5.00" ) && normalizedVersionNumber.equals( "11.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "9.5.00" ) && normalizedVersionNumber.equals( "11.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "11.0.00" ) && normalizedVersionNumber.equals( "11.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.0.00" ) && normalizedVersionNumber.equals( "11.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.5.00" ) && normalizedVersionNumber.equals( "11.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.5.00" ) && normalizedVersionNumber.equals( "12.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "11.0.00" ) && normalizedVersionNumber.equals( "12.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "11.5.00" ) && normalizedVersionNumber.equals( "12.0.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "10.5.00" ) && normalizedVersionNumber.equals( "12.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "11.5.00" ) && normalizedVersionNumber.equals( "12.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "12.0.00" ) && normalizedVersionNumber.equals( "12.5.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "11.5.00" ) && normalizedVersionNumber.equals( "12.6.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "12.0.00" ) && normalizedVersionNumber.equals( "12.6.00" ) )
					{
							is70Compatible = true;
					}
					else if( mgmtGroupDatabaseVersion.equals( "12.5.00" ) && normalizedVersionNumber.equals( "12.6.00" ) )
					{
							is70Compatible = true;
					}
						
					// When the comparator orders the system's version before the group's, the
					// softwareAndGroupVersionsIncompatible2 text is used; otherwise
					// softwareAndGroupVersionsIncompatible is. Both name the host, its version and
					// the group version.
					if( !is70Compatible )
					{
						String msg = null;
						
						Comparator<String> swVersionComparator = TableSorter.getSoftwareVersionComparator(false);
						if(swVersionComparator.compare(normalizedVersionNumber, mgmtGroupDatabaseVersion) < 0) {
							msg = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.softwareAndGroupVersionsIncompatible2", new Object[] {HydraDataModel.getOurDataModel().getNsmOrStoreHostName(dev.getSerialNumber(), "", ""),  dev.getNsmSoftwareVersion(), mgmtGroupDatabaseVersion });
						} else {
							msg = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.softwareAndGroupVersionsIncompatible", new Object[] {
						HydraDataModel.getOurDataModel().getNsmOrStoreHostName(dev.getSerialNumber(), "", ""), 
						dev.getNsmSoftwareVersion(), mgmtGroupDatabaseVersion 
													});
						}

						new GUI_ErrorDialog().ShowErrorDlg(parent, msg, JOptionPane.WARNING_MESSAGE);
						return false;
				}
			}
			
			// When a 70-capable system joins a group without the 70 feature set, the system is
			// logged out and logged in again with the extra flags ensureLoggedIn takes.
			if(mgm_systemIdModel != null && mgm_systemIdModel.getGlobal() != null && !mgm_systemIdModel.getGlobal().canDo70Stuff())
			{
				HardwareVersion curVersion = new HardwareVersion();
				if(curVersion.isHardwareVersion70Capable(dev.getNsmSoftwareVersion()))
				{
					dev.moduleLogout(true);
					result = dataBaseActions.getdataBaseActions().ensureLoggedIn(serialNumber,parent,true,false,true,true);
					if(result == false) return false;
					
				}
			}
		}
		// Performs the join itself. For a couplet member, the partner's serial number and host
		// name are passed along, so the join call can handle the pair.
		try{ 
			String nodeToAdd = null;
			String partnerName = null;
			if (dev.isInCouplet()) {
				Couplet c = dev.getCouplet();
				if (c != null) {
					CNUSDevice otherDev = c.getOtherDevice(dev);
					nodeToAdd = otherDev.getSerialNumber();
					partnerName = otherDev.getHostname();
				}
			}
			GUIDataSetter_ManagementGroup setterMG = new GUIDataSetter_ManagementGroup(dev);
			setterMG.joinManagementGroup(parent, serialNumber, HydraDataModel.getOurDataModel().isFailoverManager(serialNumber), dev.getHostname(), mgm_systemId, dev.isInCouplet(), nodeToAdd, partnerName, peerSystemDone);
			// Refreshes the system's group data and syncs it with the group after a successful
			// join.
			dev.getHDR_ManagementGroup(parent);
			nsmJoinSystem_dialog.syncSystem(parent, mgm_systemId, dev);
		} 
		catch(Throwable t)
		{	 
			// On any failure the group data is still refreshed before the error, with the
			// exception's message, is shown and handed to MainForm.
			dev.getHDR_ManagementGroup(parent);
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.nodeDidnotJoinGroupError",new Object[]{GuiClient.formatStorageModuleAndAddress(dev.getHostname(), dev.getConnectionAddress()), mgm_systemId, t.getMessage()}),JOptionPane.WARNING_MESSAGE);
		
			MainForm.onIOExceptionClose( t, parent, dev.getSerialNumber() );
			return false;
		}
		return true;
     }
    
    
    /**
     * Returns the group's data model, logged in, healthy and enabled, or null after showing why
     * not. The reasons are an unknown group, a failed login, a health-wait error, or a status that
     * is not enabled.
     */
    public static systemIdDataModel tryToLogInToMG(Component parent, String sysId){
    	systemIdDataModel sysIDModel = getSystemIdDataModel(sysId);
		if(sysIDModel == null)
		{
			final String failMsg = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.cannotFindGroup",new Object[]{sysId});
    		new GUI_ErrorDialog().ShowErrorDlg(parent, failMsg,JOptionPane.WARNING_MESSAGE);
			return null;
		}

		if(!sysIDModel.isLoggedIn())
		{
			boolean result = true;
			
			// The data consistency checker is switched off for the login and the health wait. It
			// is switched back on if the login fails and, on every other path, right after the
			// wait.
			DataConsistancyChecker.getDataConsistancyChecker().shouldCheck = false;
			result = dataBaseActions.getdataBaseActions().loginToSystem(sysId,parent);
			
			if(!result)
			{
				DataConsistancyChecker.getDataConsistancyChecker().shouldCheck = true;
				final String failMsg = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.loginRequiredError", new Object[]{sysId});
            	new GUI_ErrorDialog().ShowErrorDlg(parent, failMsg,JOptionPane.WARNING_MESSAGE);
				return null;
			}
		}
		// Waits for the group to report healthy; a non-null errorString means the wait failed.
		WaitForMGHealth_Dialog waitForMGHealth_dialog = WaitForMGHealth_Dialog.Create_WaitForMGHealth_Dialog(new WaitFor(parent,sysIDModel.getSystemID(),0,0,false,true,false,0, false,false, null,null, false, false, true, false,false));
		DataConsistancyChecker.getDataConsistancyChecker().shouldCheck = true;
		if(waitForMGHealth_dialog.errorString != null)
		{
			final String failMsg = ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.unableToStartServerError1", new Object[]{waitForMGHealth_dialog.errorString});
	        	new GUI_ErrorDialog().ShowErrorDlg(parent, failMsg,JOptionPane.WARNING_MESSAGE);
			return null;
        	}
	
        // A logged-in, healthy group whose status is not enabled is rejected with the
        // quorum-missing warning.
        if(!sysIDModel.getStatus().isEnabled(sysIDModel.getGlobal()))
        {
    		new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getString("nsmJoinSystem_dialog.quorumMissingError"),JOptionPane.WARNING_MESSAGE);
			return null;
        }
        return sysIDModel;
    }


/**
 * True once at least one system in the batch joined.
 */
public boolean isNsmAdded() {
	return nsmAdded;
}

/**
 * Returns the list itself, not a copy; it includes couplet peers as well as the systems that were
 * joined directly.
 */
public List<String> getadddNSMs() {
	return adddNSMs;
}

/**
 * Null when nothing joined.
 */
public String getAddedToManagementGroup() {
	return addedToManagementGroup;
}

/**
 * Creates the storage modules list string with host names and connection addresses
 * of the given systems.
 * @param serialNumbers the systems to list
 * @param allSerialNumbers all systems being added
 * @return the comma separated list
 */
private static String getStorageModuleListStr(List<String> serialNumbers, List<String> allSerialNumbers) {
	// Gathers host names and connection addresses for the given serial numbers; the caller passes
	// only systems the data model resolved.
	List<String> hostnames = new ArrayList<String>();
	List<String> connectionAddresses = new ArrayList<String>();
	for (String serialNumber : serialNumbers) {
		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
		if (dev != null) {
			hostnames.add(dev.getHostname());
			connectionAddresses.add(dev.getConnectionAddress());
		}
	}
	
	// Takes the first index at which each serial number appears and formats that position's host
	// and address, separated by ", ". Two systems h1 and h2 give the formatted h1 entry, then ",
	// ", then the formatted h2 entry. The list must not be empty.
	int i = serialNumbers.indexOf(serialNumbers.get(0));
	StringBuffer b = new StringBuffer(GuiClient.formatStorageModuleAndAddress(hostnames.get(i), connectionAddresses.get(i)));
	if (serialNumbers.size() > 1) {
		for (int line = 1; line < serialNumbers.size(); line++) {
			int idx = serialNumbers.indexOf(serialNumbers.get(line));
			b.append(", ").append(GuiClient.formatStorageModuleAndAddress(hostnames.get(idx), connectionAddresses.get(idx)));
		}
	}

	return b.toString();
}

/**
 * The target is 5 managers when couplet systems added plus twice nDuetMgrsToStart reach 5, 3 when
 * they reach 3, and otherwise none. The result is the target minus numRegularMgrs. For example, 1
 * couplet system plus 2 duet systems gives 5; with 2 regular managers, that is 3 to start.
 */
private int getDuetNumManagersToStart(int nDuetMgrsToStart,
		int numRegularMgrs,
		ArrayList<CNUSDevice> devList) {
	
	
	// The result can be zero or negative. A target of 3 with 4 regular managers gives -1, so the
	// caller starts managers only when the value is above 0. One couplet system and no duet
	// systems total 1, which is below 3, so the result is 0.
	int nMgrsToStart = 0;
	int numCouplets = 0;
	for( CNUSDevice dev: devList )
	{
		if(dev.isInCouplet())
		{
			numCouplets++;
		}
	}
	final int numberOfManagers = numCouplets+ 2*nDuetMgrsToStart;
	if( numberOfManagers >= 5 )
	{
		nMgrsToStart = 5 - numRegularMgrs;
	}
	else if( numberOfManagers >= 3 ) 
	{
		nMgrsToStart = 3 - numRegularMgrs;
	}
	return nMgrsToStart;
  }


/**
 * Same thresholds as getDuetNumManagersToStart, but the total is the batch size plus twice the
 * group's system count. For example, 1 system added to a group of 1 gives 3, so the target is 3
 * minus numRegularMgrs; with 1 regular manager that is 2.
 */
private int getNumManagersToStart(int numGroupSystems,
		int numRegularMgrs,
		ArrayList<CNUSDevice> devList) {
	int nMgrsToStart = 0;
	
	final int numberOfManagers = devList.size() + 2*numGroupSystems;
	if( numberOfManagers >= 5 )
	{
		nMgrsToStart = 5 - numRegularMgrs;
	}
	else if( numberOfManagers >= 3 ) 
	{
		nMgrsToStart = 3 - numRegularMgrs;
	}
	return nMgrsToStart;
  }

/**
 * @param sysIDModel for given systemId
 * @param devList list to be add to the Management Group
 * @return true if the list of systems to be added contains at least one 1TB VSA
 * 	and the current Management Group has no 1TB VSA
 */

private boolean isAdding1TBVSAToNon1TBVSAGroup(systemIdDataModel sysIDModel, List<CNUSDevice> devList) {
	// A null list, model or Global returns false without checking any system.
	if (devList != null && sysIDModel != null && sysIDModel.getGlobal() != null) {
		Global global = sysIDModel.getGlobal();
		if (!global.has1TBVSA()) {
			for (CNUSDevice dev : devList) {
				// Returns on the first 1TB VSA in the list; the dialog is passed as the check's
				// argument.
				if (dev.is1TBVSAType(this))
					return true;
			}
		}
	}
	return false;
}

/**
 * 
 * @param sysIDModel for given systemId
 * @param devList list to be add to the Management Group
 * @return true if the list of systems to be added contains at least one non-FOM system
 * 	that is not a 1TB VSA and the current Management Group consists of 1TB VSAs only
 */
private boolean isAddingNon1TBVSAToAll1TBVSAGroup(systemIdDataModel sysIDModel, List<CNUSDevice> devList) {
	// A null list, model or Global returns false.
	if (devList != null && sysIDModel != null && sysIDModel.getGlobal() != null) {
		Global global = sysIDModel.getGlobal();
		if (global.hasAll1TBVSA()) {
			for (CNUSDevice dev : devList) {
				// Failover managers are ignored, so a batch made up only of failover managers
				// returns false.
				if (!dev.isFailoverManager()) {
					if (!dev.is1TBVSAType(this))
						return true;
				}
			}
		}
	}
	return false;
}

}
