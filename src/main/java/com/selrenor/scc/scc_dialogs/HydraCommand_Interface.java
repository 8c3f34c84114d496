package com.selrenor.scc.scc_dialogs;

import java.awt.Component;

/**
 * A command sent to one storage system.
 */
public interface HydraCommand_Interface {
    /** True when done; false when it failed or was cancelled. */
    boolean doHydraCommand(Component owner);
}
