/*
 * Builds the database messages that request changes to a logged-in group. Each builder calls
 * start, which checks that a group is loaded and writes the opcode, and then pushes its arguments
 * in the order the group reads them. Every builder returns a one-element array.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.util.List;

/**
 * Builds the database messages of the changes to a management group. Each message starts with its
 * opcode; BaseDialog queues and submits them to the group's database.
 */
public class Operation {
    /**
     * Opcodes, written as the first uint32 of each message; changing a value changes which request
     * the group receives.
     */
    public static final int VIRTUAL_MANAGER_ADD = 1;
    public static final int MANAGER_DELETE = 2;
    public static final int MANAGER_START = 3;
    public static final int CLUSTER_CREATE = 4;
    public static final int UNMAP_ENABLE = 5;
    public static final int SERVER_CREATE = 6;

    /**
     * Refuses to build any message while no group is loaded (no model, or a model without a
     * Global), so each builder fails before anything is encoded.
     */
    private static DbdMessage start(int opcode, systemIdDataModel model) throws Exception {
        if (model == null || model.getGlobal() == null) {
            throw new Exception(ApplicationMessages.getString("Operation.notLoggedInError"));
        }
        DbdMessage msg = new DbdMessage();
        // The opcode goes first, in little-endian order like every uint32 here.
        msg.push_uint32(opcode);
        return msg;
    }

    /** Adds the group's virtual manager; it runs at once only when startNow is set. */
    public static DbdMessage[] virtualManagerAdd(systemIdDataModel model, boolean startNow) throws Exception {
        DbdMessage msg = start(VIRTUAL_MANAGER_ADD, model);
        msg.push_bool(startNow);
        return new DbdMessage[] { msg };
    }

    /** Deletes the manager with this id (isVirtual and force only tell the caller's intent). */
    public static DbdMessage[] managerDelete(long managerId, boolean isVirtual, systemIdDataModel model, boolean force) throws Exception {
        DbdMessage msg = start(MANAGER_DELETE, model);
        // Only the id is encoded; the message is opcode, then id.
        msg.push_uint32(managerId);
        return new DbdMessage[] { msg };
    }

    /** Starts a regular manager on the member system. */
    public static DbdMessage[] managerStart(systemIdDataModel model, String serialNumber) throws Exception {
        DbdMessage msg = start(MANAGER_START, model);
        // A null serial number throws NullPointerException in push_string when it encodes the
        // string.
        msg.push_string(serialNumber);
        return new DbdMessage[] { msg };
    }

    /** Creates a cluster of the member systems' stores. */
    public static DbdMessage[] clusterCreate(systemIdDataModel model, String name, List<String> serialNumbers) throws Exception {
        DbdMessage msg = start(CLUSTER_CREATE, model);
        msg.push_string(name);
        // The count comes before the strings so that the reader knows how many follow; an empty
        // list sends a count of 0 and no names.
        msg.push_uint32(serialNumbers.size());
        for (String sn : serialNumbers) {
            msg.push_string(sn);
        }
        return new DbdMessage[] { msg };
    }

    public static DbdMessage[] unmapEnable(systemIdDataModel model, boolean enabled) throws Exception {
        DbdMessage msg = start(UNMAP_ENABLE, model);
        msg.push_bool(enabled);
        return new DbdMessage[] { msg };
    }

    /** Adds a server (an iSCSI initiator that may reach the group's volumes). */
    public static DbdMessage[] serverCreate(systemIdDataModel model, String name, String initiator) throws Exception {
        DbdMessage msg = start(SERVER_CREATE, model);
        // Name first, then initiator, each one length-prefixed.
        msg.push_string(name);
        msg.push_string(initiator);
        return new DbdMessage[] { msg };
    }
}
