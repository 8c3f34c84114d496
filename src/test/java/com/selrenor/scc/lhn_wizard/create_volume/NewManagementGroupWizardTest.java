/*
 * Drives the new management group wizard end to end through Swing. Each test opens the wizard from
 * the main window's menu, picks systems by serial number in the panel's table and sets the
 * failover manager, quorum witness or no-failover choice. It then presses Finish and checks the
 * group database, the data model and the tree. Actions that may open a modal window are posted
 * with invokeLater, and the test thread then waits, because invokeAndWait would block until that
 * window closed. Windows and controls are found by walking component trees with find, matching by
 * type and, for buttons, by localized text.
 */
package com.selrenor.scc.lhn_wizard.create_volume;

import static com.selrenor.scc.SwingTestSupport.standInSettingsWith;
import static com.selrenor.scc.SwingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ManagementGroupDatabase;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.lhn_wizard.LhnWizard;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LHN_Table;
import com.selrenor.scc.nsmConfigGUI.LhnTextField;
import com.selrenor.scc.nsmConfigGUI.MainForm;
import com.selrenor.scc.scc_dialogs.ConfigureSplitBrainDialog;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.systemIdDataModel;

/** The new management group wizard, opened from the main window's tasks menu. */
public class NewManagementGroupWizardTest {
	private MainForm mainForm;

	@Before
	public void setUp() throws Exception {
		// Every test starts from the same reset network and a fresh search for systems, and only
		// then is the main window built on the event thread.
		DataRetrieverAndSetter.resetNetwork();
		HydraDataModel.getOurDataModel().findSystems();
		SwingUtilities.invokeAndWait(() -> mainForm = new MainForm());
	}

	@After
	public void tearDown() throws Exception {
		// Disposing every window, including any wizard or message left open by a failed test,
		// keeps the next test's window searches from finding them.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void createsGroupOfTwoWithVirtualManager() throws Exception {
		LhnWizard wizard = openWizard();
		new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
		selectTwoSystems(panel, "NewGroup");
		// Two systems and no failover manager: Finish waits for the user to accept the risk.
		SwingUtilities.invokeAndWait(() -> assertFalse(wizard.getFinishAction().isEnabled()));
		// find compares the check box text exactly, so the key must be fetched in its HTML form.
		JCheckBox skipFom = find(panel, JCheckBox.class, ApplicationMessages.getHtmlString("new_management_group_panel.noFomCheckBoxText")).get(0);
		SwingUtilities.invokeAndWait(() -> skipFom.doClick());
		SwingUtilities.invokeAndWait(() -> assertTrue(wizard.getFinishAction().isEnabled()));
		// Finish may show windows of its own, so it is posted and the test waits for the wizard to
		// close instead.
		SwingUtilities.invokeLater(() -> wizard.getFinishAction().actionPerformed(null));
		waitUntil(() -> !wizard.isShowing());

		assertEquals("NewGroup", ManagementGroupDatabase.groupOf("SN-0003"));
		assertEquals("NewGroup", ManagementGroupDatabase.groupOf("SN-0004"));
		assertTrue(HydraDataModel.getOurDataModel().getSystemIdList().contains("NewGroup"));
		systemIdDataModel group = HydraDataModel.getOurDataModel().getSystemIdModel("NewGroup");
		assertTrue(group.isLoggedIn());
		assertNotNull(group.getGlobal().getVirtualManager());
		// Only the two selected systems count as regular managers; the virtual manager asserted
		// above is not among them.
		assertEquals(2, group.getRegularManagerCount());
		SwingUtilities.invokeAndWait(() -> assertNotNull(MasterComponent.getMasterComponent().getTreeView().getMgTreeNode("NewGroup")));
	}

	@Test
	public void createsGroupWithFailoverManager() throws Exception {
		LhnWizard wizard = openWizard();
		new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
		// With SN-0006 as a third system, the wizard offers the failover manager option already
		// selected.
		selectSystems(panel, "FomGroup", "SN-0003", "SN-0004", "SN-0006");
		AbstractButton fom = find(panel, JRadioButton.class, ApplicationMessages.getString("new_management_group_panel.failoverManagerOption")).get(0);
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(fom.isEnabled() && fom.isSelected());
			assertTrue(wizard.getFinishAction().isEnabled());
		});
		SwingUtilities.invokeLater(() -> wizard.getFinishAction().actionPerformed(null));
		waitUntil(() -> !wizard.isShowing());

		systemIdDataModel group = HydraDataModel.getOurDataModel().getSystemIdModel("FomGroup");
		assertEquals("SN-0006", group.getGlobal().getFailoverManager().getSerialId().toString());
		assertEquals(null, group.getGlobal().getVirtualManager());
		assertTrue(HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0006").isFailoverManager());
		// All three selected systems appear under the group node, the failover manager included.
		SwingUtilities.invokeAndWait(() -> assertEquals(3, MasterComponent.getMasterComponent().getTreeView().getMgTreeNode("FomGroup").getChildCount()));
	}

	@Test
	public void coupletPairNeedsNoFailoverManager() throws Exception {
		// Each system of the pair gets the couplet name and the other's address as its peer, both
		// ways round, before the wizard lists them.
		for (String[] pair : new String[][] {{"127.0.0.31", "127.0.0.41"}, {"127.0.0.41", "127.0.0.31"}}) {
			DataRetrieverAndSetter.connect(pair[0]).setCoupletName("C1");
			DataRetrieverAndSetter.connect(pair[0]).setPeerIP(pair[1]);
		}
		LhnWizard wizard = openWizard();
		new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
		selectTwoSystems(panel, "Couplet");
		// Typed once the pair is picked, the name re-checks the step: a couplet needs no failover manager.
		SwingUtilities.invokeAndWait(() -> {
			panel.jTextField_Name.setText("CoupletGroup");
			assertEquals(2, panel.getjTable1().getSelectedRowCount());
			assertTrue(wizard.getFinishAction().isEnabled());
		});
	}

	@Test
	public void refusesSystemWhoseRaidIsOff() throws Exception {
		// The settings turn RAID off for system 3, which the error below names as SN-0003. The
		// finally block clears the property and deletes the file so later tests see RAID on.
		File settings = standInSettingsWith("system.3.raidstatus=Off");
		try {
			LhnWizard wizard = openWizard();
			new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
			selectTwoSystems(panel, "RaidGroup");
			JCheckBox skipFom = find(panel, JCheckBox.class, ApplicationMessages.getHtmlString("new_management_group_panel.noFomCheckBoxText")).get(0);
			SwingUtilities.invokeAndWait(() -> skipFom.doClick());
			SwingUtilities.invokeLater(() -> wizard.getFinishAction().actionPerformed(null));
			JOptionPane pane = nextMessage();
			assertTrue(String.valueOf(pane.getMessage()).contains(ApplicationMessages.getFormattedString("dataBaseActions.raidNotOkError", "SN-0003")));
			// Setting the option pane's value closes its dialog, which lets the posted Finish
			// action return.
			SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
			// No group is stored when a member's RAID check fails.
			assertEquals(null, ManagementGroupDatabase.get("RaidGroup"));
		} finally {
			System.clearProperty("standin.settings");
			settings.delete();
		}
	}

	@Test
	public void createsGroupOfTwoWithQuorumWitness() throws Exception {
		LhnWizard wizard = openWizard();
		new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
		selectTwoSystems(panel, "WitnessGroup");
		AbstractButton witness = find(panel, JRadioButton.class, ApplicationMessages.getString("new_management_group_panel.quorumWitnessOption")).get(0);
		SwingUtilities.invokeAndWait(() -> witness.doClick());
		// The witness still has to be configured.
		SwingUtilities.invokeAndWait(() -> assertFalse(wizard.getFinishAction().isEnabled()));
		AbstractButton configure = find(panel, JButton.class, ApplicationMessages.getString("new_management_group_panel.configureSplitBrainBtn")).get(0);
		// Posted, because the configure dialog is modal and would hold an invokeAndWait until it
		// closed.
		SwingUtilities.invokeLater(() -> configure.doClick());
		// Filled from inside the wait's lambda, which cannot assign a local. A window seen on
		// several polls is added more than once, so only the first entry is used.
		List<ConfigureSplitBrainDialog> dialogs = new ArrayList<ConfigureSplitBrainDialog>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ConfigureSplitBrainDialog && w.isShowing()) {
					dialogs.add((ConfigureSplitBrainDialog) w);
				}
			}
			return !dialogs.isEmpty();
		});
		// The dialog's text fields are taken in component order: the first gets the share path and
		// the second gets qw.dat.
		List<LhnTextField> fields = find(dialogs.get(0), LhnTextField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText("nas:/export/witness");
			fields.get(1).setText("qw.dat");
		});
		AbstractButton ok = find(dialogs.get(0), JButton.class, ApplicationMessages.getString("CommonText.OK")).get(0);
		SwingUtilities.invokeLater(() -> ok.doClick());
		// The dialog tests the share and reports success before it closes.
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// On each poll, every message pane that is showing is answered with OK until the
				// configure dialog has closed.
				for (JOptionPane pane : w.isShowing() ? find(w, JOptionPane.class, null) : new ArrayList<JOptionPane>()) {
					SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			}
			return !dialogs.get(0).isShowing();
		});
		SwingUtilities.invokeAndWait(() -> assertTrue(wizard.getFinishAction().isEnabled()));
		SwingUtilities.invokeLater(() -> wizard.getFinishAction().actionPerformed(null));
		waitUntil(() -> !wizard.isShowing());

		systemIdDataModel group = HydraDataModel.getOurDataModel().getSystemIdModel("WitnessGroup");
		// Witness settings are stored on the group, and no virtual manager is added once a witness
		// is used.
		assertNotNull(group.getQuorumWitnessInfo());
		assertEquals(null, group.getGlobal().getVirtualManager());
		assertTrue(HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0003").isSplitbrainRunning());
	}

	@Test
	public void refusesForbiddenOrTakenName() throws Exception {
		LhnWizard wizard = openWizard();
		new_management_group_panel panel = find(wizard, new_management_group_panel.class, null).get(0);
		SwingUtilities.invokeAndWait(() -> {
			panel.jTextField_Name.setText("Group-1");
			// The field refuses this text outright and keeps the previous Group-1, rather than
			// stripping the space and the dollar sign.
			panel.jTextField_Name.setText("Group 1$");
			assertEquals("Group-1", panel.jTextField_Name.getText());
			panel.jTextField_Name.setText("");
			// An empty name keeps Finish disabled.
			assertFalse(wizard.getFinishAction().isEnabled());
			panel.jTextField_Name.setText("GroupA");
		});
		// The name of an existing group: Finish shows why and the wizard stays open.
		SwingUtilities.invokeLater(() -> wizard.getFinishAction().actionPerformed(null));
		String taken = ApplicationMessages.getFormattedString("new_management_group_step.nameInUseError", "GroupA");
		JOptionPane pane = nextMessage();
		assertTrue(String.valueOf(pane.getMessage()).contains(taken));
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitUntil(() -> !pane.isShowing());
		// Dismissing the error leaves the wizard open for another name, and SN-0003 is still in no
		// group.
		assertTrue(wizard.isShowing());
		assertEquals(null, ManagementGroupDatabase.groupOf("SN-0003"));
	}

	private static void selectTwoSystems(new_management_group_panel panel, String name) throws Exception {
		selectSystems(panel, name, "SN-0003", "SN-0004");
	}

	private static void selectSystems(new_management_group_panel panel, String name, String... serialNumbers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel.jTextField_Name.setText(name);
			LHN_Table table = panel.getjTable1();
			// The selection is cleared first so rows from a previous call don't stay selected.
			// Each row whose column-0 serial is in the list is then added, which builds a
			// multi-row selection whatever the table's order; serials not in the table are
			// ignored.
			table.clearSelection();
			for (int row = 0; row < table.getRowCount(); row++) {
				String sn = (String) table.getValueAt(row, 0);
				if (Arrays.asList(serialNumbers).contains(sn)) {
					table.addRowSelectionInterval(row, row);
				}
			}
		});
	}

	/** The message the next showing window holds, once there is one. */
	private static JOptionPane nextMessage() throws Exception {
		// Panes from every showing window are gathered in one poll and the first is returned, so
		// with several messages open the choice follows Window.getWindows order.
		List<JOptionPane> panes = new ArrayList<JOptionPane>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				panes.addAll(w.isShowing() ? find(w, JOptionPane.class, null) : new ArrayList<JOptionPane>());
			}
			return !panes.isEmpty();
		});
		return panes.get(0);
	}

	private LhnWizard openWizard() throws Exception {
		// The item is located through the menu bar, which find can descend because it reads a
		// JMenu's menu components.
		JMenuItem item = find(mainForm.getJMenuBar(), JMenuItem.class,
				ApplicationMessages.getString("MainForm.newManagementGroupMenuText")).get(0);
		// Posted, since the wizard may be modal; the test thread then waits for it to show.
		SwingUtilities.invokeLater(() -> item.doClick());
		List<LhnWizard> found = new ArrayList<LhnWizard>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					found.addAll(find(w, LhnWizard.class, null));
				}
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/**
	 * Depth-first search of the whole component tree: a match is added and still searched into, so
	 * nested matches come after their container. A null text matches any component of the type.
	 * Otherwise the child is cast to AbstractButton, so text may be given only for button types. A
	 * JMenu is searched through getMenuComponents, because its popup items are not among its
	 * ordinary children.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type, String text) {
		List<T> list = new ArrayList<T>();
		for (Component child : (c instanceof javax.swing.JMenu) ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents()) {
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
