/*
 * Decodes a manager status message into its connected members and answers quorum questions by
 * matching Global's configured managers against them. A manager counts as running when a
 * non-client member has the same name and MD5. Quorum is a strict majority, either of all
 * configured managers or, when canDo125Stuff is true, of the running voters only. The
 * willOperationBreakQuorum overloads predict whether removing some managers would drop the running
 * count below that majority. The managers are found by serial number through the shared
 * HydraDataModel or passed in directly.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.util.ArrayList;

public class Status {
private ManagerMember[] members;
private boolean enabled;

public ManagerMember[] getManagerMember() {
	return members;
}

public boolean isEnabled(Global global) {
    // Returns false whenever fewer managers run than the quorum needs, even if the message marked
    // the status enabled.
    if ( getNumberOfManagersRunning(global) < getQuorumNumber(global) ) {
        return false;
    }
    return enabled;
}

public boolean willOperationBreakQuorum(Global global, String serialNumber) {
    ArrayList snList = new ArrayList();
    snList.add(serialNumber);
    return willOperationBreakQuorum(global, snList, false);
}

public boolean willOperationBreakQuorum(Global global, ArrayList<String> serialNumberList, boolean isAssigningVirtualManager) {
    boolean isSplitbrainRunning = false;
    ArrayList<Manager> removedMgrList = new ArrayList();
    // Serial numbers with no matching device are skipped. A device running both roles adds two
    // managers, and any device reporting a split-brain turns on phantom counting.
    for (int i = 0; i < serialNumberList.size(); i++) {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN( serialNumberList.get(i));
        if (device != null) {
            if (device.isSplitbrainRunning()) {
                isSplitbrainRunning = true;
            }
            if ( device.isManager() && device.isVirtualManager() ) {
                // the node runs both a regular and the virtual manager; both go away
                Manager nonVmanager = global.getNonVManagerBySn(serialNumberList.get(i));
                Manager vManager = global.getVirtualManager();
                removedMgrList.add(nonVmanager);
                removedMgrList.add(vManager);
            } else if ( device.isManager() ) {
                Manager tempManager = global.getNonVManagerBySn(serialNumberList.get(i));
                removedMgrList.add(tempManager);
            } else if ( device.isVirtualManager() ) {
                Manager vManager = global.getVirtualManager();
                removedMgrList.add(vManager);
            }
        }
    }
    if (removedMgrList.size() > 0) {
        return willOperationBreakQuorum(
            global,
            false,
            removedMgrList.toArray(new Manager[removedMgrList.size()]),
            isAssigningVirtualManager, isSplitbrainRunning);
    }
    return false;
}

public boolean willOperationBreakQuorum(Global global, boolean useVirtualManagerObject, Manager[] removedManagerList) {
	return willOperationBreakQuorum(global, useVirtualManagerObject, removedManagerList, false, false);
}

public boolean willOperationBreakQuorum(Global global,
                                        boolean useVirtualManagerObject,
                                        Manager[] removedManagerList,
                                        boolean isAssigningVirtualManager,
                                        boolean isSplitbrainRunning) {
    int quorumNumber = 0;
    int scaledVoters = 0;

    if (global != null) {
        // Without canDo125Stuff every configured manager is a voter. With it, only running voters
        // count, so a stopped voter also lowers the quorum.
        if (!global.canDo125Stuff()) {
            scaledVoters = global.getManagerArray().length;
        } else  {
            Manager[] voters = global.getManagerArray();
            for (int jay=0; jay<voters.length; jay++) {
                if (voters[jay].isVoter() && isManagerRunning(voters[jay])) {
                    scaledVoters+=1;
                }
            }
        }
        // When set, the removed managers come off the voter total before the majority is taken; 5
        // voters with 2 removed leaves 3 voters and a quorum of 2.
        if (useVirtualManagerObject) {
            scaledVoters-=removedManagerList.length;
        }

        quorumNumber = (scaledVoters/2)+1;
    }
    int numberRunning = getNumberOfManagersRunning(global);
    
    // Only removed managers that are running lower the count; null entries and stopped ones leave
    // it unchanged.
    for (Manager manager : removedManagerList) {
        if ( isManagerRunning(manager) ) {
            numberRunning--;
        }
    }

    
    // count the possible phantom manager when a split is running
    Manager virtualManager = (global != null) ? global.getVirtualManager() : null;
    if (
         ( global != null
           &&
           (
                ( isSplitbrainRunning || ( global.getCoupletStores().size() > 1 ) )
           )
         )
         ||
         (
              (
                ( isAssigningVirtualManager )
                &&
                (
                    virtualManager != null
                )
                &&
                ! virtualManager.isVirtualAndRunning()
              )
         )
       ) {    // phantom manager
        numberRunning+=1;
    }

    // Example without canDo125Stuff: 5 running managers give a quorum of 3. Removing 3 running
    // ones leaves 2, which breaks quorum, but with the phantom the count is 3, which does not.
    if ( numberRunning < quorumNumber ) {
        return true;
    } else {
        return false;
    }
}

public boolean willVirtualManagerAddBreakQuorum(Global global) {
    int quorumNumber = 0;
    if (global != null) {
        // Sizes the quorum as if one more manager were configured: 4 managers give (5/2)+1 = 3, so
        // fewer than 3 running breaks it.
        quorumNumber = ((global.getManagerArray().length+1)/2)+1;
    }
    int numberOfManagersRunning = getNumberOfManagersRunning(global);
    if ( numberOfManagersRunning < quorumNumber ) {
        return true;
    } else {
        return false;
    }
}
public boolean isManagerRunning(Manager manager) {
    if (manager != null) {
        for (int jay=0; jay<members.length; jay++) {
            // Client members never count, and a null manager returns false.
            if (!members[jay].client && (members[jay].md5.equals(manager.getMD5())) &&
                    members[jay].name.equals(manager.getManagerName())) {
                return true;
            }
        }
    }
    return false;
}
public int getNumberOfManagersRunning(Global global) {
    if (global == null) {
        return 0;
    }

    int count = 0;
    Manager[] managers = global.getManagerArray();
    for (int jay=0; jay<managers.length; jay++) {
        if (isManagerRunning(managers[jay])) {
            count++;
        }
    }
    return count;
}
public int getQuorumNumber(Global global) {
    int quorumNumber = 0;
    int voters = 0;
    if (global != null) {
        if (!global.canDo125Stuff()) {
            // Example: 4 configured managers give 4/2+1 = 3. With a null Global the method returns
            // 0.
            voters = (global.getManagerArray().length);
            return (voters/2)+1;
        } else {
            Manager[] managers = global.getManagerArray();
            for (int jay=0; jay<managers.length; jay++) {
                if (managers[jay].isVoter() && isManagerRunning(managers[jay])) {
                    voters+=1;
                }
            }
            quorumNumber = (voters/2)+1;
        }
    }
    return quorumNumber;
}

public Status(DbdMessage msg, Global aGlobal) throws Exception {
    // Fields are read in wire order: enabled flag, one ignored uint32, member count, then the
    // members. Bytes left over after that raise an exception that reports the leftover size.
    enabled = msg.pop_bool();

    // unused field
    msg.pop_uint32();

    members  = new ManagerMember[(int) msg.pop_uint32()];
    for (int i= 0; i<members.length; i++) {
         members[i] = new ManagerMember(msg, aGlobal);
    }
    if (msg.sizeof() > 0) {
		throw new Exception( ApplicationMessages.getFormattedString("Status.extraBytesError", new Object[]{Global.missMatch, msg.sizeof()}) );
    }
}

public class ManagerMember {
   public Name name;
   public MD5  md5;
   public boolean client;

ManagerMember(DbdMessage msg, Global aGlobal) throws Exception {
    // skip an unused string
    new DbString(msg);
    name = new Name(msg, aGlobal);
    md5 = new MD5(msg);
    client = msg.pop_bool();
}

}
}
