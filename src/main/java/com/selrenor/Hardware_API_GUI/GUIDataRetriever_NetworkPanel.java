/*
 * Reads bond types, interfaces and a TCP/IP report on the calling thread. The interface and report
 * reads require a login, while the bond list is requested without one; every exception is logged
 * and becomes null.
 */
package com.selrenor.Hardware_API_GUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HALReport_XML;

import java.util.ArrayList;

/** Reads a system's network configuration; each getter gives null when the system cannot answer. */
public class GUIDataRetriever_NetworkPanel extends GUIDataRetriever {
    public GUIDataRetriever_NetworkPanel(GUIDataSetter setter) {
        super(setter);
    }
    /** The bond types the system offers. */
    public ArrayList<String> getBondList() {
        try {
            return dr.getBondTypes();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
    public ArrayList<Info_Network> getNicList() {
        if (!dSetter.moduleIsLogedIn())
            return null;
        try {
            return dr.getNicList();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
    public HALReport_XML getTCPIPReport() {
        if (!dSetter.moduleIsLogedIn())
            return null;
        try {
            // An XML report the parser rejects is caught here too, so null also stands for an
            // unreadable report.
            return new HALReport_XML(dr.getTCPIPReport());
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
}
