/*
 * Builds the main window's content once, as a lazily created single instance: a split pane with
 * the scrollable tree on the left and the details area on the right. Selection changes in the tree
 * drive the details area, except while the tree is refreshing, so a rebuild of the tree does not
 * make the details follow each passing selection.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.scc.nsmConfigGUI.LHN_ScrollPane;
import com.selrenor.scc.scc_display.BaseTreeNode;
import com.selrenor.scc.scc_display.TreeViewPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The content of the main window: the tree on the left, the details of its selected node on the
 * right.
 */
public class MasterComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static MasterComponent ourMasterComponent = null;

    private TreeViewPanel treeView;
    private MainDetails mainDetails;

    public static synchronized MasterComponent getMasterComponent()
    {
        if( ourMasterComponent == null )
        {
            // The constructor stores itself in ourMasterComponent, so the result of new is not
            // needed here.
            new MasterComponent();
        }
        return ourMasterComponent;
    }

    private MasterComponent()
    {
        super(new BorderLayout());
        // Set first: building the tree and the details reads the data model, whose devices may
        // ask for this component as a dialog parent.
        ourMasterComponent = this;
        treeView = new TreeViewPanel();
        mainDetails = new MainDetails();
        LHN_ScrollPane treeScroll = new LHN_ScrollPane();
        treeScroll.getViewport().add(treeView);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, mainDetails);
        // The divider starts 260 pixels from the left, which is the tree's width at first.
        split.setDividerLocation(260);
        add(split, BorderLayout.CENTER);
        treeView.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                if( !treeView.isRefreshing() )
                {
                    mainDetails.showNode((BaseTreeNode)treeView.getLastSelectedPathComponent());
                }
            }
        });
        // The tree is filled only after the listener is added; the listener ignores selection
        // changes made while the tree refreshes.
        treeView.refresh();
    }

    public TreeViewPanel getTreeView()
    {
        return treeView;
    }

    public MainDetails getMainDetails()
    {
        return mainDetails;
    }
}
