/*
 * Holds one summary row with its child rows. Error and warning flags roll up: a node reports one
 * when it or any descendant sets it, and each flag is separate. updateInfo walks the whole
 * subtree, and subclasses can override it to reload their values.
 */
package com.selrenor.scc.scc_details;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the configuration summary: column 0 its name, column 1 its value. A value that starts
 * with a number is drawn as a bar against getLimit(). A node is in error (or warning) when it or
 * a child is.
 */
public class StatusTreeTableNode {
    public static Color RedC = new Color(204, 0, 0);
    public static Color OrangeC = new Color(255, 153, 0);

    private final String name;
    protected String sysId;
    protected String value = "";
    /**
     * Zero unless the six-argument constructor sets it.
     */
    protected int limit = 0;
    protected boolean error;
    protected boolean warn;
    private final List<StatusTreeTableNode> children = new ArrayList<StatusTreeTableNode>();

    public StatusTreeTableNode(String name) {
        this.name = name;
    }

    /** A row of a group's summary: value is count of limit; error or warn marks it. */
    public StatusTreeTableNode(String name, String sysId, String value, int limit, boolean error, boolean warn) {
        this(name);
        this.sysId = sysId;
        this.value = value;
        this.limit = limit;
        this.error = error;
        this.warn = warn;
    }

    /** The management group this row belongs to. */
    public String getSysId() {
        return sysId;
    }

    /**
     * Depth first: any descendant in error makes this node return true before its own flag is
     * read.
     */
    public boolean isError() {
        for (StatusTreeTableNode child : children) {
            if (child.isError()) {
                return true;
            }
        }
        return error;
    }

    public boolean isWarn() {
        for (StatusTreeTableNode child : children) {
            if (child.isWarn()) {
                return true;
            }
        }
        return warn;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Column 0 gives the name, and every other column gives the value.
     */
    public String toString(int column) {
        return column == 0 ? name : value;
    }

    public String toString() {
        return name;
    }

    public List<StatusTreeTableNode> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }

    /** Reads the values of this row and its children again. */
    public void updateInfo() {
        for (StatusTreeTableNode child : children) {
            child.updateInfo();
        }
    }

    public boolean equals(Object other) {
        // Equal when names and sysIds match. String.valueOf lets null sysIds compare, so a null
        // sysId equals another null, and also the text null.
        return other instanceof StatusTreeTableNode && name.equals(((StatusTreeTableNode) other).name)
                && String.valueOf(sysId).equals(String.valueOf(((StatusTreeTableNode) other).sysId));
    }

    public int hashCode() {
        // Name only, which stays consistent with equals because equal nodes share a name.
        return name.hashCode();
    }
}
