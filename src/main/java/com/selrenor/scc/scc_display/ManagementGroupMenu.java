/*
 * Builds the right-click menu for one management group, opened from the tree view or from a table.
 * createThis rebuilds the menu from scratch on each call. It reads the group's systemIdDataModel
 * from the shared HydraDataModel to choose which items appear and which are greyed out. A group
 * whose global data is null gets a log-in item with every group action disabled; a logged-in group
 * gets log-out plus feature items gated by its canDo checks. Most item listeners look the model up
 * again when clicked and, if the group is not logged in, call attemptLogin before running the
 * action.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dialog.ShutDownMG_Dialog;
import com.selrenor.scc.dialog.VManAddDelete_Invis;
import com.selrenor.scc.dialog.stopSplitBrain;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.prefs.CmcSystemPreference;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_dialogs.ConfigureSplitBrainDialog;
import com.selrenor.scc.scc_dialogs.EditNsmList_dialog;
import com.selrenor.scc.scc_dialogs.ManGrp_upgrade_dialog;
import com.selrenor.scc.scc_dialogs.ManagementGroupT10UnmapDialog;
import com.selrenor.scc.scc_dialogs.managementGroupProperties_Dialog;
import com.selrenor.scc.scc_dialogs.nsmLeaveSystem_dialog;
import com.selrenor.scc.scc_dialogs.nsmMultipleJoinSystem_dialog;
import com.selrenor.scc.scc_dialogs.nsmMultipleLeaveSystem_dialog;
import com.selrenor.scc.scc_interface.ExternalHelp_Utils;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.dataBaseActions;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ManagementGroupMenu extends BaseMenu
{
    private static final long serialVersionUID = 8277991709388920648L;

    /**
     * Passes a null table and false, so the menu is not tied to a table.
     */
    public ManagementGroupMenu()
    {
        this(null, false);
    }

    /**
     * The table and the isTable flag go to BaseMenu with the localized title; this class never
     * reads them itself.
     */
    public ManagementGroupMenu(JTable table, boolean isTable)
    {
        super(ApplicationMessages
                .getString("ManagementGroupMenu.title"), table, isTable); //$NON-NLS-1$
    }

    /**
     * data must be non-empty with a unique_Id_Base at index 0, whose id string keys every model
     * lookup and dialog below. inComp is the component the menu was opened on and is the parent
     * for most dialogs.
     */
    protected void createThis(final Component inComp, List<Object> data)
    {
        // Clears the items from the previous build so repeated calls don't stack duplicate
        // entries.
        removeAll();
        // An empty list throws IndexOutOfBoundsException, and a first element of another type
        // throws ClassCastException.
        final unique_Id_Base ubase = (unique_Id_Base)data.get(0);
        final JMenuItem expandGroupItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.expandGroupMenuText")); //$NON-NLS-1$
        final JMenuItem expandToErrorItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.expandToErrorMenuText")); //$NON-NLS-1$
        final JMenuItem newServerItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.newServerMenuText")); //$NON-NLS-1$
        final JMenuItem newClusterItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.newClusterMenuText")); //$NON-NLS-1$
        final JMenuItem addNodesItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.addNodesMenuText")); //$NON-NLS-1$
        final JMenuItem removeNodeItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.removeNodeMenuText")); //$NON-NLS-1$
        final JMenuItem logInItem = new JMenuItem(ApplicationMessages.getString("ManagementGroupMenu.logInMenuText")); //$NON-NLS-1$
        final JMenuItem logOutItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.logOutMenuText")); //$NON-NLS-1$
        final JMenuItem shutDownItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.shutDownMenuText")); //$NON-NLS-1$
        final JMenuItem enableT10UnmapItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.enableT10UnmapMenuText")); //$NON-NLS-1$
        final JMenuItem editGroupItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.editGroupMenuText1")); //$NON-NLS-1$
        final JMenuItem deleteGroupItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.deleteGroupMenuText")); //$NON-NLS-1$
        final JMenuItem viewConfigItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.viewConfigMenuText")); //$NON-NLS-1$
        final JMenuItem findAssociatedItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.findAssociatedMGMenuText")); //$NON-NLS-1$
        final JMenuItem addVMItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.addVMMenuText2")); //$NON-NLS-1$
        final JMenuItem deleteVMItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.deleteVMMenuText2")); //$NON-NLS-1$
        final JMenuItem registrationItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.registrationMenuText")); //$NON-NLS-1$
        final JMenuItem checkUpgradesItem = new JMenuItem(ApplicationMessages
                .getString("UpgradesPanel.checkForUpgradesButton")); //$NON-NLS-1$
        final JMenuItem helpItem = new JMenuItem(ApplicationMessages.getString("CommonText.Help")); //$NON-NLS-1$
        final JMenuItem configureSplitBrainItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.configureSplitBrainMenuText")); //$NON-NLS-1$
        final JMenuItem removeSplitBrainItem = new JMenuItem(ApplicationMessages
                .getString("ManagementGroupMenu.removeSplitBrainMenuText")); //$NON-NLS-1$

        // These are the items whose enabled state depends on the group; the list goes to
        // setDisabledMenuItems at the end. The expand, log-in/out, view, find, registration,
        // upgrade-check and help items are left out of it.
        List<JMenuItem> disabledItems = new ArrayList<JMenuItem>();
        disabledItems.add(newServerItem);
        disabledItems.add(newClusterItem);
        disabledItems.add(addNodesItem);
        disabledItems.add(removeNodeItem);
        disabledItems.add(shutDownItem);
        disabledItems.add(enableT10UnmapItem);
        disabledItems.add(editGroupItem);
        disabledItems.add(deleteGroupItem);
        disabledItems.add(addVMItem);
        disabledItems.add(deleteVMItem);
        disabledItems.add(configureSplitBrainItem);
        disabledItems.add(removeSplitBrainItem);

        // The expand items act on a tree node, so they are only added when the menu comes from a
        // TreeViewPanel.
        if( inComp instanceof TreeViewPanel )
        {
            add(expandGroupItem); // logic is handled later in the method
            add(expandToErrorItem); // logic is handled later in the method
            addSeparator();
        }
        add(newServerItem);
        add(newClusterItem);
        addSeparator();

        // Add nodes is offered only when at least one known device is outside every management
        // group.
        if( isAvailableNSMs() )
        {
            add(addNodesItem);
        }

        add(removeNodeItem); // logic is handled later in the method

        addSeparator();

        //Now add login/logout, shutdown, and t10 stuff
        systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                ubase.getIdString());
        if( systemIdModel != null )
        {
            if( systemIdModel.getGlobal() == null )
            {
                // Not logged in: offer log in and grey out every group action. This includes items
                // such as view, find and registration that are not in disabledItems.
                add(logInItem);
                expandGroupItem.setEnabled(false);
                expandToErrorItem.setEnabled(false);
                newServerItem.setEnabled(false);
                newClusterItem.setEnabled(false);
                addNodesItem.setEnabled(false);
                removeNodeItem.setEnabled(false);
                shutDownItem.setEnabled(false);
                enableT10UnmapItem.setEnabled(false);
                editGroupItem.setEnabled(false);
                deleteGroupItem.setEnabled(false);
                viewConfigItem.setEnabled(false);
                findAssociatedItem.setEnabled(false);
                addVMItem.setEnabled(false);
                deleteVMItem.setEnabled(false);
                registrationItem.setEnabled(false);
                configureSplitBrainItem.setEnabled(false);
                removeSplitBrainItem.setEnabled(false);
            }
            else
            {
                add(logOutItem);
                // Unmap already on: the enable item is greyed out, and it is still shown only if
                // canDo120Stuff allows it below.
                if( systemIdModel.getGlobal().isUnmapEnabled() )
                {
                    enableT10UnmapItem.setEnabled(false);
                }
            }
        }
        // Shut down is always added; only the not-logged-in branch above greys it out.
        add(shutDownItem);
        addSeparator();
        // The T10 unmap item needs a logged-in group whose global passes canDo120Stuff.
        if( (systemIdModel != null) && (systemIdModel.getGlobal() != null)
                && systemIdModel.getGlobal().canDo120Stuff() )
        {
            add(enableT10UnmapItem);
        }
        add(editGroupItem);
        add(deleteGroupItem);
        addSeparator();

        add(viewConfigItem);
        add(findAssociatedItem);
        // A non-couplet group gets delete when a virtual manager exists and add otherwise. A
        // couplet group gets add only when the SUPPORT_MODE_KEY preference is true. Both items
        // share vmAddDeleteListener below.
        if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
        {
            if( !systemIdModel.isCoupletMG() )
            {
                if( systemIdModel.getGlobal().getVirtualManager() != null )
                {
                    add(deleteVMItem);
                }
                else
                {
                    add(addVMItem);
                }
            }
            else
            {
                boolean support = PreferenceService.get().getPreferenceValueAsBoolean(
                        CmcSystemPreference.SUPPORT_MODE_KEY);
                if( support )
                {
                    add(addVMItem);
                }
            }
        }
        // Split-brain items appear only for a two-node group whose global passes canDo125Stuff.
        // Configure is shown when there is no quorum witness info and remove when there is. Their
        // listeners are attached inside this branch, so an item that is not shown gets no
        // listener.
        if( (systemIdModel != null) && (systemIdModel.getGlobal() != null)
                && systemIdModel.getGlobal().canDo125Stuff() )
        {
            if( systemIdModel.isTwoNodeMG() )
            {
                addSeparator();
                if( systemIdModel.getQuorumWitnessInfo() == null )
                {
                    configureSplitBrainItem.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            ConfigureSplitBrainDialog.create(inComp, null, ubase.getIdString(),
                                    false);
                        }
                    });
                    add(configureSplitBrainItem);
                }
                else
                {
                    removeSplitBrainItem.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            stopSplitBrain.Create(inComp, ubase.getIdString());
                        }
                    });
                    add(removeSplitBrainItem);
                }
            }
        }
        addSeparator();
        add(registrationItem);
        add(checkUpgradesItem);
        addSeparator();
        // The export action is built with the model captured now, unlike the listeners below,
        // which re-read it at click time.
        if( (systemIdModel != null) && (systemIdModel.getGlobal() != null)
                && systemIdModel.getGlobal().canDo85Stuff() )
        {
            add(new JMenuItem(new ExportServiceBundleAction(systemIdModel)));
            addSeparator();
        }
        add(helpItem);

        // The model is read again on click because login state can change between building the
        // menu and the click. If the group is not logged in, attemptLogin runs, and the group is
        // expanded only when it returns true.
        expandGroupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    expandEntireGroup();
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    expandEntireGroup();
                }
            }

            // Does nothing unless inComp is a TreeViewPanel that holds a tree node for this group
            // id.
            private void expandEntireGroup()
            {
                if( inComp instanceof TreeViewPanel )
                {
                    ManagementGroupTreeNode mgTreeNode = ((TreeViewPanel)inComp)
                            .getMgTreeNode(ubase.getIdString());
                    if( mgTreeNode != null )
                    {
                        mgTreeNode.expandEntireGroup(inComp);
                    }
                }
            }
        });

        // Same re-read and login fallback as the expand item, ending in expandToError.
        expandToErrorItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    expandToError();
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    expandToError();
                }
            }

            private void expandToError()
            {
                if( inComp instanceof TreeViewPanel )
                {
                    ManagementGroupTreeNode mgTreeNode = ((TreeViewPanel)inComp)
                            .getMgTreeNode(ubase.getIdString());
                    if( mgTreeNode != null )
                    {
                        mgTreeNode.expandToError(inComp);
                    }
                }
            }

        });

        // Same re-read and login fallback; createClient runs either directly or after a successful
        // attemptLogin.
        newServerItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    dataBaseActions.getdataBaseActions().createClient(ubase.getIdString(), inComp);
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    dataBaseActions.getdataBaseActions().createClient(ubase.getIdString(), inComp);
                }
            }
        });

        // Cluster creation is handed to a separate action that receives only the group id; no
        // login check is made here.
        newClusterItem.addActionListener(new CreateNewClusterAction(ubase.getIdString()));

        // The node helpers use the main component or this menu as the dialog parent, not inComp.
        addNodesItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addNsmToMG(ubase.getIdString());
            }
        });

        removeNodeItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeNsmFromMG(ubase.getIdString());
            }
        });

        logInItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dataBaseActions.getdataBaseActions().loginToSystem(ubase.getIdString(), inComp);
            }
        });

        // The logout action receives the group id and the parent component.
        logOutItem.addActionListener(new ManagementGroupLogoutAction(ubase.getIdString(), inComp));

        // Same re-read and login fallback, then opens the shutdown dialog for the current model
        // with the flag set to true.
        shutDownItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    ShutDownMG_Dialog.Create(inComp, systemIdModel, true);
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    ShutDownMG_Dialog.Create(inComp, systemIdModel, true);
                }
            }
        });

        // No login check here: this item is only added when the group had global data at build
        // time.
        enableT10UnmapItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                ManagementGroupT10UnmapDialog.create(inComp, ubase.getIdString());
            }
        });

        editGroupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // will only get here if logged in
                managementGroupProperties_Dialog.create_MGP_Dialog(inComp, ubase.getIdString());
            }
        });

        deleteGroupItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // will only get here if logged in
                dataBaseActions.getdataBaseActions().deleteManagementGroup(ubase.getIdString(),
                        inComp);
            }
        });

        // Same re-read and login fallback; the action is doMGBackup for this group.
        viewConfigItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    dataBaseActions.getdataBaseActions().doMGBackup(ubase.getIdString(), inComp);
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    dataBaseActions.getdataBaseActions().doMGBackup(ubase.getIdString(), inComp);
                }
            }
        });

        // Same re-read and login fallback; the action is findAssociatedRemoteMG for this group.
        findAssociatedItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    dataBaseActions.getdataBaseActions().findAssociatedRemoteMG(ubase.getIdString(),
                            inComp);
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    dataBaseActions.getdataBaseActions().findAssociatedRemoteMG(ubase.getIdString(),
                            inComp);
                }
            }
        });

        // One listener serves both the add and the delete virtual manager items. It needs only the
        // model to exist, not a login. If the group has vanished since the menu was built, it
        // shows a warning naming the group id and stops.
        ActionListener vmAddDeleteListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( systemIdModel == null )
                {
                    GUI_ErrorDialog diag = new GUI_ErrorDialog();
                    diag.ShowErrorDlg(
                            inComp,
                            ApplicationMessages
                                    .getFormattedString(
                                            "ManagementGroupMenu.groupDoesNotExistError", ubase
                                                    .getIdString()), JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                    return;
                }
                else
                {
                    VManAddDelete_Invis.Create(inComp, systemIdModel);
                }
            }
        };
        addVMItem.addActionListener(vmAddDeleteListener);
        deleteVMItem.addActionListener(vmAddDeleteListener);

        registrationItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                systemIdDataModel systemIdModel = HydraDataModel.getOurDataModel().getSystemIdModel(
                        ubase.getIdString());
                if( (systemIdModel != null) && (systemIdModel.getGlobal() != null) )
                {
                    ManGrp_upgrade_dialog.Create(inComp, ubase.getIdString());
                }
                else if( dataBaseActions.getdataBaseActions().attemptLogin(systemIdModel, inComp) )
                {
                    ManGrp_upgrade_dialog.Create(inComp, ubase.getIdString());
                }
            }
        });

        // Switches the main window to the status view and its upgrade panel, then refreshes that
        // panel; this group's id is not used.
        checkUpgradesItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                MasterComponent.getMasterComponent().getTreeView().selectStatus();
                MasterComponent.getMasterComponent().getMainDetails().getAllStatusPanel()
                        .setUpgradePanelSelected();
                MasterComponent.getMasterComponent().getMainDetails().getAllStatusPanel()
                        .getUpgradePanelNew().UpDatePanel();
            }
        });
        // Opens the help topic keyed MgtGroupOverview, parented on inComp.
        helpItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ExternalHelp_Utils.getExternalHelp_Utils().showSpecificHelp(
                        "MgtGroupOverview", inComp); //$NON-NLS-1$
            }
        });

        // Hands the group id and the state-dependent item list to BaseMenu once every item and
        // listener is in place.
        setManagementGroupId(ubase.getIdString());
        setDisabledMenuItems(disabledItems);
    } // createThis

    /*
     * Checks to see if there are any available NSMs
     */
    private boolean isAvailableNSMs()
    {
        // Devices are checked in index order, stopping at the first one not in a management group;
        // with zero devices the result is false. The count is read again on each pass, so the
        // result reflects the model at the moment of the call.
        boolean result = false;
        for( int i = 0; i < HydraDataModel.getOurDataModel().GetNumberOfDevices(); i++ )
        {
            if( !HydraDataModel.getOurDataModel().GetDevice(i).isInManagementGroup() )
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /*
     * Displays a dialog that enables the user to select new nodes to add to this management group.
     */
    private void addNsmToMG(String id)
    {
        // The dialog opens in ADD_MODE, and isCancelled and selectedDevList are read as soon as
        // the create call returns.
        EditNsmList_dialog dialog = EditNsmList_dialog.Create_EditNsmList_dialog(
                MasterComponent.getMasterComponent(), false, id,
                EditNsmList_dialog.ADD_MODE);
        if( !dialog.isCancelled() )
        {
            // Join goes ahead only when isAnySanIqConfiMismatch reports no mismatch for the
            // selection; otherwise nothing more happens here.
            if( !CNUSDevice.isAnySanIqConfiMismatch(MasterComponent.getMasterComponent(),
                    dialog.selectedDevList) )
            {
                nsmMultipleJoinSystem_dialog.Create(MasterComponent.getMasterComponent(),
                        dialog.selectedDevList, true, id);
            }
        }
    }

    /**
     * Devices picked in REMOVE_MODE are split by whether ensureLoggedIn succeeds, and only the
     * logged-in ones leave the group. An empty selection does nothing.
     */
    private void removeNsmFromMG(String id)
    {
        List<String> devSnList = null;
        devSnList = EditNsmList_dialog.Create_EditNsmList_dialog(this, false, id,
                EditNsmList_dialog.REMOVE_MODE).selectedDevList;
        if( devSnList.size() > 0 )
        {
            ArrayList<String> nsmsNotLoggedIn = new ArrayList<String>();
            ArrayList<String> nsmsLoggedIn = new ArrayList<String>();
            // Each serial is checked one at a time, in selection order, with this menu as the
            // parent.
            for( String devSN : devSnList )
            {
                if( dataBaseActions.getdataBaseActions().ensureLoggedIn(devSN, this) )
                {
                    nsmsLoggedIn.add(devSN);
                }
                else
                {
                    nsmsNotLoggedIn.add(devSN);
                }
            }
            String msg = ""; //$NON-NLS-1$
            // If none logged in, the error names the device when only one was chosen and uses a
            // generic message otherwise, and removal stops.
            if( nsmsLoggedIn.size() == 0 )
            {
                if( nsmsNotLoggedIn.size() == 1 )
                {
                    msg = ApplicationMessages.getFormattedString(
                            "ManagementGroupMenu.cannotLoggedInOneNSMError", nsmsNotLoggedIn.get(0)); //$NON-NLS-1$
                }
                else
                { // multple
                    msg = ApplicationMessages
                            .getString("ManagementGroupMenu.cannotLoggedInNSMsError"); //$NON-NLS-1$
                }
                GUI_ErrorDialog diag = new GUI_ErrorDialog();
                diag.ShowErrorDlg(MasterComponent.getMasterComponent(), msg,
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Some failed: the warning text is picked by whether each side has one device or
            // several. For example, 3 selected with 2 logged in and 1 not uses
            // removeLoggedInNSMsConfirmation formatted with the failing serial. Any answer but Yes
            // aborts the whole removal.
            if( nsmsNotLoggedIn.size() > 0 )
            { //display warning. 
                if( nsmsNotLoggedIn.size() == 1 )
                { // not loged in 1
                    if( nsmsLoggedIn.size() > 1 )
                    { // log in multiple
                        msg = ApplicationMessages.getFormattedString(
                                "ManagementGroupMenu.removeLoggedInNSMsConfirmation", //$NON-NLS-1$
                                nsmsNotLoggedIn.get(0)); //$NON-NLS-1$
                    }
                    else
                    { // log in one
                        msg = ApplicationMessages.getFormattedString(
                                "ManagementGroupMenu.removeLoggedInOneNSMConfirmation", //$NON-NLS-1$
                                nsmsNotLoggedIn.get(0), nsmsLoggedIn.get(0)); //$NON-NLS-1$
                    }
                }
                else
                { // not loged in multiple
                    if( nsmsLoggedIn.size() > 1 )
                    { // log in multiple
                        msg = ApplicationMessages
                                .getString("ManagementGroupMenu.removeLoggedInNSMsConfirmationMultipleToMultiple"); //$NON-NLS-1$
                    }
                    else
                    { // log in one
                        msg = ApplicationMessages.getFormattedString(
                                "ManagementGroupMenu.removeLoggedInNSMsConfirmationMultipleToOne", //$NON-NLS-1$
                                nsmsLoggedIn.get(0)); //$NON-NLS-1$
                    }
                }
                if( JOptionPane.showConfirmDialog(MasterComponent.getMasterComponent(), msg,
                        ApplicationMessages
                                .getString("ManagementGroupMenu.continueRemoveLoggedInNSMsConfirmation"), //$NON-NLS-1$
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION )
                    return;
            }
            //END warning section. 
            if( nsmsLoggedIn.size() == 1 )
            {
                // Exactly one logged-in device uses the single leave dialog with two empty
                // strings; two or more use the multi-leave dialog.
                nsmLeaveSystem_dialog.Create(MasterComponent.getMasterComponent(), nsmsLoggedIn
                        .get(0), "", ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            { //multiple leave
                // PhysIp and userName must match nsmsLoggedIn in length, with one blank entry per
                // device; for example, 2 logged-in serials give two lists of two empty strings.
                ArrayList<String> PhysIp = new ArrayList<String>();
                ArrayList<String> userName = new ArrayList<String>();
                for( int i = 0; i < nsmsLoggedIn.size(); i++ )
                {
                    PhysIp.add("");//make all blank
                    userName.add("");
                }
                nsmMultipleLeaveSystem_dialog.Create(MasterComponent.getMasterComponent(),
                        nsmsLoggedIn, PhysIp, userName);
            }
        }
    }
}
