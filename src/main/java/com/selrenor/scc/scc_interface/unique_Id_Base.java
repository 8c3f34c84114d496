/*
 * Holds the three identifying strings of one displayed item. Only the id string is fixed after
 * construction; systemID and serialNum stay public and can be changed.
 */
package com.selrenor.scc.scc_interface;

/**
 * What a panel, menu or tree node shows: its id string (a serial number or a management group
 * id), the management group id and the system's serial number.
 */
public class unique_Id_Base
{
    private final String idString;
    public String systemID;
    public String serialNum;

    public unique_Id_Base(String idString, String systemID, String serialNum)
    {
        this.idString = idString;
        this.systemID = systemID;
        this.serialNum = serialNum;
    }

    public String getIdString()
    {
        return idString;
    }
}
