/*
 * Exercises the status view in a visible frame. The first test clicks the group's log-in link in
 * the tree table, fills and confirms the login dialog, then waits until the rows of the logged-in
 * group appear. The second test selects the upgrade panel and reads its rows. setUp logs GroupA
 * out so the view first shows the log-in prompt, and tearDown disposes every window.
 */
package com.selrenor.scc.scc_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;
import com.selrenor.scc.treetable.JTreeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The status view: configuration summary with its log-in link, and the upgrade panel. */
public class StatusPanelTest {
    private JFrame frame;
    private AllStatusPanel view;
    private systemIdDataModel model;

    @Before
    public void setUp() throws Exception {
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        model = HydraDataModel.getOurDataModel().getSystemIdModel("GroupA");
        // Logged out so row 0 shows the log-in link that the first test clicks.
        model.logout();
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.add(view = new AllStatusPanel());
            frame.setSize(700, 500);
            // The frame is shown so cell rectangles and isShowing reflect a laid-out view.
            frame.setVisible(true);
            view.setAllValuesInThisPanel();
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Depth-first search that returns matches at every nesting level, in component order.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    @Test
    public void logInLinkLogsInAndShowsTheGroupsManagersAndStores() throws Exception {
        JTreeTable table = find(view, JTreeTable.class).get(0);
        // Column 1 of row 0 holds the group's node; toString(1) gives the text of that column.
        StatusTreeTableNode group = (StatusTreeTableNode) table.getValueAt(0, 1);
        assertEquals(ApplicationMessages.getString("CommonText.LogInToView"), group.toString(1));

        SwingUtilities.invokeLater(() -> {
            Rectangle cell = table.getCellRect(0, 1, true);
            // A single click 5 pixels inside the cell, sent straight to the table, opens the login
            // dialog.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false));
        });
        JDialog login = null;
        // Polls up to 100 times at 100 ms, about 10 s, and keeps the last showing dialog it finds.
        for (int i = 0; i < 100 && login == null; i++, Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) login = (JDialog) w;
            }
        }
        final JDialog dialog = login;
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : find(dialog, JTextField.class)) {
                // Every text field gets the same value, which covers both user name and password.
                field.setText("admin"); // user name and password
            }
            for (JButton b : find(dialog, JButton.class)) {
                // The button is matched by the literal text "OK", not by a message key.
                if (b.getText().equals("OK")) b.doClick();
            }
        });
        for (int i = 0; i < 100 && table.getRowCount() < 3; i++) {
            // An empty task waits for earlier event-thread work to finish; the loop then stops as
            // soon as three rows exist, or after about 5 s.
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
        assertTrue(model.isLoggedIn());
        assertEquals(3, table.getRowCount());
        StatusTreeTableNode managers = (StatusTreeTableNode) table.getValueAt(1, 1);
        // The managers row reads the format filled with 2 and 2, and its limit is 2.
        assertEquals(ApplicationMessages.getFormattedString("ManagementGroupStatusNode.managersFormat", 2, 2), managers.toString(1));
        assertEquals(2, managers.getLimit());
        StatusPanel summary = find(view, StatusPanel.class).get(0);
        // After login the summary shows neither an error nor a warning.
        assertFalse(summary.isError() || summary.isWarn());
    }

    @Test
    public void upgradePanelOffersTheNewerUpgradeToEachSystem() throws Exception {
        // The panel is selected on the event thread so it is showing before its table is read.
        SwingUtilities.invokeAndWait(() -> view.setUpgradePanelSelected());
        JTable upgrades = find(view.getUpgradePanelNew(), JTable.class).get(0);
        // The upgrade table has one row per system, six in all, and row 0 offers the listed
        // version in column 3.
        assertEquals(6, upgrades.getRowCount());
        assertEquals(ApplicationMessages.getFormattedString("UpgradePanel.upgradeAvailableFormat", "12.7.00.0210"),
                upgrades.getValueAt(0, 3));
        assertTrue(view.getUpgradePanelNew().isShowing());
    }
}
