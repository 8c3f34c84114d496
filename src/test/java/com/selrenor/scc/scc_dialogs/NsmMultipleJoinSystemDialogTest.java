/*
 * Tests adding systems to a management group through the add-systems dialog. addSystem opens the
 * dialog, presses Add, then keeps answering every message box that appears until the dialog
 * closes, ticking any check box first and returning all the messages shown. The tests check that
 * text and whether the system joined a group. setUp builds the main window and logs GroupA in;
 * tearDown disposes every window.
 */
package com.selrenor.scc.scc_dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.SwingTestSupport;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.MainForm;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.framework.GuiClient;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.systemIdDataModel;

/** Adding systems to a management group (the group menu's add-systems item). */
public class NsmMultipleJoinSystemDialogTest {

	@Before
	public void setUp() throws Exception {
		DataRetrieverAndSetter.resetNetwork();
		HydraDataModel.getOurDataModel().findSystems();
		// The main window is built on the event thread before login, so the master component
		// exists when the dialog is created.
		SwingUtilities.invokeAndWait(() -> new MainForm());
		HydraDataModel.getOurDataModel().getSystemIdModel("GroupA").login("admin", "admin");
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void warnsForAnotherSubnetOnlyThenChecksUnmapMemoryAndLicence() throws Exception {
		// A system on another subnet: the warning shows. The group has unmap enabled and the
		// system too little memory for it: it is listed and left out.
		systemIdDataModel group = HydraDataModel.getOurDataModel().getSystemIdModel("GroupA");
		// Enables unmap on GroupA, so the memory check applies to the system being added.
		group.submit(Arrays.asList(Operation.unmapEnable(group, true)));
		String shown = addSystem("SN-0005");
		assertTrue(shown, shown.contains(ApplicationMessages.getFormattedString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning", "node-e")));
		assertTrue(shown, shown.contains(ApplicationMessages.getFormattedString("AddSystemUnmapMemoryWarningDialog.header", "GroupA")));
		assertTrue(shown, shown.contains(GuiClient.formatStorageModuleAndAddress("node-e", "127.0.1.51")));
		// The system was left out, so it belongs to no group.
		assertNull(ManagementGroupDatabase.groupOf("SN-0005"));

		// A system on the group's subnet: no warning. No stand-in holds a licence key the codec
		// accepts, so the add goes on to the licence check, which refuses it.
		shown = addSystem("SN-0003");
		// The split-network warning is absent for this system, but the licence error is shown.
		assertFalse(shown, shown.contains(ApplicationMessages.getFormattedString("nsmMultipleJoinSystem_dialog.addToExistingGroupSplitNetworkWarning", "node-c")));
		assertTrue(shown, shown.contains(ApplicationMessages.getFormattedString("dataBaseActions.licenseNotActiveError", "SN-0003")));
		assertNull(ManagementGroupDatabase.groupOf("SN-0003"));
	}

	@Test
	public void addWithNoGroupToChooseSaysSo() throws Exception {
		// SN-0003 and SN-0004 form a couplet; no couplet group exists, so none is offered.
		DataRetrieverAndSetter.connect("127.0.0.31").setCoupletName("C1");
		DataRetrieverAndSetter.connect("127.0.0.31").setPeerIP("127.0.0.41");
		// Passing false and no group name opens the dialog without a target group, so the add must
		// find one itself.
		SwingUtilities.invokeLater(() -> nsmMultipleJoinSystem_dialog.Create(MasterComponent.getMasterComponent(),
				new ArrayList<String>(Arrays.asList("SN-0003")), false, null));
		Window dialog = SwingTestSupport.waitFor(w -> w instanceof nsmMultipleJoinSystem_dialog);
		JButton add = find(dialog, JButton.class, ApplicationMessages.getString("nsmJoinSystem_dialog.addButtonText")).get(0);
		SwingUtilities.invokeLater(() -> add.doClick());
		// Waits for any window that holds an option pane.
		Window message = SwingTestSupport.waitFor(w -> !find(w, JOptionPane.class, null).isEmpty());
		JOptionPane pane = find(message, JOptionPane.class, null).get(0);
		assertEquals(SwingTestSupport.strip(ApplicationMessages.getString("nsmJoinSystem_dialog.noGroupToAddNodesError")),
				SwingTestSupport.strip(String.valueOf(pane.getMessage())));
		// Dismissing the error with OK leaves the add dialog open, as the next line checks.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		assertTrue(dialog.isShowing());
	}

	/** Adds the system to GroupA, confirming every message on the way; returns the messages shown. */
	private static String addSystem(String serialNumber) throws Exception {
		SwingUtilities.invokeLater(() -> nsmMultipleJoinSystem_dialog.Create(MasterComponent.getMasterComponent(),
				new ArrayList<String>(Arrays.asList(serialNumber)), true, "GroupA"));
		Window dialog = null;
		// Polls up to 200 times at 50 ms, about 10 s, for the showing dialog.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof nsmMultipleJoinSystem_dialog && w.isShowing()) {
					dialog = w;
				}
			}
		}
		JButton add = find(dialog, JButton.class, ApplicationMessages.getString("nsmJoinSystem_dialog.addButtonText")).get(0);
		SwingUtilities.invokeLater(() -> add.doClick());
		StringBuilder shown = new StringBuilder();
		// Each pass answers every showing message box, until the dialog closes or about 10 s pass.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				List<JOptionPane> panes = w.isShowing() ? find(w, JOptionPane.class, null) : new ArrayList<JOptionPane>();
				if (!panes.isEmpty()) {
					Object message = panes.get(0).getMessage();
					// Array messages are flattened with deepToString, so nested parts appear in
					// the recorded text.
					String text = message instanceof Object[] ? Arrays.deepToString((Object[]) message) : String.valueOf(message);
					shown.append(text).append('\n');
					// Each check box is ticked before the button is pressed, so a message that
					// requires acknowledgement can be confirmed.
					for (JCheckBox confirm : find(panes.get(0), JCheckBox.class, null)) {
						SwingUtilities.invokeAndWait(() -> confirm.setSelected(true));
					}
					// The first button is pressed, which is OK or Yes in the panes met here.
					JButton button = find(panes.get(0), JButton.class, null).get(0);
					SwingUtilities.invokeAndWait(() -> button.doClick());
				}
			}
		}
		// On failure, the messages collected so far are reported.
		assertFalse(shown.toString(), dialog.isShowing());
		return shown.toString().replace("<br>", " "); // long lines are broken at spaces
	}

	private static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
		List<T> list = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			// When text is given, the child is compared through its button text, so text is passed
			// only when searching for buttons; null matches any component of the type.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(find((Container) child, type, text));
			}
		}
		return list;
	}
}
