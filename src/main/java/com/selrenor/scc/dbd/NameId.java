/*
 * Reads a database object's uint32 id followed by its name, and keeps both.
 */
package com.selrenor.scc.dbd;

import java.io.Serializable;

/** An object of the group's database known by its id and its name. */
public class NameId implements Serializable {
    private static final long serialVersionUID = 1L;
    private final long id;
    private final Name name;

    public NameId(DbdMessage msg, Global global) throws Exception {
        // The id is popped before the name, so the record is a uint32 followed by a
        // length-prefixed string.
        id = msg.pop_uint32();
        name = new Name(msg, global);
    }

    public Name getNameIdName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String toString() {
        return name.toString();
    }
}
