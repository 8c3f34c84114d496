/*
 * Sends each system of a management group the list of its managers' addresses. getSetCommMode logs
 * in to the group, collects one back-end address per manager whose system the console knows, and
 * hands the joined list to setUdpOptions. setUdpOptions, for each system, reads the current
 * multicast setting through getSpecificNSMUdpOptions and writes it back with the new list.
 * Failures are written to the communication log.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_NetworkPanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.scc_interface.dataBaseActions;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The managers' address list that every system of a management group keeps: the back-end
 * addresses of the group's managers, "/"-separated, sent as the systems' unicast options.
 */
public class UpdateCommMode
	{
	/**
	 * Fills options with the system's multicast setting and addresses with its unicast list.
	 */
	public static void getSpecificNSMUdpOptions(Component parent, CNUSDevice device, StringBuffer options,
			StringBuffer addresses)
		{
		try
			{
			// The first element is the multicast setting and the second the unicast list; a
			// failure is logged, not thrown, so the caller cannot tell it from an empty setting.
			String[] udp = device.getDataRetrieverAndSetter().getSpecificNsmUdpOptions();
			options.append(udp[0]);
			addresses.append(udp[1]);
			}
		catch (Exception e)
			{
			CmcCommFile.get().writeThrowable(e);
			}
		}

	/**
	 * Sends the unicast list to each system, keeping its multicast setting. Returns false at the
	 * first system that fails, after showing the failure when showErrors is set.
	 */
	public static boolean setUdpOptions(Component parent, ArrayList<String> serialNumbers, String options,
			boolean showErrors)
		{
		for (String sn : serialNumbers)
			{
			CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(sn);
			try
				{
				if (device == null)
					throw new Exception(ApplicationMessages.getFormattedString("UpdateCommMode.systemNotFoundError", sn));
				StringBuffer multicast = new StringBuffer();
				// Only the multicast part is kept; the current unicast list goes into a throwaway
				// buffer because it is being replaced. A failed read sends an empty multicast
				// setting.
				getSpecificNSMUdpOptions(parent, device, multicast, new StringBuffer());
				new GUIDataSetter_NetworkPanel(device).setSpecificNsmUdpOptions(parent, multicast.toString(), options);
				}
			catch (Throwable t)
				{
				CmcCommFile.get().writeThrowable(t);
				if (showErrors)
					new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
							"UpdateCommMode.setListError", sn, t.getMessage()), JOptionPane.WARNING_MESSAGE);
				// Systems after the failing one are not updated; those before it keep the new
				// list.
				return false;
				}
			}
		return true;
		}

	/**
	 * Builds the list from the managers in the group's database (logging in to the group when
	 * needed) and sends it to every system of the group.
	 */
	public static boolean getSetCommMode(Component parent, String managementGroupId)
		{
		HydraDataModel hdm = HydraDataModel.getOurDataModel();
		// Nothing is sent when the login does not succeed.
		if (!dataBaseActions.getdataBaseActions().loginToSystem(managementGroupId, parent))
			return false;
		StringBuffer list = new StringBuffer();
		for (Manager m : hdm.getSystemIdModel(managementGroupId).getGlobal().getManagerArray())
			{
			// Managers without a serial id, or whose system the console does not know, are left
			// out of the list.
			CNUSDevice device = m.getSerialId() == null ? null : hdm.GetDeviceBySN(m.getSerialId().toString());
			// Each address is preceded by '/', so two managers give "/a/b" with a leading slash
			// and no managers give an empty list.
			if (device != null)
				list.append('/').append(getBackEndAddress(parent, device));
			}
		return setUdpOptions(parent, hdm.getDeviceListForSystemId(managementGroupId), list.toString(), true);
		}

	/**
	 * Prefers the address of the primary interface that has no parent (parent reported as "NULL");
	 * with no such interface or no interface list it falls back to the address the console
	 * connects through.
	 */
	private static String getBackEndAddress(Component parent, CNUSDevice device)
		{
		ArrayList<Info_Network> nics = device.getHDR_NetworkPanel(parent).getNicList();
		if (nics != null)
			for (Info_Network nic : nics)
				if (nic.isIsPrimary() && "NULL".equals(nic.getParentName()))
					return nic.getNicAddress();
		return device.getConnectionAddress();
		}
	}
