/*
 * Runs a one-step wizard whose finish creates a management group. applyState first lets the panel
 * write its values into create_volume_model. createManagementGroup then checks every chosen system
 * for version, login and RAID before anything is created, creates the group from the storage
 * systems, joins the failover managers and logs in the group's model. For exactly two storage
 * systems and no failover manager, it then sets up the chosen quorum: a virtual manager or a
 * quorum witness. A refused creation reaches the library as an InvalidStateException from
 * applyState.
 */
package com.selrenor.scc.lhn_wizard.create_volume;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.pietschy.wizard.InvalidStateException;
import org.pietschy.wizard.models.StaticModel;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_SplitBrainConfiguration;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dialog.VManAddDelete_Invis;
import com.selrenor.scc.lhn_wizard.LhnWizard;
import com.selrenor.scc.lhn_wizard.LhnWizardStep;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.dataBaseActions;
import com.selrenor.scc.scc_interface.systemIdDataModel;

/**
 * The step of the new management group wizard: its page is new_management_group_panel, and
 * finishing creates the group on the chosen systems with the chosen quorum.
 */
public class new_management_group_step extends LhnWizardStep {
	private static final long serialVersionUID = 2419608032914513573L;

	public new_management_group_step(create_volume_model model) {
		super(ApplicationMessages.getString("new_management_group_step.name"),
				ApplicationMessages.getString("new_management_group_step.summary"),
				model, new new_management_group_panel(false, false));
	}

	/** Opens the new management group wizard (the main window's tasks menu). */
	public static void showWizard(Component parent) {
		StaticModel wizardModel = new StaticModel();
		// Hides the library's Last button, which adds nothing to a single step.
		wizardModel.setLastVisible(false);
		wizardModel.add(new new_management_group_step(new create_volume_model()));
		LhnWizard wizard = new LhnWizard(wizardModel);
		wizard.setOverviewVisible(false);
		// A null parent or a Window is used as it is; any other component is replaced by its
		// enclosing window, which becomes the owner of the modal dialog.
		Window window = (parent == null || parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		wizard.showInDialog(ApplicationMessages.getString("new_management_group_step.title"), window, true);
	}

	/** A sorted copy; the argument is left as it is. */
	public static String[] copySort(String[] values) {
		// The comparison ignores case, so {"b", "A", "c"} sorts to {"A", "b", "c"}; the clone
		// shares its elements with the argument.
		String[] sorted = values.clone();
		Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		return sorted;
	}

	/**
	 * True when the system's RAID is configured, or has been configured here: RAID 0 on a VSA
	 * (its disks are virtual), RAID 5 otherwise. A failover manager has no RAID to configure.
	 */
	public static boolean autoConfigRaid(Component parent, CNUSDevice device) {
		if (device == null) {
			return false;
		}
		// Any RAID type other than the exact string "None" counts as already configured, so an
		// existing layout is never changed here.
		if (device.isFailoverManager() || !device.getRAIDConfig().GetHydraString().equals("None")) {
			return true;
		}
		try {
			// On failure the exception goes only to the communication log; the caller shows the
			// error to the user.
			device.getDataRetrieverAndSetter().configureRaid(device.isVsa() ? "RAID0" : "RAID5");
		} catch (Exception e) {
			CmcCommFile.get().writeThrowable(e);
			return false;
		}
		// Listeners learn of the RAID change only after a successful configure.
		HydraDataModel.getOurDataModel().fireNsmChanged(device.getSerialNumber());
		return true;
	}

	/** Finish: the page's values go to the model, then the group is created from it. */
	@Override
	public void applyState() throws InvalidStateException {
		// super.applyState copies the page into the model first; without it, createManagementGroup
		// would read the previous values.
		super.applyState();
		if (!createManagementGroup(getPanel(), (create_volume_model) getModel())) {
			// The user has already seen the reason in an error dialog, so the exception carries an
			// empty message.
			throw new InvalidStateException("", false);
		}
	}

	/**
	 * Creates the group on the model's systems, joins its failover managers and sets up its
	 * quorum. Every refusal shows its own message and returns false.
	 */
	private static boolean createManagementGroup(Component parent, create_volume_model model) {
		String name = model.newManagementGroupName.trim();
		// Storage systems come first and failover managers after them, so systems.get(0) below is
		// a storage system whenever nsmsInMg is non-empty.
		ArrayList<String> systems = new ArrayList<String>(model.nsmsInMg);
		systems.addAll(model.FOMsInMg);
		dataBaseActions actions = dataBaseActions.getdataBaseActions();
		for (String serialNumber : systems) {
			CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
			// The checks run system by system and stop at the first refusal, before any group
			// exists. An earlier system may already have had its RAID configured when a later one
			// refuses.
			if (!actions.ensureSoftwareVersionCompatable(serialNumber, parent)
					|| !actions.ensureLoggedIn(serialNumber, parent)) {
				return false;
			}
			// A system the console is not logged in to gets one fresh attempt with the default
			// login from the preferences.
			if (!dev.moduleIsLogedIn() && !dev.moduleLogin()) {
				new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getString("nsmMultipleJoinSystem_dialog.notLoginError"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (!autoConfigRaid(parent, dev)) {
				new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("nsmJoinSystem_dialog.configureRaidRequiredError", dev.getHostname()), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// Failover managers skip the RAID health check; autoConfigRaid has already returned
			// true for them.
			if (!dev.isFailoverManager() && !actions.ensureRaidIsOK(serialNumber, parent, false)) {
				return false;
			}
		}

		// Only the storage systems form the group, and failover managers are joined afterwards. A
		// null result is reported to the user as the name being in use.
		ManagementGroupDatabase group = ManagementGroupDatabase.create(name, model.nsmsInMg);
		if (group == null) {
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("new_management_group_step.nameInUseError", name), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		for (String serialNumber : model.FOMsInMg) {
			group.join(serialNumber, true);
		}
		// The group's administrator is the user the console is logged in to its systems with.
		// From here on the group exists: a failure is shown and the wizard closes all the same.
		CNUSDevice first = HydraDataModel.getOurDataModel().GetDeviceBySN(systems.get(0));
		// The group gets the first system's login. If the console has lost that login, both
		// getters return empty strings.
		group.setLogin(first.getNsmUserName(), first.getNsmUserPassword());
		systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(name);
		try {
			// A failed login is shown but does not stop creation; the quorum setup below runs only
			// if the group's model reports being logged in.
			systemIdModel.login(first.getNsmUserName(), first.getNsmUserPassword());
		} catch (Exception e) {
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("dataBaseActions.loginFailedError", name, e.getMessage()), JOptionPane.WARNING_MESSAGE);
		}
		for (String serialNumber : systems) {
			// Each system re-reads its group and fires a change event, so listeners learn of the
			// new membership.
			HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber).getHDR_ManagementGroup(parent);
		}

		// Quorum setup applies only to exactly two storage systems with no failover manager; with
		// any other count the configuration type is ignored, and NOTREQUIRED does nothing.
		if (systemIdModel.isLoggedIn() && model.nsmsInMg.size() == 2 && model.FOMsInMg.isEmpty()) {
			if (model.getConfigType() == create_volume_model.CONFIG_TYPE.VIRTUALMANAGER) {
				VManAddDelete_Invis.Create(parent, systemIdModel);
			} else if (model.getConfigType() == create_volume_model.CONFIG_TYPE.SPLITBRAIN) {
				startQuorumWitness(parent, model, systemIdModel);
			}
		}
		return true;
	}

	/**
	 * Stores the witness settings on both systems (which records the witness in the group), then
	 * inits and starts the witness process.
	 */
	private static void startQuorumWitness(Component parent, create_volume_model model,
			systemIdDataModel systemIdModel) {
		try {
			// The first phase stores the witness settings on every system in the map, in map
			// order, before any process command runs.
			for (String serialNumber : model.tnqSlotNumber.keySet()) {
				CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
				new GUIDataSetter_SplitBrainConfiguration(dev).setQuorumWitnessConfiguration(parent, "nfs",
						model.tnqDirPath, model.tnqUsername, model.tnqPassword, model.tnqFilename,
						"storeConfig", model.tnqSlotNumber.get(serialNumber));
			}
			// Every system gets init before any gets start. An exception at any point abandons the
			// remaining commands and the refresh, and is shown as a single warning.
			for (String command : new String[] {"init", "start"}) {
				for (String serialNumber : model.tnqSlotNumber.keySet()) {
					CNUSDevice dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
					new GUIDataSetter_ModulePanel(dev).startOrInitTNQControlProcess(parent, serialNumber,
							dev.getHostname(), command, model.tnqSlotNumber.get(serialNumber));
				}
			}
			// The refresh runs only after every command has succeeded, so the group model re-reads
			// the group after the witness is set up.
			systemIdModel.refresh();
		} catch (Throwable t) {
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("ConfigureSplitBrainDialog.startCredentailFailed", t.getMessage()), JOptionPane.WARNING_MESSAGE);
		}
	}
}
