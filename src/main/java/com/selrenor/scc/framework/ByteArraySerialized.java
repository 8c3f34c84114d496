/*
 * Wraps a byte array so that it can be written with Java serialization; the array passed in is
 * stored and handed back as the same reference, without a copy.
 */
package com.selrenor.scc.framework;

/**
 * The binary global database as the console saves it inside its database file.
 */
public class ByteArraySerialized implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] bytes;

    public ByteArraySerialized(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
