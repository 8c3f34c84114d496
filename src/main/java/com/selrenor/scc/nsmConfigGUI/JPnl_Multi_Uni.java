/*
 * Shows, for one device found by serial number, which network interfaces carry back-end, iSCSI and
 * management traffic, along with a table of addresses. It also offers a menu for changing them.
 * The constructors create the widgets before jbInit lays them out, so that order must hold.
 * setAllValuesInThisPanel reads the device's interface list from the shared HydraDataModel and
 * fills the labels. It shows or hides the iSCSI and management rows by the same capability test
 * the menu uses to offer those items. Each menu action opens an EditSANiQInterface_Dialog or the
 * communication-mode update, then fires fireNsmChanged on the shared model.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_details.JMenuBarFontIncrease;
import com.selrenor.scc.scc_details.RememberListSelection;
import com.selrenor.scc.scc_details.updatePanel_interface;
import com.selrenor.scc.scc_display.BaseMenu;
import com.selrenor.scc.scc_interface.ExternalHelp_Utils;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import com.selrenor.scc.scc_interface.uniqueId_panel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The inherited ubase supplies the systemID and serialNum that every lookup in this class uses.
 */
public class JPnl_Multi_Uni extends uniqueId_panel implements updatePanel_interface
	{
	private static final long serialVersionUID = 5166063211662693933L;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private LhnHelpBtn jButton_help;
	private LHN_Label_Highlight jLabel_saniq_interface;
	private JLabel saniq_interface_val;
	private LHN_Label_Highlight iscsiInterfaceLabel;
	private JLabel iscsiInterfaceVal;
	private LHN_Label_Highlight mgmtInterfaceLabel;
	private JLabel mgmtInterfaceVal;
	private LHN_ScrollPane jScrollPane1;

	/**
	 * There is a single column, so each table row holds one address string.
	 */
	private String[] columnNames = { ApplicationMessages.getString("JPnl_Multi_Uni.managerIpAddressesColumn") };

	private LHN_Table jTable1 = new LHN_Table(columnNames, true, null);
	
	public JPnl_Multi_Uni(unique_Id_Base ubase)
		{
		super(ubase.getIdString(), ubase.systemID, ubase.serialNum);
		jButton_help = new LhnHelpBtn("UpdateCommunicationMode");
		jLabel_saniq_interface = new LHN_Label_Highlight();
		saniq_interface_val = new JLabel();
		iscsiInterfaceLabel = new LHN_Label_Highlight();
		iscsiInterfaceVal = new JLabel();
		mgmtInterfaceLabel = new LHN_Label_Highlight();
		mgmtInterfaceVal = new JLabel();
		jScrollPane1 = new LHN_ScrollPane();
		try
			{
			jbInit();
			}
		catch (Exception e)
			{
			SCC.DisplayAndWriteException(e);
			}
		}
	 /**
	  * This is false unless the two-argument constructor sets it. It is declared below the first
	  * constructor, but its initializer still runs before either constructor body.
	  */
	 private boolean noMenu = false;
	
	public JPnl_Multi_Uni(unique_Id_Base ubase, boolean noMenu)
	    {
		super(ubase.getIdString(), ubase.systemID, ubase.serialNum);
		jButton_help = new LhnHelpBtn("UpdateCommunicationMode");
		jLabel_saniq_interface = new LHN_Label_Highlight();
		saniq_interface_val = new JLabel();
		iscsiInterfaceLabel = new LHN_Label_Highlight();
		iscsiInterfaceVal = new JLabel();
		mgmtInterfaceLabel = new LHN_Label_Highlight();
		mgmtInterfaceVal = new JLabel();
		jScrollPane1 = new LHN_ScrollPane();
		try
			{
			// This is set before jbInit, which reads it to decide whether to add the menu bar.
			this.noMenu = noMenu;
			jbInit();
			}
		catch (Exception e)
			{
			SCC.DisplayAndWriteException(e);
			}
		}
	

	private void jbInit() throws Exception
		{
		// Rows 0 to 2 hold label/value pairs, with the help button in column 2 of row 0. Row 3 is
		// the scrolling table, spanning all three columns, and its weights of 1.0 give it all
		// spare space.
		this.setLayout(gridBagLayout1);
		jLabel_saniq_interface.setText(ApplicationMessages.getFormattedString("JPnl_Multi_Uni.backendInterfaceLabelText",
				new Object[] { Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName }));
		iscsiInterfaceLabel.setText(ApplicationMessages.getString("JPnl_Multi_Uni.iscsiInterfaceLabelText"));
		mgmtInterfaceLabel.setText(ApplicationMessages.getString("JPnl_Multi_Uni.managementInterfaceLabelText"));
		this.add(jLabel_saniq_interface, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 3, 5, 5), 0, 0));
		this.add(saniq_interface_val, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.add(jButton_help, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(iscsiInterfaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 3, 5, 5), 0, 0));
		this.add(iscsiInterfaceVal, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.add(mgmtInterfaceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 3, 5, 5), 0, 0));
		this.add(mgmtInterfaceVal, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		this.add(jScrollPane1, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 3, 0, 2), 0, 0));
		jScrollPane1.getViewport().add(jTable1, null);
		// The menu goes in grid row 4, below the table, and is skipped entirely when noMenu is
		// true.
		if(!noMenu)
		   doMenu(null, this, 0, 4, 2);
		}

		@Override
		public void setAllValuesInThisPanel()
			{
			// The current selection is captured before the rows are cleared, and reselectRows at
			// the end restores it. The early returns below skip that restore and leave the table
			// empty.
			RememberListSelection rememberListSelection = new RememberListSelection(jTable1);
			((DefaultTableModel) jTable1.getModel()).setRowCount(0);
	
			systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(ubase.systemID);
	
			// find the specific NSM
			CNUSDevice nusDev = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
			if (nusDev == null)
			   return;
			// The list is raw and untyped, so each element is cast to Info_Network in the loop.
			ArrayList nicData = nusDev.getHDR_NetworkPanel(this).getNicList();
			if (nicData == null)
			    return;
			Info_Network dataNic = null, iscsiNic = null, mgmtNic = null;
			for(int n = 0; n < nicData.size(); ++n)
			    {
			     Info_Network nic = (Info_Network)nicData.get(n);
			     // Only entries whose parent name is the literal string "NULL" are considered. One
			     // interface can fill several roles at once. If several entries carry the same
			     // flag, the last one in list order wins.
			     if(nic.getParentName().equals("NULL"))
			         {
			          if(nic.isIsPrimary())
			              dataNic = nic;
		              if(nic.isIscsi())
		                  iscsiNic = nic;
	                  if(nic.isManagement())
	                      mgmtNic = nic;
			         }
			    }
			if(dataNic != null)
			    {
	             // The displayed text comes from SaniqComboItem.toString(), which receives a flag
	             // that is true when the interface mode equals "disabled".
	             SaniqComboItem sci = new SaniqComboItem
                       (dataNic.getIMode().equals("disabled"), dataNic.getInterfaceName());
	             saniq_interface_val.setText(sci.toString());
			    }
			else
			    saniq_interface_val.setText(UserLocaleMessageFormat.format("<html><i>{0}</i></html>",
                        new Object[] {ApplicationMessages.getString("JPnl_Multi_Uni.interfaceNone")}));
			// The iSCSI row is shown only when three things hold. First, either the group's global
			// model reports canDo125Stuff, or the device is outside a management group and its
			// software version is 125-capable. Second, the split-network preference is on. Third,
			// the device is not a failover manager. The menu at createThis applies the same test.
			if ((((model != null && model.getGlobal() != null && model.getGlobal().canDo125Stuff()) || (!nusDev
			        .isInManagementGroup() && new HardwareVersion().isHardwareVersion125Capable(nusDev
			        .getNsmSoftwareVersion()))))
					&& PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY)
					&& !nusDev.isFailoverManager())
				{
				if(iscsiNic != null)
				    {
	                 SaniqComboItem sci = new SaniqComboItem
                         (iscsiNic.getIMode().equals("disabled"), iscsiNic.getInterfaceName());
		             iscsiInterfaceVal.setText(sci.toString());
				    }
			    else if(dataNic != null)
			        {
		             SaniqComboItem sci = new SaniqComboItem
		                     (dataNic.getIMode().equals("disabled"), dataNic.getInterfaceName());
                     iscsiInterfaceVal.setText(sci.toString());
		             }
			    else
	                iscsiInterfaceVal.setText(UserLocaleMessageFormat.format("<html><i>{0}</i></html>",
	                        new Object[] {ApplicationMessages.getString("JPnl_Multi_Uni.interfaceNone")}));

				iscsiInterfaceLabel.setVisible(true);
				iscsiInterfaceVal.setVisible(true);
				}
			else
				{
				iscsiInterfaceLabel.setVisible(false);
				iscsiInterfaceVal.setVisible(false);
				}
			// This is the same test as the iSCSI row, minus the failover-manager exclusion, so a
			// failover manager still shows its management interface.
			if ((((model != null && model.getGlobal() != null && model.getGlobal().canDo125Stuff()) || (!nusDev
					.isInManagementGroup() && new HardwareVersion().isHardwareVersion125Capable(nusDev
					.getNsmSoftwareVersion()))))
					&& PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY))
				{
                if(mgmtNic != null)
                     {
                      SaniqComboItem sci = new SaniqComboItem
                          (mgmtNic.getIMode().equals("disabled"), mgmtNic.getInterfaceName());
                      mgmtInterfaceVal.setText(sci.toString());
                     }
                 else if(dataNic != null)
                     {
                      SaniqComboItem sci = new SaniqComboItem
                             (dataNic.getIMode().equals("disabled"), dataNic.getInterfaceName());
                         mgmtInterfaceVal.setText(sci.toString());
                     }
                 else
                     mgmtInterfaceVal.setText(UserLocaleMessageFormat.format("<html><i>{0}</i></html>",
                         new Object[] {ApplicationMessages.getString("JPnl_Multi_Uni.interfaceNone")}));
				mgmtInterfaceLabel.setVisible(true);
				mgmtInterfaceVal.setVisible(true);
				}
			else
				{
				mgmtInterfaceLabel.setVisible(false);
				mgmtInterfaceVal.setVisible(false);
				}
			// Addresses are listed only for devices in a management group; otherwise the table
			// stays empty after the reset above.
			if (nusDev.isInManagementGroup())
				{
				StringBuffer sbOptions = new StringBuffer();
				// The first StringBuffer is discarded, and sbOptions receives slash-separated
				// addresses. For example, "A/B/C" becomes three rows. An empty result produces no
				// tokens and therefore no rows.
				UpdateCommMode.getSpecificNSMUdpOptions(JPnl_Multi_Uni.this, nusDev, new StringBuffer(), sbOptions);
				StringTokenizer st = new StringTokenizer(sbOptions.toString(), "/");
				while (st.hasMoreTokens())
					{
					String[] addr =
						{ st.nextToken() };
					((DefaultTableModel) jTable1.getModel()).addRow(addr);
					}
				}
			rememberListSelection.reselectRows(jTable1);
			}

	/**
	 * This is static so the menu can call it with the component that raised the menu. It does
	 * nothing when the serial number is unknown.
	 */
	public static void updateCommunications(final Component inComp, String serialNum)
		{
		CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNum);
		if (dev == null)
			{
			return;
			}
		// Only a device in a management group has a manager id to pass to getSetCommMode, so any
		// other device gets a warning dialog and no change.
		if (!dev.isInManagementGroup())
			{
			GUI_ErrorDialog errDlg = new GUI_ErrorDialog();
			errDlg.ShowErrorDlg(inComp, ApplicationMessages.getString("JPnl_Multi_Uni.nodeNotInManagementGroupError"),
					JOptionPane.WARNING_MESSAGE);
			return;
			}

		UpdateCommMode.getSetCommMode(inComp, dev.getDBManagerId());
		HydraDataModel.getOurDataModel().fireNsmChanged(serialNum); //yes, even if fail
		}

	/**
	 * This is an inner class, so it reads the enclosing panel's ubase and calls its select
	 * methods.
	 */
	public class TCPMultiUniMenu extends BaseMenu
		{

		private static final long serialVersionUID = 5208344660800748322L;

		public TCPMultiUniMenu()
			{
			// This uses no table and false for hideDisabled.
			this(null, false);
			}

		public TCPMultiUniMenu(JTable inTable, boolean hideDisabled)
			{
			super(ApplicationMessages.getString("JPnl_Multi_Uni.menuTitle"), inTable, hideDisabled);
			}

		protected void createThis(final Component inComp, List<Object> triggerList)
			{
			// The menu is rebuilt on every call, and clearing it first keeps items from piling up.
			// If the device lookup below fails, the menu stays empty.
			this.removeAll();

			JMenuItem menuItem_backendInterface = new JMenuItem(ApplicationMessages.getFormattedString(
					"TCPMultiUniMenu.selectBackendInterfaceMenuText", new Object[]
						{ Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName }));
			JMenuItem menuItem_iscsiInterface = new JMenuItem(ApplicationMessages.getString("TCPMultiUniMenu.selectIscsiInterfaceMenuText"));
			JMenuItem menuItem_mgmtInterface = new JMenuItem(ApplicationMessages.getString("TCPMultiUniMenu.selectManagementInterfaceMenuText"));
			JMenuItem menuItem_updateAddresses = new JMenuItem(ApplicationMessages.getString("JPnl_Multi_Uni.updateAddressesMenuText"));
			JMenuItem menuItem_help = new JMenuItem(ApplicationMessages.getString("CommonText.Help"));

			systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(ubase.systemID);

			CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
			if (nsm == null)
				return;

			this.add(menuItem_backendInterface);
			// This mirrors the row visibility in setAllValuesInThisPanel. The iSCSI item is left
			// out for a failover manager, while the management item is still offered.
			if ((((model != null && model.getGlobal() != null && model.getGlobal().canDo125Stuff()) || (!nsm
					.isInManagementGroup() && new HardwareVersion().isHardwareVersion125Capable(nsm
					.getNsmSoftwareVersion()))))
					&& PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.ENABLE_SPLIT_NETWORK_KEY))
				{
				if (!nsm.isFailoverManager())
					this.add(menuItem_iscsiInterface);
				this.add(menuItem_mgmtInterface);
				}
			this.add(menuItem_updateAddresses);
			this.addSeparator();
			this.add(menuItem_help);

			/* Add actionListeners for each menuItem */
			menuItem_backendInterface.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
						selectSAN_iQInterface();
						}
				});

			menuItem_iscsiInterface.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
						selectIscsiInterface();
						}
				});

			menuItem_mgmtInterface.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
						selectMgmtInterface();
						}
				});
			
			menuItem_updateAddresses.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
						// inComp is the component passed to createThis, so the warning dialog
						// parents to it rather than to the panel.
						updateCommunications(inComp, ubase.serialNum);
						}
				});

			menuItem_help.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
						{
						ExternalHelp_Utils.getExternalHelp_Utils().showSpecificHelp("UpdateCommunicationMode", JPnl_Multi_Uni.this);
						}
				});

			// Only the back-end, iSCSI and update items go to setDisabledMenuItems, so the
			// management and help items are never handed to BaseMenu's enable/disable handling.
			List triggerComponentsList = new ArrayList();
			triggerComponentsList.add(menuItem_backendInterface);
			triggerComponentsList.add(menuItem_iscsiInterface);
			triggerComponentsList.add(menuItem_updateAddresses);
			/* Let the BaseMenu hierarchy know what the management group and 
			 * disabled menus are so that it can disable/enable this menu relative to these also.
			 */
			setManagementGroupId(ubase.systemID);
			setDisabledMenuItems(triggerComponentsList);
			}
		}

	/**
	 * Before letting the user change the back-end interface, this blocks the change in some cases
	 * where not every store is ready. It then opens the dialog in the mode matching the device's
	 * software version.
	 */
	public void selectSAN_iQInterface()
		{
		systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(ubase.systemID);
		// areAllStoreReady returns true whenever the global model is null, so getGlobal() is
		// non-null inside this block.
		if (model != null && !areAllStoreReady(model))
			{
			if (model.getGlobal().isCoupletMG())
				{
				boolean bError1 = false;
				boolean bError2 = false;
				Store primaryStore = model.getGlobal().getPrimaryStoreBySn(ubase.serialNum);
				Store backupStore = model.getGlobal().getBackupStoreBySn(ubase.serialNum);
				// A store counts as blocking when it is missing, up, or in standby. The warning
				// appears only if at least one store exists and both count as blocking. For
				// example, if the primary is up and there is no backup, both flags are true and
				// the warning shows. If the primary is down and not in standby, the change
				// proceeds.
				if (primaryStore == null || primaryStore.getCondiction(model.getGlobal()) == Store.CONDITION_UP
						|| primaryStore.isInStandby() == true)
					bError1 = true;
				if (backupStore == null || backupStore.getCondiction(model.getGlobal()) == Store.CONDITION_UP
						|| backupStore.isInStandby() == true)
					bError2 = true;
				if (primaryStore != null || backupStore != null)
					if (bError1 && bError2)
						{
						GUI_ErrorDialog errDlg = new GUI_ErrorDialog();
						errDlg.ShowErrorDlg(this, ApplicationMessages.getFormattedString(
								"JPnl_Multi_Uni.storeNotReadyForChangeSANiQInterfaceError", new Object[]
									{ ubase.systemID }), JOptionPane.WARNING_MESSAGE);
						return;
						}
				}
			else
				{
				Store originalStore = model.getGlobal().getStoreBySn(ubase.serialNum);
				// For a group that is not a couplet, the change is blocked only when this device's
				// own store exists and is up.
				if (originalStore != null && originalStore.getCondiction(model.getGlobal()) == Store.CONDITION_UP)
					{
					GUI_ErrorDialog errDlg = new GUI_ErrorDialog();
					errDlg.ShowErrorDlg(this, ApplicationMessages.getFormattedString(
							"JPnl_Multi_Uni.storeNotReadyForChangeSANiQInterfaceError", new Object[]
								{ ubase.systemID }), JOptionPane.WARNING_MESSAGE);
					return;
					}
				}
			}
		GUI_Utilities util = new GUI_Utilities();
		CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
		if(nsm == null)
		    return;
		EditSANiQInterface_Dialog dialog;
		// A 125-capable version uses the lefthand interface type; older versions use
		// SanIqInterface.
		if (new HardwareVersion().isHardwareVersion125Capable(nsm.getNsmSoftwareVersion()))
			{
			dialog = new EditSANiQInterface_Dialog((Frame) util.getWindowForComponent(JPnl_Multi_Uni.this),
					ubase.serialNum, EditSANiQInterface_Dialog.InterfaceType.lefthand, ubase.systemID);
			}
		else
			{
			dialog = new EditSANiQInterface_Dialog((Frame) util.getWindowForComponent(JPnl_Multi_Uni.this),
					ubase.serialNum, EditSANiQInterface_Dialog.InterfaceType.SanIqInterface, ubase.systemID);
			}
		// getOkPressed is read right after the dialog is constructed, and listeners are notified
		// only when it is true.
		if (dialog.getOkPressed())
			{
			HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
			}
		}

	/**
	 * This returns false as soon as one store is found that is not up. In a couplet group, a store
	 * that is not up still passes if it is in standby. An empty store list, a null model or a null
	 * global all yield true.
	 */
	private boolean areAllStoreReady(systemIdDataModel model)
		{
		if (model != null && model.getGlobal() != null)
			{
			if (model.getGlobal().isCoupletMG())
				{
				for (Store s : model.getGlobal().getStores())
					if (s.getCondiction(model.getGlobal()) != Store.CONDITION_UP && s.isInStandby() == false)
						return false;
				}
			else
				{
				for (Store s : model.getGlobal().getStores())
					if (s.getCondiction(model.getGlobal()) != Store.CONDITION_UP)
						return false;
				}
			}
		return true;
		}

	public void selectIscsiInterface()
		{
		// This is assigned on both branches below, so the null initial value is never read.
		EditSANiQInterface_Dialog dialog = null;
		CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceBySN(ubase.serialNum);
		if(nsm == null)
		    return;
		// A 125-capable version uses the iscsi type; older versions use IscsiInterface.
		if (new HardwareVersion().isHardwareVersion125Capable(nsm.getNsmSoftwareVersion()))
			{
			dialog = EditSANiQInterface_Dialog.createSelectSANiQIFDialog(this, ubase.serialNum,
					EditSANiQInterface_Dialog.InterfaceType.iscsi);
			}
		else
			{
			dialog = EditSANiQInterface_Dialog.createSelectSANiQIFDialog(this, ubase.serialNum,
					EditSANiQInterface_Dialog.InterfaceType.IscsiInterface);
			}
		if (dialog.getOkPressed())
			{
			HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
			}
		}

	/**
	 * Unlike the other two select methods, this one has no device lookup or version branch; it
	 * always opens the management type.
	 */
	public void selectMgmtInterface()
		{
		EditSANiQInterface_Dialog dialog = EditSANiQInterface_Dialog.createSelectSANiQIFDialog(this, ubase.serialNum,
				EditSANiQInterface_Dialog.InterfaceType.management);
		if (dialog.getOkPressed())
			{
			HydraDataModel.getOurDataModel().fireNsmChanged(ubase.serialNum);
			}
		}
	
	/**
	 * This wraps a new TCPMultiUniMenu in a menu bar placed at (x, y) spanning width columns. The
	 * weight of 1.0 with HORIZONTAL fill stretches the bar across the panel.
	 */
	private void doMenu(unique_Id_Base ubase, JPanel inComp, int x, int y, int width)
    {
     JMenuBar menuBar = new JMenuBarFontIncrease();
     menuBar.add(new TCPMultiUniMenu());
     inComp.add(menuBar, new GridBagConstraints(x, y, width, 1, 1.0, 0.0, GridBagConstraints.WEST,
     GridBagConstraints.HORIZONTAL, new Insets(5, 3, 2, 5), 0, 0));
    }
	}
