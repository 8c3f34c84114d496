/*
 * After the user confirms, enables unmap on each storage system of the group in turn and notifies
 * the model after each one. It stops at the first failure with a warning naming that host. Only
 * when every system succeeds does it submit the database operation through CreateNewClusterAction.
 * A failure there is shown as a warning too.
 */
package com.selrenor.scc.scc_dialogs;

import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_display.CreateNewClusterAction;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Enables T10 unmap on every storage system of a management group and in the group's database,
 * after the user confirms (it cannot be disabled again).
 */
public class ManagementGroupT10UnmapDialog {
    public static void create(Component parent, String systemId) {
        // Any answer but OK, including closing the box, returns before anything is changed.
        if (JOptionPane.showConfirmDialog(parent,
                ApplicationMessages.getFormattedString("ManagementGroupT10UnmapDialog.confirmEnable", systemId),
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        HydraDataModel dataModel = HydraDataModel.getOurDataModel();
        for (String sn : dataModel.getDeviceListForSystemId(systemId)) {
            CNUSDevice dev = dataModel.GetDeviceBySN(sn);
            try {
                // Throwable is caught, so any error stops the loop. Systems already set keep unmap
                // enabled, and the database step is skipped.
                new GUIDataSetter_ModulePanel(dev).setUnmapEnabled(parent, Boolean.TRUE);
            } catch (Throwable e) {
                new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
                        "ManagementGroupT10UnmapDialog.enableError", dev.getHostname(), e.getMessage()), JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Fired only after this system's setting succeeded.
            dataModel.fireNsmChanged(sn);
        }
        systemIdDataModel model = dataModel.getSystemIdModel(systemId);
        try {
            // Reached only when every system in the group was set without error.
            CreateNewClusterAction.submit(parent, model, Operation.unmapEnable(model, true));
        } catch (Exception e) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, e.getMessage(), JOptionPane.WARNING_MESSAGE);
        }
    }
}
