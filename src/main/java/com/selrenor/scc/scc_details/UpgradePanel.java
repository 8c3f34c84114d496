/*
 * Compares every system in the shared data model against the list of upgrades from DownloadServer
 * and shows one row per system plus a summary line. UpDatePanel clears the table, fetches the list
 * once, then for each system picks the highest upgrade above its current version using
 * compareVersions. A failed fetch leaves the table empty and puts the error in the info label
 * instead of the summary.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.Hardware_API.DownloadServer;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The software upgrades of the systems: each system's version beside the newest upgrade the
 * download server offers for it.
 */
public class UpgradePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Holds either the summary or the download error, set on each UpDatePanel call.
     */
    private final JLabel infoLabel = new JLabel();
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
            ApplicationMessages.getString("UpgradePanel.systemColumn"),
            ApplicationMessages.getString("UpgradePanel.groupColumn"),
            ApplicationMessages.getString("UpgradePanel.versionColumn"),
            ApplicationMessages.getString("UpgradePanel.upgradeColumn") }, 0) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public UpgradePanel() {
        setLayout(new GridBagLayout());
        add(new LHN_Label_Highlight(ApplicationMessages.getString("UpgradePanel.titleLabelText")),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 3, 0, 5), 0, 0));
        add(infoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 5), 0, 0));
        add(new JScrollPane(new JTable(tableModel)), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 3, 0, 2), 0, 0));
    }

    /** Asks the download server for its upgrades and compares each system's version with them. */
    public void UpDatePanel() {
        tableModel.setRowCount(0);
        List<String> upgrades;
        try {
            upgrades = DownloadServer.getAvailableUpgrades();
        } catch (Exception e) {
            infoLabel.setText(ApplicationMessages.getFormattedString("UpgradePanel.downloadServerError", e.getMessage()));
            return;
        }
        int available = 0;
        HydraDataModel data = HydraDataModel.getOurDataModel();
        // Covers all systems of the model, not just one group; the group column says which group.
        for (int i = 0; i < data.GetNumberOfDevices(); i++) {
            CNUSDevice dev = data.GetDevice(i);
            String version = dev.getNsmSoftwareVersion();
            String newest = null;
            for (String upgrade : upgrades) {
                // Keeps the highest version above the current one. With version 12.5 and upgrades
                // 12.6, 13.0, 12.9: 12.6 beats 12.5, 13.0 beats 12.6, and 12.9 loses to 13.0, so
                // 13.0 is offered.
                if (compareVersions(upgrade, newest == null ? version : newest) > 0) {
                    newest = upgrade;
                }
            }
            // Counts systems with an upgrade, not upgrades, for the summary.
            available += newest == null ? 0 : 1;
            // The group column holds the database manager id only for systems in a management
            // group, and is blank otherwise.
            tableModel.addRow(new Object[] { dev.getHostname(), dev.isInManagementGroup() ? dev.getDBManagerId() : "", version,
                    newest == null ? ApplicationMessages.getString("UpgradePanel.upToDate")
                            : ApplicationMessages.getFormattedString("UpgradePanel.upgradeAvailableFormat", newest) });
        }
        infoLabel.setText(ApplicationMessages.getFormattedString("UpgradePanel.summaryFormat", available, data.GetNumberOfDevices()));
    }

    /** Compares dotted versions part by part as numbers (12.10 is after 12.9). */
    static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regular expression. A part that is not a whole
        // number, such as 5a, makes parseLong throw NumberFormatException.
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A missing part counts as 0, so 12.1 and 12.1.0 compare equal.
            long va = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
            long vb = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
            if (va != vb) {
                // The first differing part decides: 2.0.3 against 2.1 stops at 0 versus 1 and
                // returns a negative result.
                return Long.compare(va, vb);
            }
        }
        return 0;
    }
}
