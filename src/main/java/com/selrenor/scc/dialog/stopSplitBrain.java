/*
 * Asks the user to confirm stopping the quorum witness split brain process on every device of one
 * system ID. init collects the system's device serials, fills in the prompt and help, and cancels
 * at once with a warning when no device shows a configured witness or a running process. On OK,
 * each device's process is stopped in turn, the management group is re-read through the first
 * device, and the dialog is disposed. Both steps share the serial list gathered by init.
 */
package com.selrenor.scc.dialog;

import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LhnJavaHelpStrings;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.JOptionPane;

public class stopSplitBrain extends BaseDialog {
	private static final long serialVersionUID = 1L;

	private ArrayList<String> nasSn = new ArrayList<String>();
	private String sysId = "";
	
	/**
	 * The model for the system ID is looked up here and passed as the DialogDone owner, while the
	 * parent's window type chooses between the Dialog and Frame constructors.
	 */
	public static stopSplitBrain Create(Component parent, String sysIdToRemoveQuorumWitness) {
		Window window = (new GUI_Utilities()).getWindowForComponent(parent);
		systemIdDataModel systemIdDataModel = HydraDataModel.getOurDataModel().getSystemIdModel(sysIdToRemoveQuorumWitness);
		if (window instanceof Dialog) {
			return new stopSplitBrain((Dialog)window, systemIdDataModel, 
					ApplicationMessages.getString("stopSplitBrain.removeSplitBrainTitle"),sysIdToRemoveQuorumWitness);
		}
		else {
			return new stopSplitBrain((Frame)window, systemIdDataModel, 
					ApplicationMessages.getString("stopSplitBrain.removeSplitBrainTitle"),sysIdToRemoveQuorumWitness);
		}
	}
	
	public stopSplitBrain(Dialog owner, DialogDone dataModelToSet, String title,String sysId) {
		super( owner, dataModelToSet,title);
		init(sysId);
	}
	public stopSplitBrain(Frame owner, DialogDone dataModelToSet, String title,String sysId) {
		super( owner, dataModelToSet,title);
		init(sysId);
	}
	
	private void init(String sysId) {
		
		nasSn =HydraDataModel.getOurDataModel().getDeviceListForSystemId(sysId);
		this.sysId = sysId;
		jButtonHelp.setHelpID(LhnJavaHelpStrings.getLhnJavaHelpStrings().RemoveQuorumWitness);
		String confimPrompt = ApplicationMessages.getHtmlString("stopSplitBrain.confimPrompt");
		topTextJLabel.setText(confimPrompt);
		close_even_on_error = true;
		
		boolean splitBrainFound = false;
	    // An empty serial list never sets the flag, so it always takes the warning and cancel path
	    // below.
	    for(String sn :nasSn)
	    {
	    	CNUSDevice device= HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
	    	 // a configured (non-empty) quorum witness string or a running split brain process counts as found
	    	 if(!device.getQuorumWitnessConfig().getHydraString().isEmpty()||device.isSplitbrainRunning()){splitBrainFound = true; break;}
	    }
	    
				
		if(!splitBrainFound)
		{
		 GUI_ErrorDialog gui_dlg = new GUI_ErrorDialog();
	     gui_dlg.ShowErrorDlg(this, ApplicationMessages.getFormattedString("stopSplitBrain.errorQuorumWitnessNotRunning", this.sysId), JOptionPane.WARNING_MESSAGE);
	     b_cancel_actionPerformed(null);
	     return;
		}
	
		// setPosition is reached only when a witness was found, after the prompt text has been
		// set.
		setPosition();
	}
	
	
	@Override
	protected void b_ok_actionPerformed(ActionEvent e) {
		for(String sn :nasSn)
		{
			CNUSDevice device= HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
			
			// Each device is handled on its own: a failure is printed and shown and the loop goes on, and
			// dispose always runs afterwards.
			try {
				(new GUIDataSetter_ModulePanel(device)).stopTnqSplitbrainProcess(null,device.getQuorumWitnessConfig().getSlotNumber());
				} catch (Throwable e1) {
					e1.printStackTrace();
					// The message is the same for every device, so it does not say which device
					// failed.
					error(ApplicationMessages.getString("GUIDataSetter_ModulePanel.stopQuorumWitnessProcessError"));
				}
			
		}
		// re-read the group's database, which no longer tells of a witness
		HydraDataModel.getOurDataModel().GetDeviceBySN(nasSn.get(0)).getHDR_ManagementGroup(this);
		 dispose();
		
		
	}
}
