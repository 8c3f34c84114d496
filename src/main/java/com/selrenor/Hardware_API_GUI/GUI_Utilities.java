/*
 * Finds the window that should own a dialog opened for a component.
 */
package com.selrenor.Hardware_API_GUI;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GUI_Utilities {
    public GUI_Utilities() {
    }
    /** The window holding the component (the component itself when it is one), else the shared root frame. */
    public Window getWindowForComponent(Component c) {
        if (c instanceof Window)
            return (Window) c;
        Window w = c == null ? null : SwingUtilities.getWindowAncestor(c);
        // A null component, or one not yet placed in a window, gives JOptionPane's shared root
        // frame, so a dialog always gets some owner.
        return w != null ? w : JOptionPane.getRootFrame();
    }
}
