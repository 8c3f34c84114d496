/*
 * Mirrors selections between the two rows of a couplet in a JTable. autoSelectCoupletNodes handles
 * a selection event by finding each changed row's peer through getPeerRow. getPeerRow maps the
 * serial in column 0 to a device, then its couplet, then the other device's row. The caller owns
 * selectedRows, which carries the previous selection from one event to the next and is rewritten
 * on every call.
 */
package com.selrenor.scc.scc_dialogs;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.Couplet;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

/**
 * Selection helpers shared by the system tables whose rows hold a serial number in column 0.
 */
public class DialogUtil {
    /**
     * Keeps the two systems of a couplet selected together: selecting or deselecting one row does
     * the same to its peer's row. selectedRows is left holding the rows selected afterwards. The
     * listener is detached while the selection is changed here.
     */
    public static void autoSelectCoupletNodes(Object first, JTable table, ArrayList<Integer> selectedRows, ListSelectionEvent event, ListSelectionListener listener) {
        ListSelectionModel selection = table.getSelectionModel();
        // Detached so the add and remove calls below don't re-enter this handler through the same
        // listener.
        selection.removeListSelectionListener(listener);
        try {
            // Only the event's index range is scanned, capped at the row count. A row whose state
            // matches selectedRows did not change and is skipped. For example, row 3 now selected
            // but absent from selectedRows counts as changed, so its peer gets selected.
            for (int row = event.getFirstIndex(); row <= event.getLastIndex() && row < table.getRowCount(); row++) {
                boolean selected = selection.isSelectedIndex(row);
                if (selected == selectedRows.contains(Integer.valueOf(row))) {
                    continue;
                }
                int peerRow = getPeerRow(table, row);
                if (peerRow < 0) {
                    continue;
                }
                if (selected) {
                    selection.addSelectionInterval(peerRow, peerRow);
                } else {
                    selection.removeSelectionInterval(peerRow, peerRow);
                }
            }
            // Rebuilt from the table after peers were changed, so the next event compares against
            // the full resulting selection.
            selectedRows.clear();
            for (int row : table.getSelectedRows()) {
                selectedRows.add(Integer.valueOf(row));
            }
        } finally {
            // Done in finally so the listener is reattached even when a lookup throws.
            selection.addListSelectionListener(listener);
        }
    }

    private static int getPeerRow(JTable table, int row) {
        // Column 0 must hold the serial as a String. The method returns -1 when there is no
        // device, no couplet or peer, or the peer's serial is not in any row.
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN((String) table.getValueAt(row, 0));
        if (device == null || !device.isInCouplet()) {
            return -1;
        }
        Couplet couplet = device.getCouplet();
        CNUSDevice peer = couplet == null ? null : couplet.getOtherDevice(device);
        if (peer == null) {
            return -1;
        }
        for (int i = 0; i < table.getRowCount(); i++) {
            if (peer.getSerialNumber().equals(table.getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }
}
