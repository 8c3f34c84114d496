/*
 * A list entry whose toString is the text the combo box shows: the interface name, or for a
 * disabled interface the localized disabled-interface message filled with that name. The fields
 * are public and can change after the entry is created.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.i18n.ApplicationMessages;

/**
 * One interface offered in the interface selection lists; a disabled interface is marked in its
 * text.
 */
public class SaniqComboItem
	{
	public boolean disabled;
	public String interfaceName;

	public SaniqComboItem(boolean disabled, String interfaceName)
		{
		this.disabled = disabled;
		this.interfaceName = interfaceName;
		}

	public String toString()
		{
		if (disabled)
			return ApplicationMessages.getFormattedString("SaniqComboItem.disabledInterface", interfaceName);
		return interfaceName;
		}
	}
