/*
 * Pairs a feature text with an icon and a status; toString returns the text, and the icon and
 * status stay public and changeable.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.scc.scc_display.ItemStatus;

import javax.swing.Icon;

/**
 * One feature line of a system in a management group: its text, icon and status.
 */
public class LicNode
	{
	public Icon displayIcon;
	public ItemStatus status;
	private String text;

	public LicNode(String text, Icon displayIcon, ItemStatus status)
		{
		this.text = text;
		this.displayIcon = displayIcon;
		this.status = status;
		}

	public String toString()
		{
		return text;
		}
	}
