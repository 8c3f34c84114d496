/*
 * Adds nothing to Registration_Panel_60: the constructor hands the model straight to it, so both
 * panels show an identical licence table.
 */
package com.selrenor.scc.dialog;

import com.selrenor.scc.scc_interface.systemIdDataModel;

/**
 * Feature registration of a management group older than 6.0: the same per-system licence table.
 */
public class Registration_Panel_sec_snap extends Registration_Panel_60 {
    private static final long serialVersionUID = 1L;

    public Registration_Panel_sec_snap(systemIdDataModel model) {
        super(model);
    }
}
