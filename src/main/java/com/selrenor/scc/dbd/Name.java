/*
 * Wraps one string popped from a database message as a value that can be serialized. It compares
 * by its text, so it can serve as a map key.
 */
package com.selrenor.scc.dbd;

import java.io.Serializable;

/** A name of the group's database (a serial number, a manager or cluster name). */
public class Name implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;

    public Name(DbdMessage msg, Global global) throws Exception {
        name = msg.pop_string();
    }

    public String toString() {
        return name;
    }

    /**
     * Case-sensitive: "Srv1" and "srv1" are different names.
     */
    public boolean equals(Object other) {
        return other instanceof Name && name.equals(((Name) other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
