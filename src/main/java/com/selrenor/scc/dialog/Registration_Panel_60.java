/*
 * Builds a read-only table of the group's storage systems. The constructor walks the stores of the
 * model's Global once and adds one row per store: its host name, a localized licensed or
 * not-licensed text, and the licence end date in the default locale's date style when there is
 * one. The rows are fixed at construction, and nothing here refreshes them later.
 */
package com.selrenor.scc.dialog;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.BorderLayout;
import java.text.DateFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Feature registration of a management group: one row per storage system with its licence state
 * and licence end date, as the group's database reports them.
 */
public class Registration_Panel_60 extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Overriding isCellEditable to return false for every cell stops the JTable from opening
     * editors, so every column is display-only; the model starts with 0 rows and the constructor
     * fills it.
     */
    protected DefaultTableModel tableModel = new DefaultTableModel(new Object[] {
            ApplicationMessages.getString("Registration_Panel_60.systemColumn"),
            ApplicationMessages.getString("Registration_Panel_60.licenseColumn"),
            ApplicationMessages.getString("Registration_Panel_60.endDateColumn") }, 0) {
        private static final long serialVersionUID = 1L;
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public Registration_Panel_60(systemIdDataModel model) {
        super(new BorderLayout());
        Global global = model.getGlobal();
        for (Store store : global.getStores()) {
            // The host name is looked up for this group's system id. The end-date column gets an
            // empty string when hasLicenseEndDate is false, so getLicenseEndDate is only called
            // when a date exists.
            tableModel.addRow(new Object[] { store.getHostName(model.getSystemID()),
                    ApplicationMessages.getString(store.isLicenseActive(global)
                            ? "Registration_Panel_60.licensed" : "Registration_Panel_60.notLicensed"),
                    store.hasLicenseEndDate(global)
                            ? DateFormat.getDateInstance().format(store.getLicenseEndDate(model).getTime()) : "" });
        }
        add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
    }
}
