/*
 * Builds and drives the wizard page where the user names a new management group and picks the
 * unassigned systems to put in it. jbInit lays out a name field, a table of candidate systems and
 * several radio-button groups, and initTable fills that table with serial numbers only;
 * tableRenderer turns each serial number into per-column text by looking the device up in
 * HydraDataModel. Edits to the name and changes to the table selection both run updateModel, which
 * copies the name, the selected serial numbers and a quorum config type into the step's
 * create_volume_model, and then determineIfComplete, which shows or hides warnings, enables quorum
 * options and sets the page's completion flag. setDynamicValues restores the page from that model
 * each time it is shown, and reset reloads the default name without firing the listeners.
 */
package com.selrenor.scc.lhn_wizard.create_volume;

import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API.Utilities.UnitConversion;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.dbd.util.CoupletUtilities;
import com.selrenor.scc.dbd.util.SpaceAndTierUtilities;
import com.selrenor.scc.framework.StringUtils;
import com.selrenor.scc.lhn_wizard.HyperLink_JButton;
import com.selrenor.scc.lhn_wizard.LhnWizardPanel;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.Couplet;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.IconNames;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;
import com.selrenor.scc.nsmConfigGUI.LHN_ScrollPane;
import com.selrenor.scc.nsmConfigGUI.LHN_Table;
import com.selrenor.scc.nsmConfigGUI.LhnTextField;
import com.selrenor.scc.nsmConfigGUI.TableSorter;
import com.selrenor.scc.prefs.CmcNamingPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_details.DefaultHtmlTableCellRenderer;
import com.selrenor.scc.scc_dialogs.ConfigureSplitBrainDialog;
import com.selrenor.scc.scc_dialogs.DialogUtil;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.dataBaseActions;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class new_management_group_panel extends LhnWizardPanel {
	private static final long serialVersionUID = -8201794720860803355L;
	/**
	 * Each character of this string is added one by one to the name field's allowed inputs in
	 * jbInit, on top of the letters, numbers and international characters enabled there.
	 */
	private static final String ALLOWABLE_MG_NAME_SYMBOLS = ";!@#%^&*()-_+|]}[{?.><";

	/**
	 * Column indices into the table model; they must stay in the same order as columnNames and as
	 * the per-row arrays built in initTable, and the renderer and checkLoggedIn switch on them.
	 */
	private static final int MODULE_TABLE_NAME_COLUMN = 0;
	private static final int MODULE_TABLE_IP_ADDRESS_COLUMN = 1;
	private static final int MODULE_TABLE_MODEL_COLUMN = 2;
	private static final int MODULE_TABLE_COUPLET_NAME_COLUMN = 3;
	private static final int MODULE_TABLE_ASSOCIATED_SYSTEM_COLUMN = 4;
	private static final int MODULE_TABLE_ASSOCIATED_IP_COLUMN = 5;
	private static final int MODULE_TABLE_CONNECTION_TYPE_COLUMN = 6;
	private static final int MODULE_TABLE_RAID_STATUS_COLUMN = 7;
	private static final int MODULE_TABLE_RAID_CONFIGURATION_COLUMN = 8;
	private static final int MODULE_TABLE_SOFTWARE_VERSION_COLUMN = 9;
	private static final int MODULE_TABLE_DISK_TYPE_COLUMN = 10;
	private static final int MODULE_TABLE_LOGGED_IN_COLUMN = 11;
	private static final int MODULE_TABLE_USABLE_SPACE_COLUMN = 12;
	private static final int MODULE_TABLE_RAW_SPACE_COLUMN = 13;
	
	/**
	 * The three couplet columns; jbInit registers them as hideable and initTable hides them when
	 * no listed non-FOM system is in a couplet.
	 */
	private Integer[] columnsToHide = {Integer.valueOf(MODULE_TABLE_COUPLET_NAME_COLUMN), Integer.valueOf(MODULE_TABLE_ASSOCIATED_SYSTEM_COLUMN), Integer.valueOf(MODULE_TABLE_ASSOCIATED_IP_COLUMN)};
	
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private LHN_Label_Highlight jLabel_Name = new LHN_Label_Highlight();
    /**
     * Package-private, unlike the other widgets; its text is read by updateModel and
     * determineIfComplete and written from preferences or from the model.
     */
    LhnTextField jTextField_Name = LhnTextField.newNameField();
    private JLabel nameInfoLabel = new JLabel();
    private HyperLink_JButton selectLunTargetType = new HyperLink_JButton();
    
    private LHN_Label_Highlight jLabel_TableDirections1 = new LHN_Label_Highlight();
    /**
     * Header text for each column, indexed by the MODULE_TABLE_*_COLUMN constants; being public
     * static, the array is shared by every instance of the panel.
     */
    public static String[] columnNames = {
    	ApplicationMessages
                .getString("new_management_group_panel.nameColumn"), //$NON-NLS-1$ 
        ApplicationMessages
                .getString("new_management_group_panel.ipAddressColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.modelColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("NsmModuleTable.coupletNameColumn"), 
        ApplicationMessages
        		.getString("NsmModuleTable.associatedSystemColumn"), //$NON-NLS-1$
        ApplicationMessages
        		.getString("NsmModuleTable.associatedSystemIPColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.connectionTypeColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.raidStatusColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.raidConfigurationColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.versionColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.diskTypeColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.loggedInColumn"), //$NON-NLS-1$        
        ApplicationMessages
                .getString("new_management_group_panel.usableSpaceColumn"), //$NON-NLS-1$
        ApplicationMessages
                .getString("new_management_group_panel.rawSpaceColumn"), //$NON-NLS-1$
    };
    /**
     * Every cell of a row holds the same serial number; tableRenderer derives the shown text per
     * column, and other methods read column 0 back to find the device.
     */
    private LHN_Table jTable1 = new LHN_Table(columnNames, true, null);
    private LHN_ScrollPane jScrollPane1 = new LHN_ScrollPane();
    private JLabel buttonInfoLabel = new JLabel();
    
    /**
     * These two buttons are only laid out when isIETEnabled is true during jbInit, but
     * enableMLPTradiobuttons sets their state on every selection change either way.
     */
    private JRadioButton jRadioButton_multiLunTarget = new JRadioButton();    
    private JRadioButton jRadioButton_singleLunTarget = new JRadioButton();
    
    /**
     * The three FOM warning widgets are toggled together by setFomRequiredWidgestVisibility and
     * start hidden.
     */
    private JLabel recommendFomLabel = new JLabel(ApplicationMessages.getHtmlString("SetupSitesPanel.noFomRisksText"),IconNames.getIconNames().info15Icon, SwingConstants.LEADING);
    private JLabel checkboxFomLabel = new JLabel(ApplicationMessages.getHtmlString("new_management_group_panel.noFomContinueText"));
    private JCheckBox skipFomRequiredCheckBox = new JCheckBox(ApplicationMessages.getHtmlString("new_management_group_panel.noFomCheckBoxText"));
    private HyperLink_JButton selectTNQConfigLabel = new HyperLink_JButton();
    private JRadioButton jRadioButton_VirManager = new JRadioButton();
    private JLabel configureSplitBrainLabel = new JLabel();
    private JRadioButton jRadioButton_SplitBrain = new JRadioButton();
    private JRadioButton jRadioButton_FailOverManager = new JRadioButton();
    private JButton jButton_ConfigureSplitBrain = new JButton();
    
    /**
     * The text is wrapped by CreateHtmlBrokenString at 140 before going into the label below.
     */
    String fibreChannelWwnText = ApplicationMessages.getString("new_management_group_panel.fibreChannelWwnInfo");
    private JLabel fibreChannelWWNLabel = new JLabel(new GUI_ErrorDialog().CreateHtmlBrokenString(fibreChannelWwnText, 140, false),
						     IconNames.getIconNames().imgInfoIcon, SwingConstants.LEADING);
    
    private ChangedListener changedListener;
    
    private SelectionListener selectionListener;
    /**
     * Handed to DialogUtil.autoSelectCoupletNodes on each selection event; this class never reads
     * or writes it directly.
     */
    public ArrayList<Integer> nsmListSelection = new ArrayList<Integer>();
    /**
     * Set once by the constructor; together with nodeSelected it filters which systems initTable
     * lists and decides whether couplet auto-selection runs.
     */
    public boolean isCoupletMG = false;
    public boolean nodeSelected = false;
    /**
     * Recomputed by determineIfComplete only when nodeSelected is false; both being true means
     * couplet and non-couplet systems are mixed and the page cannot complete.
     */
    public boolean duetSelected = false;
    public boolean nonDuetSelected = false;
    /**
     * Read only by jbInit, which runs from the constructor while this is still false, so setting
     * it afterwards adds no LUN target widgets.
     */
    public boolean isIETEnabled = false;
    

	/**
	 * Stores the flags before jbInit because initTable, the last step of jbInit, filters rows by
	 * them; any exception while building is printed and swallowed, leaving the panel partly built.
	 */
	public new_management_group_panel(boolean isCoupletMG, boolean nodeSelected) 
	{
		try {
			this.isCoupletMG = isCoupletMG;
			this.nodeSelected = nodeSelected;
		    jbInit();
		} catch (Exception ex) {
		 	ex.printStackTrace();
		}
    }

    /**
     * Order matters: widgets and listeners are set up first, then the table is configured, and
     * only then are the default name and the rows loaded, so those last steps already go through
     * ChangedListener and SelectionListener.
     */
    private void jbInit() throws Exception {
    	jTextField_Name.setName("managementGroupName");

		// Allow the JTextField control to be used to allow international characters
		jTextField_Name.overrideAllowedInputs(EnumSet.of(LhnTextField.AllowedInputs.InternationalCharacters,
				LhnTextField.AllowedInputs.Letters, LhnTextField.AllowedInputs.Numbers));
		// Adds each allowed symbol, e.g. '#' and '.', so names like "MG#1.a" pass the field's
		// input filter.
		for (int i = 0; i < ALLOWABLE_MG_NAME_SYMBOLS.length(); i ++) {
    		jTextField_Name.addAllowedChar(ALLOWABLE_MG_NAME_SYMBOLS.charAt(i));
    	}


        // Grid rows in use: 0 and 1 name, 2 directions, 3 to 6 table, 8 LUN target options, 9
        // quorum options, 10 split-brain setup, 11 to 13 FOM warning, 14 Fibre Channel note, 15
        // button help.
        this.setLayout(gridBagLayout1);   
        
        String tableInfoLabelStyleFull = ApplicationMessages.getHtmlString("new_management_group_panel.tableInfoLabelText1" );
        jLabel_TableDirections1.setText(tableInfoLabelStyleFull);
      
        jLabel_Name.setText(ApplicationMessages.getString("new_management_group_panel.managementGroupNameLabelText"));
        String infoLabelText = ApplicationMessages.getHtmlString("new_management_group_panel.nameInfoLabelText");
        nameInfoLabel.setText(infoLabelText);
        
        jScrollPane1.getViewport().add(jTable1);
        
        this.add(jLabel_Name, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(8, 5, 0, 5), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field and the rows below that
        // use it stretch to the last column.
        this.add(jTextField_Name, new
                 GridBagConstraints(1, 0, 0, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5), 0, 0));
        this.add(nameInfoLabel, new
	        GridBagConstraints(1, 1, 0, 1, 1.0, 0.0
	        , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	        new Insets(0, 5, 5, 5), 0, 0));

        this.add(jLabel_TableDirections1, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 0), 0, 0));
                
        

        // Spans rows 3 to 6 with weighty 1.0 so the table takes the spare vertical space; ipady
        // 105 adds that many pixels to its minimum height.
        this.add(jScrollPane1, 
        new GridBagConstraints(0, 3, 0, 4, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 5), 0, 105));
        
       
        // Runs only when isIETEnabled is true at construction time; the two buttons share a
        // ButtonGroup so exactly one LUN target mode is chosen.
        if (isIETEnabled) {
        	selectLunTargetType.setText(ApplicationMessages.getHtmlString("new_management_group_panel.lblSelectLunTargetType"));
        	jRadioButton_multiLunTarget.setText(ApplicationMessages.getString("new_management_group_panel.multipleLunsPerTarget"));
            jRadioButton_singleLunTarget.setText(ApplicationMessages.getString("new_management_group_panel.singleLunPerTarget"));
            
            ButtonGroup LunTargetGroup = new ButtonGroup();
            LunTargetGroup.add(jRadioButton_multiLunTarget);
            LunTargetGroup.add(jRadioButton_singleLunTarget);
            
            this.add (selectLunTargetType, new
                    GridBagConstraints(0, 8, 1, 1, 0.0,0.0,GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,new Insets(8,5,0,5),0,0));
            selectLunTargetType.setUnderline(true);
            // Add a listener for the hyperlink
            selectLunTargetType.addActionListener(new SelectLunTargetType());
            this.add(jRadioButton_multiLunTarget, new GridBagConstraints(1,8, 1, 1, 
                    0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                    new Insets(8,5,0,5),0,0));
            this.add(jRadioButton_singleLunTarget, new GridBagConstraints(2,8, 1, 1, 
                    1,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                    new Insets(8,50,0,5),0,0));
            // Multi-LUN is the starting choice; SelectionListener later resets enabled state and
            // selection through enableMLPTradiobuttons.
            jRadioButton_multiLunTarget.setSelected(true);
            
            // Switching LUN target mode only refreshes the model; it does not affect completeness.
            jRadioButton_multiLunTarget.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent evt) {
    				updateModel();
    			}
            });
            jRadioButton_singleLunTarget.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent evt) {
    				updateModel();
    			}
            });
        }
        
        // The hyperlink opens an information dialog built by SelectQuorumManager.
        selectTNQConfigLabel.setText(ApplicationMessages.getHtmlString("new_management_group_panel.selectConfigText"));
        // Add a listener for the hyperlink
        selectTNQConfigLabel.addActionListener(new SelectQuorumManager());
        jRadioButton_VirManager.setText(ApplicationMessages.getString("new_management_group_panel.virtualManagerOption"));        
        jRadioButton_SplitBrain.setText(ApplicationMessages.getString("new_management_group_panel.quorumWitnessOption"));
        jRadioButton_FailOverManager.setText(ApplicationMessages.getString("new_management_group_panel.failoverManagerOption"));
        // The three quorum options are mutually exclusive with the virtual manager selected by
        // default; setTNQRequiredWidgestVisibility later enables, disables and reselects them.
        ButtonGroup configTypeGroup = new ButtonGroup();
        configTypeGroup.add(jRadioButton_VirManager);
        configTypeGroup.add(jRadioButton_SplitBrain);
        configTypeGroup.add(jRadioButton_FailOverManager);
        jRadioButton_VirManager.setSelected(true);
        
        configureSplitBrainLabel.setText(ApplicationMessages.getHtmlString("new_management_group_panel.virtMangerText"));
        this.add (selectTNQConfigLabel, new
                GridBagConstraints(0, 9, 1, 1, 0.0,0.0,GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,new Insets(8,5,0,5),0,0));
        this.add(jRadioButton_VirManager, new GridBagConstraints(1, 9, 1, 1,
                0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(8,5,0,5),0,0));
        this.add(jRadioButton_SplitBrain, new GridBagConstraints(2, 9, 1, 1,
                1,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(8,50,0,5),0,0));        

        this.add(jRadioButton_FailOverManager, new GridBagConstraints(3, 9, 1, 1,
        		1,0.0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,
        		new Insets(8,5,0,50),0,0));                
        // Completeness is checked before the model update because the check may move the
        // selection, for example back to the virtual manager, which updateModel then records.
        jRadioButton_VirManager.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				determineIfComplete();
				updateModel();
			}
        });
        jRadioButton_SplitBrain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				determineIfComplete();
				updateModel();
			}
        });
        
        // Spans two columns so the config button in column 2 lines up under the quorum witness
        // option.
        this.add (configureSplitBrainLabel, new
                GridBagConstraints(0, 10, 2, 1, 0.0,0.0,GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,new Insets(8,5,0,5),0,0));        
        jButton_ConfigureSplitBrain.setText(ApplicationMessages.getString("new_management_group_panel.configureSplitBrainBtn"));
        this.add (jButton_ConfigureSplitBrain, new
                GridBagConstraints(2, 10, 1, 1, 0.0,0.0,GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,new Insets(5,50,5,5),0,0));
        // Add a listener for the button
        jButton_ConfigureSplitBrain.addActionListener(new ActionListener() {
        	// Passes the step's create_volume_model to the split-brain dialog; only when it
        	// reports OK is the model refreshed and completeness rechecked, since
        	// isQuorumManagerSelected reads tnqDirPath and tnqFilename from that model.
        	public void actionPerformed(ActionEvent e) {
				final boolean okPressed = ConfigureSplitBrainDialog
						.create(MasterComponent.getMasterComponent(),
								(create_volume_model) getStep().getModel(), "",
								true).getOkPressed();
				if (okPressed) {
					updateModel();
					determineIfComplete();
				}
        	}
        });

        // Placed at row 11 with a gridwidth of REMAINDER; its bottom inset of 20 separates it from
        // the checkbox label below.
        this.add(recommendFomLabel, new GridBagConstraints(0,11,0,1,0.0,0.0,
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(5,5,20,5),0,0));
        
        this.add(checkboxFomLabel, new GridBagConstraints(0,12,0,1,0.0,0.0,
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(0,25,5,5),0,0));
        
        this.add(skipFomRequiredCheckBox, new GridBagConstraints(0,13,0,1,0.0,0.0,
                GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
                new Insets(0,35,5,5),0,0));
        
        // Align label to top
        recommendFomLabel.setVerticalAlignment(SwingConstants.TOP);
        
        // Hidden at start; determineIfComplete shows the warning only for a two-system selection
        // that needs a FOM.
        setFomRequiredWidgestVisibility(false);
        
        // If the user opts to not require a FOM, re-evaluate the Next button
        skipFomRequiredCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				determineIfComplete();
			}
        });
        
        // Fibre Channel WWN information, shown when a Fibre Channel capable system is selected
        this.add(fibreChannelWWNLabel, new GridBagConstraints(0, 14, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 25, 5, 5), 0, 0));
        
        // Hidden at start; determineIfComplete shows it once a selected, logged-in device reports
        // Fibre Channel capability.
        setFcWwnVisible(false);

 	   	String buttonInfoLabelStyleFull = ApplicationMessages.getHtmlString("new_management_group_panel.buttonInfoLabelText" );
 	   	buttonInfoLabel.setText(buttonInfoLabelStyleFull);
  
        // The weighty of 0.3 and SOUTHWEST anchor push this help text to the bottom of the page.
        this.add(buttonInfoLabel, new GridBagConstraints(0, 15, 0, 1, 0.0, 0.3, GridBagConstraints.SOUTHWEST,
        	            	            	            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));


        // The listener is kept in a field so reset can detach this exact instance before changing
        // the name.
        changedListener = new ChangedListener();
        jTextField_Name.getDocument().addDocumentListener(changedListener);
        
        
        
        // Multiple intervals let the user Ctrl-click any set of systems; all selection handling
        // below reads getSelectedRows.
        jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = jTable1.getSelectionModel();
       
        selectionListener = new SelectionListener ();
        rowSM.addListSelectionListener(selectionListener);
        
        // With auto-resize off and a preferred width of 100 each, the 14 columns keep their width
        // and the scroll pane scrolls sideways; every column gets its own tableRenderer.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < jTable1.getColumnCount(); i ++) {  
        	jTable1.getColumnModel().getColumn(i).setCellRenderer(new tableRenderer());
        	jTable1.getColumnModel().getColumn(i).setPreferredWidth(100);
        }
        
        jTable1.setHideableColumns(new ArrayList<Integer>(Arrays.asList(columnsToHide)));     
        // The version column sorts with the software version comparator instead of plain string
        // order.
        jTable1.setSortingComparator(MODULE_TABLE_SOFTWARE_VERSION_COLUMN, TableSorter.getSoftwareVersionComparator(false));
        // Every click is forwarded, and checkLoggedIn itself decides whether the click landed on a
        // column that needs a login.
        jTable1.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
                checkLoggedIn();
        	}
        });
        
        // Loading the default name fires ChangedListener, and filling the table fires
        // SelectionListener, so both rely on getStep() checks in the methods they call.
        setManagementGroupName();
        this.initTable();
       
    }
    
    /**
     * Read by callers outside this panel; determineIfComplete reads the checkbox directly.
     */
    public boolean isSkipFomRequiredChecked() {
    	return skipFomRequiredCheckBox.isSelected();
    }
    /**
     * Returns false only when the quorum witness option is both enabled and selected while the
     * model lacks a directory or file name; every other state counts as satisfied. Example:
     * witness chosen, tnqDirPath set, tnqFilename empty gives false, so determineIfComplete keeps
     * the page incomplete.
     */
    public boolean isQuorumManagerSelected() {
    	if (jRadioButton_SplitBrain.isEnabled() && jRadioButton_SplitBrain.isSelected()) {
    		create_volume_model model = (create_volume_model) getStep().getModel();
    		if (model.tnqDirPath.isEmpty() || model.tnqFilename.isEmpty())
    			return false;
    	}
    	return true;
    }

    /**
     * Log in to the selected system when one of its log-in columns is clicked.
     * 
     */         
    private void checkLoggedIn() {
    	// Only a single-row selection is handled, since the selected row and column together stand
    	// for the cell just clicked.
    	if (jTable1.getSelectedRows().length != 1) {
    		return;
    	}

		int row = jTable1.getSelectedRow();
		int col = jTable1.getSelectedColumn();
		// These five columns are the ones the renderer draws as a log-in hyperlink when the device
		// is not logged in.
		if ((col == MODULE_TABLE_CONNECTION_TYPE_COLUMN) ||
			(col == MODULE_TABLE_DISK_TYPE_COLUMN) ||
			(col == MODULE_TABLE_LOGGED_IN_COLUMN) ||			
			(col == MODULE_TABLE_USABLE_SPACE_COLUMN) ||
			(col == MODULE_TABLE_RAW_SPACE_COLUMN)) {
			DefaultTableModel theModel = ((DefaultTableModel) jTable1.getModel());
			// The cell value is the row's serial number, so it identifies the device to log in;
			// the raw space lookup that follows is the same call the raw space column renders
			// from.
			String strCellValue = (String)theModel.getValueAt(row, col);
			dataBaseActions.getdataBaseActions().ensureLoggedIn(strCellValue, this);
			SpaceAndTierUtilities.getRawSpace(this, HydraDataModel.getOurDataModel().GetDeviceBySN(strCellValue));
		}
    } 
    
    
    /**
     * Initiate the table.
     * 
     */           
    private void initTable() {
    	// Stays true unless some listed non-FOM system is in a couplet; it decides at the end
    	// whether the couplet columns are hidden.
    	boolean noneInCouplet = true;

    	// First, clear table.
    	((DefaultTableModel) jTable1.getModel()).setRowCount(0);
    	
    	// Extract info for non-FOMs first
    	ArrayList<String> nsmSerialNumbers = new ArrayList<String>();
    	// First pass: skips devices already in a management group, non-V managers, virtual
    	// managers and failover managers, leaving ordinary storage systems.
    	for (int i = 0; i < HydraDataModel.getOurDataModel().GetNumberOfDevices(); i ++) {
    		CNUSDevice cnusDevice = HydraDataModel.getOurDataModel().GetDevice(i);
    		// Null check on cnusDevice - shouldn't be necessary, but is this function sometimes 
    		// called before all devices have been discovered?
    		if (cnusDevice != null) {
    			if (cnusDevice.isInManagementGroup()) {
    				continue;
    			}
    			else if (HydraDataModel.getOurDataModel().isNonVManager(cnusDevice.getSerialNumber())) {
    				continue;
    			}
    			else if (cnusDevice.isVirtualManager()) {
    				continue;	// Ignore Virtual Managers
    			}
    			else if (cnusDevice.isFailoverManager()) {
    				continue;   // Ignore FailoverManagers;
    			}
    			cnusDevice.getHDR_StoragePanel(this).getRaidType();
    			// With nodeSelected false every remaining system qualifies; otherwise couplet
    			// membership must match isCoupletMG. Example: nodeSelected true and isCoupletMG
    			// false lists only systems outside a couplet.
    			if (!nodeSelected
    					|| (isCoupletMG && cnusDevice.isInCouplet())
    					|| (!isCoupletMG && !cnusDevice.isInCouplet())) {
    				// A couplet member is skipped when it has no Couplet object, and not added
    				// when its couplet has no other device.
    				if (cnusDevice.isInCouplet()) {
    					Couplet couplet = cnusDevice.getCouplet();
    					if (couplet == null) {
    						continue;
    					}
    					CNUSDevice otherdevice = couplet.getOtherDevice(cnusDevice);
    					if (otherdevice != null) {
    						nsmSerialNumbers.add(cnusDevice.getSerialNumber());
    					}
    				} else {
    					nsmSerialNumbers.add(cnusDevice.getSerialNumber());
    				}
    				// Runs for a couplet member whose partner lookup returned null too, so such a
    				// device still clears noneInCouplet.
    				if (cnusDevice.isInCouplet()) noneInCouplet = false;
    			}
    		}
    	}
    	
    	// Second pass collects failover managers not yet in a management group, so their rows come
    	// after every storage system row.
    	ArrayList<String> FomSerialNumbers = new ArrayList<String>();
    	for (int i = 0; i < HydraDataModel.getOurDataModel().GetNumberOfDevices(); i ++) {
    		CNUSDevice cnusDevice = HydraDataModel.getOurDataModel().GetDevice(i);
    		// Null check on cnusDevice - shouldn't be necessary, but is this function sometimes 
    		// called before all devices have been discovered?
    		if (cnusDevice != null) {
    			if (cnusDevice.isInManagementGroup()) {
    				continue;
    			}
    			else if (cnusDevice.isFailoverManager()) {
    				cnusDevice.getHDR_StoragePanel(this).getRaidType();
    				FomSerialNumbers.add(cnusDevice.getSerialNumber());
    			}
    		}
    	}

    	// Sort the nsmSerialNumbers list
    	String[] sortedNsmSerialNumbers = new_management_group_step.copySort(nsmSerialNumbers.toArray(new String[nsmSerialNumbers.size()]));
    	for (int i = 0; i < sortedNsmSerialNumbers.length; i ++) {
    		// All 14 cells carry the same serial number; tableRenderer turns it into the hostname,
    		// address, model and so on depending on the column.
    		Object[] rowValues = {
    		sortedNsmSerialNumbers[i], // name
    		sortedNsmSerialNumbers[i], // ip address
    		sortedNsmSerialNumbers[i], // marketing model,
            sortedNsmSerialNumbers[i], // couplet name
            sortedNsmSerialNumbers[i], // associated system
            sortedNsmSerialNumbers[i], // system IP
    		sortedNsmSerialNumbers[i], // connection type
    		sortedNsmSerialNumbers[i], // RAID status
    		sortedNsmSerialNumbers[i], // RAID configuration
    		sortedNsmSerialNumbers[i], // software version
    		sortedNsmSerialNumbers[i], // disk type
    		sortedNsmSerialNumbers[i], // logged in
    		sortedNsmSerialNumbers[i], // usable space
            sortedNsmSerialNumbers[i] }; // raw space
    		((DefaultTableModel) jTable1.getModel()).addRow(rowValues);
    	}
    	
    	// Sort the FomSerialNumbers list
    	String[] sortedFomSerialNumbers = new_management_group_step.copySort(FomSerialNumbers.toArray(new String[FomSerialNumbers.size()]));
    	for (int i = 0; i < sortedFomSerialNumbers.length; i ++) {
    		Object[] rowValues = {
    		sortedFomSerialNumbers[i], // name
    		sortedFomSerialNumbers[i], // ip address
    		sortedFomSerialNumbers[i], // marketing model
    		sortedFomSerialNumbers[i], // couplet name
    		sortedFomSerialNumbers[i], // associated system
    		sortedFomSerialNumbers[i], // system IP
    		sortedFomSerialNumbers[i], // connection type
    		sortedFomSerialNumbers[i], // RAID status
    		sortedFomSerialNumbers[i], // raid configuration
    		sortedFomSerialNumbers[i], // software version
    		sortedFomSerialNumbers[i], // disk type
    		sortedFomSerialNumbers[i], // logged in
    		sortedFomSerialNumbers[i], // usable space
    		sortedFomSerialNumbers[i] }; // raw space
    		((DefaultTableModel) jTable1.getModel()).addRow(rowValues);
    	}

    	// When no listed storage system is in a couplet the three couplet columns are hidden;
    	// otherwise their visibility is left as it was.
    	if (noneInCouplet) {
    		jTable1.changeHideableColumnsVisibility(noneInCouplet, new ArrayList<Integer>(Arrays.asList(columnsToHide)));
    	}
    }
    
    /**
     * Sets the field to the management group prefix naming preference; because the document
     * listener sees this, the value also flows into the model when a step exists.
     */
    private void setManagementGroupName() {
		jTextField_Name.setText(PreferenceService.get().getPreferenceValue(CmcNamingPreference.MANAGEMENT_GROUP_PREFIX_NAMING_KEY));   
    }

    /**
     * Reset the values from the Model.
     * 
     */      	
     public void reset() {
         // Both listeners are detached first so loading the default name neither writes it into
         // the model nor rechecks completeness, then fresh instances are attached.
         jTextField_Name.getDocument().removeDocumentListener(this.changedListener);
         ListSelectionModel rowSM = jTable1.getSelectionModel();
         rowSM.removeListSelectionListener(selectionListener);

 		setManagementGroupName();
         
         this.changedListener = new ChangedListener();
         jTextField_Name.getDocument().addDocumentListener(changedListener);
         
         this.selectionListener = new SelectionListener ();
         rowSM.addListSelectionListener(selectionListener);
 	}    
     
    /**
     * Update dynamic values.
     * 
     */       
    public void setDynamicValues() {
        // Two paths keyed on model.managementGroupUpdated: on a first visit the page is rebuilt
        // from preferences and all rows are selected, otherwise the name and selection saved in
        // the model are restored.
        create_volume_model model = (create_volume_model)
         this.getStep().getModel();
        if (!model.managementGroupUpdated) {
        	// setManagementGroupName fires ChangedListener, whose updateModel may already set
        	// managementGroupUpdated and the model name; the next line clears managementGroupName
        	// again.
        	setManagementGroupName();
        	model.managementGroupName = "";
        	this.initTable();
        	// Select all rows by default
        	if (jTable1.getRowCount() > 0) {
        		// Selecting the whole range fires SelectionListener, so the model's system lists
        		// and config type follow the full selection.
        		jTable1.setRowSelectionInterval(0, jTable1.getRowCount() - 1);
        	}
        }
        else {
        	// For a new group with a saved new name that name wins; else a non-empty
        	// managementGroupName is used; if both are empty the field is left as it is.
        	if (model.newManagementGroup && !model.newManagementGroupName.isEmpty())
        		jTextField_Name.setText(model.newManagementGroupName);
        	else if (model.managementGroupName != null && !model.managementGroupName.equals("")) {
        		jTextField_Name.setText(model.managementGroupName);
        	}
			// Ensures only the first matching row is scrolled into view.
			boolean hit = true;

    		// Storage systems then failover managers are looked up by serial number; serials with
    		// no row, for which getNsmRowNumber returns -1, are skipped.
    		for (int i = 0; i < model.nsmsInMg.size(); i ++) {
    			int row = getNsmRowNumber(model.nsmsInMg.get(i));
    			if (row != -1) {
    				jTable1.addRowSelectionInterval(row, row);
    				if (hit) {
    					jTable1.scrollRectToVisible(jTable1.getCellRect(row, 0, true));
    					hit = false;
    				}
    			}
        	}
    		for (int i = 0; i < model.FOMsInMg.size(); i ++) {
    			int row = getNsmRowNumber(model.FOMsInMg.get(i));
    			if (row != -1) {
    				jTable1.addRowSelectionInterval(row, row);
    				if (hit) {
    					jTable1.scrollRectToVisible(jTable1.getCellRect(row, 0, true));
    					hit = false;
    				}
    			}
        	}
        }
        //
        // Set the help string
        //
        model._helpID = "MgtGroupNew";
        // Completeness is rechecked after the restore, so warnings and option states match the
        // restored selection.
        this.determineIfComplete();
        
        //Set focus to the text field once control is visible
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				jTextField_Name.requestFocusInWindow();
			}
        });
    }
    
	/**
	 * Determine if the current state of the panel represents an acceptable set
	 * of inputs.  Since a name is required, this method checks to see that the
	 * name field is not empty.
	 */
	@Override
	public void determineIfComplete() {
        // 
        // Determine the value of the completion flag based on the presence of a name
        //
		
		// Protect against this method being called prematurely in the initialization
		if (this.getStep() == null || this.getStep().getWizard() == null) {
			// Until the panel is attached to a step and wizard there is no button bar to message
			// and no model to read.
			return;
		}

		// Clear any previous message
		this.getStep().getWizard().getButtonBar().clearMessage();
		
		// Starts true; each rule below can only clear it, and the result is applied once at the
		// end.
		boolean setComplete = true;
		int selectedRows = jTable1.getSelectedRowCount();
		// One selected system only adds an advisory message; it does not block completion.
		if (selectedRows == 1) {
			this.getStep().getWizard().getButtonBar().setMessage(
					ApplicationMessages.getString("new_management_group_panel.suggestMultipleNsmsMsg"));
		}

		// Does user want/need to select a FOM or split brain witness?
		int[] selectedIndex = jTable1.getSelectedRows();
		// For exactly two selected rows, oneFOM tells whether either row is a failover manager;
		// after this block nsm still points to the second row's device.
		if (selectedRows == 2) {
			boolean oneFOM = false;
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[0], MODULE_TABLE_NAME_COLUMN);
			CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			if (nsm.isFailoverManager()) {
				oneFOM = true;
			}
			
			serialNumber = (String) jTable1.getValueAt(selectedIndex[1], MODULE_TABLE_NAME_COLUMN);
			nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);

			if (nsm.isFailoverManager()) {
				oneFOM = true;
			}

			// For a non-couplet group without a quorum witness, two systems with no FOM, the second
			// not in a couplet, need either a FOM or the skip checkbox.
			if (isCoupletMG == false && !jRadioButton_SplitBrain.isSelected()) {
				// Show the FOM warning when neither system is a FOM, unless the
				// second system is in a couplet.
				
				setFomRequiredWidgestVisibility(!oneFOM && !nsm.isInCouplet()); 
				
				if (!oneFOM && !nsm.isInCouplet() && !skipFomRequiredCheckBox.isSelected()) {
					setComplete = false;
				}
			}
			else {
				setFomRequiredWidgestVisibility(false);
			}
		}
		else {
			setFomRequiredWidgestVisibility(false);
		}
		
		// One pass over the selection records whether any row is a FOM and whether every row's
		// software version passes the hardware version 125 check.
		boolean anySystemIsFOM = false;
		boolean allSystemIsHw125Capable = true;
		for (int i = 0; i < selectedIndex.length; i ++) {
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
			CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			
			HardwareVersion hardwareVersion = new HardwareVersion();
			if (!hardwareVersion.isHardwareVersion125Capable(nsm.getNsmSoftwareVersion()))
				allSystemIsHw125Capable = false;
			
			if (nsm.isFailoverManager() && !anySystemIsFOM)
				anySystemIsFOM = true;
		}

		// Two rows show the quorum options; any other count with a FOM shows them with capability
		// forced true so the FOM branch runs; otherwise they are hidden. Example: three storage
		// systems and no FOM disable every quorum option.
		if (selectedRows == 2) {
			setTNQRequiredWidgestVisibility(true, anySystemIsFOM, allSystemIsHw125Capable);
		} else if (anySystemIsFOM) {
			setTNQRequiredWidgestVisibility(true, anySystemIsFOM, (anySystemIsFOM ? true : allSystemIsHw125Capable));
		} else {
			setTNQRequiredWidgestVisibility(false, anySystemIsFOM, true);
		}
		
		// Does the management group contain at least one Fibre Channel capable system? If so,
		// advise the user to set up the Fibre Channel WWNs.
		{
			// Scans the selection in row order, logging each device in, and stops at the first
			// Fibre Channel capable one; a device whose login returns false is passed over.
			boolean anyFibreChannelFound = false;
			// determine the devices currently selected
			int[] selectedRowIndexes = jTable1.getSelectedRows();
			
			// isFomRequiredVisible returns false, so this scan runs on each call.
			if (!isFomRequiredVisible()) {
				for (int i = 0; i < selectedRowIndexes.length; i++) {
					// retrieve the current serial number for this row
					String serialNumber = (String) jTable1.getValueAt(selectedRowIndexes[i], MODULE_TABLE_NAME_COLUMN);
					// find the associated device in our data model
					CNUSDevice cnusDevice = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
					// make sure device is logged in
					if(dataBaseActions.getdataBaseActions().ensureLoggedIn(cnusDevice.getSerialNumber(), MasterComponent.getMasterComponent())) {
						if ( (cnusDevice != null) && (cnusDevice.isFibreChannelCapable()) ) {
							// a Fibre Channel capable device was found
							anyFibreChannelFound = true;
							break;
						}
					}
				}
			}
			// show the Fibre Channel WWN information if such a device was found
			setFcWwnVisible(anyFibreChannelFound);
		}

		// Only when no node was preselected can couplet and non-couplet systems be mixed; failover
		// managers are ignored and the loop stops as soon as both kinds are seen.
		if (!nodeSelected) {
			duetSelected = false;
			nonDuetSelected = false;

			for (int i=0; i<selectedIndex.length; i++) {
				String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
				CNUSDevice cnusDevice = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				if (cnusDevice != null)	{
					if (!cnusDevice.isFailoverManager()) {
						// check for duet and non duet mix
						if (!duetSelected && cnusDevice.isInCouplet())
							duetSelected = true;
						if (!nonDuetSelected && !cnusDevice.isInCouplet())
							nonDuetSelected = true;
					}
				}
				
				if (duetSelected && nonDuetSelected) {
					break;
				}
			}
		}

		// Blocks completion for a name that is blank after trimming, an empty selection, or a mix
		// of couplet and non-couplet systems. Example: one couplet member plus one standalone
		// system with nodeSelected false is incomplete.
		if (jTextField_Name.getText().trim().length() <= 0 ||
				selectedRows <= 0 ||
				(!nodeSelected &&
					(duetSelected && nonDuetSelected))) {
			setComplete = false;
		}
		
		// A chosen quorum witness also needs its directory and file name set in the model.
		if (!isQuorumManagerSelected())
			setComplete = false;

		// The combined result goes to LhnWizardPanel.setComplete.
		this.setComplete(setComplete);
	}
	
	/**
	 * Counts selected rows whose device reports Fibre Channel enabled; an empty selection gives 0.
	 */
	public int getNumFcEnabledSystems() {
		int numFcSystems = 0;
		int[] selectedIndex = jTable1.getSelectedRows();
		for (int i = 0; i < selectedIndex.length; i ++) {
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
			if (HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber).isFibreChannelEnabled()) {
				numFcSystems++;
			}
		}
		return numFcSystems;
	}

	/**
	 * Same walk as getNumFcEnabledSystems but counts devices that report Fibre Channel capability.
	 */
	public int getNumFcCapableSystems() {
		int numFcCapableSystems = 0;
		int[] selectedIndex = jTable1.getSelectedRows();
		for (int i = 0; i < selectedIndex.length; i ++) {
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
			if (HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber).isFibreChannelCapable()) {
				numFcCapableSystems++;
			}
		}
		return numFcCapableSystems;
	}

    /**
     * Returns false in every case, which lets determineIfComplete run its Fibre Channel scan.
     */
    private boolean isFomRequiredVisible() {
    	return false;
    }

    /**
     * The warning label, its explanation and the skip checkbox are always shown or hidden
     * together.
     */
    private void setFomRequiredWidgestVisibility(boolean hideOrShow) {
    	recommendFomLabel.setVisible(hideOrShow);
    	skipFomRequiredCheckBox.setVisible(hideOrShow);
    	checkboxFomLabel.setVisible(hideOrShow);
    }
    
    /**
     * anySystemIsFOM receives the caller's "any selected row is a FOM" flag. The caller only
     * passes hideOrShow false together with that flag false, so the missing "hidden with a FOM"
     * combination never occurs. If any system lacks hardware version 125, the virtual manager is
     * forced, whatever the other arguments say.
     */
    private void setTNQRequiredWidgestVisibility(boolean hideOrShow, boolean anySystemIsFOM,
    		boolean allSystemIsHw125Capable) {
    	// If any system is below hardware version 125, only the virtual manager
    	// option is available
    	if (!allSystemIsHw125Capable) { 
    		// The version check is tested first and overrides both other arguments: only the
    		// virtual manager stays usable and is selected.
    		jRadioButton_VirManager.setEnabled(true);
    		jRadioButton_VirManager.setSelected(true);
    		jRadioButton_SplitBrain.setEnabled(false);
        	jRadioButton_FailOverManager.setEnabled(false);
    		jButton_ConfigureSplitBrain.setEnabled(false);	
    	} else if (!hideOrShow && !anySystemIsFOM) {	
			jRadioButton_VirManager.setEnabled(false);
			jRadioButton_SplitBrain.setEnabled(false);
        	jRadioButton_FailOverManager.setEnabled(false);
			jButton_ConfigureSplitBrain.setEnabled(false);
    	} else if (hideOrShow && !anySystemIsFOM) {
    		jRadioButton_VirManager.setEnabled(hideOrShow);
    		jRadioButton_SplitBrain.setEnabled(hideOrShow);
    		jButton_ConfigureSplitBrain.setEnabled(
    				jRadioButton_SplitBrain.isSelected());
    		// A leftover failover manager selection is moved to the virtual manager and the
    		// failover option disabled; if it was not selected, its enabled state is left as it
    		// was.
    		if (jRadioButton_FailOverManager.isSelected()) {
    			jRadioButton_VirManager.setSelected(hideOrShow);
    			jRadioButton_FailOverManager.setEnabled(false);
    		}
	        if (!hideOrShow)	
	    		jButton_ConfigureSplitBrain.setEnabled(hideOrShow);
    	} else if (hideOrShow && anySystemIsFOM) {
    		jRadioButton_VirManager.setEnabled(false);
    		jRadioButton_SplitBrain.setEnabled(false);		
        	jRadioButton_FailOverManager.setEnabled(hideOrShow);
        	jRadioButton_FailOverManager.setSelected(hideOrShow);
    		jButton_ConfigureSplitBrain.setEnabled(false);
    	}
    }
    
    /**
     * Couplet groups allow only multiple LUNs per target, VSA groups allow both with multi-LUN
     * preselected, and every other group allows only a single LUN per target.
     */
    private void enableMLPTradiobuttons(boolean vsaGroup, boolean coupletGroup) {
    	
    	if (coupletGroup) {
    		jRadioButton_multiLunTarget.setEnabled(true);
    		jRadioButton_multiLunTarget.setSelected(true);
    		jRadioButton_singleLunTarget.setEnabled(false);
    	} else if (vsaGroup) {
    		jRadioButton_multiLunTarget.setEnabled(true);
    		jRadioButton_multiLunTarget.setSelected(true);
    		jRadioButton_singleLunTarget.setEnabled(true);
    	} else {
    		jRadioButton_multiLunTarget.setEnabled(false);
    		jRadioButton_singleLunTarget.setEnabled(true);
    		jRadioButton_singleLunTarget.setSelected(true);
    	}
    	
    }
    
    /**
     * True when every selected row passes the hardware version 120 check and every selected
     * non-FOM device is a VSA; an empty selection gives true.
     */
    private boolean checkIfVSAGroup() {
		int selectedRows = jTable1.getSelectedRowCount();

		for (int i = 0; i < selectedRows; i++) {
			int[] selectedIndex = jTable1.getSelectedRows();
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
			CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			HardwareVersion hardwareVersion = new HardwareVersion();
			if (!hardwareVersion.isHardwareVersion120Capable(nsm.getNsmSoftwareVersion()) || 
					((!nsm.isVsa()) && (nsm.isFailoverManager()==false)) ) {
				return false;
			}
		}
		
		return true;
	}
    
    /**
     * True when every selected device other than a failover manager is in a couplet. Example: a
     * couplet pair plus one FOM gives true, a pair plus one standalone system gives false; an
     * empty selection gives true.
     */
    private boolean checkIfCouplet() {
		int selectedRows = jTable1.getSelectedRowCount();

		for (int i = 0; i < selectedRows; i++) {
			int[] selectedIndex = jTable1.getSelectedRows();
			String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
			CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			if (!nsm.isInCouplet() && (nsm.isFailoverManager()==false) ) {
				return false;
			}
		}
		
		return true;
	}
    
    /**
     * Called with false from jbInit and with the result of the Fibre Channel scan from
     * determineIfComplete.
     */
    private void setFcWwnVisible(boolean hideOrShow) {
    	// The visibility flag is set here
    	fibreChannelWWNLabel.setVisible(hideOrShow);
    }

    /**
     * Without a step there is no model to write, so calls during construction do nothing.
     */
    public void updateModel() {
    	if (this.getStep() == null) {
    		return;
    	}
    	create_volume_model model = (create_volume_model) this.getStep()
                .getModel();
    	// The name is copied when non-empty or once the model has been updated before, so clearing
    	// the field after a first edit stores an empty name.
    	if ((jTextField_Name.getText().length() > 0) || model.managementGroupUpdated)
        {
            model.managementGroupUpdated = true;
            model.managementGroupName = jTextField_Name.getText();
            model.newManagementGroupName = jTextField_Name.getText();
        }
    	
    	// The two lists are rebuilt from the current selection on each call, storage systems and
    	// failover managers kept apart.
    	model.nsmsInMg.clear();
    	model.FOMsInMg.clear();
    	int[] selectedIndex = jTable1.getSelectedRows();
    	for (int i = 0; i < selectedIndex.length; i ++) {
    		// Any selected row marks the model as updated, so setDynamicValues later restores
    		// instead of resetting.
    		model.managementGroupUpdated = true;
    		String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
    		CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
    		if ((nsm != null) && !nsm.isFailoverManager()) {
    			model.nsmsInMg.add(serialNumber);
    		} else if (nsm.isFailoverManager()) {
    			model.FOMsInMg.add(serialNumber);
    		}
    	}
    	
    	// One row or more than two need no quorum setup; with zero or two rows the enabled,
    	// selected radio button decides. Example: two rows with the virtual manager chosen store
    	// VIRTUALMANAGER; with the failover manager chosen the config type is left unchanged.
    	if ((selectedIndex.length > 2) || (selectedIndex.length==1)) {
    		model.setConfigType(create_volume_model.CONFIG_TYPE.NOTREQUIRED);
		} else {
	    	if (jRadioButton_SplitBrain.isEnabled() &&
		    	jRadioButton_SplitBrain.isSelected()) {
		    	model.setConfigType(create_volume_model.CONFIG_TYPE.SPLITBRAIN);
		    } else if (jRadioButton_VirManager.isEnabled() &&
		    		   jRadioButton_VirManager.isSelected()) {
		    	model.setConfigType(create_volume_model.CONFIG_TYPE.VIRTUALMANAGER);
		    }
		}
    }

    /**
     * Clears the selection and re-adds each previously selected row whose serial number differs
     * from FOMsn, ignoring case; each re-add fires SelectionListener.
     */
    public void deselectFOM(String FOMsn) {
    	int[] selectedIndex = jTable1.getSelectedRows();
    	jTable1.clearSelection();
    	for (int i = 0; i < selectedIndex.length; i ++) {
    		String serialNumber = (String) jTable1.getValueAt(selectedIndex[i], MODULE_TABLE_NAME_COLUMN);
    		if (!serialNumber.equalsIgnoreCase(FOMsn))
    			jTable1.addRowSelectionInterval(selectedIndex[i], selectedIndex[i]);
    	}
    }

    /**
     * Linear search of column 0 in model order; matches are case-sensitive and a missing serial
     * returns -1.
     */
    private int getNsmRowNumber(String nsmSerialNumber) {
    	DefaultTableModel tableModel = ((DefaultTableModel) jTable1.getModel());
		for (int i = 0; i < tableModel.getRowCount(); i ++) {
			String serialNumber = (String) tableModel.getValueAt(i, MODULE_TABLE_NAME_COLUMN);
			if (serialNumber.equals(nsmSerialNumber)) {
				return i;
			}
		}
		
		return -1;
    }
    
    /**
     * Gives callers direct access to the table and its selection.
     */
    public LHN_Table getjTable1() {
    	return jTable1;
    }

    /**
     * Shows an information dialog explaining the LUN target choices.
     */
    private class SelectLunTargetType implements ActionListener {
        // Respond to hyperlink being pressed
        public void actionPerformed(ActionEvent e) {
            String messageString = ApplicationMessages.getString("SelectLunTargetType.MultiLunSelectionInfoText");
        	GUI_ErrorDialog ed = new GUI_ErrorDialog();
            ed.ShowErrorDlg(new_management_group_panel.this, messageString, JOptionPane.INFORMATION_MESSAGE, false);
        }
    }    
    
    /**
     * Builds a bulleted message from one heading and three items, wrapped at 100 with HTML breaks,
     * and shows it as an information dialog.
     */
    private class SelectQuorumManager implements ActionListener {
        // Respond to hyperlink being pressed
        public void actionPerformed(ActionEvent e) {
        	GUI_ErrorDialog ed = new GUI_ErrorDialog();
        	String messageString = ed.DisplayMessageWithBullets(
					ApplicationMessages.getString("SelectQuorumManager.selectQuorumManagerInfoText"),
					Arrays.asList(new String[] {
									ApplicationMessages.getString("SelectQuorumManager.selectQuorumManagerInfoText_1"),
									ApplicationMessages.getString("SelectQuorumManager.selectQuorumManagerInfoText_2"),
									ApplicationMessages.getString("SelectQuorumManager.selectQuorumManagerInfoText_3"),
									}), "", true, 100, false, GUI_ErrorDialog.HardBreakType.Html);
        	ed.ShowErrorDlg(new_management_group_panel.this, messageString, JOptionPane.INFORMATION_MESSAGE, false);
        }
    }    

    /**
     * Private selection Listener class to handle the table selection.
     */
    class SelectionListener implements ListSelectionListener {

        /**
         * On each selection change: set the LUN target buttons from the couplet and VSA checks,
         * store the couplet flag in the model, update the model, recheck completeness, then
         * optionally auto-select couplet partners.
         */
        public void valueChanged(ListSelectionEvent e) {

        	boolean coupletGroup = checkIfCouplet();
    		
        	if (coupletGroup) {
        		// A couplet group takes priority, so checkIfVSAGroup is evaluated only when the
        		// selection is not all couplet members.
        		enableMLPTradiobuttons(false, coupletGroup);
        	} else enableMLPTradiobuttons(checkIfVSAGroup(), false);
        	
    		if (getStep() != null) {
                create_volume_model model = (create_volume_model) getStep()
                        .getModel();
                if (model != null)
                	model.setCoupletMG(coupletGroup);
    		}
              updateModel();
              determineIfComplete();

    		// Couplet partner auto-selection applies when building a couplet group or when no node
    		// was preselected.
    		if (isCoupletMG || !nodeSelected) {

    			if (!e.getValueIsAdjusting()) {
    				// This event is called only once that's when user has
    				// performed Single Row selection
    				// or deselection via Ctrl-key
    				// click
    				DialogUtil.autoSelectCoupletNodes(null, jTable1, nsmListSelection, e,
    						this);
    			} else {
    				// Auto-select couplet nodes while an odd number of rows is selected
    				if (jTable1.getSelectedRowCount() % 2 != 0) {
    					DialogUtil.autoSelectCoupletNodes(null, jTable1, nsmListSelection, e,
    							this);
    				}
    			}
    		}

        }// valueChanged

    }// SelectionListener

    /**
     * Set document as changed
     */
    class ChangedListener implements DocumentListener {
        /**
         * Attribute changes, insertions and removals all run the same pair: copy the name into the
         * model, then recheck completeness.
         */
        public void changedUpdate(DocumentEvent e) {
            updateModel();
            determineIfComplete();
        }

        public void insertUpdate(DocumentEvent e) {
            updateModel();
            determineIfComplete();
        }

        public void removeUpdate(DocumentEvent e) {
            updateModel();
            determineIfComplete();
        }
    }

	/**
	 * Every cell value is a serial number; the renderer looks up the device and picks text for the
	 * column, falling back to the not-applicable text when the device is unknown.
	 */
	private class tableRenderer extends DefaultHtmlTableCellRenderer {
		private static final long serialVersionUID = -5359612199315252036L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
			JLabel defaultRenderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);		
	 
			// A null cell keeps whatever the parent renderer produced.
			if(value == null) {
				return defaultRenderer;
			} 
			
			//
			// Try to get the CNUSDevice associated with this value
			//
			this.setForeground(Color.BLACK);
			// The not-applicable text is the default; it stays when the device lookup fails or a
			// branch below sets nothing.
			String displayString = ApplicationMessages.getString("CommonText.notApplicable");
			String serialNumber = (String)value;
			CNUSDevice thisDevice = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			if (thisDevice != null) {
				// If we got the device, we'll be a whole lot more sophisticated in our renderer
				if (column == MODULE_TABLE_NAME_COLUMN) {
					displayString = thisDevice.getHostname();
				}
				else if (column == MODULE_TABLE_IP_ADDRESS_COLUMN) {
					displayString = thisDevice.getConnectionAddress();
				}
				else if (column == MODULE_TABLE_MODEL_COLUMN) {
					displayString = thisDevice.getDisplayMarketingModelName();
				}
				else if (column == MODULE_TABLE_COUPLET_NAME_COLUMN) {
					// Standalone systems show an empty couplet name instead of the not-applicable
					// text.
					if (thisDevice.getCouplet() != null) {
						displayString = thisDevice.getCoupletName();
					}	
					else {
						displayString = "";
					}
				}
				else if (column == MODULE_TABLE_ASSOCIATED_SYSTEM_COLUMN) {
					displayString = CoupletUtilities.getPeerDeviceName(thisDevice);
				}
				else if (column == MODULE_TABLE_ASSOCIATED_IP_COLUMN) {
					displayString = CoupletUtilities.getPeerDeviceIP(thisDevice);
				}				
				else if (column == MODULE_TABLE_CONNECTION_TYPE_COLUMN) {
					// When the device is not logged in, this column shows an underlined log-in
					// prompt in the table's hyperlink colour, which checkLoggedIn acts on when
					// clicked.
					if(thisDevice.moduleIsLogedIn()) 
						displayString = thisDevice.getConnectionType();
					else {
						defaultRenderer.setForeground(((LHN_Table) table).getHyperlinkColor(row,column));
						displayString = UserLocaleMessageFormat.format("<html><div style=\"font-weight:normal\"><u>{0}</u></div></html>",
								new Object[] {ApplicationMessages.getString("CommonText.LogInToView")});
					}
				}
				else if (column == MODULE_TABLE_RAID_STATUS_COLUMN) {
					displayString = thisDevice.getRAIDStatus().getDisplayString();
				}
				else if (column == MODULE_TABLE_RAID_CONFIGURATION_COLUMN) {
					displayString = thisDevice.getRAIDConfig().GetDisplayString();
				}
				else if (column == MODULE_TABLE_SOFTWARE_VERSION_COLUMN) {
					displayString = thisDevice.getNsmSoftwareVersion();
				}
				else if (column == MODULE_TABLE_DISK_TYPE_COLUMN) {
					// Disk type needs the storage panel of a logged-in device, so the same log-in
					// prompt is used otherwise.
					if(thisDevice.moduleIsLogedIn()) 
						displayString =  thisDevice.getHDR_StoragePanel(this).getRaidType();
					else {
						defaultRenderer.setForeground(((LHN_Table) table).getHyperlinkColor(row,column));
						displayString = UserLocaleMessageFormat.format("<html><div style=\"font-weight:normal\"><u>{0}</u></div></html>",
								new Object[] {ApplicationMessages.getString("CommonText.LogInToView")});
					}
				}
				else if (column == MODULE_TABLE_LOGGED_IN_COLUMN) {
					// Logged-in devices show a plain yes; others show an underlined not-logged-in
					// link.
					if(thisDevice.moduleIsLogedIn()) 
						displayString = ApplicationMessages.getString("tableRenderer.loggedInYes");
					else {
						defaultRenderer.setForeground(((LHN_Table) table).getHyperlinkColor(row,column));
						displayString = UserLocaleMessageFormat.format("<html><div style=\"font-weight:normal\"><u>{0}</u></div></html>",
								new Object[] {ApplicationMessages.getString("tableRenderer.notLoggedIn")});
					}
				}
				else if (column == MODULE_TABLE_USABLE_SPACE_COLUMN) {
					// Logged-in devices show either the RAID-not-configured text, usable pages
					// plus a per-tier breakdown for versions passing the 110 check, or
					// calcMaxPages for this serial alone on older versions.
					if(thisDevice.moduleIsLogedIn()) {
						HardwareVersion hardwareVersion = new HardwareVersion();
						if (thisDevice.getRAIDConfig().GetHydraString().equals("None")) {
							displayString = ApplicationMessages.getString("tableRenderer.usableSpaceRaidNotConfigured");	
						} else if (hardwareVersion.isHardwareVersion110Capable(thisDevice.getNsmSoftwareVersion())) {
							long usablePages = SpaceAndTierUtilities.getNsmUsablePages(this, thisDevice);
							UnitConversion unitConversion = new UnitConversion();
							displayString = unitConversion.fromPagesToLargestUnits (usablePages).toString();
							String usableSpace = SpaceAndTierUtilities.getNsmUsableSpaceByTierString(this, thisDevice);
							if (usableSpace != "") {
								displayString = displayString + " " + usableSpace;
							}
						} else {
							ArrayList<String> serialNumbers = new ArrayList<String>();
							serialNumbers.add(thisDevice.getSerialNumber());
							long MaxPages = new_volume_panel.calcMaxPages(this, 1, serialNumbers);
							UnitConversion unitConversion = new UnitConversion();
							displayString = unitConversion.fromPagesToLargestUnits(MaxPages).toString();
						}
					}
					// A device that is not logged in keeps the not-applicable text from above, so
					// it falls into this branch and shows the log-in prompt.
					if (displayString.equals(ApplicationMessages.getString("CommonText.notApplicable"))) {
						defaultRenderer.setForeground(((LHN_Table) table).getHyperlinkColor(row,column));
						displayString = UserLocaleMessageFormat.format("<html><div style=\"font-weight:normal\"><u>{0}</u></div></html>",
								new Object[] {ApplicationMessages.getString("CommonText.LogInToView")});
					}
				}
				else if (column == MODULE_TABLE_RAW_SPACE_COLUMN) {
					double rawSpace = SpaceAndTierUtilities.getRawSpace(this, thisDevice);
					// Double.compare returns 0 only when both values are NaN, so any real raw
					// space is formatted and a NaN result shows the log-in prompt.
					if (Double.compare(rawSpace, Double.NaN) != 0) {
						UnitConversion unitConversion = new UnitConversion();
						displayString = unitConversion.fromBytesToLargestUnits (rawSpace, null).toString();
						String rawSpaceString = SpaceAndTierUtilities.getRawSpaceByTierString(this, thisDevice);
						// The per-tier breakdown is appended only when it is non-empty.
						if (!StringUtils.isEmpty(rawSpaceString)) {
							displayString = displayString + " " + rawSpaceString;
						}
					} else {
						defaultRenderer.setForeground(((LHN_Table) table).getHyperlinkColor(row,column));
						displayString = UserLocaleMessageFormat.format("<html><div style=\"font-weight:normal\"><u>{0}</u></div></html>",
								new Object[] {ApplicationMessages.getString("CommonText.LogInToView")});
					}
				}
			}

			// The chosen text replaces whatever the parent renderer set from the raw serial
			// number.
			defaultRenderer.setText(displayString);
	 		return defaultRenderer;
		}
	}

}
