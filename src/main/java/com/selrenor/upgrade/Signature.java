/*
 * Carries one string across object streams; toString returns it unchanged, so any check is made by
 * the receiver on that text.
 */
package com.selrenor.upgrade;

/**
 * The signature of an upgrade package; the upgrade server compares it with SignatureData.
 */
public class Signature implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    public Signature(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
