/*
 * Holds the address and port where a manager answers, popped as an address record and then a
 * uint32 port, and shows them as address:port.
 */
package com.selrenor.scc.dbd;

import java.io.Serializable;

/** The address and port where a manager answers. */
public class SystemAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults used by the no-argument form, which shows the empty address with port 0.
     */
    private System_Inet address = new System_Inet();
    private long port = 0;

    public SystemAddress() {
    }

    public SystemAddress(DbdMessage msg) throws Exception {
        address = new System_Inet(msg);
        port = msg.pop_uint32();
    }

    public String toString() {
        return address.fromLongToString() + ":" + port;
    }
}
