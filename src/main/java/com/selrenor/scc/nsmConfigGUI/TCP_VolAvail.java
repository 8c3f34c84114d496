/*
 * A panel with a warning label above a read-only two-column table of host name and status. The
 * caller hands it the stores through setStores, asks userNeedsToSeeThis whether to show it at all,
 * and calls setAllValuesInThisPanel to fill the label and rows; the label and table stay empty
 * until that last call. The management group id is fixed at construction and used both in the
 * warning text and to look up each store's host name.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Store;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shown before a TCP/IP change of a system in a management group: the group's storage systems
 * whose volumes may become unavailable while the system reconnects.
 */
public class TCP_VolAvail extends JPanel {
    private static final long serialVersionUID = 1L;

    private final String managementGroupId;
    /**
     * Starts empty, so before setStores the panel reports nothing to show.
     */
    private ArrayList<Store> stores = new ArrayList<Store>();
    private JLabel jLabel_warning = new JLabel();
    private DefaultTableModel tableModel = new DefaultTableModel(new String[]{
            ApplicationMessages.getString("TCP_VolAvail.systemColumn"),
            ApplicationMessages.getString("TCP_VolAvail.statusColumn")}, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            // Rows are display-only and cannot be edited in the table.
            return false;
        }
    };

    public TCP_VolAvail(String managementGroupId) {
        this.managementGroupId = managementGroupId;
        setLayout(new GridBagLayout());
        add(jLabel_warning, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // The table takes all extra space below the label; the label only stretches across.
        add(new JScrollPane(new JTable(tableModel)), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    /** True when the system is in a group with storage systems whose volumes may be affected. */
    public boolean userNeedsToSeeThis() {
        return !stores.isEmpty();
    }

    /** Null entries (systems without a store) are left out. */
    public void setStores(ArrayList<Store> stores) {
        // Builds a new list, so later changes to the caller's list do not reach the panel.
        this.stores = new ArrayList<Store>();
        for (Store store : stores) {
            if (store != null) this.stores.add(store);
        }
    }

    public void setAllValuesInThisPanel() {
        jLabel_warning.setText(ApplicationMessages.getFormattedHtmlString("TCP_VolAvail.volumeAvailabilityWarning",
                new Object[]{managementGroupId}));
        // Clears earlier rows, so calling again after new stores replaces the table rather than
        // adding to it.
        tableModel.setRowCount(0);
        for (Store store : stores) {
            // The status is either standby or normal, as isInStandby reports it.
            tableModel.addRow(new Object[]{store.getHostName(managementGroupId),
                    ApplicationMessages.getString(store.isInStandby() ? "TCP_VolAvail.standbyStatus" : "TCP_VolAvail.normalStatus")});
        }
    }
}
