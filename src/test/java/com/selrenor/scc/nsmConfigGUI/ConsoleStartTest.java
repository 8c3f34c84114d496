/*
 * Starts the console and checks what it shows after a network reset: the main window, one tree
 * node per system with a tooltip, the group node with its members, and the detail tabs of a
 * selected system. A second test follows one system's tree status from a reachable device, through
 * its removal from the data model, to the node's removal from the tree. Tree and form checks run
 * on the event thread via invokeAndWait, so an assertion failing there makes the test fail.
 */
package com.selrenor.scc.nsmConfigGUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_display.NsmAvailableNode;
import com.selrenor.scc.scc_display.TreeViewPanel;
import com.selrenor.scc.scc_interface.MasterComponent;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The console's start: main window, tree of the stand-in systems, their status and details.
 */
public class ConsoleStartTest
{
    @Before
    public void setUp()
    {
        DataRetrieverAndSetter.resetNetwork();
    }

    private static List<NsmAvailableNode> systemNodes(TreeViewPanel tree)
    {
        List<NsmAvailableNode> nodes = new ArrayList<NsmAvailableNode>();
        // Walks the whole tree model breadth-first from its root and keeps only system nodes at
        // any depth, so systems under group nodes count too.
        Enumeration<TreeNode> all = ((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration();
        while( all.hasMoreElements() )
        {
            TreeNode node = all.nextElement();
            if( node instanceof NsmAvailableNode )
            {
                nodes.add((NsmAvailableNode)node);
            }
        }
        return nodes;
    }

    @Test
    public void startShowsSystemsAndTheirDetails() throws Exception
    {
        SCC.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                MainForm form = null;
                // The last MainForm among all frames is taken; null means main built none.
                for( Frame f : Frame.getFrames() )
                {
                    form = f instanceof MainForm ? (MainForm)f : form;
                }
                assertNotNull(form);
                assertTrue(form.isShowing());
                TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
                List<NsmAvailableNode> nodes = systemNodes(tree);
                // Six systems in all, each with a tooltip, two of them under GroupA.
                assertEquals(6, nodes.size());
                for( NsmAvailableNode node : nodes )
                {
                    assertNotNull(node.getToolTipText());
                }
                assertNotNull(tree.getMgTreeNode("GroupA"));
                assertEquals(2, tree.getMgTreeNode("GroupA").getChildCount());

                // Selecting SN-0003's node makes the main details show its TCP device list panel,
                // held in a tabbed pane of three tabs.
                tree.selectTreeNode(tree.getNsmNode("SN-0003"));
                JPnl_TCP_DeviceList tcp = (JPnl_TCP_DeviceList)MasterComponent.getMasterComponent()
                        .getMainDetails().getHardwarePanel();
                assertEquals("SN-0003", tcp.ubase.serialNum);
                assertEquals(3, ((JTabbedPane)tcp.getParent()).getTabCount());
                // The form is disposed here because this class has no tearDown.
                form.dispose();
            }
        });
    }

    @Test
    public void systemStatus() throws Exception
    {
        HydraDataModel.getOurDataModel().findSystems();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
                NsmAvailableNode node = (NsmAvailableNode)tree.getNsmNode("SN-0004");
                // Reachable, but no stand-in holds a licence key the codec accepts: licence inactive.
                assertEquals(ItemStatus.Error, node.getStatus(tree));

                HydraDataModel model = HydraDataModel.getOurDataModel();
                ArrayList<Object> removed = new ArrayList<Object>();
                // RemoveDevice drops the device from the model and fills removed, but leaves the
                // tree node in place; the node then reports Warning, with no device behind it.
                model.RemoveDevice(model.GetDeviceBySN("SN-0004"), false, tree, removed);
                assertEquals(null, model.GetDeviceBySN("SN-0004"));
                assertEquals(ItemStatus.Warning, node.getStatus(tree));
                // The list that RemoveDevice filled is handed to fireNsmRemoved, and the tree is
                // checked in a separate event-thread task below.
                model.fireNsmRemoved(removed);
            }
        });
        // The tree follows the model's event: the node is gone.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                assertEquals(null, MasterComponent.getMasterComponent().getTreeView().getNsmNode("SN-0004"));
            }
        });
    }
}
