/*
 * Fills the right side of the main window with what fits the selected tree node: the single status
 * view for the node keyed "status", three tabs for a system node, a highlighted name for any other
 * node, and nothing when no node is selected. showNode remembers the last key shown, so selecting
 * the same node again only makes the tabs reread their values instead of being rebuilt. Every
 * rebuild and every reread goes through updatePanels, which asks each shown panel implementing
 * updatePanel_interface to load its values.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.JPnl_ModuleFeatureKey;
import com.selrenor.scc.nsmConfigGUI.JPnl_Multi_Uni;
import com.selrenor.scc.nsmConfigGUI.JPnl_TCP_DeviceList;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;
import com.selrenor.scc.nsmConfigGUI.SCC;
import com.selrenor.scc.scc_details.AllStatusPanel;
import com.selrenor.scc.scc_details.updatePanel_interface;
import com.selrenor.scc.scc_display.BaseTreeNode;
import com.selrenor.scc.scc_display.NetworkNode;
import com.selrenor.scc.scc_display.NsmBaseNode;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The details area of the main window: for a system its tabs, for the configuration summary the
 * status view, for any other node its name.
 */
public class MainDetails extends JPanel
{
    private static final long serialVersionUID = 1L;

    private AllStatusPanel allStatusPanel = null;
    private JTabbedPane tabs = null;
    private String shownKey = null;
    /** True while the panels read their values: a model event they cause starts no new round. */
    private boolean updating = false;

    public MainDetails()
    {
        super(new BorderLayout());
    }

    /**
     * Shows the details of the tree node; for the system already shown its tabs read their values
     * again (the status view follows the model by itself).
     */
    public void showNode(BaseTreeNode node)
    {
        String key = node == null ? null : node.getKey();
        // A null key never matches here, so clearing the selection always rebuilds the area as
        // empty; on a repeat of the status node tabs is null, so nothing is reread.
        if( (key != null) && key.equals(shownKey) )
        {
            if( tabs != null )
            {
                updatePanels();
            }
            return;
        }
        shownKey = key;
        // The old content is dropped and tabs is cleared, so that updatePanels and
        // getHardwarePanel stop using the old system's tabs.
        removeAll();
        tabs = null;
        if( "status".equals(key) ) //$NON-NLS-1$
        {
            // Created on first use and kept, so switching away and back shows the same status
            // view.
            Object statusView = getAllStatusPanel();
            if( statusView instanceof Component )
            {
                add((Component)statusView, BorderLayout.CENTER);
            }
        }
        else if( (node instanceof NsmBaseNode) || (node instanceof NetworkNode) )
        {
            // The three tabs share one id: the serial number, plus the group id when the model
            // knows the device (null otherwise).
            String serialNumber = node.getUniqueIdBase().serialNum;
            CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
            unique_Id_Base ubase = new unique_Id_Base(serialNumber, device == null ? null : device
                    .getDBManagerId(), serialNumber);
            tabs = new JTabbedPane();
            tabs.addTab(ApplicationMessages.getString("MainDetails.tcpipTab"), new JPnl_TCP_DeviceList(ubase)); //$NON-NLS-1$
            tabs.addTab(ApplicationMessages.getString("MainDetails.communicationTab"), new JPnl_Multi_Uni(ubase)); //$NON-NLS-1$
            tabs.addTab(ApplicationMessages.getString("MainDetails.featureRegistrationTab"), //$NON-NLS-1$
                    new JPnl_ModuleFeatureKey(ubase));
            add(tabs, BorderLayout.CENTER);
        }
        else if( node != null )
        {
            add(new LHN_Label_Highlight(node.toString()), BorderLayout.NORTH);
        }
        // Runs after every rebuild, including the status view and the name label, which respond
        // only if they implement updatePanel_interface.
        updatePanels();
        revalidate();
        repaint();
    }

    /** Lets each shown panel read its values again. */
    private void updatePanels()
    {
        if( updating )
        {
            return;
        }
        updating = true;
        // While tabs are shown, the tab panels are asked rather than the tabbed pane itself;
        // otherwise the direct children of this panel are asked.
        Component[] shown = tabs != null ? tabs.getComponents() : getComponents();
        for( Component c : shown )
        {
            if( c instanceof updatePanel_interface )
            {
                try
                {
                    ((updatePanel_interface)c).setAllValuesInThisPanel();
                }
                catch( Exception e )
                {
                    // A failing panel is reported, and the loop goes on with the rest.
                    SCC.DisplayAndWriteException(e);
                }
            }
        }
        updating = false;
    }

    /** The panel of the system tab shown, or null when no system is shown. */
    public uniqueId_panel getHardwarePanel()
    {
        return tabs == null ? null : (uniqueId_panel)tabs.getSelectedComponent();
    }

    /** The status view shown for the configuration summary. */
    public AllStatusPanel getAllStatusPanel()
    {
        if( allStatusPanel == null )
        {
            allStatusPanel = new AllStatusPanel();
        }
        return allStatusPanel;
    }
}
