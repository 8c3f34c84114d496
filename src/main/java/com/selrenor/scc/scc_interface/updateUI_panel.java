/*
 * Lets a details panel mark its own tab: setTabStatus finds the enclosing JTabbedPane and sets
 * that tab's icon from ItemStatus.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.scc.scc_display.ItemStatus;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A details panel shown as a tab: its status marks the tab.
 */
public class updateUI_panel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public updateUI_panel()
    {
        super();
    }

    /** Shows the status as the icon of the tab holding this panel (none for OK). */
    public void setTabStatus(ItemStatus status)
    {
        // Does nothing while the panel's parent is not a tabbed pane, for example before it is
        // added, so callers need not check first.
        if( getParent() instanceof JTabbedPane )
        {
            JTabbedPane tabs = (JTabbedPane)getParent();
            // indexOfComponent gives -1 when the panel is not a tab of that pane; the check keeps
            // setIconAt from getting that index.
            int index = tabs.indexOfComponent(this);
            if( index >= 0 )
            {
                tabs.setIconAt(index, ItemStatus.getIconWithStatus(null, status));
            }
        }
    }
}
