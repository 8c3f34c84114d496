/*
 * Owns the main JTree and rebuilds it wholesale. Every change event from the shared HydraDataModel
 * calls refresh, which records the expanded keys and the selected key and discards every node
 * under root. It then re-creates the status node, the available-systems node and one
 * ManagementGroupTreeNode per group, computes shownStatus bottom-up, reloads the model, and
 * re-expands and reselects by key. Node objects are new after each rebuild, so callers look nodes
 * up by key (getMgTreeNode, getNsmNode) instead of keeping them. skipRefresh lets callers batch
 * changes, and refreshing marks selection events caused by the rebuild itself.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.dataBaseActions;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the main window: the configuration summary, the available systems and the
 * management groups with their systems. It is rebuilt from the data model on each of its change
 * events, keeping the selection and the expanded nodes.
 */
public class TreeViewPanel extends JTree
{
    private static final long serialVersionUID = 1L;

    /**
     * Hidden root whose children are replaced on every refresh; the model keeps this same root
     * object.
     */
    private final BaseTreeNode root = new BaseTreeNode("", "root", null); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Replaced on each refresh, so selectStatus always selects the current status node.
     */
    private BaseTreeNode statusNode;
    /**
     * skipRefresh suspends rebuilds, and refreshPending records that one was asked for meanwhile,
     * so resuming runs a single rebuild.
     */
    private boolean skipRefresh = false;
    private boolean refreshPending = false;
    /**
     * Stops a rebuild from starting again inside itself, for example through events fired while it
     * runs.
     */
    private boolean refreshing = false;
    /**
     * Used only by saveExpandedStates and restoreExpandedStates, separately from the expansion set
     * that refresh keeps for itself.
     */
    private Set<String> savedExpandedKeys = new HashSet<String>();
    /** Keys of the top-level nodes shown so far: a new one starts expanded. */
    private final Set<String> knownTopKeys = new HashSet<String>();

    public TreeViewPanel()
    {
        // The superclass needs a model during its constructor, but the root field is assigned only
        // after super returns, so an empty model is passed first and replaced on the next line.
        super(new DefaultTreeModel(null));
        setModel(new DefaultTreeModel(root));
        // A hidden root with root handles shown lets the top-level nodes collapse like roots.
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // JTree shows tool tips only for a registered component, so getToolTipText(MouseEvent)
        // would never be called without this.
        ToolTipManager.sharedInstance().registerComponent(this);
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                // The default renderer sets the text and the leaf or folder icon first; the dot is
                // then added from the stored shownStatus.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if( value instanceof BaseTreeNode )
                {
                    setIcon(ItemStatus.getIconWithStatus(getIcon(), ((BaseTreeNode)value).shownStatus));
                }
                return this;
            }
        });
        addMouseListener(new MouseAdapter()
        {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // events are checked.
            public void mousePressed(MouseEvent e)
            {
                showGroupMenu(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showGroupMenu(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                // Only a left double-click on a group node logs in; other nodes ignore
                // double-clicks.
                if( (path != null) && SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)
                        && (path.getLastPathComponent() instanceof ManagementGroupTreeNode) )
                {
                    logIn(((BaseTreeNode)path.getLastPathComponent()).ubase.getIdString());
                }
            }
        });
        // Every change event of the data model rebuilds the whole tree.
        HydraDataModel.getOurDataModel().addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                refresh();
            }
        });
    }

    /** Right-click on a management group: its menu. */
    private void showGroupMenu(MouseEvent e)
    {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if( e.isPopupTrigger() && (path != null) && (path.getLastPathComponent() instanceof ManagementGroupTreeNode) )
        {
            // Selects the clicked group first so the tree's selection matches the menu that opens.
            setSelectionPath(path);
            List<Object> data = new ArrayList<Object>();
            // The menu receives the group's unique_Id_Base, not the node.
            data.add(((BaseTreeNode)path.getLastPathComponent()).ubase);
            new ManagementGroupMenu().showPopup(this, data, e.getX(), e.getY());
        }
    }

    /** Logs in to the management group unless the console is logged in already. */
    private void logIn(String systemId)
    {
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        // A group with global data counts as logged in, and a double-click then does nothing.
        if( (model == null) || (model.getGlobal() == null) )
        {
            dataBaseActions.getdataBaseActions().loginToSystem(systemId, this);
        }
    }

    /** True while the tree is being rebuilt: its selection events are not the user's. */
    public boolean isRefreshing()
    {
        return refreshing;
    }

    /**
     * Rebuilds the tree from the data model (later, while refreshes are suspended; not again while
     * rebuilding).
     */
    public void refresh()
    {
        if( skipRefresh )
        {
            refreshPending = true;
            return;
        }
        // A refresh asked for during a rebuild is dropped, not queued; refreshPending is set only
        // while rebuilds are suspended.
        if( refreshing )
        {
            return;
        }
        refreshPending = false;
        refreshing = true;
        try
        {
            // Captured before the nodes are removed, because afterwards the old paths are no
            // longer in the tree.
            Set<String> expanded = getExpandedKeys();
            BaseTreeNode selected = (BaseTreeNode)getLastSelectedPathComponent();
            String selectedKey = selected == null ? null : selected.getKey();

            HydraDataModel model = HydraDataModel.getOurDataModel();
            // Discards every previous node, so any node reference held elsewhere is stale from
            // here on.
            root.removeAllChildren();
            statusNode = new BaseTreeNode(ApplicationMessages.getString("TreeViewPanel.statusNode"), "status", null); //$NON-NLS-1$ //$NON-NLS-2$
            root.add(statusNode);
            BaseTreeNode available = new BaseTreeNode(ApplicationMessages
                    .getString("TreeViewPanel.availableSystemsNode"), "available", null); //$NON-NLS-1$ //$NON-NLS-2$
            // Available systems are the devices in no management group, in the data model's device
            // order.
            for( int i = 0; i < model.GetNumberOfDevices(); i++ )
            {
                CNUSDevice device = model.GetDevice(i);
                if( (device != null) && !device.isInManagementGroup() )
                {
                    addSystem(available, device.getSerialNumber());
                }
            }
            root.add(available);
            List<String> groups = model.getOrderedSystemIdList();
            // A null list from the model counts as empty and gives no group nodes.
            for( String systemId : groups == null ? new ArrayList<String>() : groups )
            {
                ManagementGroupTreeNode group = new ManagementGroupTreeNode(systemId);
                List<String> members = model.getDeviceListForSystemId(systemId);
                for( String serialNumber : members == null ? new ArrayList<String>() : members )
                {
                    addSystem(group, serialNumber);
                }
                root.add(group);
            }
            // Statuses are computed before the reload, so the first paint after it already shows
            // them.
            updateStatus(root);
            ((DefaultTreeModel)getModel()).reload();

            // knownTopKeys.add returns true only for a key never seen before. A top-level node
            // that appears for the first time therefore starts expanded, and later its collapsed
            // state is kept.
            for( int i = 0; i < root.getChildCount(); i++ )
            {
                if( knownTopKeys.add(((BaseTreeNode)root.getChildAt(i)).getKey()) )
                {
                    expanded.add(((BaseTreeNode)root.getChildAt(i)).getKey());
                }
            }
            // Keys missing from the new tree are ignored, so removed nodes simply drop out.
            expandKeys(expanded);
            // If the selected node no longer exists, the selection stays empty after the reload.
            BaseTreeNode reselect = findNode(selectedKey);
            if( reselect != null )
            {
                setSelectionPath(new TreePath(reselect.getPath()));
            }
        }
        finally
        {
            refreshing = false;
        }
        // Runs after refreshing is cleared, so listeners get a normal selection event even when
        // the selection is unchanged. It is skipped when the rebuild throws.
        TreePath path = getSelectionPath();
        fireValueChanged(new TreeSelectionEvent(this, path, true, null, path));
    }

    private void addSystem(BaseTreeNode parent, String serialNumber)
    {
        CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
        // A device unknown to the model is shown by its serial number instead of a host name.
        NsmAvailableNode node = new NsmAvailableNode(serialNumber, device == null ? serialNumber
                : device.getHostname(), null, this);
        parent.add(node);
        node.rePopulate(this);
    }

    /**
     * Works post-order: children get shownStatus before their parent, whose own value comes from
     * getStatus.
     */
    private ItemStatus updateStatus(BaseTreeNode node)
    {
        for( int i = 0; i < node.getChildCount(); i++ )
        {
            updateStatus((BaseTreeNode)node.getChildAt(i));
        }
        node.shownStatus = node.getStatus(this);
        return node.shownStatus;
    }

    private Set<String> getExpandedKeys()
    {
        Set<String> keys = new HashSet<String>();
        // getExpandedDescendants returns null when root itself is not expanded, which gives an
        // empty set.
        Enumeration<TreePath> paths = getExpandedDescendants(new TreePath(root));
        while( (paths != null) && paths.hasMoreElements() )
        {
            keys.add(((BaseTreeNode)paths.nextElement().getLastPathComponent()).getKey());
        }
        return keys;
    }

    private void expandKeys(Set<String> keys)
    {
        // Breadth-first order reaches parents before their children; expandPath also opens any
        // collapsed ancestors.
        Enumeration<TreeNode> nodes = root.breadthFirstEnumeration();
        while( nodes.hasMoreElements() )
        {
            BaseTreeNode node = (BaseTreeNode)nodes.nextElement();
            if( keys.contains(node.getKey()) )
            {
                expandPath(new TreePath(node.getPath()));
            }
        }
    }

    private BaseTreeNode findNode(String key)
    {
        Enumeration<TreeNode> nodes = root.breadthFirstEnumeration();
        // A null key returns null without scanning; otherwise the first match in breadth-first
        // order wins.
        while( (key != null) && nodes.hasMoreElements() )
        {
            BaseTreeNode node = (BaseTreeNode)nodes.nextElement();
            if( key.equals(node.getKey()) )
            {
                return node;
            }
        }
        return null;
    }

    /** The tool tip of the system under the pointer. */
    public String getToolTipText(MouseEvent e)
    {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        // Only NsmAvailableNode rows have a tool tip; every other row gives null.
        if( (path != null) && (path.getLastPathComponent() instanceof NsmAvailableNode) )
        {
            return ((NsmAvailableNode)path.getLastPathComponent()).getToolTipText();
        }
        return null;
    }

    public void saveExpandedStates()
    {
        // Records expansion by key, so restoreExpandedStates still works after rebuilds have
        // replaced the nodes.
        savedExpandedKeys = getExpandedKeys();
    }

    public void restoreExpandedStates()
    {
        expandKeys(savedExpandedKeys);
    }

    /** Suspends (true) or resumes the rebuilds; a rebuild asked for meanwhile runs on resume. */
    public void setSkipRefresh(boolean skip)
    {
        skipRefresh = skip;
        // Resuming runs at most one rebuild, however many were asked for while suspended.
        if( !skip && refreshPending )
        {
            refresh();
        }
    }

    public void selectTreeNode(int[] rows)
    {
        if( (rows != null) && (rows.length > 0) )
        {
            // A null or empty array leaves the selection unchanged.
            setSelectionRows(rows);
        }
    }

    public void selectTreeNode(BaseTreeNode node)
    {
        selectTreeNode(node, false);
    }

    /** Selects the node and shows it; expand: also expands it. */
    public void selectTreeNode(BaseTreeNode node, boolean expand)
    {
        if( node != null )
        {
            TreePath path = new TreePath(node.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
            if( expand )
            {
                expandPath(path);
            }
        }
    }

    public ManagementGroupTreeNode getMgTreeNode(String systemId)
    {
        // Returns null when no node has the key or the node with the key is of another type.
        BaseTreeNode node = findNode("group:" + systemId); //$NON-NLS-1$
        return node instanceof ManagementGroupTreeNode ? (ManagementGroupTreeNode)node : null;
    }

    public NsmBaseNode getNsmNode(String serialNumber)
    {
        BaseTreeNode node = findNode("system:" + serialNumber); //$NON-NLS-1$
        return node instanceof NsmBaseNode ? (NsmBaseNode)node : null;
    }

    /** Selects the configuration summary. */
    public void selectStatus()
    {
        selectTreeNode(statusNode);
    }
}
