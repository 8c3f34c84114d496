/*
 * Enlarges each menu's font by one point as it is added.
 */
package com.selrenor.scc.scc_details;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The menu bar under a details panel: its menus are drawn in a slightly larger font.
 */
public class JMenuBarFontIncrease extends JMenuBar
{
    private static final long serialVersionUID = 1L;

    public JMenuBarFontIncrease()
    {
        super();
    }

    public JMenu add(JMenu menu)
    {
        // Applied on every call, so a menu added twice grows twice: 12 becomes 13, then 14.
        menu.setFont(menu.getFont().deriveFont(menu.getFont().getSize2D() + 1f));
        return super.add(menu);
    }
}
