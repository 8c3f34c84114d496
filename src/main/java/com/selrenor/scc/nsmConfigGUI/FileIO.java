/*
 * Wraps two Swing dialogs used when saving: a chooser that can return only a directory, and a step
 * that asks before overwriting an existing file and then opens it. Neither method throws. A null
 * result means the user cancelled or declined, or has already been shown the error.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Lets the user pick where a file is saved and opens it for writing.
 */
public class FileIO {
    public FileIO() {
    }

    /** Asks for a directory; null when the user cancels. */
    public File getSaveFileDirectory(String title, Window parent) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Drops the all-files entry from the filter list, so directory selection is the only mode
        // on offer.
        chooser.setAcceptAllFileFilterUsed(false);
        // Cancelling or closing the chooser gives a value other than APPROVE_OPTION, so the method
        // returns null.
        if (chooser.showDialog(parent, ApplicationMessages.getString("CommonText.OK")) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFile();
    }

    /**
     * Opens the file for writing, after the user agreed to replace it if it exists; null when
     * the user declines or the file cannot be opened (the user is told).
     */
    public FileOutputStream getFileOutputStream(Component parent, File file) {
        // The question is asked only for an existing file, and a new file is opened without
        // asking. Any answer but Yes, including closing the dialog, declines.
        if (file.exists() && JOptionPane.showConfirmDialog(parent,
                ApplicationMessages.getFormattedString("FileIO.replaceFileConfirm", new Object[]{file.getPath()}),
                Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return null;
        try {
            // The caller owns the returned stream and must close it.
            return new FileOutputStream(file);
        } catch (IOException ex) {
            new GUI_ErrorDialog().ShowErrorDlg(parent,
                    ApplicationMessages.getFormattedString("FileIO.openFileError", new Object[]{file.getPath(), ex.getMessage()}),
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
