/*
 * Powers off every storage system of a management group in turn, then logs the console out of the
 * group. The serial list is read before the confirmation, and that one list drives both the
 * power-off loop and the final change notifications. A failure on one system is reported and the
 * loop moves on, so one bad system does not stop the rest.
 */
package com.selrenor.scc.dialog;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API_GUI.GUIDataSetter_ModulePanel;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Shuts a management group down: after the user confirms, every storage system of the group is
 * powered off, then the console logs out of the group.
 */
public class ShutDownMG_Dialog {
    public static void Create(Component parent, systemIdDataModel model, boolean confirm) {
        HydraDataModel dataModel = HydraDataModel.getOurDataModel();
        ArrayList<String> serialNumbers = dataModel.getDeviceListForSystemId(model.getSystemID());
        // With confirm false no question is asked. Any answer other than OK, including closing the
        // dialog, returns before anything is touched.
        if (confirm && JOptionPane.showConfirmDialog(parent,
                ApplicationMessages.getFormattedString("ShutDownMG_Dialog.confirmShutDown", model.getSystemID()),
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        for (String sn : serialNumbers) {
            CNUSDevice dev = dataModel.GetDeviceBySN(sn);
            // A serial number with no found device is skipped without a message.
            if (dev == null) {
                continue;
            }
            try {
                new GUIDataSetter_ModulePanel(dev).PowerTheModule(parent,
                        DataRetrieverAndSetter.PowerCommand.PowerOff, 0, null);
                // The device is marked logged out only after its power-off call returned without
                // throwing.
                dev.moduleLogout(true);
            } catch (Throwable e) {
                new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
                        "ShutDownMG_Dialog.powerOffError", dev.getHostname(), e.getMessage()), JOptionPane.WARNING_MESSAGE);
            }
        }
        model.logout();
        // Listeners are told only after the group logout, so what they read already reflects it.
        for (String sn : serialNumbers) {
            dataModel.fireNsmChanged(sn);
        }
    }
}
