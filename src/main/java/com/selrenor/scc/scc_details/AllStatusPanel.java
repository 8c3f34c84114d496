/*
 * Shows the configuration summary and the upgrade list as two tabs and refreshes both whenever the
 * shared data model reports a change while the panel is on screen.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The status view: the configuration summary and the upgrade panel as two tabs, read again on
 * every model event while shown.
 */
public class AllStatusPanel extends JPanel implements updatePanel_interface {
    private static final long serialVersionUID = 1L;
    private final JTabbedPane tabs = new JTabbedPane();
    private final StatusPanel statusPanel = new StatusPanel();
    private final UpgradePanel upgradePanel = new UpgradePanel();

    public AllStatusPanel() {
        super(new BorderLayout());
        tabs.addTab(ApplicationMessages.getString("AllStatusPanel.summaryTab"), statusPanel);
        tabs.addTab(ApplicationMessages.getString("AllStatusPanel.upgradeTab"), upgradePanel);
        add(tabs, BorderLayout.CENTER);
        // Registered once per panel and never removed; changes that arrive while the panel is
        // hidden are skipped, so the tabs stay as they were until the next change or an explicit
        // setAllValuesInThisPanel call.
        HydraDataModel.getOurDataModel().addChangeListener(e -> {
            if (isShowing()) {
                setAllValuesInThisPanel();
            }
        });
    }

    /**
     * Summary first, then the upgrade tab, which asks the download server again each time.
     */
    public void setAllValuesInThisPanel() {
        statusPanel.setAllValuesInThisPanel();
        upgradePanel.UpDatePanel();
    }

    public void setUpgradePanelSelected() {
        tabs.setSelectedComponent(upgradePanel);
    }

    public UpgradePanel getUpgradePanelNew() {
        return upgradePanel;
    }
}
