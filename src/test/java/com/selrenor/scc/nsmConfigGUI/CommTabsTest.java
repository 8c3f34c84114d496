/*
 * Opens single-system tabs in a bare frame and drives their menus and modal dialogs from the test
 * thread. The tests cover choosing iSCSI and back-end interfaces, updating the managers' address
 * lists across a group, and entering, checking, saving and importing feature keys. Results are
 * read back from the data model's devices wherever possible. Menu clicks and OK buttons are posted
 * with invokeLater so a modal dialog they open cannot block the event-thread task that clicked,
 * and openFromMenu then waits for the expected window. tearDown undoes each test's preferences,
 * settings, group login and windows.
 */
package com.selrenor.scc.nsmConfigGUI;

import static com.selrenor.scc.SwingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dialog.ImportFeatureKeyDialog;
import com.selrenor.scc.dialog.LicenseInput_Dlg;
import com.selrenor.scc.prefs.PreferenceService;
import com.selrenor.scc.scc_display.BaseMenu;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.uniqueId_panel;
import com.selrenor.scc.scc_interface.unique_Id_Base;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Communication and Feature Registration tabs of a system, as the console opens them. */
public class CommTabsTest
{
	private JFrame frame;

	@Before
	public void setUp() throws Exception
	{
		DataRetrieverAndSetter.resetNetwork();
		HydraDataModel.getOurDataModel().findSystems();
	}

	@After
	public void tearDown() throws Exception
	{
		// Both properties are cleared before the reload so it reads the defaults. GroupA is logged
		// out whether or not the test logged in, and all windows are disposed so later searches
		// find none left over.
		System.clearProperty("scc.preferences");
		System.clearProperty("standin.settings");
		PreferenceService.get().reload();
		HydraDataModel.getOurDataModel().getSystemIdModel("GroupA").logout();
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	public void selectingAnotherIscsiInterfaceChangesItOnTheSystem() throws Exception
	{
		File prefs = File.createTempFile("prefs", ".properties");
		prefs.deleteOnExit();
		// The preference is written and reloaded before the tab is built, so the tab is created
		// with split network enabled.
		Files.write(prefs.toPath(), "system.enableSplitNetwork=true\n".getBytes());
		System.setProperty("scc.preferences", prefs.getPath());
		PreferenceService.get().reload();
		JPnl_Multi_Uni tab = open(new JPnl_Multi_Uni(new unique_Id_Base("SN-0003", "", "SN-0003")));
		EditSANiQInterface_Dialog dlg = (EditSANiQInterface_Dialog) openFromMenu(tab,
				"TCPMultiUniMenu.selectIscsiInterfaceMenuText", w -> w instanceof EditSANiQInterface_Dialog);
		choose(dlg, "eth1");
		click(dlg, "CommonText.OK");
		waitUntil(() -> !dlg.isShowing());
		assertTrue(dlg.getOkPressed());
		// Selecting eth1 moves the iSCSI role to it and off eth0, while eth0 keeps the primary
		// role.
		assertTrue(nic("SN-0003", "eth1").isIscsi());
		assertFalse(nic("SN-0003", "eth0").isIscsi());
		assertTrue(nic("SN-0003", "eth0").isIsPrimary());
	}

	@Test
	public void shortNamedIscsiTypeSetsTheInterfaceBefore125() throws Exception
	{
		// Settings give system 3 the 9.5.00.0100 version string. The dialog is then created
		// straight from its factory method with the iscsi type and posted, because it is modal.
		// openFromMenu is called with no key only to wait for it.
		standInSettingsWith("system.3.version=9.5.00.0100");
		JPnl_Multi_Uni tab = open(new JPnl_Multi_Uni(new unique_Id_Base("SN-0003", "", "SN-0003")));
		SwingUtilities.invokeLater(() -> EditSANiQInterface_Dialog.createSelectSANiQIFDialog(tab, "SN-0003",
				EditSANiQInterface_Dialog.InterfaceType.iscsi));
		EditSANiQInterface_Dialog dlg = (EditSANiQInterface_Dialog) openFromMenu(null, null, w -> w instanceof EditSANiQInterface_Dialog);
		choose(dlg, "eth1");
		click(dlg, "CommonText.OK");
		waitUntil(() -> !dlg.isShowing());
		assertTrue(nic("SN-0003", "eth1").isIscsi());
	}

	@Test
	public void managersAddressListIsUpdatedOnEverySystemOfTheGroup() throws Exception
	{
		HydraDataModel.getOurDataModel().getSystemIdModel("GroupA").login("admin", "admin");
		JPnl_Multi_Uni tab = open(new JPnl_Multi_Uni(new unique_Id_Base("SN-0001", "GroupA", "SN-0001")));
		menuItem(tab, "JPnl_Multi_Uni.updateAddressesMenuText");
		// The click is posted, so the test waits until SN-0002, the group's other member, holds
		// the list of both managers' addresses.
		waitUntil(() -> unicast("SN-0002").equals("/127.0.0.11/127.0.0.21"));
		assertEquals("/127.0.0.11/127.0.0.21", unicast("SN-0001"));
		// SN-0003 is outside the group, so its list stays empty.
		assertEquals("", unicast("SN-0003"));
		edt(() -> tab.setAllValuesInThisPanel());
		JTable table = find(tab, JTable.class, t -> true).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("127.0.0.21", table.getValueAt(1, 0));

		// another back-end interface: its address replaces the old one in every system's list
		EditSANiQInterface_Dialog dlg = (EditSANiQInterface_Dialog) openFromMenu(tab,
				"TCPMultiUniMenu.selectBackendInterfaceMenuText", w -> w instanceof EditSANiQInterface_Dialog);
		choose(dlg, "eth1");
		click(dlg, "CommonText.OK");
		waitUntil(() -> !dlg.isShowing());
		assertTrue(nic("SN-0001", "eth1").isIsPrimary());
		assertEquals("/127.0.0.21/127.0.0.12", unicast("SN-0001"));
		assertEquals("/127.0.0.21/127.0.0.12", unicast("SN-0002"));
	}

	@Test
	public void enteredLicenceKeyReachesTheSystemAndIsShownNotValid() throws Exception
	{
		JPnl_ModuleFeatureKey tab = open(new JPnl_ModuleFeatureKey(new unique_Id_Base("SN-0003", "", "SN-0003")));
		// The first base text field shows eth0's MAC address, and no invalid-key label shows
		// before a key is entered.
		assertEquals(nic("SN-0003", "eth0").getNicMacAddress(), find(tab, LHN_BaseTextField.class, f -> true).get(0).getText());
		assertFalse(invalidLabel(tab).isVisible());

		LicenseInput_Dlg dlg = (LicenseInput_Dlg) openFromMenu(tab, "JPnl_ModuleFeatureKey.editTitle",
				w -> w instanceof LicenseInput_Dlg);
		find(dlg, JTextArea.class, a -> true).get(0).setText("06A5-3CA5-3C01");
		click(dlg, "CommonText.OK");
		waitUntil(() -> !dlg.isShowing());
		CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0003");
		// The key is stored on the device as typed, yet the licence stays inactive, and once
		// refreshed the tab shows the codec message.
		assertEquals("06A5-3CA5-3C01", device.getHDR_ModulePanel(null).getFeatureKey());
		assertFalse(device.isLicenseActive(null));
		edt(() -> tab.setAllValuesInThisPanel());
		assertEquals("06A5-3CA5-3C01", find(tab, LHN_TextArea.class, a -> true).get(0).getText());
		assertTrue(invalidLabel(tab).isVisible());
		assertEquals("<html>" + ApplicationMessages.getString("Keys.codecMissing") + "</html>", invalidLabel(tab).getText());
	}

	@Test
	public void keyThatIsNotHexIsRefusedByTheTabsChecks() throws Exception
	{
		JPnl_ModuleFeatureKey tab = open(new JPnl_ModuleFeatureKey(new unique_Id_Base("SN-0004", "", "SN-0004")));
		String[][] cases = {
				{ "06-01ZZ-0304", "FeatureKeyUtils.notHexError" },
				{ "A", "FeatureKeyUtils.notHexError" },
				{ "07-0102-0304", "KeyBuilder.licenseKeyVersion" },
				{ "06-010", "KeyBuilder.incorrectLength" } };
		for (String[] c : cases)
		{
			// Each key is written directly through the device's setter, bypassing the dialog, so
			// only the tab's own checks judge it; each case pairs a key with the message key its
			// label must show.
			HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0004").getDataRetrieverAndSetter().setFeatureKeyString(c[0], 0, false);
			edt(() -> tab.setAllValuesInThisPanel());
			assertTrue(c[0], invalidLabel(tab).isVisible());
			// Each refresh must replace the previous case's message rather than keep it.
			assertEquals(c[0], "<html>" + ApplicationMessages.getString(c[1]) + "</html>", invalidLabel(tab).getText());
		}
	}

	@Test
	public void inAGroupTheFeatureLinesComeFromTheGroupAndInfoIsSaved() throws Exception
	{
		HydraDataModel.getOurDataModel().getSystemIdModel("GroupA").login("admin", "admin");
		JPnl_ModuleFeatureKey tab = open(new JPnl_ModuleFeatureKey(new unique_Id_Base("SN-0001", "GroupA", "SN-0001")));
		String line = ApplicationMessages.getFormattedString("Registration_Info_Panel.notLicensedFeature",
				Multi_Use_Strings_Res.getMulti_Use_Strings_Res().Multi_Node_Virtualization_and_Clustering);
		// In a group, the unlicensed feature line is built from the group's data and shown as a
		// label.
		assertFalse(find(tab, JLabel.class, l -> line.equals(l.getText())).isEmpty());

		File saved = File.createTempFile("info", ".txt");

		saved.deleteOnExit();
		Window w = openFromMenu(tab, "FeatureRegistrationMenu.saveInfoMenuText", x -> !find(x, JFileChooser.class, c -> true).isEmpty());
		JFileChooser chooser = find(w, JFileChooser.class, c -> true).get(0);
		edt(() -> {
			chooser.setSelectedFile(saved);
			chooser.approveSelection();
		});
		// Saving runs after approveSelection returns, so the test waits for the file to reach
		// three lines. The third line starts with a member's name and serial, separated by tabs.
		waitUntil(() -> Files.readAllLines(saved.toPath()).size() == 3);
		assertTrue(Files.readAllLines(saved.toPath()).get(2).startsWith("node-b\tSN-0002\t"));
	}

	@Test
	public void importedKeysAreSentToTheirSystems() throws Exception
	{
		File keys = File.createTempFile("keys", ".txt");
		keys.deleteOnExit();
		// Besides a comment line, the file holds keys for two known systems and one line for
		// SN-0009, which is not among the systems.
		Files.write(keys.toPath(), "# keys\nSN-0004 0601-0203\nSN-0003 0604-0506\nSN-0009 0607\n".getBytes());
		JPnl_ModuleFeatureKey tab = open(new JPnl_ModuleFeatureKey(new unique_Id_Base("SN-0003", "", "SN-0003")));
		// The import item's text is CommonText.ellipsisFormat formatted with the import dialog's
		// title, which menuItem picks for keys starting with Common.
		Window w = openFromMenu(tab, "CommonText.ellipsisFormat", x -> !find(x, JFileChooser.class, c -> true).isEmpty());
		JFileChooser chooser = find(w, JFileChooser.class, c -> true).get(0);
		edt(() -> {
			chooser.setSelectedFile(keys);
			chooser.approveSelection();
		});
		Window result = openFromMenu(null, null, x -> !find(x, JOptionPane.class, p -> true).isEmpty());
		// the line for a system that is not there is reported
		assertEquals(JOptionPane.WARNING_MESSAGE, find(result, JOptionPane.class, p -> true).get(0).getMessageType());
		assertEquals("0601-0203", HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0004").getHDR_ModulePanel(null).getFeatureKey());
		assertEquals("0604-0506", HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0003").getHDR_ModulePanel(null).getFeatureKey());
	}

	// ---- driving the tabs and their modal dialogs from the test thread ----

	private <T extends uniqueId_panel> T open(T tab) throws Exception
	{
		// The frame is built and shown on the event thread, and the tab's values are filled only
		// after it is visible. The tab must implement updatePanel_interface or the cast fails.
		// Each call replaces frame, and tearDown disposes every window.
		edt(() -> {
			frame = new JFrame();
			frame.add(tab);
			frame.pack();
			frame.setVisible(true);
			((com.selrenor.scc.scc_details.updatePanel_interface) tab).setAllValuesInThisPanel();
		});
		return tab;
	}

	private static JLabel invalidLabel(Container tab)
	{
		// The invalid-key label is the one whose icon is the very critical11Icon instance; get(0)
		// throws if the tab has none.
		return find(tab, JLabel.class, l -> l.getIcon() != null && l.getIcon() == IconNames.getIconNames().critical11Icon).get(0);
	}

	private static Info_Network nic(String sn, String name)
	{
		// Returns null when the system has no interface of that name, so a wrong name shows up as
		// a NullPointerException in the caller.
		for (Info_Network nic : HydraDataModel.getOurDataModel().GetDeviceBySN(sn).getHDR_NetworkPanel(null).getNicList())
			if (nic.getInterfaceName().equals(name))
				return nic;
		return null;
	}

	private static String unicast(String sn)
	{
		// The second entry of the NSM UDP options holds the unicast list: each address is preceded
		// by a slash, and the entry is an empty string when no address is set.
		return HydraDataModel.getOurDataModel().GetDeviceBySN(sn).getDataRetrieverAndSetter().getSpecificNsmUdpOptions()[1];
	}

	/** Shows the tab's menu and clicks the item (later on the EDT, not waiting for it). */
	private static void menuItem(Container tab, String key) throws Exception
	{
		edt(() -> {
			// The first menu of the tab's menu bar is selected while its popup items are searched,
			// then deselected before the click. The item text is the key formatted with the import
			// title for Common keys and with the back-end name otherwise.
			BaseMenu menu = (BaseMenu) find(tab, JMenuBar.class, b -> true).get(0).getMenu(0);
			menu.setSelected(true);
			String text = ApplicationMessages.getFormattedString(key, key.startsWith("Common")
					? ImportFeatureKeyDialog.strTITLE : Multi_Use_Strings_Res.getMulti_Use_Strings_Res().backEndName);
			JMenuItem item = find(menu.getPopupMenu(), JMenuItem.class, i -> i.getText().equals(text)).get(0);
			menu.setSelected(false);
			// A disabled item fails here, named by its key, instead of being clicked to no effect.
			assertTrue(key, item.isEnabled());
			// Posted rather than run inside this task, since a modal dialog opened by the item
			// would otherwise block it.
			SwingUtilities.invokeLater(item::doClick);
		});
	}

	/** Clicks the item (when given) and waits for the window. */
	private static Window openFromMenu(Container tab, String key, Predicate<Window> match) throws Exception
	{
		// With a null key nothing is clicked, and the method only waits for a matching window.
		if (key != null)
			menuItem(tab, key);
		// A one-element array carries the result out of the lambdas. Windows are scanned on the
		// event thread, and when several match, the last one scanned wins.
		Window[] found = new Window[1];
		waitUntil(() -> {
			edt(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && match.test(w))
						found[0] = w;
			});
			return found[0] != null;
		});
		return found[0];
	}

	private static void choose(Container dlg, String interfaceName) throws Exception
	{
		LHN_ComboBox combo = find(dlg, LHN_ComboBox.class, c -> true).get(0);
		edt(() -> {
			// Items are SaniqComboItem values matched by interface name; with no match the
			// selection is left as it was.
			for (int i = 0; i < combo.getItemCount(); i++)
				if (((SaniqComboItem) combo.getItemAt(i)).interfaceName.equals(interfaceName))
					combo.setSelectedIndex(i);
		});
	}

	private static void click(Container c, String key)
	{
		// The button is matched by its localized text and clicked later on the event thread, so a
		// dialog it opens or closes does not block the test thread.
		AbstractButton b = find(c, AbstractButton.class, x -> ApplicationMessages.getString(key).equals(x.getText())).get(0);
		SwingUtilities.invokeLater(b::doClick);
	}

}
