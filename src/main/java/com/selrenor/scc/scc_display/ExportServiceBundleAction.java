/*
 * Builds the bundle in one pass. actionPerformed picks the target file, and export writes a
 * ZipOutputStream straight to it. Each piece is fetched into a single reused temp file, read back
 * into memory and added as an entry by addEntry. The group's configuration text is included only
 * while the model has global data. Device entries sit in one folder per host name, and any
 * Throwable becomes a single warning dialog.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.Hardware_API_GUI.GUIDataRetriever_Misc;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_dialogs.managementGroupProperties_Dialog;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves a service bundle of a management group to a zip file the user picks: the group's
 * configuration, and for each of its storage systems its monitoring logs and configuration backup.
 */
public class ExportServiceBundleAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    /**
     * The group being exported; its system id names both the default file and the configuration
     * entry.
     */
    private final systemIdDataModel model;

    public ExportServiceBundleAction(systemIdDataModel model) {
        super(ApplicationMessages.getString("ExportServiceBundleAction.name"));
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        Component parent = MasterComponent.getMasterComponent();
        JFileChooser chooser = new JFileChooser();
        // Only a suggested name. The user may choose any path, and FileOutputStream truncates an
        // existing file there.
        chooser.setSelectedFile(new File(model.getSystemID() + "_ServiceBundle.zip"));
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            export(chooser.getSelectedFile(), parent);
        } catch (Throwable t) {
            new GUI_ErrorDialog().ShowErrorDlg(parent, ApplicationMessages.getFormattedString(
                    "ExportServiceBundleAction.exportError", t.getMessage()), JOptionPane.WARNING_MESSAGE);
        }
    }

    private void export(File file, Component parent) throws Throwable {
        HydraDataModel dataModel = HydraDataModel.getOurDataModel();
        // One temp file is shared by all downloads. Each new FileOutputStream on it truncates it,
        // so every read returns only the latest download.
        File temp = File.createTempFile("bundle", ".tmp");
        // If the export stops midway, try-with-resources still closes the zip, and the partial
        // file stays at the chosen path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            if (model.getGlobal() != null) {
                addEntry(zip, model.getSystemID() + "_configuration.txt",
                        managementGroupProperties_Dialog.getConfigurationText(model).getBytes(StandardCharsets.UTF_8));
            }
            for (String sn : dataModel.getDeviceListForSystemId(model.getSystemID())) {
                CNUSDevice dev = dataModel.GetDeviceBySN(sn);
                GUIDataRetriever_Misc misc = new GUIDataRetriever_Misc(dev);
                for (String logName : misc.getMonitorLogFileList(parent)) {
                    // The stream is closed before the temp file is read back, so every written
                    // byte is on disk first.
                    try (FileOutputStream out = new FileOutputStream(temp)) {
                        misc.getMonitorLogFile(logName, parent, out);
                    }
                    addEntry(zip, dev.getHostname() + "/" + logName, Files.readAllBytes(temp.toPath()));
                }
                byte[] backup;
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    backup = misc.getBackUpFile(parent, out);
                }
                // The temp file's bytes are used when the stream received data or no array was
                // returned; otherwise the returned array is used. For example, an empty temp file
                // plus a returned array gives the array.
                if (temp.length() > 0 || backup == null) {
                    backup = Files.readAllBytes(temp.toPath());
                }
                // Every system gets a backup entry, which is empty when neither source produced
                // data.
                addEntry(zip, dev.getHostname() + "/configuration_backup.bin", backup);
            }
        } finally {
            // The temp file is removed whether the export succeeds or fails.
            temp.delete();
        }
    }

    private static void addEntry(ZipOutputStream zip, String name, byte[] data) throws Exception {
        // Writes the whole array as one entry using ZipOutputStream's default compression.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
