/*
 * Decodes one manager record from a DbdMessage and exposes its identity, version, role flags and
 * network address. The constructor reads fields in the sender's order, and each optional block is
 * read only when Global reports the matching capability, so fields that were not sent keep their
 * defaults. The host name and the failover report both look the manager up in the shared
 * HydraDataModel by its serial id.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.io.Serializable;

public class Manager extends NameId implements Serializable {
	private static final long serialVersionUID = 6192167492834220436L;

private DbString version;
    private MD5 md5;
    private Name serialId;
    private MD5 virtual_md5;
    private boolean isVirtual = false;
    private boolean isFailoverManager = false;
    public SystemAddress ipAndPort  = new SystemAddress();;
    private boolean isVoter         = false;
    /**
     * Stays an empty array when canDo65Stuff is false.
     */
    private int[] xgrade_version    = new int[0];

/**
 * Reads must follow the sender's field order: version, md5, serial id, then the gated blocks; one
 * pop too many or too few shifts every later field. Inside the canDo41Stuff block, the failover
 * and voter flags sit between isVirtual and virtual_md5 only when their own capabilities are
 * present.
 */
Manager(DbdMessage msg, Global aGlobal) throws Exception {
    super(msg, aGlobal);
    version  = new DbString(msg);
    md5      = new MD5(msg);
    serialId = new Name(msg, aGlobal);
    if ( aGlobal.canDo41Stuff() ) {
        isVirtual  =  msg.pop_bool();
        if( aGlobal.canDo70Stuff() ) {
            isFailoverManager = msg.pop_bool();
        }
        if( aGlobal.canDo120Stuff() ) {
            isVoter = msg.pop_bool();
        }
        virtual_md5 = new MD5(msg);
    }
    if( aGlobal.canDo42Stuff() ) {
        ipAndPort = new SystemAddress(msg);
    }
    if( aGlobal.canDo65Stuff() ) {
        // The first uint32 is the element count, and that many uint32 values follow, each narrowed
        // to int.
        xgrade_version = new int[ (int) msg.pop_uint32() ];
        for (int i=0; i<xgrade_version.length; i++) {
            xgrade_version[i] = (int) msg.pop_uint32();
        }
    }
}

public Name getManagerName() {
	return getNameIdName();
}

public int[] getXGradeVersions() {
    return xgrade_version;
}

public String getHostName(String IPGroup) {
    HydraDataModel ourModel = HydraDataModel.getOurDataModel();
    // Passes the serial id as text, with an empty second argument, to the data model's lookup.
    return ourModel.getNsmOrStoreHostName(serialId.toString(),"", IPGroup);

}

public boolean isVirtual() {
    return isVirtual;
}

/**
 * A manager that is not a failover manager falls back to the inherited toString and ignores all
 * three arguments. A failover manager gets one indented line for each of these: host name, node
 * software version (or a not-found message when no device has that host name), manager version,
 * address and serial number.
 */
public String toString(Global global, int indentation, String IPGroup) {

    if (!isFailoverManager()) {
        return super.toString();
    } else {
        StringBuffer outputBuf = new StringBuffer();
        outputBuf.append(Global.createXSpaces(indentation) + ApplicationMessages.getFormattedString("Manager.hostnameFormat", new Object[]{getHostName(IPGroup)}) + "\n");
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceByHostname(getHostName(IPGroup));
        if(device != null) {
            outputBuf.append(Global.createXSpaces(indentation) + ApplicationMessages.getFormattedString("Manager.nodeVersionFormat", new Object[]{device.getNsmSoftwareVersion()}) + "\n");
        } else {
            outputBuf.append(Global.createXSpaces(indentation) + ApplicationMessages.getString("Manager.nodeVersionNodeNotFound") + "\n");
        }
        outputBuf.append((Global.createXSpaces(indentation) + ApplicationMessages.getFormattedString("Manager.managerVersionFormat", new Object[]{getManagerVersion()}) + "\n"));
        outputBuf.append(Global.createXSpaces(indentation) + ipAndPort.toString() + "\n");
        outputBuf.append(Global.createXSpaces(indentation) + ApplicationMessages.getFormattedString("Manager.serialNumberFormat", new Object[]{serialId.toString()}) + "\n");
        return outputBuf.toString();
    }
}

public boolean isVirtualAndRunning() {
    // virtual_md5 is set only inside the canDo41Stuff block, the same block that can set
    // isVirtual, so the left test keeps the right one from reading a null.
    if ( ( isVirtual() == true ) && (virtual_md5.isZero() == false) ) {
        return true;
    } else {
        return false;
    }
}
public boolean isFailoverManager() {
    return isFailoverManager;
}

public Name getSerialId() {
    return serialId;
}

public MD5 getMD5() {
    return md5;
}
public DbString getManagerVersion() {
    return version;
}
public boolean isVoter() {
    return isVoter;
}
}
