/*
 * Application-modal dialog that shows one system's current licence key for editing and sends the
 * entered key to that system on OK. It closes only when the send succeeds. The static
 * ShowLicenseInput_Dlg blocks until the dialog closes, then returns the key that was sent.
 */
package com.selrenor.scc.dialog;

import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Takes a licence key for one system and sends it to that system.
 */
public class LicenseInput_Dlg extends JDialog
	{
	private static final long serialVersionUID = 1L;

	/**
	 * Pre-filled with the current key, "" when there is none, and wraps long keys.
	 */
	private JTextArea keyArea = new JTextArea(4, 40);
	private String serialNumber;
	/**
	 * Stays null unless a send succeeds; Cancel and closing the window both leave it null.
	 */
	private String result = null;

	private LicenseInput_Dlg(Component parent, String currentKey, String hostName, String serialNumber)
		{
		// Application-modal, so setVisible in ShowLicenseInput_Dlg blocks until dispose.
		super(new GUI_Utilities().getWindowForComponent(parent), ApplicationMessages.getString("LicenseInput_Dlg.title"),
				ModalityType.APPLICATION_MODAL);
		this.serialNumber = serialNumber;
		setLayout(new GridBagLayout());
		keyArea.setText(currentKey == null ? "" : currentKey);
		keyArea.setLineWrap(true);
		JButton okButton = new JButton(ApplicationMessages.getString("CommonText.OK"));
		JButton cancelButton = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
		add(new JLabel(ApplicationMessages.getFormattedString("LicenseInput_Dlg.systemLabelText", hostName, serialNumber)),
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 5, 5, 5), 0, 0));
		add(new JLabel(ApplicationMessages.getString("LicenseInput_Dlg.keyLabelText")), new GridBagConstraints(0, 1, 2, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(new JScrollPane(keyArea), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(okButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		add(cancelButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{
					// A failed send keeps the dialog open with the text kept, so the key can be
					// corrected.
					if (sendKey())
						dispose();
					}
			});
		cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
					{
					dispose();
					}
			});
		getRootPane().setDefaultButton(okButton);
		setSize(new Dimension(460, 220));
		CenterFrame.CenterThisComponent(this);
		}

	/**
	 * Sends the key to the system; on failure the message is shown and the dialog stays open.
	 */
	private boolean sendKey()
		{
		// The trimmed text is both sent and returned, so surrounding whitespace never reaches the
		// system.
		String key = keyArea.getText().trim();
		// Looked up when OK is pressed, so a system that has gone since the dialog opened is
		// reported as not found.
		CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
		try
			{
			if (device == null)
				throw new Exception(ApplicationMessages.getFormattedString("LicenseInput_Dlg.systemNotFoundError", serialNumber));
			new GUIDataSetter_ModulePanel(device).setFeatureKeyString(this, key, 0, device.isVsa());
			}
		catch (Throwable t)
			{
			new GUI_ErrorDialog().ShowErrorDlg(this, ApplicationMessages.getFormattedString("LicenseInput_Dlg.setKeyError",
					t.getMessage()), 2);
			return false;
			}
		// Set only after the send returns without throwing.
		result = key;
		return true;
		}

	/**
	 * Returns the key sent to the system, or null when cancelled.
	 */
	public static String ShowLicenseInput_Dlg(Component parent, String currentKey, String hostName, String serialNumber)
		{
		LicenseInput_Dlg dlg = new LicenseInput_Dlg(parent, currentKey, hostName, serialNumber);
		dlg.setVisible(true);
		// Read after the modal setVisible has returned, which is once the dialog has been
		// disposed.
		return dlg.result;
		}
	}
