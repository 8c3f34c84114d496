/*
 * Carries two independent flags in one serializable object; nothing stops both from being true or
 * both false, so the receiver decides which one counts.
 */
package com.selrenor.upgrade;

/**
 * The console's decision after stage 1 of a two stage package: abort, or start stage 2.
 */
public class UpgradeMessage implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private boolean reset;
    private boolean startStageTwo;

    public UpgradeMessage(boolean reset, boolean startStageTwo) {
        this.reset = reset;
        this.startStageTwo = startStageTwo;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isStartStartStageTwo() {
        return startStageTwo;
    }
}
