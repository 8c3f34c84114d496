/*
 * Sets a component's location so that, at its current size, it sits centred on the default screen;
 * call it after the size is final, such as after pack.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Places a window in the middle of the screen.
 */
public class CenterFrame
{
    public static void CenterThisComponent(Component c)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = c.getSize();
        // Clamping keeps both offsets non-negative: a 2000-wide window on a 1920-wide screen is
        // placed at x 0 rather than -40.
        size.width = Math.min(size.width, screen.width);
        size.height = Math.min(size.height, screen.height);
        c.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }
}
