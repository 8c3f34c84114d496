/*
 * Shows a modal list of storage systems and records which ones the user picks.
 * Create_EditNsmList_dialog chooses an owner window, and init fills the list and shows it. Because
 * the dialog is modal, setVisible blocks until OK or Cancel disposes it, so the factory returns an
 * already-closed dialog. serials and listModel are filled in the same order, so list index i
 * stands for serials.get(i). Callers read selectedDevList and isCancelled afterwards.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.CenterFrame;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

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

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Modal list of storage systems to pick from: the available systems (mode ADD_MODE) or the
 * systems of the management group (mode REMOVE_MODE). selectedDevList holds the serial numbers
 * picked; it is empty when the dialog is cancelled.
 */
public class EditNsmList_dialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Modes are only ever compared with ADD_MODE, so any other value acts as REMOVE_MODE.
     */
    public static final int REMOVE_MODE = 17;
    public static final int ADD_MODE = 22;

    /**
     * Filled only by the OK handler.
     */
    public ArrayList<String> selectedDevList = new ArrayList<String>();
    /**
     * Parallel to listModel; the OK handler maps selected indices back through it.
     */
    private ArrayList<String> serials = new ArrayList<String>();
    private DefaultListModel<String> listModel = new DefaultListModel<String>();
    private JList<String> jList_systems = new JList<String>(listModel);
    private JButton jButton_Ok = new JButton(ApplicationMessages.getString("CommonText.OK"));
    private JButton jButton_cancel = new JButton(ApplicationMessages.getString("CommonText.Cancel"));
    /**
     * Starts true, so Cancel leaves it true. Only OK can set it false.
     */
    private boolean cancelled = true;

    public static EditNsmList_dialog Create_EditNsmList_dialog(Component parent, boolean flag, String systemId, int mode) {
        Window window = (new GUI_Utilities()).getWindowForComponent(parent);
        String title = ApplicationMessages.getString(mode == ADD_MODE
                ? "EditNsmList_dialog.addTitle" : "EditNsmList_dialog.removeTitle");
        // A Dialog window becomes a Dialog owner and a Frame becomes a Frame owner; anything else
        // gives a null owner.
        EditNsmList_dialog dlg = (window instanceof Dialog)
                ? new EditNsmList_dialog((Dialog)window, title)
                : new EditNsmList_dialog((window instanceof Frame) ? (Frame)window : null, title);
        // init shows the modal dialog, so this returns only after the user has closed it.
        dlg.init(systemId, mode);
        return dlg;
    }

    private EditNsmList_dialog(Frame owner, String title) {
        super(owner, title, true);
    }

    private EditNsmList_dialog(Dialog owner, String title) {
        super(owner, title, true);
    }

    private void init(String systemId, int mode) {
        HydraDataModel model = HydraDataModel.getOurDataModel();
        // ADD_MODE lists every known device that is not in a management group. Any other mode
        // lists the serials the model holds for systemId.
        if (mode == ADD_MODE) {
            for (int i = 0; i < model.GetNumberOfDevices(); i++) {
                CNUSDevice dev = model.GetDevice(i);
                if (dev != null && !dev.isInManagementGroup()) {
                    serials.add(dev.getSerialNumber());
                }
            }
        }
        else {
            serials.addAll(model.getDeviceListForSystemId(systemId));
        }
        for (String sn : serials) {
            // Each row shows the name from getNsmOrStoreHostName followed by the serial in
            // parentheses.
            listModel.addElement(model.getNsmOrStoreHostName(sn, sn, "") + " (" + sn + ")");
        }

        getContentPane().setLayout(new GridBagLayout());
        // The prompt spans both columns at the top. The list below takes all spare space, with
        // internal padding of 200 by 100. OK and Cancel share the bottom row.
        getContentPane().add(new JLabel(ApplicationMessages.getFormattedString(mode == ADD_MODE
                ? "EditNsmList_dialog.addPrompt" : "EditNsmList_dialog.removePrompt", systemId)),
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(new JScrollPane(jList_systems),
                new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 200, 100));
        getContentPane().add(jButton_Ok, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(jButton_cancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        jButton_Ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Selected indices come back in ascending order. For example, picking rows 0 and 2
                // adds serials.get(0) and serials.get(2).
                for (int index : jList_systems.getSelectedIndices()) {
                    selectedDevList.add(serials.get(index));
                }
                // Pressing OK with nothing selected still counts as cancelled.
                cancelled = selectedDevList.isEmpty();
                dispose();
            }
        });
        jButton_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel adds nothing, so selectedDevList stays empty and cancelled stays true.
                dispose();
            }
        });
        pack();
        CenterFrame.CenterThisComponent(this);
        // Called last, after layout and listeners are in place, because the modal call blocks here
        // until a button disposes the dialog.
        setVisible(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
