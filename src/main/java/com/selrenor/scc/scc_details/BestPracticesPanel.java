/*
 * Builds a read-only table of best-practice results, one row per group in the data model's order.
 * For each group it runs the Ethernet frame size check, and groups not logged in get a log-in
 * prompt instead of a result. Any reported violation sets the flag that isWarning returns.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The best practices of the management groups: for each logged-in group each check with the
 * objects that break it.
 */
public class BestPracticesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
            ApplicationMessages.getString("BestPracticesPanel.groupColumn"),
            ApplicationMessages.getString("BestPracticesPanel.practiceColumn"),
            ApplicationMessages.getString("BestPracticesPanel.resultColumn") }, 0) {
        private static final long serialVersionUID = 1L;

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * Reset on every refresh, so it reflects only the last table build; groups not logged in never
     * set it.
     */
    private boolean warning;

    public BestPracticesPanel() {
        setLayout(new GridBagLayout());
        add(new LHN_Label_Highlight(ApplicationMessages.getString("BestPracticesPanel.summaryLabelText")),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(5, 3, 0, 5), 0, 0));
        add(new JScrollPane(new JTable(tableModel)), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 3, 0, 2), 0, 0));
    }

    /** True when a logged-in group breaks a best practice. */
    public boolean isWarning() {
        return warning;
    }

    public void setAllValuesInThisPanel() {
        warning = false;
        tableModel.setRowCount(0);
        for (String sysId : HydraDataModel.getOurDataModel().getOrderedSystemIdList()) {
            // A fresh root node per group, so its group id is sysId and no earlier violations
            // carry over.
            BestPracticeAnalyzerTreeNode check = new MGEthernetFrameSizeNode(sysId, null);
            // Tested before checkBestPractices, so the check never runs without the group's
            // database.
            if (check.getGlobalDataModel(sysId) == null) {
                tableModel.addRow(new Object[] { sysId, check.getName(), ApplicationMessages.getString("CommonText.LogInToView") });
                continue;
            }
            check.checkBestPractices();
            StringBuilder result = new StringBuilder();
            for (BPObject violation : check.getObjectViolations()) {
                // Each violation adds its name and sizes, for example Cluster1: 1500, 9000;
                // followed by the next.
                result.append(violation).append(": ").append(String.join(", ", violation.getNICFrameSizes())).append("; ");
            }
            // No violations gives the OK text; otherwise the check's below-item text follows the
            // list and the panel goes into warning.
            if (result.length() == 0) {
                result.append(ApplicationMessages.getString("BestPracticesPanel.okResult"));
            } else {
                result.append(check.getBelowItemText());
                warning = true;
            }
            tableModel.addRow(new Object[] { sysId, check.getName(), result.toString() });
        }
    }
}
