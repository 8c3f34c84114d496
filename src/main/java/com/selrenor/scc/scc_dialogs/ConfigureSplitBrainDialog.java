/*
 * Collects an NFS directory and a file name for a quorum witness shared by the nodes of a
 * management group. When opened from the wizard it only tests those settings; otherwise it stores
 * them on each node and then inits and starts the witness process. The constructors resolve the
 * node serial numbers and run the RAID and manager checks before any panel is built; a failed
 * check leaves the dialog empty and unshown. Every remote step walks the vsaSlotNumber map that
 * assignSlotNumbers fills, so each node is always addressed with its slot. Callers read
 * getOkPressed and the getters to learn the outcome and the chosen values.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_SplitBrainConfiguration;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.lhn_wizard.create_volume.create_volume_model;
import com.selrenor.scc.lhn_wizard.create_volume.new_management_group_step;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;
import com.selrenor.scc.nsmConfigGUI.LhnHelpBtn;
import com.selrenor.scc.nsmConfigGUI.LhnTextField;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ConfigureSplitBrainDialog extends CancelOpOnClose_dialog {

	private static final long serialVersionUID = -7118421473367388372L;
	
	/**
	 * Validation checks this field's raw text, while getNfsDirectoryPath returns it with slashes
	 * turned into '#' and outer spaces trimmed.
	 */
	private LhnTextField quorumWitnessDirText = new LhnTextField("#", 512);
	
	/**
	 * The enabled state of this field is the mode switch: getNfsFilename returns its text only
	 * while it is enabled, and a generated name once the self radio button has disabled it.
	 */
	private LhnTextField quorumWitnessFilenameText = new LhnTextField("[<>?*/:|#]", 127);
	
    private JLabel textIntro  = new JLabel(ApplicationMessages.getString("ConfigureSplitBrainDialog.subtitle"));
    private JButton jButton_Ok;
    private JButton jButton_cancel;
    
    private LhnHelpBtn jButtonRSHelp;
	
	private JRadioButton jRadioButton_customConfiguration;
	private JRadioButton jRadioButton_selfConfiguration;
	private LHN_Label_Highlight nfsDirectoryLabel;
	private JLabel tiebreakerRegistration;
	private JLabel tiebreakerFilename;
	private JLabel dirExampleText;
	
	/**
	 * Serial numbers of the group's nodes. assignSlotNumbers reads only the first two entries, and
	 * the refresh after a store uses the first.
	 */
	private ArrayList<String> nasSn = new ArrayList<String>();
	
	/**
	 * Becomes true only after a full store, init and start run, or after a passed wizard test; the
	 * OK handler closes the dialog only when it is true.
	 */
	private boolean okPressed = false;
	
	/**
	 * When true, OK only tests the settings and copies them into _model, and the manager check in
	 * the constructor is skipped.
	 */
	private boolean fromWizard = false;
	
	/**
	 * Maps a node serial number to its slot, "0" or "1". assignSlotNumbers inserts slot 0 first,
	 * so every loop over this map reaches slot 0 first.
	 */
	private Map<String, String> vsaSlotNumber = new LinkedHashMap<String, String>();
	/**
	 * Written only on the wizard path, after a passed test.
	 */
	private create_volume_model _model;

	/**
	 * Used to find the nodes and managers when no model is given, and as the prefix of
	 * self-registration file names.
	 */
	private String managementGroupName = "";

	/**
	 * Returns the live map, so callers see the slots from the most recent assignSlotNumbers call.
	 */
	public Map<String, String> getVsaSlotNumber() {
		return vsaSlotNumber;
	}

	/**
	 *  Static entry point into creating ConfigureSplitBrainDialog
	 *  within the Frame or Dialog holding the given component
	 * @param c - User is presenting GUI on Component
	 * @param model - Data model of the volume being created
	 * @return - an instance of the Class
	 */
	public static ConfigureSplitBrainDialog create(Component c, create_volume_model model, String managementGroupName, boolean fromWizard)
	{
	    // Check Null Component
	    if (c == null)
	    {
	        // Throw an Illegal argument
	        throw new IllegalArgumentException("The Component cannot be null");
	    }
	    
	    // Find the Window holding the component
	    Window w = new GUI_Utilities().getWindowForComponent(c);

	    // have the Window and need a Frame or Dialog
	    if (w instanceof Dialog)
	    {
	        return new ConfigureSplitBrainDialog((Dialog) w, model, managementGroupName, fromWizard);
	    }
	    else
	    {
	        // Any window that is not a Dialog is cast to Frame.
	        return new ConfigureSplitBrainDialog((Frame) w, model, managementGroupName, fromWizard);
	    }
	}
	
	
	/**
	 * Runs in a fixed order: widgets, node list, checks, then layout. nasSn must be set before
	 * verifyIfRaidOK walks it, and fromWizard must be set before
	 * verifyIsFomOrVirtualManagerRunning reads it.
	 */
	private ConfigureSplitBrainDialog(Dialog parent, create_volume_model model, String managementGroupName, boolean fromWizard)
	{
		super(parent, ApplicationMessages.getString("ConfigureSplitBrainDialog.title"));
		jButtonRSHelp				= new LhnHelpBtn("ConfigureQuorumWitness");
		jRadioButton_customConfiguration = new JRadioButton();
	    jRadioButton_selfConfiguration = new JRadioButton();
	    nfsDirectoryLabel = new LHN_Label_Highlight(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.tieBrakerConfiguration"));
	    tiebreakerRegistration = new JLabel(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.lblRegistrationType"));
	    tiebreakerFilename = new JLabel(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.lblTiebreakerFilename"));				
		dirExampleText = new JLabel();
		this.managementGroupName = managementGroupName;
		// With a model, the nodes come from its nsmsInMg list; otherwise they are looked up by
		// management group name.
		if(model != null)
			nasSn = model.nsmsInMg;
		else
			nasSn = HydraDataModel.getOurDataModel().getDeviceListForSystemId(this.managementGroupName);
		this.fromWizard = fromWizard;
		// A failed check has already shown its warning. Returning here skips layout and
		// setVisible, so okPressed stays false.
		if(!verifyIfRaidOK())
			return;
		if(!verifyIsFomOrVirtualManagerRunning())
			return;
		_model = model;
		setLayout(new BorderLayout());
		add(helpButtonPanel(), BorderLayout.NORTH);
		add(this.jbinit(), BorderLayout.CENTER);
		add(this.createButtonPanel(), BorderLayout.SOUTH);
		pack();
		CenterFrame.CenterThisComponent(this);
		setVisible(true);

	}
	
	/**
	 * Follows the same steps as the Dialog-parent constructor, for a Frame parent; changes to one
	 * must be copied to the other.
	 */
	private ConfigureSplitBrainDialog(Frame parent, create_volume_model model, String managementGroupName, boolean fromWizard)
	{
		super(parent, ApplicationMessages.getString("ConfigureSplitBrainDialog.title"));
        jButtonRSHelp				= new LhnHelpBtn("ConfigureQuorumWitness");		
		jRadioButton_customConfiguration = new JRadioButton();
		jRadioButton_selfConfiguration = new JRadioButton();
		nfsDirectoryLabel = new LHN_Label_Highlight(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.tieBrakerConfiguration"));
		tiebreakerRegistration = new JLabel(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.lblRegistrationType"));
		tiebreakerFilename = new JLabel(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.lblTiebreakerFilename"));		
		dirExampleText = new JLabel();
		this.managementGroupName = managementGroupName;
		if(model != null)
			nasSn = model.nsmsInMg;
		else
			nasSn = HydraDataModel.getOurDataModel().getDeviceListForSystemId(this.managementGroupName);
		this.fromWizard = fromWizard;
		if(!verifyIfRaidOK())
			return;
		if(!verifyIsFomOrVirtualManagerRunning())
			return;
		setLayout(new BorderLayout());
		_model = model;
		add(helpButtonPanel(), BorderLayout.NORTH);
		add(this.jbinit(), BorderLayout.CENTER);
		add(this.createButtonPanel(), BorderLayout.SOUTH);	
		pack();
		CenterFrame.CenterThisComponent(this);
		setVisible(true);
	}
	

	
	/**
	 * Builds the body as GridBagLayout rows: the registration label, the two radio buttons, the
	 * directory label and field, the grey example text, then the filename label and field. Custom
	 * is preselected, so the filename field starts enabled and empty.
	 */
	private JPanel jbinit() {
		JPanel newpanel = new JPanel( new GridBagLayout());
		newpanel.setBorder(new TitledBorder(""));
		jRadioButton_customConfiguration.setText(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.radioButtonCustomConfiguration"));
		jRadioButton_selfConfiguration.setText(ApplicationMessages.getHtmlString("ConfigureSplitBrainDialog.radioButtonSelfConfiguration"));
		jRadioButton_customConfiguration.setSelected(true);
		// Clearing the field removes the self-mode pattern text, so that text is not returned as a
		// typed filename.
		jRadioButton_customConfiguration.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				quorumWitnessFilenameText.setText("");
				quorumWitnessFilenameText.setEnabled(true);
			}
			
		});
		// Shows a descriptive pattern and disables the field. The real name is built later by
		// getSelfRegistrationFilename, because getNfsFilename sees that the field is disabled.
		jRadioButton_selfConfiguration.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				quorumWitnessFilenameText.setText(getQuorumWitnessFilename());
				quorumWitnessFilenameText.setEnabled(false);
			}
			private String getQuorumWitnessFilename() {				
				return "(Management Group Name)_QuorumWitness_(DataTimeStamp)";
			}
			
		});
		// The ButtonGroup makes the two choices exclusive, so getRegistrationType only needs to
		// test one button.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jRadioButton_customConfiguration);
		bg.add(jRadioButton_selfConfiguration);
		
		GridBagConstraints gbc_regType = new GridBagConstraints();					
		gbc_regType.anchor = GridBagConstraints.WEST;
		gbc_regType.insets = new Insets(3, 5, 5, 5);
		gbc_regType.gridx = 0;
		gbc_regType.gridwidth = GridBagConstraints.REMAINDER;
		gbc_regType.gridheight = 1;
		gbc_regType.weightx = 1.0;
		gbc_regType.fill = GridBagConstraints.HORIZONTAL;
		newpanel.add(tiebreakerRegistration,    gbc_regType);
		
		GridBagConstraints gbc_selfRegistration = new GridBagConstraints();   
	    gbc_selfRegistration.anchor = GridBagConstraints.WEST;   
	    gbc_selfRegistration.insets = new Insets(5, 35, 5, 5);   
	    gbc_selfRegistration.gridx = 0;   
	    gbc_selfRegistration.gridwidth = 1;   
	    gbc_selfRegistration.gridheight = 1;   	   	    
	    newpanel.add(jRadioButton_selfConfiguration, gbc_selfRegistration);
	    
	    GridBagConstraints gbc_customRegistration = new GridBagConstraints();   
	    gbc_customRegistration.anchor = GridBagConstraints.WEST;   
	    gbc_customRegistration.insets = new Insets(5, 35, 5, 5);   
	    gbc_customRegistration.gridx = 1;   
	    gbc_customRegistration.gridwidth = GridBagConstraints.REMAINDER;   
	    gbc_customRegistration.gridheight = 1;   	       
	    newpanel.add(jRadioButton_customConfiguration, gbc_customRegistration);
		
		GridBagConstraints gbc_nfsDirTitle = new GridBagConstraints();					
		gbc_nfsDirTitle.anchor = GridBagConstraints.WEST;
		gbc_nfsDirTitle.insets = new Insets(5, 35, 5, 5);
		gbc_nfsDirTitle.gridx = 0;
		gbc_nfsDirTitle.gridwidth = 1;
		gbc_nfsDirTitle.gridheight = 1;
		newpanel.add(nfsDirectoryLabel,    gbc_nfsDirTitle);
				
	    GridBagConstraints gbc_nfsDir = new GridBagConstraints();   
	    gbc_nfsDir.anchor = GridBagConstraints.EAST;   
	    gbc_nfsDir.insets = new Insets(5, 5, 0, 15);   
	    gbc_nfsDir.fill = GridBagConstraints.HORIZONTAL;   
	    gbc_nfsDir.gridwidth = GridBagConstraints.REMAINDER;  
	    gbc_nfsDir.gridx = 1;  
	    gbc_nfsDir.weightx = 1;  
	    gbc_nfsDir.gridheight = 1; 
	    // ipadx adds 320 pixels to the minimum width of the directory field.
	    gbc_nfsDir.ipadx = 320;
	    newpanel.add(quorumWitnessDirText,  gbc_nfsDir);	    
		
		//Add a comment for what nfs Directory Path needs to be.
		String tempString = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
		// The localized example message is inserted as {0} into a one-cell HTML table row in gray.
		String str = UserLocaleMessageFormat.format("<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}" +
                "</FONT>&nbsp;</TD>",
                new Object[] { ApplicationMessages.getString("ConfigureSplitBrainDialog.exampleNFSDirPath") });
		tempString += str;
		tempString += "</TABLE></HTML>";
		dirExampleText.setText(tempString);
		
		
		GridBagConstraints gbcDirExample = new GridBagConstraints();					
		gbcDirExample.anchor = GridBagConstraints.WEST;
		// The 120-pixel left inset moves the example away from the labels' 35-pixel indent.
		gbcDirExample.insets = new Insets(0, 120, 5, 20);
		gbcDirExample.gridx = 0;
		gbcDirExample.gridwidth = GridBagConstraints.REMAINDER;
		gbcDirExample.gridheight = 1;
		gbcDirExample.weightx = 1.0;
		gbcDirExample.fill = GridBagConstraints.HORIZONTAL;
		
		newpanel.add(dirExampleText,    gbcDirExample);
		
		GridBagConstraints gbc_tiebreakerFilename = new GridBagConstraints();					
		gbc_tiebreakerFilename.anchor = GridBagConstraints.WEST;
		gbc_tiebreakerFilename.insets = new Insets(5, 35, 5, 5);
		gbc_tiebreakerFilename.gridx = 0;
		gbc_tiebreakerFilename.gridwidth = 1;
		gbc_tiebreakerFilename.gridheight = 1;
		newpanel.add(tiebreakerFilename,    gbc_tiebreakerFilename);
		
		GridBagConstraints gbc_tiebrokerFileName = new GridBagConstraints();   
		gbc_tiebrokerFileName.anchor = GridBagConstraints.EAST;   
		gbc_tiebrokerFileName.insets = new Insets(5, 5, 10, 15);   
		gbc_tiebrokerFileName.fill = GridBagConstraints.HORIZONTAL;   
		gbc_tiebrokerFileName.gridwidth = GridBagConstraints.REMAINDER;
		gbc_tiebrokerFileName.gridx = 1;
		gbc_tiebrokerFileName.weightx = 1;
		gbc_tiebrokerFileName.gridheight = 1;
		newpanel.add(quorumWitnessFilenameText,  gbc_tiebrokerFileName);
		
		// Give the directory field focus when the dialog opens
		this.addWindowListener(new WindowAdapter() 
		{   			
			public void windowOpened(WindowEvent we)   
			{
				quorumWitnessDirText.requestFocus();	
			}
		});							
	
		return newpanel;
	}

	/**
	 * Always returns an empty string, which is what the configuration calls and the wizard model
	 * receive as the username.
	 */
	public String getNfsUsername() {
		return "";
	}
	
	public String getNfsPassword() {
		return "";
	}

	/**
	 * Slashes are replaced before trimming; for example " /mnt/qw " becomes "#mnt#qw".
	 */
	public String getNfsDirectoryPath() {
		return quorumWitnessDirText.getText().replace("/", "#").trim();		
	}

	/**
	 * In self mode each call builds a new time-stamped name, so calls made in different seconds
	 * return different names.
	 */
	public String getNfsFilename() {
		if (quorumWitnessFilenameText.isEnabled()) {
			return quorumWitnessFilenameText.getText();
		} else {
			return getSelfRegistrationFilename();
		}
	}
	
	public create_volume_model.REGISTRATION_TYPE getRegistrationType() {
		if (jRadioButton_customConfiguration.isSelected()) {
			return create_volume_model.REGISTRATION_TYPE.CUSTOM;
		}
		return create_volume_model.REGISTRATION_TYPE.SELF;
	}
	
	/**
	 * Needs jButton_Ok and jButton_cancel to have been created by childInitEnterAndEscBehavior
	 * before it runs, since it adds listeners to them directly.
	 */
	private JPanel createButtonPanel()
	{
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.setLayout(new GridBagLayout());

        jButton_cancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // Cancel closes the dialog without touching okPressed, which leaves it false.
                    dispose();
                }
            }
        );

        jButton_Ok.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                	// For invalid input a warning has already been shown, and returning keeps the
                	// dialog open so the user can correct it.
                	if(!validateQuorumWitnessConfig(false))
                	{
                		return;
                	}
                	
                	if(!fromWizard)	
                	{	
                		// Outside the wizard, OK stores the settings on the nodes and starts the
                		// witness.
                		okPressed = configureAndStartSplitBrainProcess(); 
                	}
                	else
                	{               		
                		// Inside the wizard only the test command runs; after it passes, the
                		// current field values are copied into _model.
                		if(ConfigureOrTestSplitBrainDetails("testConfig"))
                		{
                        	_model.tnqDirPath   = getNfsDirectoryPath();
                    		_model.nfsRegistrationType = getRegistrationType();
                    		_model.tnqPassword  = getNfsPassword();
                    		_model.tnqFilename  = getNfsFilename();
                    		_model.tnqUsername  = getNfsUsername();
                    		_model.tnqSlotNumber      = vsaSlotNumber;
                    		okPressed = true;
                    	}
                	
                	}
            		// On any failure okPressed stays false and the dialog stays open.
            		if(okPressed)
            			 dispose();
                }
            }
        );
        Insets bi0_5 = new Insets(5, 5, 5, 5);        
        
        // OK sits in column 0 anchored southwest and Cancel in column 2 anchored southeast; their
        // equal x weights push the two apart.
        GridBagConstraints gbc_OkBtn = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints.SOUTHWEST,
                                            GridBagConstraints.NONE,
                                            bi0_5,
                                            0, 0);        
        buttonPanel.add(jButton_Ok, gbc_OkBtn);        

        GridBagConstraints gbc_CancelBtn = new GridBagConstraints(2,
                                                0, 1,
                                                1, 1.0, 0.0,
                                                GridBagConstraints.SOUTHEAST,
                                                GridBagConstraints.NONE,
                                                bi0_5,
                                                0, 0);        
        buttonPanel.add(jButton_cancel, gbc_CancelBtn);
        
        return buttonPanel;
	}

	/**
	 * Runs store, init and start in order, each only if the step before it succeeded. A failure
	 * inside any step has already shown its warning. The group is re-read from the first node
	 * whatever the result.
	 */
	public boolean configureAndStartSplitBrainProcess()
	{
		boolean retVal = false;
		retVal = ConfigureOrTestSplitBrainDetails("storeConfig");
		if(retVal)
			retVal = InitOrStartSplitBrainProcess("init");
		if(retVal)
			retVal = InitOrStartSplitBrainProcess("start");
		// re-read the group's database, which now tells of the witness (or of none)
		HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn.get(0)).getHDR_ManagementGroup(this);
		
		return retVal;			
	}
	
	/**
	 * Sends command ("storeConfig" or "testConfig") to every node with its slot, after assigning
	 * slots again from nasSn. The filename is computed once before the loop, so in self mode every
	 * node gets the same time stamp. The first exception shows a warning with its message and
	 * returns false, and for a store it also calls stopQuorumWitness on every node in the map.
	 * Only a test shows a success message.
	 */
	private boolean ConfigureOrTestSplitBrainDetails(String command)
	{
			assignSlotNumbers(nasSn);
			String storeCredentialErrorString = "";
			Iterator<String> vMapIter = vsaSlotNumber.keySet().iterator() ;
			String slotNumber;
			CNUSDevice d;
			String serialNumber;
			String quorumWitnessFilename = getNfsFilename();
			while(vMapIter.hasNext()) {
				
				serialNumber = vMapIter.next();
				d = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				slotNumber = vsaSlotNumber.get(serialNumber);
				try { 
					GUIDataSetter_SplitBrainConfiguration nsmsd = new GUIDataSetter_SplitBrainConfiguration(d);
					nsmsd.setQuorumWitnessConfiguration(this, "nfs", getNfsDirectoryPath(), getNfsUsername(), getNfsPassword(),
							quorumWitnessFilename, command, slotNumber);
				} catch (Throwable e) {
					if(command.equalsIgnoreCase("testConfig")) {
						storeCredentialErrorString = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.testCredentailFailed", new Object[] {e.getMessage()});
						(new GUI_ErrorDialog()).ShowErrorDlg(null, storeCredentialErrorString, JOptionPane.WARNING_MESSAGE);
					}
					else {
						storeCredentialErrorString = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.storeCredentailFailed", new Object[] {e.getMessage()});
						(new GUI_ErrorDialog()).ShowErrorDlg(null, storeCredentialErrorString, JOptionPane.WARNING_MESSAGE);
					}
					// Only a failed store stops the witness; a failed test leaves the nodes as
					// they were.
					if(!command.equalsIgnoreCase("testConfig")) {
						stopQuorumWitness();
					}
					return false;
				}
			}
			 if(command.equalsIgnoreCase("testConfig"))
			 {	
				 String	 successMessage = ApplicationMessages.getString("ConfigureSplitBrainDialog.testCredentailSuccess");
				 (new GUI_ErrorDialog()).ShowErrorDlg(this, successMessage, JOptionPane.INFORMATION_MESSAGE);
			 }
			 return true;
	}
	
	/**
	 * Sends "init" or "start" to each node in slot order. Any failure shows the matching warning,
	 * stops the witness on every node in the map and returns false. Only a successful start shows
	 * a success message, so a successful init moves on to the start step without one.
	 */
	private boolean InitOrStartSplitBrainProcess(String command)
	{
		Iterator<String> vMapIter = vsaSlotNumber.keySet().iterator() ;
		String slotNumber;
		CNUSDevice d;
		String serialNumber;
		String successMessage = "";
		String startQuorumProcessErrorString = "";
		while(vMapIter.hasNext()) {
			serialNumber = vMapIter.next();
				d = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				slotNumber = vsaSlotNumber.get(serialNumber);
				try {
					GUIDataSetter_ModulePanel nsm = new GUIDataSetter_ModulePanel(d);			
					 nsm.startOrInitTNQControlProcess(this, d.getSerialNumber(), d.getHostname(),
					                                  command, slotNumber);
				} catch (Throwable e) {
					if(command.equalsIgnoreCase("start")) {
						startQuorumProcessErrorString = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.startCredentailFailed", new Object[] {e.getMessage()});
						(new GUI_ErrorDialog()).ShowErrorDlg(null, startQuorumProcessErrorString, JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						startQuorumProcessErrorString = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.initCredentailFailed", new Object[] {e.getMessage()});
						(new GUI_ErrorDialog()).ShowErrorDlg(null, startQuorumProcessErrorString, JOptionPane.WARNING_MESSAGE);
					}
					// The stop runs after both init and start failures, so nodes that already
					// succeeded are stopped as well.
					stopQuorumWitness();
					return false;
				}
		}
		if(command.equalsIgnoreCase("start"))
		{
			successMessage = ApplicationMessages.getString("ConfigureSplitBrainDialog.startSplitBrainSuccess"); 
			(new GUI_ErrorDialog()).ShowErrorDlg(this, successMessage, JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}
	
	/**
	 * Top strip with the intro text anchored west and the help button anchored east.
	 */
	private JPanel helpButtonPanel() {
	        	    
		JPanel sPanel= new JPanel();
		
		sPanel.setLayout(new GridBagLayout());

		//Add Text introduction
		sPanel.add(textIntro, new GridBagConstraints(2, 0,1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(5,5,5,5),
                                                 0,0));

		//Add the Help
		sPanel.add(jButtonRSHelp, new GridBagConstraints(2, 0,1, 1, 1.0, 0.0,
                                                     GridBagConstraints.EAST,
                                                     GridBagConstraints.NONE,
                                                     new Insets(5,5,5,5),0, 0));
		
		return sPanel;
	}
	
	/**
	 * Creates the OK and Cancel buttons and passes them to parentInitEnterAndEscBehavior;
	 * createButtonPanel depends on both existing.
	 */
	public void childInitEnterAndEscBehavior()
	{
        jButton_Ok     = new JButton(ApplicationMessages.getString("CommonText.OK"));
        jButton_cancel = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
        super.parentInitEnterAndEscBehavior(jButton_Ok, jButton_cancel);		
	}
	
	public boolean getOkPressed()
	{
		return okPressed;
	}
	
	/**
	 * Runs the test command on all nodes and shows the same warning or success messages as the
	 * wizard path.
	 */
	public boolean testNFSPathQuorumWitness()
	{
		return ConfigureOrTestSplitBrainDetails("testConfig");
	}
	
	// Slot 0 goes to the node with the lower serial number, slot 1 to the other
	public Map<String, String> assignSlotNumbers(ArrayList<String> nasSNList)
	{		
		// The list needs at least two serial numbers, both known to the data model; any further
		// entries are ignored. The comparison is a String.compareTo of the serials, so it is
		// lexicographic. For example, "A99" gets slot 0 before "B12", and "10" gets slot 0 before
		// "9".
		CNUSDevice d = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSNList.get(0));
		CNUSDevice e = HydraDataModel.getOurDataModel().GetDeviceBySN(nasSNList.get(1));
		if(d.getSerialNumber().compareTo(e.getSerialNumber()) > 0 ) {
			vsaSlotNumber.put(e.getSerialNumber(), "0");
			vsaSlotNumber.put(d.getSerialNumber(), "1");
		}
		else {
			vsaSlotNumber.put(d.getSerialNumber(), "0");
			vsaSlotNumber.put(e.getSerialNumber(), "1");
		}
		return vsaSlotNumber;
	}

	private boolean validateQuorumWitnessConfig(boolean isDebug)
	{
		// Checks the raw text, before the '#' replacement and trimming done by
		// getNfsDirectoryPath.
		if(quorumWitnessDirText.getText().isEmpty())
		{
			(new GUI_ErrorDialog()).ShowErrorDlg(this, ApplicationMessages.getString(
					"ConfigureSplitBrainDialog.missingNFSDirectoryError"),
	                JOptionPane.WARNING_MESSAGE);
				return false;
		}
		
		
		// Only custom mode needs a typed name; in self mode getNfsFilename returns a generated
		// name that always has its prefix.
		if(jRadioButton_customConfiguration.isSelected() && getNfsFilename().isEmpty()){
			(new GUI_ErrorDialog()).ShowErrorDlg(this, ApplicationMessages.getString(
					"ConfigureSplitBrainDialog.missingNFSFileNameError"),
	                JOptionPane.WARNING_MESSAGE);
				return false;
			
		}

		return true;
	}
	
	
	/**
	 * Builds the self-registration name from a 14-digit yyyyMMddHHmmss stamp. For example, group
	 * "Alpha" gives "Alpha_QuorumWitness_" plus the stamp, and an empty group name gives
	 * "QuorumWitness_" plus the stamp. Group names longer than 98 characters are cut to 98, which
	 * keeps the result at most 98 + 15 + 14 = 127 characters, the same limit given to the filename
	 * field.
	 */
	private String getSelfRegistrationFilename() {
		
		String quorumWitnessFilename = "QuorumWitness_";
		// Under custom registration the bare "QuorumWitness_" prefix is returned with no stamp.
		if (getRegistrationType() == create_volume_model.REGISTRATION_TYPE.SELF) {
			String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			quorumWitnessFilename += date;
			if(managementGroupName.length() > 0) {
				quorumWitnessFilename = managementGroupName + "_QuorumWitness_" + date;
			}
			if(managementGroupName.length() > 0 && managementGroupName.length() > 98) {
				quorumWitnessFilename = managementGroupName.substring(0, 98) +
						"_QuorumWitness_" + date;
			}
		}
		return quorumWitnessFilename;
	}
	
	/**
	 * Stops the witness on each node in slot order. Each failure is printed and the loop goes on,
	 * so one unreachable node does not keep the others running.
	 */
	private void stopQuorumWitness() {
		Iterator<String> vMapIter = vsaSlotNumber.keySet().iterator() ;
		String slotNumber;
		CNUSDevice d;
		String serialNumber;
		while(vMapIter.hasNext()) {
			serialNumber = vMapIter.next();
				d = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				slotNumber = vsaSlotNumber.get(serialNumber);
				try {
					GUIDataSetter_ModulePanel nsm = new GUIDataSetter_ModulePanel(d);			
					nsm.stopTnqSplitbrainProcess(this, slotNumber);
				} catch (Throwable e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Refuses configuration while the group has a failover manager or a virtual manager, and shows
	 * a warning naming which one.
	 */
	private boolean verifyIsFomOrVirtualManagerRunning()
	{
		// The wizard path skips this check entirely.
		if(fromWizard)
			return true;
		systemIdDataModel ssys = HydraDataModel.getOurDataModel().getSystemIdModel(managementGroupName);
		if(ssys.getGlobal().getFailoverManager() != null)
		{
			(new GUI_ErrorDialog()).ShowErrorDlg(this, ApplicationMessages.getString("ConfigureSplitBrainDialog.failoverManagerPresentError"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if(ssys.getGlobal().getVirtualManager() != null)
		{
			(new GUI_ErrorDialog()).ShowErrorDlg(this, ApplicationMessages.getString("ConfigureSplitBrainDialog.virtualManagerPresentError"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Checks each node in nasSn in order and returns false at the first node whose RAID cannot be
	 * set up or reports "Off". Both cases show the same warning with that node's host name.
	 */
	private boolean verifyIfRaidOK()
	{
		Iterator<String> vMapIter = null;
		CNUSDevice d;
		String serialNumber;
		vMapIter = nasSn.iterator();
		while(vMapIter.hasNext()) {
			serialNumber = vMapIter.next();
				d = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				// autoConfigRaid may show its own dialogs with this dialog as their parent; a
				// false result counts as a RAID failure.
				if(!new_management_group_step.autoConfigRaid(this, d))
				{
					String error = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.raidOffError", new Object[] {
							HydraDataModel.getOurDataModel().getNsmOrStoreHostName(serialNumber, "", "")
							});		
					(new GUI_ErrorDialog()).ShowErrorDlg(this, error, JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// The status string is compared exactly, so only "Off" with that case counts as
				// off.
				if(d.getRAIDStatus().getHydraString().equals("Off"))
				{
					String error = ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.raidOffError", new Object[] {
							HydraDataModel.getOurDataModel().getNsmOrStoreHostName(serialNumber, "", "")
							});
					(new GUI_ErrorDialog()).ShowErrorDlg(this, error, JOptionPane.WARNING_MESSAGE);
					return false;
				}
		}
		
		return true;
	}
}
