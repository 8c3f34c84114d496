/*
 * Uses the smallest usable page count of the given systems, read through SpaceAndTierUtilities, so
 * that every system can hold its share of a striped volume.
 */
package com.selrenor.scc.lhn_wizard.create_volume;

import java.awt.Component;
import java.util.ArrayList;

import com.selrenor.scc.dbd.util.SpaceAndTierUtilities;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

/**
 * Volume sizes of the create volume wizard.
 */
public class new_volume_panel {
    /**
     * The largest volume, in pages, that count systems striped together can hold: count times
     * the usable pages of the smallest of the given systems. 0 when a system is unknown.
     */
    public static long calcMaxPages(Component parent, int count, ArrayList<String> serialNumbers) {
        long smallest = Long.MAX_VALUE;
        for (String serialNumber : serialNumbers) {
            long pages = SpaceAndTierUtilities.getNsmUsablePages(parent,
                    HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber));
            smallest = Math.min(smallest, pages);
        }
        // An empty list gives 0 rather than Long.MAX_VALUE times count. For example, systems with
        // 1000 and 800 usable pages and a count of 2 give 1600.
        return serialNumbers.isEmpty() ? 0 : smallest * count;
    }
}
