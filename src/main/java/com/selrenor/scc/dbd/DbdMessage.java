/*
 * Encodes and decodes database messages as a byte stream. Push methods append to the inherited out
 * stream. Pop methods read from the in array, moving pos forward, so fields must be popped in the
 * order they were pushed.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.framework.Message;

import java.nio.charset.StandardCharsets;

/**
 * A message of the management group's database: values are pushed at the end and popped from the
 * front. uint32 values are little-endian unless read in network byte order; a string is its
 * length (uint32) and its UTF-8 bytes.
 */
public class DbdMessage extends Message {
    /**
     * The bytes to read; empty unless the byte-array constructor supplies them, so pops on a
     * message being built fail.
     */
    private byte[] in = new byte[0];
    /**
     * Index of the next byte to pop; it only moves forward.
     */
    private int pos = 0;

    public DbdMessage() {
    }

    /** A message to read from. */
    public DbdMessage(byte[] bytes) {
        in = bytes;
    }

    public void push_bool(boolean value) {
        out.write(value ? 1 : 0);
    }

    public void push_uint32(long value) {
        // Low byte first: 0x01020304 is written as 04 03 02 01; bits above the low 32 are dropped.
        for (int shift = 0; shift < 32; shift += 8) {
            out.write((int) (value >> shift) & 0xFF);
        }
    }

    public void push_bytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public void push_string(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        push_uint32(bytes.length);
        push_bytes(bytes);
    }

    public byte[] pop_bytes(int count) throws Exception {
        // Refuses negative counts and counts past the unread bytes before pos moves, so a short
        // message fails here and not with an index error.
        if (count < 0 || count > sizeof()) {
            throw new Exception(ApplicationMessages.getFormattedString("DbdMessage.tooShortError", count, sizeof()));
        }
        byte[] bytes = new byte[count];
        System.arraycopy(in, pos, bytes, 0, count);
        pos += count;
        return bytes;
    }

    public boolean pop_bool() throws Exception {
        return pop_bytes(1)[0] != 0;
    }

    public long pop_uint32() throws Exception {
        byte[] b = pop_bytes(4);
        // The 0xFFL masks keep each byte unsigned, so bytes FF FF FF FF give 4294967295, not -1.
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }

    public long pop_uint32_netByteOrder() throws Exception {
        byte[] b = pop_bytes(4);
        // Same bytes, high byte first: 00 00 01 02 gives 258.
        return (b[0] & 0xFFL) << 24 | (b[1] & 0xFFL) << 16 | (b[2] & 0xFFL) << 8 | (b[3] & 0xFFL);
    }

    public String pop_string() throws Exception {
        // A length of 2^31 or more turns negative in the int cast, and pop_bytes then refuses it.
        return new String(pop_bytes((int) pop_uint32()), StandardCharsets.UTF_8);
    }

    /** The number of bytes not yet read. */
    public int sizeof() {
        return in.length - pos;
    }
}
