/*
 * Builds the identity a details tab shows, once in the constructor, from the id string, the
 * management group id and the serial number.
 */
package com.selrenor.scc.scc_interface;

/**
 * A details panel for one system or management group.
 */
public class uniqueId_panel extends updateUI_panel
{
    private static final long serialVersionUID = 1L;

    public unique_Id_Base ubase;

    public uniqueId_panel(String idString, String systemID, String serialNum)
    {
        ubase = new unique_Id_Base(idString, systemID, serialNum);
    }
}
