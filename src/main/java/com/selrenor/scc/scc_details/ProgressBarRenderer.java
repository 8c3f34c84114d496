/*
 * Builds a progress bar inside a panel, both protected for subclasses; this class itself still
 * renders cells as the default label.
 */
package com.selrenor.scc.scc_details;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer whose subclasses may show a cell as a progress bar: tPanel holding
 * jProgressbar_utilization_v.
 */
public class ProgressBarRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    /**
     * One bar serves every cell a subclass draws, so its value has to be set on each call.
     */
    protected JProgressBar jProgressbar_utilization_v = new JProgressBar();
    protected JPanel tPanel = new JPanel(new GridBagLayout());

    public ProgressBarRenderer() {
        // Shows its percentage text on the bar.
        jProgressbar_utilization_v.setStringPainted(true);
        tPanel.add(jProgressbar_utilization_v, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 2, 1, 2), 0, 0));
    }
}
