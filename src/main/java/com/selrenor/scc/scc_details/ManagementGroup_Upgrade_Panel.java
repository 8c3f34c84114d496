/*
 * Fills a read-only table with one row per system of the group named by ubase.systemID and writes
 * that table out as tab-separated text. Saving writes the rows as they stand, so the file matches
 * the last setAllValuesInThisPanel call.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.FeatureKeyUtils;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The registration and software information of every system of a management group, which can
 * be saved to a text file.
 */
public class ManagementGroup_Upgrade_Panel extends JPanel implements updatePanel_interface
	{
	private static final long serialVersionUID = 1L;

	private unique_Id_Base ubase;
	/**
	 * The column order here must match the order of values in each addRow array.
	 */
	private DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.hostNameColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.serialNumberColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.modelColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.softwareVersionColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.featureKeyColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.licenseKeyColumn"),
			ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.licenseStatusColumn") }, 0)
		{
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column)
				{
				return false;
				}
		};

	public ManagementGroup_Upgrade_Panel(unique_Id_Base base)
		{
		ubase = base;
		setLayout(new GridBagLayout());
		add(new JScrollPane(new JTable(tableModel)), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		}

	public void setAllValuesInThisPanel()
		{
		tableModel.setRowCount(0);
		HydraDataModel model = HydraDataModel.getOurDataModel();
		// Entries come from the group's device list; an entry with no device in the model is
		// skipped.
		for (String sn : model.getDeviceListForSystemId(ubase.systemID))
			{
			CNUSDevice device = model.GetDeviceBySN(sn);
			if (device == null)
				continue;
			// getFeatureKey() fills the licence key column, blank when null; the feature key
			// column gets the sn of the keyPair from FeatureKeyUtils.
			String key = device.getHDR_ModulePanel(this).getFeatureKey();
			// Licensed only when the module is logged in and its licence is active; the && skips
			// isLicenseActive for a system not logged in.
			tableModel.addRow(new Object[] { device.getHostname(), sn, device.getDisplayMarketingModelName(),
					device.getNsmSoftwareVersion(), new FeatureKeyUtils().getNSMLicenseKeySerialNumber(device, this).sn,
					key == null ? "" : key,
					ApplicationMessages.getString(device.moduleIsLogedIn() && device.isLicenseActive(this) ? "ManagementGroup_Upgrade_Panel.licensed"
							: "ManagementGroup_Upgrade_Panel.notLicensed") });
			}
		}

	/**
	 * Writes the table, one tab-separated line per system under a heading line, to a file the
	 * user picks.
	 */
	public void saveInformationToFile()
		{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(ApplicationMessages.getString("ManagementGroup_Upgrade_Panel.saveTitle"));
		// The offered file name is the group id plus .txt, for example MG1.txt.
		chooser.setSelectedFile(new File(ubase.systemID + ".txt"));
		// Cancelling or closing the dialog writes nothing.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		// Written as UTF-8; an existing file is replaced, and the writer is closed even on
		// failure.
		try (PrintWriter out = new PrintWriter(chooser.getSelectedFile(), "UTF-8"))
			{
			// Row -1 writes the column names, so two systems give three lines.
			for (int row = -1; row < tableModel.getRowCount(); row++)
				{
				StringBuilder line = new StringBuilder();
				for (int col = 0; col < tableModel.getColumnCount(); col++)
					line.append(col == 0 ? "" : "\t").append(row < 0 ? tableModel.getColumnName(col) : tableModel.getValueAt(row, col));
				out.println(line);
				}
			}
		catch (Exception e)
			{
			// Any failure, whether opening the file or writing, ends in one warning dialog naming
			// the path and the exception's message.
			new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString(
					"ManagementGroup_Upgrade_Panel.saveError", chooser.getSelectedFile().getPath(), e.getMessage()), JOptionPane.WARNING_MESSAGE);
			}
		}
	}
