/*
 * Shows one label stating whether the group's Global has a virtual manager, naming it when there
 * is one. The text is chosen once, at construction, from the localized messages.
 */
package com.selrenor.scc.dialog;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Virtual manager registration of a management group older than 6.0: whether the group has a
 * virtual manager, which needs registering.
 */
public class Registration_Panel_vman extends JPanel {
    private static final long serialVersionUID = 1L;

    public Registration_Panel_vman(systemIdDataModel model) {
        super(new GridBagLayout());
        Manager vManager = model.getGlobal().getVirtualManager();
        String text = (vManager == null)
                ? ApplicationMessages.getString("Registration_Panel_vman.noVirtualManager")
                : ApplicationMessages.getFormattedString("Registration_Panel_vman.virtualManagerPresent",
                        vManager.getManagerName());
        // Weights of 1.0 with a NORTHWEST anchor and no fill keep the label in the upper-left
        // corner, and the extra space stays empty around it.
        add(new JLabel(text), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }
}
