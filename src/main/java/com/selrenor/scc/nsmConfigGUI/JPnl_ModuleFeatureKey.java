/*
 * Shows one device's feature key, the serial number tied to it, and which features that key or the
 * device's management group reports as licensed, expired or absent. The constructor runs jbInit
 * once to build a registration section, a features section of status labels and a menu bar. Each
 * call to setAllValuesInThisPanel redraws the data: it clears every label, finds the device by
 * serial number and sets the IsVSA, Is110Running and Is126Running fields. It then decodes the key
 * with KeyBuilder according to its external version, and finally, for management-group members,
 * overwrites the labels from the group's Store and sets the tab status. The private handle helpers
 * each fill one label from the KeyBuilder and the fields set earlier in the same call. The inner
 * menu rebuilds its items every time it opens, and its edit action writes a new key into key_val
 * and fires a change for this serial number.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.featureregistration.KeyBuilder;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.dialog.ImportFeatureKeyDialog;
import com.selrenor.scc.dialog.LicenseInput_Dlg;
import com.selrenor.scc.scc_details.JMenuBarFontIncrease;
import com.selrenor.scc.scc_details.LicNode;
import com.selrenor.scc.scc_details.ManagementGroup_Upgrade_Panel;
import com.selrenor.scc.scc_details.Registration_Info_Panel;
import com.selrenor.scc.scc_details.updatePanel_interface;
import com.selrenor.scc.scc_display.BaseMenu;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_interface.ExternalHelp_Utils;
import com.selrenor.scc.scc_interface.LaunchBrowserAdapter;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import com.selrenor.scc.scc_interface.uniqueId_panel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class JPnl_ModuleFeatureKey extends uniqueId_panel implements updatePanel_interface
{
	private static final long serialVersionUID = -5461482725037637023L;

	/**
	 * Used both as the menu title and as an argument of the registration description, so that text
	 * can name the menu it points to.
	 */
	private static final String strMenuTITLE = ApplicationMessages.getString("JPnl_ModuleFeatureKey.menuTitle"); //$NON-NLS-1$

	/**
	 * The serial number and key fields are read-only; only setAllValuesInThisPanel and the edit
	 * menu action write to them.
	 */
	private LHN_Label_Highlight serialNumLabel = new LHN_Label_Highlight();
	private LHN_BaseTextField serialNumber_val = new LHN_BaseTextField();
	private LHN_Label_Highlight keyLabel = new LHN_Label_Highlight();
  private LHN_TextArea key_val = new LHN_TextArea();
  
  /**
   * These three flags persist between refreshes: setAllValuesInThisPanel sets them near its start,
   * and the handle helpers and the management-group section later read them within the same call.
   */
  private boolean Is110Running = false;
  private boolean Is126Running = false;
  private boolean IsVSA = false;

	/**
	 * Holds HTML built in jbInit, and the browser adapter set up there makes it clickable.
	 */
	private javax.swing.JLabel registrationDescriptionLabel = new javax.swing.JLabel();
	private JLabel clusteringLabel = new JLabel();
	private JLabel rmtCopyLabel = new JLabel();
	private JLabel snapSchLabel = new JLabel();
	private JLabel multiSiteSANLabel = new JLabel();
	/**
	 * Stays hidden unless the key fails testKey, in which case it shows the error message and the
	 * refresh stops early.
	 */
	private JLabel invalidLabel = new JLabel();
  private JLabel autoTierLabel = new JLabel();
  private JLabel capacityLabel = new JLabel();
  private JLabel expirationLabel = new JLabel();
  private JLabel eonLabel = new JLabel();
  /**
   * Its text is switched between the normal and the instant-on description only in the
   * management-group section; otherwise it keeps whatever the last refresh set.
   */
  private JLabel featureDescription = new JLabel();
  private JLabel RMCFeatureBaseLabel = new JLabel();
  private JLabel RMCFeatureVmWareLabel = new JLabel();
  private JLabel RMCFeatureSQLLabel = new JLabel();

	private LhnHelpBtn jButtonInfoHelp = null;

	/**
	 * Public because it is used both as the menu item text and inside the registration
	 * description, and the two must match.
	 */
	public static final String editTitle = ApplicationMessages.getString("JPnl_ModuleFeatureKey.editTitle"); //$NON-NLS-1$

	public JPnl_ModuleFeatureKey( unique_Id_Base ubase )
	{
		// Copies the id string, systemID and serialNum from the given base; ubase.serialNum is
		// then the lookup key for the device in every later refresh and menu action.
		super( ubase.getIdString(), ubase.systemID, ubase.serialNum );

		// The help button must exist before jbInit, because jbInit adds it to the layout and
		// adding a null component throws.
		jButtonInfoHelp = new LhnHelpBtn(LhnJavaHelpStrings.getLhnJavaHelpStrings().ModuleRegistrationTab);

		try
		{
			// Any exception from building the layout is reported, not rethrown, so the constructor
			// finishes with whatever components were already added.
			jbInit();
		}
		catch( Exception e )
		{
			SCC.DisplayAndWriteException( e );
		}
	}

	private void jbInit()
	{
		invalidLabel.setIcon(IconNames.getIconNames().critical11Icon);

		/** ********** SN and Key ******************* */
		serialNumLabel.setText( ApplicationMessages.getString( "JPnl_ModuleFeatureKey.featureKeyLabelText" ) ); //$NON-NLS-1$
		serialNumber_val.setText( "" ); //$NON-NLS-1$
		// One column keeps the preferred width tiny, so the HORIZONTAL fill and weightx in the
		// GridBag constraints decide the field's real width.
		serialNumber_val.setColumns( 1 );
		serialNumber_val.setEditable( false );

		/* The label shows this URL as a link that opens in the browser. */
		String url = "https://myenterpriselicense.hpe.com"; //$NON-NLS-1$

		// The URL is wrapped in blue, underlined markup and passed as the first argument;
		// editTitle and strMenuTITLE follow so the text can name the menu item to use.
		String registrationDescription = ApplicationMessages.getFormattedHtmlString(
			"JPnl_ModuleFeatureKey.registrationDescription", //$NON-NLS-1$
			UserLocaleMessageFormat.format( "<font color=\"blue\"><u>{0}</u></font>", url ), //$NON-NLS-1$
			editTitle,
			strMenuTITLE
		);
		
		// The adapter takes the same url string as the markup above, so the text shown and the
		// page opened stay in step.
		LaunchBrowserAdapter.createAdapter(registrationDescriptionLabel, url);

		registrationDescriptionLabel.setText( registrationDescription );

		// The result is a one-pixel black line with two pixels of padding inside it around the key
		// area.
		CompoundBorder key_border = BorderFactory.createCompoundBorder( 
			BorderFactory.createLineBorder( Color.BLACK, 1 ), 
			BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) 
		);

		keyLabel.setText( ApplicationMessages.getString( "JPnl_ModuleFeatureKey.licenseKeyLabelText" ) ); //$NON-NLS-1$
		key_val.setText( "" ); //$NON-NLS-1$
		key_val.setColumns( 1 );
		// Line wrap with four rows lets a long key wrap across several visible lines instead of
		// one long scrolling line.
		key_val.setLineWrap( true );
		key_val.setRows( 4 );
		key_val.setEditable( false );
		key_val.setBorder( key_border );

		this.setLayout( new GridBagLayout() );

		JPanel RegistrationPanel = new JPanel();

		TitledBorder titRegBorder = new TitledBorder( ApplicationMessages.getString("JPnl_ModuleFeatureKey.registrationInfoBorderText")); //$NON-NLS-1$

		RegistrationPanel.setLayout( new GridBagLayout() );
		RegistrationPanel.setBorder( titRegBorder );

		// Because ++line increments before use, the first row filled is 1; row 0 of this panel
		// stays empty and collapses to zero height.
		int line = 0;

		RegistrationPanel.add( registrationDescriptionLabel, new GridBagConstraints( 0, ++line, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		RegistrationPanel.add( serialNumLabel, new GridBagConstraints( 0, ++line, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		// The serial value sits on the same row as its label; line is not incremented here.
		RegistrationPanel.add( serialNumber_val, new GridBagConstraints( 1, line, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		RegistrationPanel.add( keyLabel, new GridBagConstraints( 0, ++line, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		// BOTH fill with weightx 1.0 lets the four-row key area take up the remaining width of the
		// row.
		RegistrationPanel.add( key_val, new GridBagConstraints( 1, line, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

    // The registration panel takes columns 0 and 1 of rows 0 to 3, which leaves column 2 of row 0
    // free for the help button.
    this.add(RegistrationPanel, new GridBagConstraints(0, 0, 2, 4, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 0, 0), 0, 0));
    this.add(jButtonInfoHelp, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0));
    
    JPanel FeaturesPanel = new JPanel();
    TitledBorder titFeaturesBorder = new TitledBorder(ApplicationMessages.getString("JPnl_ModuleFeatureKey.featuresBorderText"));

    FeaturesPanel.setLayout(new GridBagLayout());
    FeaturesPanel.setBorder(titFeaturesBorder);

    featureDescription.setText(ApplicationMessages.getHtmlString("JPnl_ModuleFeatureKey.featureDescription"));

    // Here line++ increments after use, so rows run from 0 for featureDescription to 11 for
    // RMCFeatureSQLLabel.
    line = 0;
    FeaturesPanel.add(featureDescription, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(eonLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(expirationLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(clusteringLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(rmtCopyLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(snapSchLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(multiSiteSANLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(autoTierLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(capacityLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(RMCFeatureBaseLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(RMCFeatureVmWareLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    FeaturesPanel.add(RMCFeatureSQLLabel, new GridBagConstraints(0, line++, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));
    // Row 16 lies past the last used row 11, and the empty rows between collapse, so invalidLabel
    // ends up last; its weighty of 1.0 takes any extra height in the features panel.
    FeaturesPanel.add(invalidLabel, new GridBagConstraints(0, 16, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 5), 0, 0));

    // The features panel starts at row 5, below the four rows of the registration panel.
    this.add(FeaturesPanel, new GridBagConstraints(0, 5, 2, 5, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 0, 0), 0, 0));

		// The menu bar goes to row 10 of the outer panel, below the features panel at rows 5 to 9.
		doMenu( this, 0, 10, 1 );
	}

	/**
	 * Puts a single-menu bar at grid cell (x, y) with width w; weighty 1.0 and the SOUTHWEST
	 * anchor push it to the bottom left of any extra space.
	 */
	private void doMenu( JPanel inPanel, int x, int y, int w )
	{
		// A new bar and a new FeatureRegistrationMenu are made per call, so calling doMenu twice
		// would add two bars.
		JMenuBar mb = new JMenuBarFontIncrease();
		mb.add( new FeatureRegistrationMenu() );
		inPanel.add( 
			mb, 
			new GridBagConstraints(
				x, y, w, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 0, 3, 2, 5 ), 0, 0
			) );
	}

	/**
	 * Refresh order matters: labels are reset first, so any early return leaves them blank, not
	 * stale; the key sets the first values; and the management-group section runs last,
	 * overwriting those values where it applies.
	 */
	@Override
	public void setAllValuesInThisPanel()
	{
		// Every feature label gets keyLabel's foreground back, undoing any color set on them by
		// earlier code.
		clusteringLabel.setForeground(keyLabel.getForeground());
		rmtCopyLabel.setForeground(keyLabel.getForeground());
		snapSchLabel.setForeground(keyLabel.getForeground());
		multiSiteSANLabel.setForeground(keyLabel.getForeground());
    autoTierLabel.setForeground(keyLabel.getForeground());
    capacityLabel.setForeground(keyLabel.getForeground());
    expirationLabel.setForeground(keyLabel.getForeground());
    eonLabel.setForeground(keyLabel.getForeground());
    RMCFeatureBaseLabel.setForeground(keyLabel.getForeground());
    RMCFeatureVmWareLabel.setForeground(keyLabel.getForeground());
    RMCFeatureSQLLabel.setForeground(keyLabel.getForeground());
		// OK is the tab status whenever the method returns before the management-group section
		// calls setTabStatus.
		setTabStatus( ItemStatus.OK );
		clusteringLabel.setText("");
		rmtCopyLabel.setText("");
		snapSchLabel.setText("");
		multiSiteSANLabel.setText("");
    autoTierLabel.setText("");
    capacityLabel.setText("");
    expirationLabel.setText("");
    eonLabel.setText("");
    RMCFeatureBaseLabel.setText("");
    RMCFeatureVmWareLabel.setText("");
    RMCFeatureSQLLabel.setText("");
		invalidLabel.setText("");//$NON-NLS-1$
		// invalidLabel is hidden here and only shown again when testKey fails.
		invalidLabel.setVisible( false );

		CNUSDevice nd = HydraDataModel.getOurDataModel().GetDeviceBySN( ubase.serialNum );

		// With no device for this serial number, the panel keeps the blank labels just set, and
		// the key and serial fields keep their old text.
		if( nd == null ) 
			return;

    try
    {
      // IsVSA decides later whether the capacity and expiration labels are shown at all.
      IsVSA = nd.isVsa();
      systemIdDataModel sid_DataModelMG = HydraDataModel.getOurDataModel().getSystemIdModel(nd.getDBManagerId());
      // With no group model or global data, only Is126Running is derived, from the device's
      // software version through HardwareVersion.
      if (sid_DataModelMG == null || sid_DataModelMG.getGlobal() == null)
      {
        //without a management group model, fall back to the software version
        HardwareVersion kver = new HardwareVersion();
        if (kver.isHardwareVersion126Capable(nd.getNsmSoftwareVersion()))
        {
          Is126Running = true;
        }
        else
        {
          Is126Running = false;
        }          
      }
      else
      {
        //otherwise look at what is running
        Is110Running = sid_DataModelMG.getGlobal().canDo110Stuff();
        Is126Running = sid_DataModelMG.getGlobal().canDo126Stuff();
      }
    }
    catch (Exception e)
    {
    }


		// A null key ends the refresh here, so the default feature texts below are never set and
		// the labels stay blank.
		String k = nd.getHDR_ModulePanel( this ).getFeatureKey();
		if( k == null ) 
			return;

		// The text is only rewritten when it differs; an unchanged key keeps its current text and
		// any highlights, and focus is requested when highlights exist.
		if( key_val.getText() != null && 
		    !key_val.getText().equals( k ) )
		{
			key_val.setText( k );
		}
		else
			if( key_val.getHighlighter().getHighlights().length > 0 )
				key_val.requestFocus();

		// The serial field gets the sn value from the keyPair built for this device, with the same
		// update-only-on-change rule as the key field.
		keyPair p = new FeatureKeyUtils().getNSMLicenseKeySerialNumber( nd, this );

		if( serialNumber_val.getText() != null && 
				!serialNumber_val.getText().equals( p.sn ) )
		{
			serialNumber_val.setText( p.sn );
		}
		else
			if( serialNumber_val.getHighlighter().getHighlights().length > 0 )
				serialNumber_val.requestFocus();


		/* about to check the key, initially at least, it's all false */
		clusteringLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering ) );
		// Each of the four base features starts as not licensed with the not-licensed-not-used
		// icon; the key or group checks below may then promote it.
		clusteringLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
		rmtCopyLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy ) );
		rmtCopyLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
		snapSchLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot ) );
		snapSchLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
		multiSiteSANLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForMultiSiteSAN", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Site_Sync ) );
		multiSiteSANLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
		// The three RMC labels get default texts and are made visible only when Is126Running is
		// true; when it is false this block does not touch them.
		if (Is126Running)
    {
      RMCFeatureBaseLabel.setText( ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.RMCFeatureBase", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_Base) );
      RMCFeatureBaseLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
      RMCFeatureBaseLabel.setVisible(true);
      RMCFeatureVmWareLabel.setText( ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.RMCFeatureVmWare", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_VmWare) );
      RMCFeatureVmWareLabel.setIcon( IconNames.getIconNames().feature_not_licensed_not_used );
      RMCFeatureVmWareLabel.setVisible(true);
      RMCFeatureSQLLabel.setText( ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.RMCFeatureSQL", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_SQL) );
      RMCFeatureSQLLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
      RMCFeatureSQLLabel.setVisible(true);
    }
    // Auto tier is offered only when Is110Running is true; otherwise the label is hidden and
    // handleAutoTierInfo may still show it later.
    if (Is110Running)
    {
      autoTierLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForAutoTier", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Auto_Tiering ) );
      autoTierLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
      autoTierLabel.setVisible(true);
    }
    else
    {
      autoTierLabel.setVisible(false);
    }
    // Capacity, expiration and EON stay hidden unless a handle helper or the group section shows
    // them.
    capacityLabel.setVisible(false);
    expirationLabel.setVisible(false);
    eonLabel.setVisible(false);

		// An empty key skips decoding entirely, so the labels keep their not-licensed defaults
		// unless the group section replaces them.
		if( k.length() > 0 )
		{
			try
			{
				// testKey is expected to throw on a key that does not fit this device; passing it
				// is the condition for decoding the key below.
				new FeatureKeyUtils().testKey( k, nd, this );
			}
			catch( Exception e )
			{
				// The exception message is turned into HTML so multi-line messages show as
				// separate lines in the label.
				invalidLabel.setText( convertToHtmlString(e.getMessage() ) );
				invalidLabel.setVisible( true );
				// Returning here skips the management-group section, so a bad key shows only the
				// error and the defaults, and the tab status stays OK.
				return;
			}

			try
			{
				/* if we made it up here, then we can check the below for true/false and check the icon/color */
				KeyBuilder kb = new KeyBuilder( k );
				if( kb.getExternalVersionNumber() == 2 )
				{
					if( kb.isLicensedForClustering() )
					{
						clusteringLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering ) );
						clusteringLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
					}

					if( kb.isLicensedForRemoteCopy() )
					{
						rmtCopyLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy ) );
						rmtCopyLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
					}

					if( kb.isLicensedForSnapSch() )
					{
						snapSchLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot ) );
						snapSchLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
					}
				}
				else
					if( kb.getExternalVersionNumber() == 3 )
					{
						if( kb.isLicensedForManualSnapshot() )
						{
							//while there's a manual snapshot flag in here, it is ignored
						}

						if( kb.isLicensedForClustering() )
						{
							clusteringLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering ) );
							clusteringLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
						}

						if( kb.isLicensedForRemoteCopy() )
						{
							rmtCopyLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy ) );
							rmtCopyLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
						}

						if( kb.isLicensedForSnapSch() )
						{
							snapSchLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot ) );
							snapSchLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
						}
					}
					else
            if (kb.getExternalVersionNumber() == 4)
            {
              if (kb.isLicensedForManualSnapshot())
              {
                //while there's a manual snapshot flag in here, it is ignored
              }

              if (kb.isLicensedForClustering())
              {
                clusteringLabel.setText(ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.licensedForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering));
                clusteringLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
              }

              if (kb.isLicensedForRemoteCopy())
              {
                rmtCopyLabel.setText(ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.licensedForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy));
                rmtCopyLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
              }

              if (kb.isLicensedForSnapSch())
              {
                snapSchLabel.setText(ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.licensedForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot));
                snapSchLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
              }

              if (kb.isLicensedForMultiSiteSAN())
              {
                multiSiteSANLabel.setText(ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.licensedForMultiSiteSAN", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Site_Sync));
                multiSiteSANLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
              }

              // Auto tier is shown only when Is110Running is true; since licenseTimeRemaining is
              // true, a licensed key always shows the licensed text.
              handleAutoTierInfo(true, kb, Is110Running);
              handleCapacityInfo(true, kb);
            }
            else
              if(kb.getExternalVersionNumber() == 5)
              {
                // Starts as true, so if the group model is missing the features are shown as not
                // expired.
                boolean licenseTimeRemaining = true;
                // A group member asks its Store whether the license is active, using the group's
                // global data; a standalone device answers for itself.
                if (nd.isInManagementGroup())
                {
                  systemIdDataModel sid_DataModelMG = HydraDataModel.getOurDataModel().getSystemIdModel(nd.getDBManagerId());
                  if (sid_DataModelMG == null || sid_DataModelMG.getGlobal() == null)
                  {
                    //shouldn't happen but if it does this is close enough.
                  }
                  else
                  {
                    Store s = sid_DataModelMG.getGlobal().getStoreBySn(nd.getSerialNumber());
                    licenseTimeRemaining = s.isLicenseActive(sid_DataModelMG.getGlobal());
                  }
                }
                else
                {
                  licenseTimeRemaining = nd.isLicenseActive(this);
                }
                if( kb.isLicensedForManualSnapshot() )
                {
                  //while there's a manual snapshot flag in here, it is ignored
                }

                if( kb.isLicensedForClustering() )
                {
                  // In version 5 each licensed feature reads expired, with the
                  // not-licensed-is-used icon, when no time remains, and licensed otherwise; a
                  // feature the key does not include keeps its not-licensed default.
                  if( !licenseTimeRemaining )
                  {
                    clusteringLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering ) );
                    clusteringLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);
                  }
                  else
                  {
                    clusteringLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForVirtualization", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering ) );
                    clusteringLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

                if( kb.isLicensedForRemoteCopy() )
                {
                  if (!licenseTimeRemaining)
                  {
                    rmtCopyLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy ) );
                    rmtCopyLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    rmtCopyLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRemoteCopy", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Remote_IP_Copy ) );
                    rmtCopyLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

                if( kb.isLicensedForSnapSch() )
                {
                  if (!licenseTimeRemaining)
                  {
                    snapSchLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot ) );
                    snapSchLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    snapSchLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForManagedSnapshot", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Managed_Snapshot ) );
                    snapSchLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

                if( kb.isLicensedForMultiSiteSAN() )
                {
                  if (!licenseTimeRemaining)
                  {
                    multiSiteSANLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForMultiSiteSAN", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Site_Sync ) );
                    multiSiteSANLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    multiSiteSANLabel.setText( ApplicationMessages.getFormattedString("JPnl_ModuleFeatureKey.licensedForMultiSiteSAN", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Site_Sync));
                    multiSiteSANLabel.setIcon(IconNames.getIconNames().feature_is_licensed);				
                  }
                }

                // For license type 8 auto tier is always hidden, whatever Is110Running says; every
                // other type follows Is110Running.
                if (kb.getLicenseType() != 8)
                {
                  handleAutoTierInfo(licenseTimeRemaining, kb, Is110Running);
                }
                else
                {
                  handleAutoTierInfo(licenseTimeRemaining, kb, false);
                }

                // RMC labels are only updated when Is126Running is true, because only then were
                // their default texts set above.
                if (Is126Running)
                {
                  handleRMCInfo(licenseTimeRemaining, kb);
                }

                // For non-VSA devices these helpers hide capacity and expiration; EON visibility
                // depends only on the key.
                handleCapacityInfo(licenseTimeRemaining, kb);
                handleExpirationInfo(licenseTimeRemaining, nd, kb);
                handleEONInfo(kb);

              }
			}
			catch( Exception e )
			{
			}
		}

		//
		// Process by management groups
		//
		if (nd.isInManagementGroup()) {
			// Stays 0 when the group model, its global data or the Store for this serial number is
			// missing, which triggers the log-in texts at the end.
			int found = 0;

			systemIdDataModel sid_DataModelMG = HydraDataModel.getOurDataModel().getSystemIdModel(nd.getDBManagerId());
			if (sid_DataModelMG != null && sid_DataModelMG.getGlobal() != null) {
				Store store = sid_DataModelMG.getGlobal().getStoreBySn(nd.getSerialNumber());
				if (store != null) {
					found = 1;
					
					// An empty key while the group's time bomb is running selects the instant-on
					// description; otherwise the normal description is set again.
					if ((k.length() == 0) &&
						sid_DataModelMG.getGlobal().isTimeBombRunning()) {
						featureDescription.setText(ApplicationMessages.getHtmlString("JPnl_ModuleFeatureKey.featureDescriptionInstantOnLicense"));
					} else {
						featureDescription.setText(ApplicationMessages.getHtmlString("JPnl_ModuleFeatureKey.featureDescription"));
					}

                    // Starts null and is raised by getHighestSeverity after each node, so the tab
                    // ends up showing the worst status among the visible features.
                    ItemStatus histatus = null;
					// Each LicNode gives the label text through toString plus a display icon and
					// status, which getIconWithStatus combines into the icon.
					LicNode cl = Registration_Info_Panel.getClusteringNode(store, sid_DataModelMG.getGlobal());
					clusteringLabel.setText(cl.toString());
					clusteringLabel.setIcon(ItemStatus.getIconWithStatus(cl.displayIcon, cl.status));
					histatus = ItemStatus.getHighestSeverity(histatus, cl.status);

					LicNode rc = Registration_Info_Panel.getRemoteCopyNode(store, sid_DataModelMG.getGlobal());
					rmtCopyLabel.setText(rc.toString());
					rmtCopyLabel.setIcon(ItemStatus.getIconWithStatus(rc.displayIcon, rc.status));
					histatus = ItemStatus.getHighestSeverity(histatus, rc.status);

					LicNode ms = Registration_Info_Panel.getSnapSchNode(store, sid_DataModelMG.getGlobal());
					snapSchLabel.setText(ms.toString());
					snapSchLabel.setIcon(ItemStatus.getIconWithStatus(ms.displayIcon, ms.status));
					histatus = ItemStatus.getHighestSeverity(histatus, ms.status);

					LicNode si = Registration_Info_Panel.getMultiSiteSANNode(store, sid_DataModelMG.getGlobal());
					multiSiteSANLabel.setText(si.toString());
					multiSiteSANLabel.setIcon(ItemStatus.getIconWithStatus(si.displayIcon, si.status));
					histatus = ItemStatus.getHighestSeverity(histatus, si.status);

					LicNode rmc_base = Registration_Info_Panel.getRMCFeatureBaseNode(store, sid_DataModelMG.getGlobal());
					RMCFeatureBaseLabel.setText(rmc_base.toString());
					RMCFeatureBaseLabel.setIcon(ItemStatus.getIconWithStatus(rmc_base.displayIcon, rmc_base.status));
					histatus = ItemStatus.getHighestSeverity(histatus, rmc_base.status);
					// RMC nodes are always read and count toward histatus, but their labels are
					// visible only when Is126Running is true.
					RMCFeatureBaseLabel.setVisible(Is126Running);

					LicNode rmc_vmware = Registration_Info_Panel.getRMCFeatureVmWareNode(store, sid_DataModelMG.getGlobal());
					RMCFeatureVmWareLabel.setText(rmc_vmware.toString());
					RMCFeatureVmWareLabel.setIcon(ItemStatus.getIconWithStatus(rmc_vmware.displayIcon, rmc_vmware.status));
					histatus = ItemStatus.getHighestSeverity(histatus, rmc_vmware.status);
					RMCFeatureVmWareLabel.setVisible(Is126Running);

					LicNode rmc_sql = Registration_Info_Panel.getRMCFeatureSQLNode(store, sid_DataModelMG.getGlobal());
					RMCFeatureSQLLabel.setText(rmc_sql.toString());
					RMCFeatureSQLLabel.setIcon(ItemStatus.getIconWithStatus(rmc_sql.displayIcon, rmc_sql.status));
					histatus = ItemStatus.getHighestSeverity(histatus, rmc_sql.status);
					RMCFeatureSQLLabel.setVisible(Is126Running);

					// Auto tier needs Is110Running and a store that is not of the 1TB VSA type;
					// when hidden, it does not affect histatus.
					if ((Is110Running) && !store.is1TBVSAType()) {
						autoTierLabel.setVisible(true);
						LicNode at = Registration_Info_Panel.getAutoTierNode(store, sid_DataModelMG.getGlobal());
						autoTierLabel.setText(at.toString());
						autoTierLabel.setIcon(ItemStatus.getIconWithStatus(at.displayIcon, at.status));
						histatus = ItemStatus.getHighestSeverity(histatus, at.status);
					} else {
						autoTierLabel.setVisible(false);
					}

					// Capacity and expiration appear only when the store reports the matching
					// information, and only then count toward histatus.
					if (store.hasCapacityInfo(sid_DataModelMG.getGlobal())) {
						capacityLabel.setVisible(true);
						LicNode cap = Registration_Info_Panel.getCapacityNode(store, sid_DataModelMG.getGlobal());
						capacityLabel.setText(cap.toString());
						capacityLabel.setIcon(ItemStatus.getIconWithStatus(cap.displayIcon, cap.status));
						histatus = ItemStatus.getHighestSeverity(histatus, cap.status);
					} else {
						capacityLabel.setVisible(false);
					}

					if (store.hasLicenseEndDate(sid_DataModelMG.getGlobal())) {
						expirationLabel.setVisible(true);
						// Unlike the other nodes, the expiration node is given the whole group
						// model, not only its global data.
						LicNode exp = Registration_Info_Panel.getExpirationNode(store, sid_DataModelMG);
						expirationLabel.setText(exp.toString());
						expirationLabel.setIcon(ItemStatus.getIconWithStatus(exp.displayIcon, exp.status));
						histatus = ItemStatus.getHighestSeverity(histatus, exp.status);
					} else {
						expirationLabel.setVisible(false);
					}

					setTabStatus(histatus);
				}
			}
			// When no Store was found, the four base labels are wrapped in the log-in format with
			// their current text as the only argument, for example a not-licensed text becomes
			// that pattern filled with it.
			if (found == 0) {
				String lep = ApplicationMessages.getStringForFormat("JPnl_ModuleFeatureKey.logInFormat"); //$NON-NLS-1$

				clusteringLabel.setText(UserLocaleMessageFormat.format(lep, new Object[] { clusteringLabel.getText() }));
				rmtCopyLabel.setText(UserLocaleMessageFormat.format(lep, new Object[] { rmtCopyLabel.getText() }));
				snapSchLabel.setText(UserLocaleMessageFormat.format(lep, new Object[] { snapSchLabel.getText() }));
				multiSiteSANLabel.setText(UserLocaleMessageFormat.format(lep, new Object[] { multiSiteSANLabel.getText() }));
			}
		}
	}

  /**
   * Shows the capacity label only for VSA devices, with the license size from the key and an
   * expired or licensed text and icon chosen by licenseTimeRemaining.
   */
  private void handleCapacityInfo(boolean licenseTimeRemaining, KeyBuilder kb)
  {
    capacityLabel.setVisible(IsVSA);
    if (IsVSA)
    {
      if (!licenseTimeRemaining)
      {
        capacityLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForCapacity", kb.getVSALicenseSize() ) );
        capacityLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
      }
      else
      {
        capacityLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForCapacity", kb.getVSALicenseSize() ) );
        capacityLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
      }
    }
  }

  /**
   * Shows the expiration date only for VSA devices with a key of version 5 or later; otherwise the
   * label is hidden.
   */
  private void handleExpirationInfo(boolean licenseTimeRemaining, CNUSDevice nd, KeyBuilder kb)
  {
    expirationLabel.setVisible(IsVSA);
    if (IsVSA)
    {
      if (kb.getExternalVersionNumber() >= 5)
      {
        // Starts as the current time, so in the rare case with no group model the date shown is
        // now.
        Calendar cExp = Calendar.getInstance();
        if (nd.isInManagementGroup()) {
          systemIdDataModel sid_DataModelMG = HydraDataModel.getOurDataModel().getSystemIdModel(nd.getDBManagerId());
          if (sid_DataModelMG == null || sid_DataModelMG.getGlobal() == null)
          {
            //shouldn't happen but if it does this is close enough.
          }
          else {
            Store s = sid_DataModelMG.getGlobal().getStoreBySn(nd.getSerialNumber());
            // A group member takes its end date from the group's Store, not from the key.
            cExp = s.getLicenseEndDate(sid_DataModelMG);
            assert( cExp != null);
          }
        }
        else
        {
          // A standalone device hands c and cExp to kb.getValidDates, and cExp, the calendar
          // shown, gets the device's time zone so the date reads in that zone.
          Calendar c = Calendar.getInstance();
          kb.getValidDates(c, cExp);
          cExp.setTimeZone(TimeZone.getTimeZone(nd.getTimeZone(this)));
        }
        
        // The date pattern comes from the localized message Registration_Info_Panel.dateFormat, so
        // it follows the user's language.
        SimpleDateFormat sdf = new SimpleDateFormat(ApplicationMessages.getFormattedString( "Registration_Info_Panel.dateFormat" ));
        if (!licenseTimeRemaining)
        {
          expirationLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpired",  sdf.format(cExp.getTime())) );
          expirationLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);
        }
        else
        {
          expirationLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiration", sdf.format(cExp.getTime())  ) );
          expirationLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
        }
      }
      else
      {
        expirationLabel.setVisible(false);
      }
    }
  }

  /**
   * Visibility follows isEONAvailable, and the text is filled from getEONValue with no icon;
   * eonLabel was hidden earlier in the refresh, so an exception from isEONAvailable leaves it
   * hidden.
   */
  private void handleEONInfo(KeyBuilder kb)
  {
    try
    {
		  eonLabel.setVisible(kb.isEONAvailable());
      eonLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseEON", kb.getEONValue() ) );
      eonLabel.setIcon(null);
    }
    catch(Exception e)
    {
    }
  }

  /**
   * The visible argument decides both whether the label is shown and whether its text is updated;
   * when false the old text stays but is hidden.
   */
  private void handleAutoTierInfo(boolean licenseTimeRemaining, KeyBuilder kb, boolean visible)
  {
    autoTierLabel.setVisible(visible);
    if (visible)
    {
      // The label shows one of three states: licensed, expired (licensed but no time left) or not
      // licensed with the not-licensed-not-used icon.
      if( kb.isLicensedForAutoTier() )
      {
        if (!licenseTimeRemaining)
        {
          autoTierLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForAutoTier", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Auto_Tiering ) );
          autoTierLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
        }
        else
        {
          autoTierLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForAutoTier", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Auto_Tiering ) );
          autoTierLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
        }
      }
      else
      {
        autoTierLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.notLicensedForAutoTier", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Auto_Tiering ) );
        autoTierLabel.setIcon(IconNames.getIconNames().feature_not_licensed_not_used);
      }
    }
  }
  
  /**
   * Updates only the RMC features the key includes, as expired or licensed by
   * licenseTimeRemaining; features not in the key keep the not-licensed defaults set earlier in
   * the same refresh.
   */
  private void handleRMCInfo(boolean licenseTimeRemaining, KeyBuilder kb)
  {
                if( kb.isLicensedForRMCFeatureBase() )
                {
                  if (!licenseTimeRemaining)
                  {
                    RMCFeatureBaseLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForRMCFeatureBase", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_Base ) );
                    RMCFeatureBaseLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    RMCFeatureBaseLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRMCFeatureBase", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_Base ) );
                    RMCFeatureBaseLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

                if( kb.isLicensedForRMCFeatureVmWare() )
                {
                  if (!licenseTimeRemaining)
                  {
                    RMCFeatureVmWareLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForRMCFeatureVmWare", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_VmWare ) );
                    RMCFeatureVmWareLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    RMCFeatureVmWareLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRMCFeatureVmWare", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_VmWare ) );
                    RMCFeatureVmWareLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

                if( kb.isLicensedForRMCFeatureSQL() )
                {
                  if (!licenseTimeRemaining)
                  {
                    RMCFeatureSQLLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licenseExpiredForRMCFeatureSQL", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_SQL ) );
                    RMCFeatureSQLLabel.setIcon(IconNames.getIconNames().feature_not_licensed_is_used);						
                  }
                  else
                  {
                    RMCFeatureSQLLabel.setText( ApplicationMessages.getFormattedString( "JPnl_ModuleFeatureKey.licensedForRMCFeatureSQL", Multi_Use_Strings_Res.getMulti_Use_Strings_Res().RMC_Feature_SQL ) );
                    RMCFeatureSQLLabel.setIcon(IconNames.getIconNames().feature_is_licensed);
                  }
                }

  }
  
	/**
	 * Wraps the message in html tags and replaces each newline with a break tag after formatting,
	 * so "a\nb" becomes "<html>a<br>b</html>".
	 */
	private String convertToHtmlString( String s )
	{
		return UserLocaleMessageFormat.format( "<html>{0}</html>", s ).replace( "\n", "<br>" ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The menu uses the enclosing panel's ubase and key_val, so its actions always act on the
	 * device this panel shows.
	 */
	private class FeatureRegistrationMenu extends BaseMenu
	{
		private static final long serialVersionUID = -7773604176614472754L;

		/***************************************************************************************************/
		public FeatureRegistrationMenu()
		{
			// The menu is titled strMenuTITLE, and null and false are passed to the BaseMenu
			// constructor.
			super( strMenuTITLE, null, false );
		}

		/**
		 * Called to build the menu contents; inComp is the component that dialogs and help are
		 * shown relative to.
		 */
		@Override
		protected void createThis( final Component inComp, List<Object> inSelNodeList )
		{
			// Clearing first keeps items from piling up each time the menu is rebuilt.
			removeAll();

			final CNUSDevice nd = HydraDataModel.getOurDataModel().GetDeviceBySN( ubase.serialNum );
			// Without a device the menu is left empty.
			if( nd == null ) return;

			JMenuItem edit = new JMenuItem( editTitle );
			// The import item shows the import dialog's title through the common ellipsis format.
			JMenuItem importFile = new JMenuItem( ApplicationMessages.getFormattedString( "CommonText.ellipsisFormat", ImportFeatureKeyDialog.strTITLE ) ); //$NON-NLS-1$
			JMenuItem saveInfo = new JMenuItem( ApplicationMessages.getString( "FeatureRegistrationMenu.saveInfoMenuText" ) ); //$NON-NLS-1$
			JMenuItem help = new JMenuItem( ApplicationMessages.getString( "CommonText.Help" ) ); //$NON-NLS-1$

			add( edit );
			add( importFile );
			add( saveInfo );
			// Saving information is only enabled for devices in a management group.
			if( !nd.isInManagementGroup() )
				saveInfo.setEnabled( false );
			addSeparator();
			add( help );

			help.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent inAe )
					{
						ExternalHelp_Utils.getExternalHelp_Utils().showSpecificHelp( LhnJavaHelpStrings.getLhnJavaHelpStrings().ModuleRegistrationTab, inComp );
					}
				} );

			// The current key is passed in as the dialog's starting text, along with the host name
			// and serial number.
			edit.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent ae )
					{
						String key = LicenseInput_Dlg.ShowLicenseInput_Dlg( 
							inComp,
							key_val.getText(), 
							HydraDataModel.getOurDataModel().getNsmOrStoreHostName( ubase.serialNum, "", "" ),
							ubase.serialNum
						);

						// A null result leaves the key unchanged; otherwise the new key is shown
						// at once and the data model is told this device changed.
						if( key != null )
						{
							key_val.setText( key );
							HydraDataModel.getOurDataModel().fireNsmChanged( ubase.serialNum );
						}
					}
				}
			);

			importFile.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent ae )
					{
						// The import dialog gets this panel and the system id.
						ImportFeatureKeyDialog.createImportFeatureKeyDialog( JPnl_ModuleFeatureKey.this, ubase.systemID);
					}
				} 
			);

			saveInfo.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent ae )
					{
						// systemID is used both as the id string and as the system id for the new
						// base, and serialNum picks the device.
						unique_Id_Base nbase = new unique_Id_Base( ubase.systemID, ubase.systemID, ubase.serialNum );
						ManagementGroup_Upgrade_Panel p = new ManagementGroup_Upgrade_Panel( nbase );
						// The upgrade panel is filled with values first and then saves that
						// information to a file.
						p.setAllValuesInThisPanel();
						p.saveInformationToFile();
					}
				}
			);

			// Only edit and import go into this list, together with the management group id, and
			// are handed to setDisabledMenuItems; save and help are not in it.
			List<Object> disabledList = new ArrayList<>();
			disabledList.add( edit );
			disabledList.add( importFile );
			setManagementGroupId( ubase.systemID );
			setDisabledMenuItems( disabledList );
		}
	}
}
