/*
 * Lets the user pick a file of serial-and-key lines and sends each key to the matching system of
 * the group. It reads the whole file first, then handles the lines one at a time. A failing line
 * is logged and listed, and does not stop the lines after it. One summary dialog at the end gives
 * the number sent and each skipped line with its reason.
 */
package com.selrenor.scc.dialog;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.Component;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Reads licence keys from a file the user picks and sends each to its system. Each line holds a
 * system's serial number and its licence key; blank lines and lines starting with # are skipped.
 */
public class ImportFeatureKeyDialog
	{
	public static String strTITLE = ApplicationMessages.getString("ImportFeatureKeyDialog.title");

	public static void createImportFeatureKeyDialog(Component parent, String systemId)
		{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(strTITLE);
		// Nothing happens when the chooser is cancelled.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		List<String> lines;
		try
			{
			// Reads the whole file as UTF-8; a read or decode failure is shown and nothing is
			// sent.
			lines = Files.readAllLines(chooser.getSelectedFile().toPath());
			}
		catch (Exception e)
			{
			new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
					"ImportFeatureKeyDialog.readError", chooser.getSelectedFile().getPath(), e.getMessage()), 2);
			return;
			}
		int sent = 0;
		StringBuilder skipped = new StringBuilder();
		for (String line : lines)
			{
			// Tokens are split on runs of whitespace, commas or semicolons: "SN1, KEY" gives two
			// parts. A line that starts with a comma yields an empty first part, so it is skipped
			// like a blank line.
			String[] parts = line.trim().split("[\\s,;]+");
			if (parts[0].length() == 0 || parts[0].startsWith("#"))
				continue;
			// A line without exactly two tokens gets no device, so it is reported as skipped with
			// the no-system message.
			CNUSDevice device = parts.length == 2 ? findSystem(systemId, parts[0]) : null;
			try
				{
				if (device == null)
					throw new Exception(ApplicationMessages.getString("ImportFeatureKeyDialog.noSystemError"));
				new GUIDataSetter_ModulePanel(device).setFeatureKeyString(parent, parts[1], 0, device.isVsa());
				// Tells listeners that this system changed, so views refresh after its key is set.
				HydraDataModel.getOurDataModel().fireNsmChanged(device.getSerialNumber());
				sent++;
				}
			catch (Throwable t)
				{
				// Catching Throwable lets the remaining lines go on after any failure; the error
				// is written to the log and the line is listed.
				CmcCommFile.get().writeThrowable(t);
				skipped.append('\n').append(ApplicationMessages.getFormattedString("ImportFeatureKeyDialog.skippedLine",
						line.trim(), t.getMessage()));
				}
			}
		// 1 and 2 are JOptionPane's information and warning types: warning when any line was
		// skipped.
		new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString("ImportFeatureKeyDialog.resultText",
				sent, skipped.toString()), skipped.length() == 0 ? 1 : 2);
		}

	/**
	 * The system of the group (of all systems found, outside a group) with the serial number.
	 */
	private static CNUSDevice findSystem(String systemId, String id)
		{
		HydraDataModel model = HydraDataModel.getOurDataModel();
		List<String> serials = new ArrayList<String>();
		// A null or empty systemId searches every known device, and not only the group's.
		if (systemId != null && systemId.length() > 0)
			serials.addAll(model.getDeviceListForSystemId(systemId));
		else
			for (int i = 0; i < model.GetNumberOfDevices(); i++)
				serials.add(model.GetDevice(i).getSerialNumber());
		for (String sn : serials)
			{
			CNUSDevice device = model.GetDeviceBySN(sn);
			// Serials compare case-insensitively, and a serial whose device is no longer found is
			// passed over.
			if (device != null && id.equalsIgnoreCase(sn))
				return device;
			}
		return null;
		}
	}
