/*
 * Creates a cluster from a management group id. actionPerformed makes sure the group is logged in,
 * then gathers the stores not connected to any cluster. It shows a name field and a multi-select
 * list in a confirm dialog, validates the input, and builds the messages with
 * Operation.clusterCreate. submit feeds those messages to a BatchDialog, a BaseDialog subclass
 * that sends them from its constructor through BaseDialog's OK handling.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Cluster;
import com.selrenor.scc.dbd.DbdMessage;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.dialog.BaseDialog;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LhnTextField;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.dataBaseActions;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Creates a cluster in a management group: asks for its name and the group's storage systems
 * (those not yet in a cluster) to put in it, then submits the cluster to the group's database.
 */
public class CreateNewClusterAction implements ActionListener {
    /**
     * Id of the group the cluster goes into; it also fills the dialog title.
     */
    private final String systemId;

    public CreateNewClusterAction(String systemId) {
        this.systemId = systemId;
    }

    public void actionPerformed(ActionEvent e) {
        Component parent = MasterComponent.getMasterComponent();
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        // A login is attempted only when the group has no global data; when attemptLogin returns
        // false, nothing more happens.
        if ((model == null || model.getGlobal() == null)
                && !dataBaseActions.getdataBaseActions().attemptLogin(model, parent)) {
            return;
        }
        Global global = model.getGlobal();
        // serials and names are parallel lists: row i of the list shown belongs to serials.get(i).
        List<String> serials = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (Store store : global.getStores()) {
            // isStoreConnectedToCluster returns null for a store in no cluster, and only those
            // stores are offered.
            if (global.isStoreConnectedToCluster(store.getId()) == null) {
                serials.add(store.getSerialNumber().toString());
                names.add(store.getHostName(systemId));
            }
        }
        LhnTextField nameField = LhnTextField.newNameField();
        JList<String> systemList = new JList<String>(names.toArray(new String[0]));
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(new JLabel(ApplicationMessages.getString("CreateNewClusterAction.nameLabel")),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 150, 0));
        panel.add(new JLabel(ApplicationMessages.getString("CreateNewClusterAction.systemsLabel")),
                new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(new JScrollPane(systemList), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 60));
        if (JOptionPane.showConfirmDialog(parent, panel,
                ApplicationMessages.getFormattedString("CreateNewClusterAction.title", systemId),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        // Surrounding blanks are dropped, so a name made only of spaces counts as missing.
        String name = nameField.getText().trim();
        List<String> chosen = new ArrayList<String>();
        // Maps selected rows back to serial numbers through the parallel lists; for example,
        // picking rows 0 and 2 selects the first and third free stores.
        for (int index : systemList.getSelectedIndices()) {
            chosen.add(serials.get(index));
        }
        String error = null;
        // Checks run in a fixed order and only the first problem is reported: an empty name, then
        // no selection, then a name already in use.
        if (name.isEmpty()) {
            error = ApplicationMessages.getString("CreateNewClusterAction.missingNameError");
        }
        else if (chosen.isEmpty()) {
            error = ApplicationMessages.getString("CreateNewClusterAction.noSystemError");
        }
        // The comparison ignores case, so "Alpha" clashes with an existing "ALPHA". The error ==
        // null test keeps an earlier error from being replaced.
        for (Cluster cluster : global.getClusters()) {
            if (error == null && cluster.getNameIdName().toString().equalsIgnoreCase(name)) {
                error = ApplicationMessages.getFormattedString("CreateNewClusterAction.nameTakenError", name);
            }
        }
        if (error != null) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, error, JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // Errors from building or submitting the messages are shown as a warning rather than
            // thrown on.
            submit(parent, model, Operation.clusterCreate(model, name, chosen));
        } catch (Exception ex) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, ex.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Submits the batch to the group's database through a BaseDialog that is never shown.
     */
    public static void submit(Component parent, systemIdDataModel model, final DbdMessage[] batch) {
        // BaseDialog is built with a Dialog or Frame owner, so the window holding parent is tested
        // for Dialog and otherwise used as a Frame.
        Window window = (new GUI_Utilities()).getWindowForComponent(parent);
        if (window instanceof Dialog) {
            new BatchDialog((Dialog)window, model, batch);
        }
        else {
            new BatchDialog((Frame)window, model, batch);
        }
    }

    /**
     * Exists only to run one batch: both constructors send the messages before they return.
     */
    private static class BatchDialog extends BaseDialog {
        private static final long serialVersionUID = 1L;

        BatchDialog(Frame owner, systemIdDataModel model, DbdMessage[] batch) {
            super(owner, model, "");
            run(batch);
        }

        BatchDialog(Dialog owner, systemIdDataModel model, DbdMessage[] batch) {
            super(owner, model, "");
            run(batch);
        }

        private void run(DbdMessage[] batch) {
            // Set before the OK handler runs, so that the handler applies it to this batch.
            close_even_on_error = true;
            // Messages are queued in array order, which is the order the caller built them in.
            for (DbdMessage msg : batch) {
                addActionToDo(msg);
            }
            // Calls the OK handler directly with a null event, so the queued actions are sent as
            // if OK had been pressed.
            super.b_ok_actionPerformed(null);
        }
    }
}
