/*
 * A StreamRecord with empty data, whose type alone marks the end.
 */
package com.selrenor.upgrade;

/**
 * The last record of an installation.
 */
public class UpgradeFinished extends StreamRecord {
    private static final long serialVersionUID = 1L;

    public UpgradeFinished() {
    }
}
