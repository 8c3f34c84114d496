/*
 * Drives GroupA's management group popup menu from the test thread and checks what each item
 * changes. setUp reloads the systems and the group database and shows the console, each test logs
 * in, click rebuilds the menu the way the tree pops it up and clicks one item, and answer, press
 * and waitIdle handle the dialogs that follow. Clicks and presses are queued with invokeLater so
 * that a modal dialog they open never holds up the test thread. The test thread then finds that
 * dialog with waitFor and closes it. Results are read back from ManagementGroupDatabase, the data
 * model and DataRetrieverAndSetter.
 */
package com.selrenor.scc.scc_display;

import static com.selrenor.scc.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LhnTextField;
import com.selrenor.scc.scc_dialogs.ConfigureSplitBrainDialog;
import com.selrenor.scc.scc_dialogs.EditNsmList_dialog;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The management group menu on GroupA (SN-0001, SN-0002) as the console's tree shows it. */
public class ManagementGroupMenuTest {
    private static final String GROUP = "GroupA";
    /**
     * Kept so that a test can make the frame the owner of a dialog; tearDown disposes it along
     * with every other window.
     */
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        // Reloading the systems also resets the group database, so a group that one test deleted
        // or a system it powered off is back for the next test; the data model's findSystems runs
        // after that reset and before the console is built.
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        edt(() -> {
            frame = new JFrame();
            frame.add(MasterComponent.getMasterComponent());
            frame.pack();
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> {
            // Disposes every window, dialogs included, so that a dialog a failed test left open
            // cannot be picked up by waitFor or answer in the next test.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    public void deleteGroupLeavesItsSystemsAvailable() throws Exception {
        login();
        click("ManagementGroupMenu.deleteGroupMenuText");
        answer(); // delete the group?
        // Polls until the group has left the database, then lets waitIdle settle the dialogs
        // before the data model is read.
        waitUntil(() -> ManagementGroupDatabase.get(GROUP) == null);
        waitIdle();
        assertNull(ManagementGroupDatabase.groupOf("SN-0001"));
        assertFalse(HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0002").isInManagementGroup());
        assertFalse(HydraDataModel.getOurDataModel().getSystemIdList().contains(GROUP));
    }

    @Test
    public void virtualManagerIsAddedThenDeletedAndRefusedBesideAFailoverManager() throws Exception {
        systemIdDataModel model = login();
        // A baseline count, so the checks below hold whatever number of managers the group starts
        // with: one more after the add, the same again after the delete.
        int managers = model.getGlobal().getManagerArray().length;
        click("ManagementGroupMenu.addVMMenuText2");
        waitIdle();
        assertNotNull(model.getGlobal().getVirtualManager());
        assertEquals(managers + 1, model.getGlobal().getManagerArray().length);
        click("ManagementGroupMenu.deleteVMMenuText2");
        waitIdle();
        assertNull(model.getGlobal().getVirtualManager());
        assertEquals(managers, model.getGlobal().getManagerArray().length);

        // With SN-0003 joined (true as join's second argument) and the model refreshed, the same
        // item must show failoverManagerPresentError and leave the group without a virtual
        // manager.
        ManagementGroupDatabase.get(GROUP).join("SN-0003", true);
        model.refresh();
        click("ManagementGroupMenu.addVMMenuText2");
        assertText("VManAddDelete.failoverManagerPresentError", answer());
        waitIdle();
        assertNull(model.getGlobal().getVirtualManager());
    }

    @Test
    public void quorumWitnessIsConfiguredThenRemovedAndRefusedWithoutADirectory() throws Exception {
        systemIdDataModel model = login();
        click("ManagementGroupMenu.configureSplitBrainMenuText");
        Window dialog = waitFor(w -> w instanceof ConfigureSplitBrainDialog);
        press(dialog, "CommonText.OK");
        // OK with the fields still empty must be refused with the missing directory message before
        // anything is configured.
        assertText("ConfigureSplitBrainDialog.missingNFSDirectoryError", answer());
        // Fields are taken in component order: the first gets the directory and the second gets
        // qw1, so reordering the dialog's fields breaks this test.
        List<LhnTextField> fields = find(dialog, LhnTextField.class, f -> true);
        edt(() -> {
            fields.get(0).setText("/export/witness");
            fields.get(1).setText("qw1");
        });
        press(dialog, "CommonText.OK");
        assertText("ConfigureSplitBrainDialog.startSplitBrainSuccess", answer());
        waitUntil(() -> !dialog.isShowing());
        assertNotNull(model.getQuorumWitnessInfo());

        click("ManagementGroupMenu.removeSplitBrainMenuText");
        // The stop dialog is matched by its simple class name rather than by type.
        Window stop = waitFor(w -> w.getClass().getSimpleName().equals("stopSplitBrain"));
        press(stop, "CommonText.OK");
        waitIdle();
        assertNull(model.getQuorumWitnessInfo());
        // Besides the model, the system SN-0001 itself must report an empty witness configuration.
        assertTrue(HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0001").getQuorumWitnessConfig().getHydraString().isEmpty());
    }

    @Test
    public void quorumWitnessDialogOverADialogIsLaidOut() throws Exception {
        login();
        JDialog owner = new JDialog(frame);
        // The owner is a JDialog rather than the frame; create is queued because a modal dialog
        // would block the thread that shows it until it closes.
        SwingUtilities.invokeLater(() -> ConfigureSplitBrainDialog.create(owner, null, GROUP, false));
        Window dialog = waitFor(w -> w instanceof ConfigureSplitBrainDialog);
        // The check runs on the EDT and puts the actual size in the failure message; a height
        // below the preferred height counts as a dialog shown without its content laid out.
        edt(() -> assertTrue(dialog.getSize().toString(), dialog.getHeight() >= dialog.getPreferredSize().height));
        press(dialog, "CommonText.Cancel");
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void shutDownPowersTheSystemsOff() throws Exception {
        login();
        click("ManagementGroupMenu.shutDownMenuText");
        answer(); // shut the group down?
        waitIdle();
        // connect returns null for a powered-off system, so the first two addresses going quiet
        // while the third still answers shows that the shutdown reached only those two systems.
        assertNull(DataRetrieverAndSetter.connect("127.0.0.11"));
        assertNull(DataRetrieverAndSetter.connect("127.0.0.21"));
        assertNotNull(DataRetrieverAndSetter.connect("127.0.0.31"));
        // The console is logged out of them: the not-logged-in warning, no children, nothing read.
        edt(() -> {
            TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
            NsmAvailableNode node = (NsmAvailableNode) tree.getNsmNode("SN-0001");
            assertEquals(ItemStatus.Warning, node.getStatus(tree));
            assertEquals(0, node.getChildCount());
            assertNull(node.getDevice().getHDR_NetworkPanel(tree).getTCPIPReport());
        });
    }

    @Test
    public void removingASystemMakesItAvailableUnlessQuorumIsLost() throws Exception {
        // SN-0003 joins before login so that the remove dialog lists three members; the indices
        // passed to removeFromMenu follow that list's order.
        ManagementGroupDatabase.get(GROUP).join("SN-0003", false);
        login();
        removeFromMenu(1); // node-b runs one of the two managers
        // Removing the manager node must be refused with the quorum loss message; the check on
        // SN-0002 at the end shows the group kept it.
        assertText("nsmMultipleLeaveSystem_dialog.quorumLossError", answer());
        removeFromMenu(2);
        answer(); // remove node-c?
        waitIdle();
        assertNull(ManagementGroupDatabase.groupOf("SN-0003"));
        assertEquals(GROUP, ManagementGroupDatabase.groupOf("SN-0002"));
    }

    private static void removeFromMenu(int index) throws Exception {
        click("ManagementGroupMenu.removeNodeMenuText");
        Window pick = waitFor(w -> w instanceof EditNsmList_dialog);
        // Selects by position in the dialog's first JList, so the index depends on the order in
        // which the dialog lists the members.
        edt(() -> find(pick, JList.class, l -> true).get(0).setSelectedIndex(index));
        // Nothing is answered here: the caller handles whatever message or confirmation OK brings
        // up.
        press(pick, "CommonText.OK");
    }

    @Test
    public void newClusterAndT10UnmapChangeTheGroupsDatabase() throws Exception {
        systemIdDataModel model = login();
        click("ManagementGroupMenu.newClusterMenuText");
        // The cluster dialog is found as the first window that holds a JList, and its JOptionPane
        // is then driven directly.
        JOptionPane pane = find(waitFor(w -> !find(w, JList.class, l -> true).isEmpty()), JOptionPane.class, p -> true).get(0);
        edt(() -> {
            find(pane, LhnTextField.class, f -> true).get(0).setText("Cluster1");
            // Selects the first two systems listed.
            find(pane, JList.class, l -> true).get(0).setSelectionInterval(0, 1);
            // Setting the pane's value to OK_OPTION acts as pressing OK, because a dialog made
            // from a JOptionPane closes when the pane's value changes.
            pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        });
        waitIdle();
        assertEquals("Cluster1", model.getGlobal().getClusters()[0].getNameIdName().toString());
        assertTrue(HydraDataModel.getOurDataModel().isInCluster("SN-0001"));

        click("ManagementGroupMenu.enableT10UnmapMenuText");
        answer(); // enable unmap?
        waitIdle();
        assertTrue(model.getGlobal().isUnmapEnabled());
    }

    // ---- the menu and its modal dialogs, driven from the test thread ----

    private static systemIdDataModel login() throws Exception {
        // Logs in as admin/admin on GroupA's model and returns the model, so tests can read its
        // global settings after the menu acts.
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(GROUP);
        model.login("admin", "admin");
        return model;
    }

    /** Builds the group's menu as the tree pops it up and clicks the item (later, on the EDT). */
    private static void click(String key) throws Exception {
        edt(() -> {
            TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
            List<Object> data = new ArrayList<Object>();
            // The menu gets the data list the tree would pass it: a single entry, the ubase of
            // GroupA's tree node.
            data.add(tree.getMgTreeNode(GROUP).ubase);
            ManagementGroupMenu menu = new ManagementGroupMenu();
            menu.createThis(tree, data);
            // Takes the first item whose text equals the message for key; an index error here
            // means that no item shows that text.
            JMenuItem item = find(menu.getPopupMenu(), JMenuItem.class,
                    i -> i.getText().equals(ApplicationMessages.getString(key))).get(0);
            // A disabled item does nothing on doClick, so this fails at once with the key as the
            // message instead of timing out later.
            assertTrue(key, item.isEnabled());
            // Queued rather than run inside edt: an action that opens a modal dialog would not
            // return until the dialog closed, so edt would not return and the test could never
            // answer it.
            SwingUtilities.invokeLater(item::doClick);
        });
    }

    private static void press(Container c, String key) {
        // Buttons are matched by text, as in click; the message comes first in equals so that a
        // button with null text is skipped without error.
        AbstractButton b = find(c, AbstractButton.class, x -> ApplicationMessages.getString(key).equals(x.getText())).get(0);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Answers the next message or confirmation with OK / Yes and returns its text. */
    private static String answer() throws Exception {
        Window w = waitFor(x -> !find(x, JOptionPane.class, p -> true).isEmpty());
        JOptionPane pane = find(w, JOptionPane.class, p -> true).get(0);
        // A message given as an Object array is joined with no separator, so {"Delete ", "GroupA",
        // "?"} becomes "Delete GroupA?"; any other message goes through String.valueOf.
        String text = String.valueOf(pane.getMessage() instanceof Object[]
                ? String.join("", java.util.Arrays.stream((Object[]) pane.getMessage()).map(String::valueOf).toArray(String[]::new))
                : pane.getMessage());
        // With custom options the first one is chosen, otherwise OK_OPTION; OK_OPTION and
        // YES_OPTION are both 0, so a Yes/No confirmation is answered Yes.
        edt(() -> pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION)));
        // Waiting for the window to hide keeps the next answer from finding this same pane.
        waitUntil(() -> !w.isShowing());
        return text;
    }

    private static void assertText(String key, String shown) {
        // Both sides go through strip, so they are compared in the same form.
        assertEquals(strip(ApplicationMessages.getString(key)), strip(shown));
    }

    /** Waits until no dialog has been showing for a while (progress dialogs come and go). */
    private static void waitIdle() throws Exception {
        // Counts consecutive polls with no JDialog showing: one showing dialog resets the count,
        // and five clear polls in a row end the wait. For example, a progress dialog seen on the
        // third poll sets quiet back to 0, so polls four to eight must all be clear. The counters
        // are arrays because lambdas capture only effectively final locals.
        int[] quiet = {0};
        waitUntil(() -> {
            boolean[] showing = {false};
            edt(() -> {
                for (Window w : Window.getWindows()) showing[0] |= w.isShowing() && w instanceof javax.swing.JDialog;
            });
            quiet[0] = showing[0] ? 0 : quiet[0] + 1;
            return quiet[0] >= 5;
        });
    }

}
