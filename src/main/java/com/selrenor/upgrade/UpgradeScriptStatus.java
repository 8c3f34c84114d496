/*
 * A StreamRecord with no fields of its own; its text is set afterwards through setData.
 */
package com.selrenor.upgrade;

/**
 * A line of output of the install script.
 */
public class UpgradeScriptStatus extends StreamRecord {
    private static final long serialVersionUID = 1L;

    public UpgradeScriptStatus() {
    }
}
