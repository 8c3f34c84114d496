/*
 * Shows a logged-in management group's configuration as read-only text. create_MGP_Dialog warns
 * and stops when there is no Global. Otherwise it builds the text with getConfigurationText and
 * shows it in a modal, scrolling text area with an OK button. getConfigurationText is public and
 * static and writes one line each for name and version. It then writes indented sections for
 * managers, storage systems and clusters, then the quorum witness and the unmap flag.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Cluster;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.dbd.Status;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the properties of a logged-in management group: its managers and their state, its
 * storage systems, clusters and quorum settings, as read from the group's database.
 */
public class managementGroupProperties_Dialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public static void create_MGP_Dialog(Component parent, String systemId) {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        // A missing model and a logged-out group give the same warning, and nothing else is shown.
        if (model == null || model.getGlobal() == null) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
                    "managementGroupProperties_Dialog.notLoggedInError", systemId), JOptionPane.WARNING_MESSAGE);
            return;
        }
        Window window = (new GUI_Utilities()).getWindowForComponent(parent);
        String title = ApplicationMessages.getFormattedString("managementGroupProperties_Dialog.title", systemId);
        managementGroupProperties_Dialog dlg = (window instanceof Dialog)
                ? new managementGroupProperties_Dialog((Dialog)window, title)
                : new managementGroupProperties_Dialog((window instanceof Frame) ? (Frame)window : null, title);
        // The text is built before the dialog exists, so a failure there happens before anything
        // is shown.
        dlg.init(getConfigurationText(model));
    }

    private managementGroupProperties_Dialog(Frame owner, String title) {
        super(owner, title, true);
    }

    private managementGroupProperties_Dialog(Dialog owner, String title) {
        super(owner, title, true);
    }

    private void init(String text) {
        // Preferred size is 20 rows by 60 columns; the scroll pane handles longer text.
        JTextArea textArea = new JTextArea(text, 20, 60);
        textArea.setEditable(false);
        JButton jButton_Ok = new JButton(ApplicationMessages.getString("CommonText.OK"));
        jButton_Ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JScrollPane(textArea), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(jButton_Ok, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pack();
        CenterFrame.CenterThisComponent(this);
        setVisible(true);
    }

    /**
     * The group's configuration as text, read from its database; the group must be logged in.
     */
    public static String getConfigurationText(systemIdDataModel model) {
        // getGlobal must not be null, which create_MGP_Dialog checks before calling. The status
        // may be null and is handled per manager.
        Global global = model.getGlobal();
        Status status = model.getStatus();
        String id = model.getSystemID();
        StringBuilder buf = new StringBuilder();
        buf.append(ApplicationMessages.getFormattedString("managementGroupProperties_Dialog.nameLine", id)).append('\n');
        buf.append(ApplicationMessages.getFormattedString("managementGroupProperties_Dialog.versionLine",
                Global.convertDataBaseVersionToString(global.getDataBaseVersionNumber()))).append('\n');
        buf.append(ApplicationMessages.getString("managementGroupProperties_Dialog.managersLine")).append('\n');
        for (Manager manager : global.getManagerArray()) {
            // Virtual takes precedence over failover; a manager that is neither is listed as a
            // plain manager.
            String kind = manager.isVirtual() ? ApplicationMessages.getString("managementGroupProperties_Dialog.virtualManager")
                    : manager.isFailoverManager() ? ApplicationMessages.getString("managementGroupProperties_Dialog.failoverManager")
                    : ApplicationMessages.getString("managementGroupProperties_Dialog.manager");
            // With no status, every manager is listed as stopped.
            String state = (status != null && status.isManagerRunning(manager))
                    ? ApplicationMessages.getString("managementGroupProperties_Dialog.running")
                    : ApplicationMessages.getString("managementGroupProperties_Dialog.stopped");
            // Each entry reads two spaces, then the name, then "(kind, state)", for example "
            // name (kind, state)".
            buf.append(Global.createXSpaces(2)).append(manager.getManagerName()).append(" (")
                    .append(kind).append(", ").append(state).append(")\n");
        }
        buf.append(ApplicationMessages.getString("managementGroupProperties_Dialog.storesLine")).append('\n');
        for (Store store : global.getStores()) {
            buf.append(Global.createXSpaces(2)).append(store.getHostName(id)).append('\n');
        }
        buf.append(ApplicationMessages.getString("managementGroupProperties_Dialog.clustersLine")).append('\n');
        // Each cluster goes on one line, with its members' host names separated by commas.
        for (Cluster cluster : global.getClusters()) {
            buf.append(Global.createXSpaces(2)).append(cluster.getNameIdName()).append(" (");
            Cluster.Store[] stores = cluster.getStores();
            for (int i = 0; i < stores.length; i++) {
                // Members are resolved by the store id each Cluster.Store holds. An unknown id
                // gives an empty name but keeps the comma, for example "a, , c".
                Store store = global.getStore(stores[i].getStore());
                buf.append(i > 0 ? ", " : "").append(store == null ? "" : store.getHostName(id));
            }
            buf.append(")\n");
        }
        buf.append(ApplicationMessages.getFormattedString("managementGroupProperties_Dialog.quorumWitnessLine",
                model.getQuorumWitnessInfo() == null ? "-" : model.getQuorumWitnessInfo().toString().replace('#', '/'))).append('\n');
        buf.append(ApplicationMessages.getFormattedString("managementGroupProperties_Dialog.unmapLine",
                String.valueOf(global.isUnmapEnabled()))).append('\n');
        return buf.toString();
    }
}
