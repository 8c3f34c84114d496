/*
 * Wraps one length-prefixed UTF-8 string popped from a database message, so records that hold it
 * can be serialized.
 */
package com.selrenor.scc.dbd;

import java.io.Serializable;

/** A string of the group's database. */
public class DbString implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String text;

    public DbString(DbdMessage msg) throws Exception {
        text = msg.pop_string();
    }

    public String toString() {
        return text;
    }
}
