/*
 * Drives the TCP/IP tab of one system through the real main window. Each test selects rows in the
 * interface table, rebuilds the tab's menu, clicks an item, fills the modal dialog that opens and
 * answers every message box. It then checks the system's interface list, its alarm items or the
 * table. Clicks are queued with invokeLater so a modal dialog can block the event thread while the
 * test thread keeps polling for windows. Because of this, answer and waitClosed are what keep the
 * steps in order. setUp writes a preference file and resets the network before building the
 * window, and tearDown undoes both.
 */
package com.selrenor.scc.nsmConfigGUI;

import static com.selrenor.scc.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.event.AlarmDataModel;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_display.TreeViewPanel;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The TCP/IP tab of node-c (SN-0003, not in a group) as the console opens it. */
public class JPnl_TCP_DeviceListTest {
    /**
     * Serial number of the system under test; device(), the tree selection and both alarm items
     * look it up by this value.
     */
    private static final String SN = "SN-0003";
    /**
     * Read from the detail area after the tree selection, so it is whichever panel that selection
     * shows; the cast in setUp fails if it is another type.
     */
    private JPnl_TCP_DeviceList panel;
    /**
     * The main window; openFromMenu uses it as the owner that tells the opened dialog apart from
     * other windows.
     */
    private JFrame frame;

    @Before
    public void setUp() throws Exception {
        // the VLAN items are offered while the split network preference is on
        File prefs = File.createTempFile("prefs", ".properties");
        // Removed only at JVM exit, because the preference service is pointed at this path and
        // rereads it below.
        prefs.deleteOnExit();
        Files.write(prefs.toPath(), "system.enableSplitNetwork=true\n".getBytes());
        // The property must be set before reload so the service reads this file; tearDown clears
        // it and reloads again so later tests get the default preferences.
        System.setProperty("scc.preferences", prefs.getPath());
        PreferenceService.get().reload();
        // Returns the network to its starting state so addresses, bonds and tags changed by an
        // earlier test do not carry over.
        DataRetrieverAndSetter.resetNetwork();
        // Systems are found before the window is built, so the tree already holds the node
        // selected next.
        HydraDataModel.getOurDataModel().findSystems();
        edt(() -> {
            frame = new MainForm();
            TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
            // Selecting the system's node is what places the TCP/IP panel in the detail area read
            // on the next line.
            tree.selectTreeNode(tree.getNsmNode(SN));
            panel = (JPnl_TCP_DeviceList) MasterComponent.getMasterComponent().getMainDetails().getHardwarePanel();
        });
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> {
            // Disposing every window also closes a dialog or message box that a failed test left
            // open.
            for (Window w : Window.getWindows()) w.dispose();
        });
        System.clearProperty("scc.preferences");
        PreferenceService.get().reload();
    }

    @Test
    public void editSetsStaticAddressThenDisablesInterface() throws Exception {
        JDialog edit = openFromMenu("JPnl_TCP_DeviceList.editMenuText", "eth1");
        // The first IP field of the edit dialog is the address; the second is the subnet mask, as
        // inputChecksShowTheirMessages uses them.
        fields(edit).get(0).setText("127.0.0.35");
        click(edit, "CommonText.OK");
        answer(); // confirm the change
        waitClosed(edit);
        // After the change, the device's connection is the one reached at the new address, and the
        // old address reaches nothing.
        assertSame(device().getDataRetrieverAndSetter(), DataRetrieverAndSetter.connect("127.0.0.35"));
        assertNull(DataRetrieverAndSetter.connect("127.0.0.32"));
        // The table is refilled explicitly before a cell is read; the test does not rely on any
        // automatic refresh.
        edt(() -> panel.setAllValuesInThisPanel());
        // cell matches the row by its interface name in column 0 and returns column 4, which here
        // holds the address.
        assertEquals("127.0.0.35", cell("eth1", 4));
        assertEquals(ItemStatus.OK, new AlarmDataModel.TcpIpTabAlarmItem(SN).getStatus());

        edit = openFromMenu("JPnl_TCP_DeviceList.editMenuText", "eth1");
        // Ticking the disable option turns the same edit dialog into a disable request; OK then
        // raises the confirmation checked next.
        click(edit, "JPnl_TCP.disableInterfaceText");
        click(edit, "CommonText.OK");
        assertText("JPnl_TCP.disableInterfaceConfirm", answer());
        // The second message after the confirmation is accepted unread.
        answer();
        waitClosed(edit);
        // A disabled interface raises a Warning on both the tab's alarm item and the interface's
        // own alarm item.
        assertEquals("disabled", nic("eth1").getIMode());
        assertEquals(ItemStatus.Warning, new AlarmDataModel.TcpIpTabAlarmItem(SN).getStatus());
        assertEquals(ItemStatus.Warning, new AlarmDataModel.NicAlarmItem(SN, "eth1").getStatus());
    }

    @Test
    public void bondOfTwoNicsIsCreatedThenDeleted() throws Exception {
        // Both rows are selected, so the new bond is built from eth0 and eth1.
        JDialog bond = openFromMenu("JPnl_TCP_DeviceList.newBondMenuText", "eth0", "eth1");
        // The first combo takes the bond type and the second takes eth0, in the order they appear
        // in the dialog.
        List<LHN_ComboBox> combos = find(bond, LHN_ComboBox.class, c -> true);
        // The type is set through the message text, so it matches what the combo offers in the
        // current language.
        String type = ApplicationMessages.getString("JPnl_TCP.activePassiveBond");
        edt(() -> {
            combos.get(0).setSelectedItem(type);
            combos.get(1).setSelectedItem("eth0");
        });
        click(bond, "CommonText.OK");
        answer();
        waitClosed(bond);
        Info_Network created = null;
        // The new bond is found by its interface type; if several interfaces had that type, the
        // last one in the list would be kept.
        for (Info_Network nic : nics()) {
            if (nic.getInterfaceType().equals(type)) created = nic;
        }
        assertNotNull(created);
        // Both members now name the bond as their parent.
        assertEquals(created.getInterfaceName(), nic("eth0").getParentName());
        assertEquals(created.getInterfaceName(), nic("eth1").getParentName());

        edt(() -> panel.setAllValuesInThisPanel());
        // The table is refilled first so the bond's row exists to be selected.
        selectAndClick("JPnl_TCP_DeviceList.deleteBondMenuText2", created.getInterfaceName());
        answer(); // confirm the delete
        // Polled because the delete finishes after the confirmation is answered; eth0's parent
        // name reads "NULL" once the bond is gone.
        waitUntil(() -> nic("eth0").getParentName().equals("NULL"));
        assertNull(nic(created.getInterfaceName()));
    }

    @Test
    public void vlanTagIsAddedThenDeleted() throws Exception {
        JDialog vlan = openFromMenu("JPnl_TCP_DeviceList.addVLANTagMenuText", "eth1");
        // The integer field takes the tag id; with tag 100 on eth1 the tagged interface is named
        // eth1.100, as checked below.
        find(vlan, IntTextField.class, c -> true).get(0).setText("100");
        fields(vlan).get(0).setText("127.0.0.36");
        fields(vlan).get(1).setText("255.255.255.0");
        click(vlan, "CommonText.OK");
        answer();
        waitClosed(vlan);
        assertTrue(nic("eth1.100").isVLANTagged());
        // The tag's own address reaches the same device connection as the rest of the system.
        assertSame(device().getDataRetrieverAndSetter(), DataRetrieverAndSetter.connect("127.0.0.36"));

        edt(() -> panel.setAllValuesInThisPanel());
        selectAndClick("JPnl_TCP_DeviceList.deleteVLANTagMenuText", "eth1.100");
        answer(); // delete the tag?
        answer(); // change the TCP/IP configuration?
        // The deletion completes asynchronously, so this waits until nic no longer finds the
        // tagged interface.
        waitUntil(() -> nic("eth1.100") == null);
    }

    @Test
    public void diagnosticsPassToAStandInAndFailElsewhereAndSaveTheLog() throws Exception {
        JDialog diag = openFromMenu("JPnl_TCP_DeviceList.pingMenuText", "eth0");
        // The cast exposes the dialog's count and target fields, which have no button text to find
        // them by.
        NetworkDiagnostics_dialog d = (NetworkDiagnostics_dialog) diag;
        click(diag, "NetworkDiagnostics_dialog.pingCheckLabel");
        edt(() -> d.countText.setText("3"));
        d.targetIPText.setText("127.0.0.41");
        click(diag, "NetworkDiagnostics_dialog.runTests");
        // runtestInfo is the success message; this asserts that the ping test on its own succeeds.
        assertText("NetworkDiagnostics_dialog.runtestInfo", answer()); // ping alone passed
        click(diag, "NetworkDiagnostics_dialog.traceRoute");
        // Selecting iPerf first shows an information message that must be answered before the run.
        click(diag, "NetworkDiagnostics_dialog.iPerf");
        assertText("NetworkDiagnostics_dialog.iperfInformationDialog", answer());
        click(diag, "NetworkDiagnostics_dialog.runTests");
        // With ping, trace route and iPerf all selected, the run still ends in the success
        // message.
        assertText("NetworkDiagnostics_dialog.runtestInfo", answer());

        d.targetIPText.setText("127.0.0.99");
        click(diag, "NetworkDiagnostics_dialog.runTests");
        // Against another target, the result shown is anything other than the success text.
        assertFalse(strip(answer()).equals(strip(ApplicationMessages.getString("NetworkDiagnostics_dialog.runtestInfo"))));

        File dir = Files.createTempDirectory("diag").toFile();
        click(diag, "NetworkDiagnostics_dialog.saveLogs");
        // Any window that contains a file chooser counts, whether the chooser is the dialog itself
        // or nested inside it.
        JFileChooser chooser = find(waitFor(w -> !find(w, JFileChooser.class, c -> true).isEmpty()),
                JFileChooser.class, c -> true).get(0);
        edt(() -> {
            // A directory is chosen, and the log is expected inside it under the name
            // networkdiag.log.
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        answer(); // saved
        File saved = new File(dir, "networkdiag.log");
        // A non-empty file shows that the results were written.
        assertTrue(saved.length() > 0);
        saved.delete();
        dir.delete();
    }

    @Test
    public void iperfStartsTheTargetsServerOncePerRun() throws Exception {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel("GroupA");
        model.login("admin", "admin");
        // GroupA is logged in and Cluster1 formed from SN-0001 and SN-0002 before the dialog opens
        // for SN-0001.
        model.submit(Arrays.asList(Operation.clusterCreate(model, "Cluster1", Arrays.asList("SN-0001", "SN-0002"))));
        // Queued rather than called, because the modal dialog would block here until it closed.
        SwingUtilities.invokeLater(() -> NetworkDiagnostics_dialog.CreateDialog(frame, "SN-0001"));
        NetworkDiagnostics_dialog d = (NetworkDiagnostics_dialog) waitFor(w -> w instanceof NetworkDiagnostics_dialog);
        click(d, "NetworkDiagnostics_dialog.iPerf");
        // Accepts the message that selecting iPerf shows.
        answer();
        d.targetIPText.setText("127.0.0.21");
        for (int run = 0; run < 2; run++) {
            click(d, "NetworkDiagnostics_dialog.runTests");
            assertText("NetworkDiagnostics_dialog.runtestInfo", answer());
        }
        File log = File.createTempFile("iperf", ".log");
        log.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(log)) {
            // Reads the target's networkdiag.log through the stream and gets the same bytes back
            // as the returned text.
            String text = new String(DataRetrieverAndSetter.connect("127.0.0.21").getLogFile("networkdiag.log", out));
            // Worked example: with text after each of two occurrences of the phrase, split returns
            // three pieces, so length - 1 is 2.
            assertEquals(2, text.split("iperf server listening").length - 1); // one per run
        }
    }

    @Test
    public void bondDialogClosesAndTreeRefreshesWhenTheInterfacesCannotBeReadAfterwards() throws Exception {
        JDialog bond = openFromMenu("JPnl_TCP_DeviceList.newBondMenuText", "eth0", "eth1");
        // The type is set by its literal text rather than through a message key.
        edt(() -> find(bond, LHN_ComboBox.class, c -> true).get(0).setSelectedItem("Adaptive Load Balancing"));
        device().moduleLogout(false); // the system no longer answers the console
        click(bond, "CommonText.OK");
        answer();
        waitClosed(bond);
        // Logged back in so the tree refresh can read the system again.
        device().moduleLogin();
        TreeViewPanel tree = MasterComponent.getMasterComponent().getTreeView();
        // The old node object is kept so the refresh can be shown to have replaced it.
        Object node = tree.getNsmNode(SN);
        edt(tree::refresh);
        assertNotSame(node, tree.getNsmNode(SN));
    }

    @Test
    public void menuIsBuiltWithoutASelectedRowAndWithoutTheSystem() throws Exception {
        edt(() -> {
            // The test has no assertion; it passes as long as neither createThis call throws.
            JTable table = find(panel, JTable.class, t -> true).get(0);
            JPnl_TCP_DeviceList.TCPIPMenu menu = (JPnl_TCP_DeviceList.TCPIPMenu) find(panel, JMenuBar.class, b -> true).get(0).getMenu(0);
            table.clearSelection();
            // Builds the menu while no row is selected.
            menu.createThis(panel, null);
            table.setRowSelectionInterval(0, 0);
            // With a row selected, the device is then removed from the data model before the menu
            // is built again.
            HydraDataModel.getOurDataModel().RemoveDevice(device(), false, null, new ArrayList<Object>());
            menu.createThis(panel, null);
        });
    }

    @Test
    public void inputChecksShowTheirMessages() throws Exception {
        JDialog edit = openFromMenu("JPnl_TCP_DeviceList.editMenuText", "eth1");
        List<IPJTextField> f = fields(edit);
        String[][] cases = {
                {"", "255.255.255.0", "JPnl_TCP.invalidIPError"},
                {"127.0.0", "255.255.255.0", "JPnl_TCP.invalidIPError"},
                {"127.0.0.300", "255.255.255.0", "JPnl_TCP.invalidIPError"},
                {"127.0.0.37", "", "JPnl_TCP.invalidSubnetMaskError"},
                {"127.0.0.37", "255.255.255.1", "JPnl_TCP.invalidSubnetMaskError"}};
        // Each case gives an address, a mask and the message key expected for that pair.
        for (String[] c : cases) {
            f.get(0).setText(c[0]);
            f.get(1).setText(c[1]);
            click(edit, "CommonText.OK");
            assertText(c[2], answer());
        }
        // an address of another interface of this system, then of another system
        f.get(0).setText("127.0.0.31");
        f.get(1).setText("255.255.255.0");
        click(edit, "CommonText.OK");
        // The first message after OK is accepted without checking; the duplicate error is the
        // second one.
        answer();
        assertText(ApplicationMessages.getFormattedString("JPnl_TCP.duplicateIPError", "127.0.0.31"), answer());
        f.get(0).setText("127.0.0.11");
        click(edit, "CommonText.OK");
        answer();
        // The in-use error names the address and the other system it belongs to.
        assertText(ApplicationMessages.getFormattedString("JPnl_TCP.ipAddressInUseError", "127.0.0.11",
                GuiClient.formatStorageModuleAndAddress("node-a", "127.0.0.11")), answer());
        click(edit, "CommonText.Cancel");

        JDialog vlan = openFromMenu("JPnl_TCP_DeviceList.addVLANTagMenuText", "eth1");
        fields(vlan).get(0).setText("127.0.0.38");
        fields(vlan).get(1).setText("255.255.255.0");
        // Each tag is refused in turn: empty, 0 and 1025.
        for (String tag : new String[]{"", "0", "1025"}) {
            find(vlan, IntTextField.class, c -> true).get(0).setText(tag);
            click(vlan, "CommonText.OK");
            assertText("JPnlAddVLANTagging.VLANTagIDValidationError", answer());
        }
        // nothing reached the system
        assertEquals(2, nics().size());
        assertEquals("127.0.0.32", nic("eth1").getNicAddress());
    }

    // ---- driving the tab and its modal dialogs from the test thread ----

    private CNUSDevice device() {
        // Looked up on every call, so it follows any device object the data model has replaced.
        return HydraDataModel.getOurDataModel().GetDeviceBySN(SN);
    }

    private ArrayList<Info_Network> nics() {
        // The list is fetched again on every call, so changes made by the dialogs show up without
        // caching.
        return device().getHDR_NetworkPanel(null).getNicList();
    }

    /**
     * Returns null when no interface has the name; the VLAN test waits for exactly that.
     */
    private Info_Network nic(String name) {
        for (Info_Network nic : nics()) {
            if (nic.getInterfaceName().equals(name)) return nic;
        }
        return null;
    }

    private String cell(String name, int column) throws Exception {
        // A one-element array carries the value out of the lambda run on the event thread; it
        // stays null if no row matches, and if several rows match, the last one wins.
        String[] value = new String[1];
        edt(() -> {
            JTable table = find(panel, JTable.class, t -> true).get(0);
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.getValueAt(r, 0).equals(name)) value[0] = (String) table.getValueAt(r, column);
            }
        });
        return value[0];
    }

    /** Selects the rows of the interfaces and clicks the menu item (on the EDT, not waiting). */
    private void selectAndClick(String itemKey, String... names) throws Exception {
        edt(() -> {
            JTable table = find(panel, JTable.class, t -> true).get(0);
            // The selection is cleared first, so only the named rows end up selected, whatever the
            // earlier state.
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                for (String name : names) {
                    if (table.getValueAt(r, 0).equals(name)) table.addRowSelectionInterval(r, r);
                }
            }
            JPnl_TCP_DeviceList.TCPIPMenu menu = (JPnl_TCP_DeviceList.TCPIPMenu) find(panel, JMenuBar.class, b -> true).get(0).getMenu(0);
            // The menu is rebuilt for the current selection before its items are searched, so
            // enabled state and visibility reflect that selection.
            menu.createThis(panel, null);
            JMenuItem item = find(menu.getPopupMenu(), JMenuItem.class, i -> i.getText().equals(ApplicationMessages.getString(itemKey))).get(0);
            // A failure names the key of the item that was missing, disabled or hidden.
            assertTrue(itemKey, item.isEnabled() && item.isVisible());
            SwingUtilities.invokeLater(item::doClick);
        });
    }

    private JDialog openFromMenu(String itemKey, String... names) throws Exception {
        selectAndClick(itemKey, names);
        // Message boxes may share the frame as owner, so a window holding an option pane is
        // skipped.
        return (JDialog) waitFor(w -> w instanceof JDialog && w.getOwner() == frame && find(w, JOptionPane.class, p -> true).isEmpty());
    }

    private static List<IPJTextField> fields(Container c) {
        return find(c, IPJTextField.class, f -> true);
    }

    /** Clicks the button whose text is the key's message, later on the EDT. */
    private static void click(Container c, String key) {
        // Matched by the button's translated text; get(0) throws if no button shows that text.
        AbstractButton b = find(c, AbstractButton.class, x -> x.getText().equals(ApplicationMessages.getString(key))).get(0);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for a message or confirmation, answers it with its first option (OK / Yes) and returns its text. */
    private static String answer() throws Exception {
        // Any window that holds an option pane counts, whichever dialog owns it.
        Window w = waitFor(x -> !find(x, JOptionPane.class, p -> true).isEmpty());
        JOptionPane pane = find(w, JOptionPane.class, p -> true).get(0);
        StringBuilder text = new StringBuilder();
        Object m = pane.getMessage();
        // The message is either one object or an array of parts; parts that are containers
        // contribute the text of their labels, and the rest contribute their string form.
        for (Object part : m instanceof Object[] ? (Object[]) m : new Object[]{m}) {
            if (part instanceof Container) {
                for (JLabel l : find((Container) part, JLabel.class, x -> true)) text.append(l.getText());
            } else {
                text.append(part);
            }
        }
        // Custom option panes are answered with their first option; panes with standard buttons
        // get OK_OPTION, which also answers a yes/no pane with Yes.
        edt(() -> pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION)));
        // Waiting for the window to close keeps the next answer from finding the same pane again.
        waitClosed(w);
        return text.toString();
    }

    private static void assertText(String keyOrText, String shown) {
        // Worked example: "JPnl_TCP.invalidIPError" matches the pattern and is looked up as a key,
        // whereas a formatted message containing spaces or address dots is compared as it stands.
        String expected = keyOrText.matches("[A-Za-z_]+\\.[A-Za-z_0-9]+") ? ApplicationMessages.getString(keyOrText) : keyOrText;
        assertEquals(strip(expected), strip(shown));
    }

    private static void waitClosed(Window w) throws Exception {
        waitUntil(() -> !w.isShowing());
    }
}
