/*
 * Fills the spare room of a GridBagLayout panel with a blank component.
 */
package com.selrenor.Hardware_API.Utilities;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class UIUtilities {
    /** Adds an empty component that takes the panel's spare room in a GridBagLayout. */
    public static void addSpacerComponent(JPanel panel, int gridx, int gridy, int gridwidth, int gridheight) {
        // Weights of 1.0 in both directions and fill BOTH make the spacer take the panel's extra
        // width and height, which pushes the other components toward their anchors. The
        // constraints apply only when the panel uses GridBagLayout.
        panel.add(new JPanel(), new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
}
