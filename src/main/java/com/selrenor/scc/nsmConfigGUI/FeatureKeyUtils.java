/*
 * Derives a system's feature key from its network interfaces and checks a licence key against it.
 * testKey normalises the key and checks that it is hex, then reads the key's version with
 * KeyBuilder. It builds a second KeyBuilder of that version from this system's feature key and
 * compares the two MD5 digests.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.featureregistration.KeyBuilder;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A system's feature key is the hardware address of its first physical NIC; a licence key is
 * made for one feature key.
 */
public class FeatureKeyUtils
	{
	public FeatureKeyUtils()
		{
		}

	public keyPair getNSMLicenseKeySerialNumber(CNUSDevice device, Component parent)
		{
		ArrayList<Info_Network> nics = device.getHDR_NetworkPanel(parent).getNicList();
		if (nics != null)
			for (Info_Network nic : nics)
				if ("NIC".equals(nic.getInterfaceType()) && nic.getNicMacAddress() != null)
					return new keyPair(nic.getNicMacAddress().toUpperCase());
		return new keyPair("");
		}

	/**
	 * Throws when the licence key is not hex, cannot be read, or was made for another feature key.
	 */
	public void testKey(String key, CNUSDevice device, Component parent) throws Exception
		{
		// Dashes and whitespace are stripped, so "AB-CD 12" becomes "ABCD12" before the hex check.
		String hex = key.replaceAll("[-\\s]", "");
		if (hex.length() < 2 || !hex.matches("[0-9A-Fa-f]+"))
			throw new Exception(ApplicationMessages.getString("FeatureKeyUtils.notHexError"));
		KeyBuilder kb = new KeyBuilder(hex);
		KeyBuilder own = new KeyBuilder(kb.getExternalVersionNumber());
		StringBuffer err = new StringBuffer();
		if (!own.setMD5(getNSMLicenseKeySerialNumber(device, parent).sn, err, kb.getExternalVersionNumber()))
			throw new Exception(err.toString());
		if (!Arrays.equals(kb.getMD5(), own.getMD5()))
			throw new Exception(ApplicationMessages.getString("FeatureKeyUtils.otherSystemError"));
		}
	}
