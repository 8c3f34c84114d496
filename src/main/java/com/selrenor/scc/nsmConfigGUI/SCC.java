/*
 * Starts the console: loading preferences and finding systems run on the main thread, and the
 * window is built afterwards on the Swing event thread. DisplayAndWriteException is the shared
 * path for unexpected exceptions: stack trace to standard error, the communication log when one
 * exists, then an error window titled with the application name.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The console's start: reads the preferences, finds the storage systems at the addresses they
 * list and opens the main window.
 */
public class SCC
{
    public static void main(String[] args)
    {
        // Called for its side effect of loading the preferences before systems are searched; the
        // returned service is not kept.
        PreferenceService.get();
        // Runs before the window exists, so the window opens only after the search returns.
        HydraDataModel.getOurDataModel().findSystems();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new MainForm().setVisible(true);
            }
        });
    }

    /**
     * Writes an unexpected exception to the communication log and shows it. The message window
     * does not block the caller.
     */
    public static void DisplayAndWriteException(Exception e)
    {
        e.printStackTrace();
        CmcCommFile log = CmcCommFile.get();
        if( log != null )
        {
            log.writeThrowable(e);
        }
        JDialog dialog = new JOptionPane(ApplicationMessages.getFormattedString("SCC.unexpectedErrorMsg", e), //$NON-NLS-1$
                JOptionPane.ERROR_MESSAGE).createDialog(Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name);
        // createDialog makes a modal dialog; this resets it. The dialog has no owner window.
        dialog.setModal(false);
        dialog.setVisible(true);
    }
}
