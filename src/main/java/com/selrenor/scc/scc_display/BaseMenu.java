/*
 * Gives menus a rebuild-on-open life cycle. Each time the menu is selected, the MenuListener
 * collects the first-column values of the table's selected rows and passes them to createThis;
 * showPopup passes the caller's values instead. Subclasses build their items in createThis and
 * then call setDisabledMenuItems. That method uses the group id set beforehand to look up the
 * group's systemIdDataModel and disables, or hides, the items when the group has no global data.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu that subclasses fill in createThis each time it is about to be shown: in a menu bar
 * (with the table's selected rows) or as a popup (showPopup). The items a subclass hands to
 * setDisabledMenuItems need a login to its management group: they are disabled while the
 * console is not logged in to that group.
 */
public abstract class BaseMenu extends JMenu
{
    private static final long serialVersionUID = 1L;

    /**
     * While null or empty, setDisabledMenuItems leaves every item enabled. It must be set before
     * that call to have any effect.
     */
    private String managementGroupId = null;
    /** True: items disabled for the management group are hidden instead of greyed out. */
    private final boolean hideDisabled;

    public BaseMenu(String title, final JTable table, boolean hideDisabled)
    {
        super(title);
        this.hideDisabled = hideDisabled;
        addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                // Only column 0 is read, using the view row indices that getSelectedRows returns.
                // A table with no columns gives an empty list.
                List<Object> values = new ArrayList<Object>();
                if( (table != null) && (table.getColumnCount() > 0) )
                {
                    for( int row : table.getSelectedRows() )
                    {
                        values.add(table.getValueAt(row, 0));
                    }
                }
                // With no table, the menu itself is passed as the invoking component, so
                // createThis always gets a non-null component; values is then empty.
                createThis(table != null ? table : BaseMenu.this, values);
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });
    }

    /**
     * Fills the menu for the invoking component and the values it is shown for.
     */
    protected abstract void createThis(Component inComp, List<Object> values);

    /** Fills the menu for the values and shows it as a popup at (x, y) of the invoker. */
    public void showPopup(Component invoker, List<Object> values, int x, int y)
    {
        // No table is read here. The menu is rebuilt for the given values before it is shown, so
        // its items match them.
        createThis(invoker, values);
        getPopupMenu().show(invoker, x, y);
    }

    public void setManagementGroupId(String systemId)
    {
        managementGroupId = systemId;
    }

    /**
     * Disables the items (JMenuItems or other components) while the console is not logged in to
     * the management group set by setManagementGroupId.
     */
    public void setDisabledMenuItems(List<?> items)
    {
        if( (managementGroupId == null) || (managementGroupId.length() == 0) )
        {
            return;
        }
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(managementGroupId);
        // A null model leaves the items alone. A model with global data counts as logged in, so
        // items are disabled only when the model exists without global data.
        if( (model == null) || (model.getGlobal() != null) )
        {
            return;
        }
        for( Object item : items )
        {
            // Entries that are not Components are skipped without error.
            if( item instanceof Component )
            {
                ((Component)item).setEnabled(false);
                if( hideDisabled )
                {
                    ((Component)item).setVisible(false);
                }
            }
        }
    }
}
