/*
 * Adds or removes a system's virtual manager without showing a form, with all the work running
 * from init during construction. If the global data has no virtual manager, the add checks run;
 * otherwise the remove checks run. The first check that fails shows an error, cancels and stops.
 * When all checks pass, VMAddDelete builds the database messages through Operation, queues each
 * one with addActionToDo and then runs the base class OK action.
 */
package com.selrenor.scc.dialog;

import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class VManAddDelete_Invis extends BaseDialog {

	private static final long serialVersionUID = 767529042444656466L;
	private Manager vManager = null;
	
	/**
	 * The owner window of parent decides which constructor runs; anything that is not a Dialog is
	 * cast to Frame.
	 */
	public static VManAddDelete_Invis Create(Component parent, DialogDone owner) {
		Window window = (new GUI_Utilities()).getWindowForComponent(parent);
		if (window instanceof Dialog) {
			return new VManAddDelete_Invis((Dialog)window, owner);
		}
		else {
			return new VManAddDelete_Invis((Frame)window, owner);
		}
	}

	private VManAddDelete_Invis(Frame owner, DialogDone dataModelToSet) {
		super(owner, dataModelToSet, "");
		init();
	}
	private VManAddDelete_Invis(Dialog owner, DialogDone dataModelToSet) {
		super(owner, dataModelToSet, "");
		init();
	}
	
	private void init() {

		if (anyFaliures()) return;
		
		// Every later step casts dialogDone to systemIdDataModel, so the owner passed to Create
		// must be one.
		if (((systemIdDataModel)dialogDone).getGlobal() == null) {
			error( ApplicationMessages.getString("VManAddDelete.logInError") );
			b_cancel_actionPerformed(null);
			return;
		}

		// make sure SystemID is appropriate code version
		if (! ((systemIdDataModel)dialogDone).getGlobal().canDo41Stuff() ) {
			error(ApplicationMessages.getFormattedString("VManAddDelete.versionError",
							((systemIdDataModel)dialogDone).getSystemID(),
							Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName) );
			b_cancel_actionPerformed(null);
			return;
		}	

		// Whether this manager is null decides the whole path: null means add and non-null means
		// remove, and VMAddDelete reads the same field to pick its operation.
		vManager = ((systemIdDataModel)dialogDone).getGlobal().getVirtualManager();

		// add virtual manager
		if (vManager == null)	{

			if (((systemIdDataModel)dialogDone).getGlobal().getFailoverManager() != null) {
				error( ApplicationMessages.getString("VManAddDelete.failoverManagerPresentError") );
				b_cancel_actionPerformed(null);
				return;
			}
			
			if( ( (systemIdDataModel)dialogDone).getQuorumWitnessInfo() != null )
			{
				error( ApplicationMessages.getString("VManAddDelete_Invis.quorumWitnessPresentError") );
				b_cancel_actionPerformed(null);
				return;
			}
			
			// Max Managers Error on Create
			if ( (((systemIdDataModel)dialogDone).getGlobal().getManagerArray().length >= 5) &&
					(PreferenceService.get().getPreferenceValueAsBoolean(CmcSystemPreference.SUPPORT_MODE_KEY) == false) )
			{
				// With five managers already (array length 5), the add is refused unless support
				// mode is on; with four, it goes ahead.
				error( ApplicationMessages.getFormattedString( "dataBaseActions.tooManyManagers", ((systemIdDataModel)dialogDone).getSystemID()) );
				b_cancel_actionPerformed(null);
				return;
			}

			// We must Make sure this Virtual Manager creation does not lose Quorum.  
			if ( ((systemIdDataModel)dialogDone).getStatus().willVirtualManagerAddBreakQuorum( ((systemIdDataModel)dialogDone).getGlobal())) {
				error( ApplicationMessages.getString("VManAddDelete.quorumLossError") );
				b_cancel_actionPerformed(null);
				return;
			}
		}
		else {   // remove virtual manager

			if (vManager.isVirtualAndRunning()) {
				error( ApplicationMessages.getString("VManAddDelete.virtualManagerRunningError") );
				b_cancel_actionPerformed(null);
				return;
			}

			// Any device of this system whose serial is reported as a virtual manager blocks the
			// removal; null devices are skipped.
			for (int i=0; i < HydraDataModel.getOurDataModel().GetNumberOfDevices(); ++i) {
				CNUSDevice dev = HydraDataModel.getOurDataModel().GetDevice(i);
				if ((dev != null) && (dev.getDBManagerId().equals(((systemIdDataModel)dialogDone).getSystemID()))) {
					if (HydraDataModel.getOurDataModel().isVirtualManager(dev.getSerialNumber())) {
						error(ApplicationMessages.getFormattedString(
								"VManAddDelete.virtualManagerStartingError", dev.getHostname()) );
						b_cancel_actionPerformed(null);
						return;
					}
				}
			}

		}

		close_even_on_error = true;  // if there is an error the window must still be closed
		VMAddDelete();
	}
	
	private void VMAddDelete() {
		try {
			DbdMessage[] ms = null;
			if (vManager == null) {		
				ms =  Operation.virtualManagerAdd((systemIdDataModel)dialogDone, false);
			}
			
			else {	// remove virtual manager
				ms = Operation.managerDelete(vManager.getId(),true, (systemIdDataModel)dialogDone, false);
			}

		
			// A null array from Operation throws here and is handled like a communication failure.
			for (int i=0; i < ms.length; ++i) addActionToDo(ms[i]); 
		} catch (Exception e) {
			// The return skips super.b_ok_actionPerformed, so the base OK step never runs after a
			// failure.
			bailBecauseCommunicationFailed(e);
			return;
		}

		super.b_ok_actionPerformed(null);
		
	}

}
