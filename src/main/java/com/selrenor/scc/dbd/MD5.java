/*
 * Holds a 16-byte identity popped from a database message. It compares by content and can be
 * tested for the all-zero unset value.
 */
package com.selrenor.scc.dbd;

import java.io.Serializable;
import java.util.Arrays;

/** A 16-byte MD5 identity (of a running manager, for example); all zero when unset. */
public class MD5 implements Serializable {
    private static final long serialVersionUID = 1L;
    private final byte[] digest;

    public MD5(DbdMessage msg) throws Exception {
        // Always takes exactly 16 bytes, so fields that follow in the message stay aligned.
        digest = msg.pop_bytes(16);
    }

    public boolean isZero() {
        for (byte b : digest) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object other) {
        // Equality and hash use the bytes' contents, so identities read from separate messages
        // match when their bytes do.
        return other instanceof MD5 && Arrays.equals(digest, ((MD5) other).digest);
    }

    public int hashCode() {
        return Arrays.hashCode(digest);
    }
}
