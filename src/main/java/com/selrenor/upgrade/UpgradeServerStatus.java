/*
 * A Status that can be flagged as an error after creation; the constructor without arguments
 * starts with empty text.
 */
package com.selrenor.upgrade;

/**
 * A status of the upgrade server itself: heart beats and errors.
 */
public class UpgradeServerStatus extends Status {
    private static final long serialVersionUID = 1L;

    public UpgradeServerStatus() {
        super("");
    }

    public UpgradeServerStatus(String text) {
        super(text);
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
