/*
 * A serializable wrapper around one string, read back through toString; it does no comparing
 * itself.
 */
package com.selrenor.upgrade;

/**
 * The magic number the console sends first; the upgrade server compares it with its own.
 */
public class MagicNumber implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    public MagicNumber(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
