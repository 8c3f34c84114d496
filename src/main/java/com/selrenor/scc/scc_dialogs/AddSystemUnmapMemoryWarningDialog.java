/*
 * Builds one bullet per left-out system and shows them in a modal warning. The bullets sit between
 * a header naming the group and a fixed footer.
 */
package com.selrenor.scc.scc_dialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import javax.swing.JOptionPane;

/**
 * Tells the user that the listed systems are left out of the add: the group has unmap enabled and
 * they have too little memory for it.
 */
public class AddSystemUnmapMemoryWarningDialog {
    /** Shows the (modal) warning. */
    public static void create(Component parent, systemIdDataModel model, List<UnmapMemoryInfo> unmapInfo) {
        // Bullets keep the order of unmapInfo, each formatted from host name and connection
        // address. An empty list still shows the header and footer.
        List<String> systems = new ArrayList<String>();
        for (UnmapMemoryInfo info : unmapInfo) {
            systems.add(GuiClient.formatStorageModuleAndAddress(info.getHostName(), info.getConnectionAddress()));
        }
        GUI_ErrorDialog errorDialog = new GUI_ErrorDialog();
        // The message text is only built here. The same GUI_ErrorDialog instance displays it in
        // the next step.
        String message = errorDialog.DisplayMessageWithBullets(
                ApplicationMessages.getFormattedString("AddSystemUnmapMemoryWarningDialog.header", model.getSystemID()),
                systems, ApplicationMessages.getString("AddSystemUnmapMemoryWarningDialog.footer"), true, 100, false);
        errorDialog.ShowErrorDlg(parent, message, JOptionPane.WARNING_MESSAGE);
    }
}
