/*
 * Tears down the management group named by a system ID. It gathers the group's devices and logs
 * into as many as it can. It stops with a warning if none log in, and asks the user to confirm if
 * only some do. It then logs out of the system-ID model and, for each logged-in device, stops the
 * split-brain and witness processes and runs a stop-store command; any failure returns false at
 * once. Finally it re-reads the device list, removes every device no longer logged in, and fires
 * one removal event for the whole batch.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.Couplet;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_dialogs.HydraCommand_Interface;
import com.selrenor.scc.scc_dialogs.stopStoreHydraCommand;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

//finds all the devices in the management group, logs into them,
//then stops the storemanager on each of them and removes those that are no longer logged in.
public class KillManagementGroupHydraCommand implements HydraCommand_Interface
{

	/**
	 * System ID of the group to tear down, set once by the constructor and used for every model
	 * lookup.
	 */
	private String sysID = "";
	
	public KillManagementGroupHydraCommand(String sysID)
	{
		super();
		this.sysID = sysID;
	}

	public boolean doHydraCommand(Component owner)
	{
		// get all the devices in this mgmt group
		ArrayList sysIdisks = HydraDataModel.getOurDataModel()
				.getDeviceListForSystemId(sysID, true);
		
		// log in to everyone we can
		ArrayList sysIdisks_Login = 
			HydraDataModel.getOurDataModel().logIntoAllDevicesOrTry(sysIdisks,owner,true,true);
		 
		// With no device logged in, nothing can be stopped, so the user is warned and nothing is
		// changed.
		if(sysIdisks_Login.size()<1)
		{
			GUI_ErrorDialog errorDialog = new GUI_ErrorDialog();
			errorDialog.ShowErrorDlg(owner,ApplicationMessages.getString("KillManagementGroupHydraCommand.removeNodeError"),JOptionPane.WARNING_MESSAGE);
			
			return false;
		}
			
		// A size difference means some devices refused login; for example, 4 devices with 3 logged
		// in asks the user before going on with only those 3.
		if( sysIdisks_Login.size() != sysIdisks.size() )
		{
			GUI_Utilities guiU = new GUI_Utilities();
			//warn them if only some nodes are available to be removed
			int ans = JOptionPane.showConfirmDialog(guiU.getWindowForComponent(owner),
				(new GUI_ErrorDialog().BreakStringIntoArray(ApplicationMessages.getString("KillManagementGroupHydraCommand.removeNodesConfirm"))),
				Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		
			// OK_OPTION has the same value as YES_OPTION, so only OK continues; Cancel or closing
			// the dialog returns false before any device is touched.
			if( ans != JOptionPane.YES_OPTION)
				return false;
		}
		
		systemIdDataModel sysid = HydraDataModel.getOurDataModel().
			getSystemIdModel(sysID);
		// Stays 0 when the model or its global data is absent, which turns off the split-brain
		// stop below; it is read before the logout on the next step.
		int num_duet_systems = 0;
		if( sysid != null && sysid.getGlobal()!=null)
			num_duet_systems = sysid.getNumDuetSystems();
		
		if( sysid != null)
			sysid.logout();
		
		CNUSDevice current;
		// Serial numbers of couplet partners already reached through their mate, so the partner is
		// later treated as already handled.
		ArrayList doneSNs = new ArrayList();
		
		for( int i = 0; i < sysIdisks_Login.size(); i++ )
		{
			// The login list holds serial-number strings, which are resolved to device objects
			// through the model.
			String curSN = (String) sysIdisks_Login.get(i);
			current = HydraDataModel.getOurDataModel().GetDeviceBySN(curSN);
			
			if( current != null)
			{
				boolean splitbrain_stopped = false;
				
				// If A and B form a couplet and A comes first, B's serial is recorded here; when
				// B's turn comes, splitbrain_stopped is true, so the split-brain stop runs once
				// per couplet.
				if( !doneSNs.contains(curSN))
				{
					if( current.isInCouplet())
					{
						Couplet couplet = current.getCouplet();
						if( couplet != null)
						{
							CNUSDevice otherDevice = couplet.getOtherDevice(current);
							if( otherDevice!= null && !doneSNs.contains(otherDevice.getSerialNumber()))
								doneSNs.add(otherDevice.getSerialNumber());
						}
					}	
				}
				else 
				{
					splitbrain_stopped = true;
				}
				
				// stop the splitbrain process if there's only 
				// one duet system
				if( !splitbrain_stopped && num_duet_systems == 1)
				{
					// Runs only for the first device of a couplet and only when the group has
					// exactly one duet system; any Throwable is printed so the loop still goes on
					// to stop the store.
					try {
						GUIDataSetter_ModulePanel m = new GUIDataSetter_ModulePanel(current);
						m.stopSplitbrainProcess(null);
					} catch (Throwable e1) {
						e1.printStackTrace();
					}		
				}
				
				// just take out the witness, whatever type it may be
				if(!current.getQuorumWitnessConfig().getHydraString().isEmpty())
				{
					// A non-empty witness string means a witness is configured; it is stopped on
					// every device, including couplet partners, and failures are only printed.
					try {
						GUIDataSetter_ModulePanel m = new GUIDataSetter_ModulePanel(current);
						m.stopTnqSplitbrainProcess(null, current.getQuorumWitnessConfig().getSlotNumber());
					} catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
				
				// The last argument tells the stop-store command whether this device is a partner
				// already recorded; a false result aborts the run, leaving later devices untouched
				// and skipping the removal pass.
				if(!(new stopStoreHydraCommand(curSN, current.getHostname(),
						current.getConnectionAddress(),ApplicationMessages.getString("KillManagementGroupHydraCommand.nodeCannotLeaveGroup"),doneSNs.contains(curSN)))
						.doHydraCommand(owner))
					return false;
			}	
			else
				return false;
		}
		
		// Re-reads the group after the stops so that removal works on current login state rather
		// than the earlier list.
		sysIdisks = HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysID, true);
		if(sysIdisks!=null)
		{
			// Filled by RemoveDevice and then passed in one fireNsmRemoved call, so listeners get
			// a single batch.
			ArrayList removeItems = new ArrayList();
			for( Iterator i = sysIdisks.iterator(); i.hasNext(); )
			{
				String curSN = (String) i.next();
				current = HydraDataModel.getOurDataModel().GetDeviceBySN(curSN);
				// Devices still logged in stay in the model; only those whose login ended are
				// removed.
				if(current != null && !current.moduleIsLogedIn())
					HydraDataModel.getOurDataModel().RemoveDevice(current, true, owner,removeItems);
			}
			HydraDataModel.getOurDataModel().fireNsmRemoved(removeItems);
		} 	
		return true;
	}
}
