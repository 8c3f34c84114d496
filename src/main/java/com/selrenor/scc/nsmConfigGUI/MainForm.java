/*
 * Builds the main window and handles failed actions on a system. The constructor titles the window
 * with the application name, adds a tasks menu whose one item opens the new management group
 * wizard, shows the shared master component as content and sizes the window to 1100 by 750 before
 * centring it. onIOExceptionClose logs a failure, shows a lost-connection message when an
 * IOException lies anywhere in its cause chain, and asks the data model to refresh the system.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.lhn_wizard.create_volume.new_management_group_step;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The console's main window: its tasks menu over the tree and the details area.
 */
public class MainForm extends JFrame
{
    private static final long serialVersionUID = 1L;

    public MainForm()
    {
        super(Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name);
        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu tasksMenu = new JMenu(ApplicationMessages.getString("MainForm.tasksMenu")); //$NON-NLS-1$
        JMenuItem newGroupItem = new JMenuItem(ApplicationMessages.getString("MainForm.newManagementGroupMenuText")); //$NON-NLS-1$
        newGroupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new_management_group_step.showWizard(MainForm.this);
            }
        });
        tasksMenu.add(newGroupItem);
        menuBar.add(tasksMenu);
        setJMenuBar(menuBar);

        getContentPane().add(MasterComponent.getMasterComponent());
        setSize(1100, 750);
        CenterFrame.CenterThisComponent(this);
    }

    /**
     * Called when an action on a system failed: a failure to reach it is shown as a lost
     * connection; every failure is logged and the system is read again.
     */
    public static void onIOExceptionClose(Throwable t, Component parent, String serialNumber)
    {
        CmcCommFile log = CmcCommFile.get();
        // The log may be absent; the failure is then handled but not recorded.
        if( log != null )
        {
            log.writeThrowable(t);
        }
        // Walks the cause chain so an IOException wrapped in other exceptions still counts; the
        // first one found supplies the message, and the loop stops after one dialog.
        for( Throwable cause = t; cause != null; cause = cause.getCause() )
        {
            if( cause instanceof IOException )
            {
                JOptionPane.showMessageDialog(parent, ApplicationMessages.getFormattedString(
                        "MainForm.connectionLostMsg", HydraDataModel.getOurDataModel() //$NON-NLS-1$
                                .getNsmOrStoreHostName(serialNumber, serialNumber, ""), cause.getMessage()), //$NON-NLS-1$
                        Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name, JOptionPane.ERROR_MESSAGE);
                break;
            }
        }
        // The refresh runs for every failure, whether or not a dialog was shown.
        HydraDataModel.getOurDataModel().fireNsmChanged(serialNumber);
    }
}
