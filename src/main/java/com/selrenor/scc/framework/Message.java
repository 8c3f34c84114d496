/*
 * Accumulates bytes in an in-memory stream, in call order; getBytes returns a new array holding
 * everything pushed so far.
 */
package com.selrenor.scc.framework;

import java.io.ByteArrayOutputStream;

/**
 * A message of bytes sent to or read from a storage system. Values are appended at the end.
 */
public class Message {
    protected ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void push_uint32_netByteOrder(long value) throws Exception {
        // Writes the low 32 bits, most significant byte first: 0x01020304 becomes 01 02 03 04, and
        // any higher bits of the long are dropped.
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write((int) (value >> shift) & 0xFF);
        }
    }

    /** The bytes pushed so far. */
    public byte[] getBytes() {
        return out.toByteArray();
    }
}
