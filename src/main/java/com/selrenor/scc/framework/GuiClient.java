/*
 * Builds the label of host name and address from one localized message pattern, so every dialog
 * formats a storage system identically.
 */
package com.selrenor.scc.framework;

import com.selrenor.i18n.ApplicationMessages;

/**
 * Texts that name a storage system the same way in every dialog.
 */
public class GuiClient
{
    /** The system's host name followed by its address. */
    public static String formatStorageModuleAndAddress(String hostName, String address)
    {
        return ApplicationMessages.getFormattedString("GuiClient.storageModuleAndAddress", hostName, address); //$NON-NLS-1$
    }
}
