/*
 * Shows a tree table with one row per management group, above a best-practices panel, and sets the
 * tab status from both. setAllValuesInThisPanel rebuilds the root's children from the data model's
 * ordered system ids and refreshes them. It then restores row expansion and the earlier selection
 * on the Swing event queue, refreshes the best-practices panel and picks Error, Warning or OK. A
 * click in column 1 with exactly one row selected tries to log in to that row's system and expands
 * the row on success. The inner renderer draws parseable column 1 values as a colored progress bar
 * and shows log-in text as an underlined link.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocale;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.LHN_Label_Highlight;
import com.selrenor.scc.nsmConfigGUI.LHN_ScrollPane;
import com.selrenor.scc.nsmConfigGUI.LhnHelpBtn;
import com.selrenor.scc.nsmConfigGUI.LhnJavaHelpStrings;
import com.selrenor.scc.nsmConfigGUI.SCC;
import com.selrenor.scc.scc_details.status.ManagementGroupStatusNode;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_interface.dataBaseActions;
import com.selrenor.scc.scc_interface.updateUI_panel;
import com.selrenor.scc.treetable.JTreeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class StatusPanel extends updateUI_panel implements updatePanel_interface
{
	private static final long serialVersionUID = -8534961085216418181L;
	private LHN_Label_Highlight jLabel_title = new LHN_Label_Highlight(ApplicationMessages
			.getString("StatusPanel.titleLabelText"));
	private JLabel jLabel_info = new JLabel();
	private LhnHelpBtn btnHelp = new LhnHelpBtn(LhnJavaHelpStrings.getLhnJavaHelpStrings().ConfigurationSummary);
	/**
	 * The root is hidden by jbInit, so each management group node becomes a top-level row; isError
	 * and isWarn read their status through this root.
	 */
	private StatusTreeTableNode rootNode = new StatusTreeTableNode("");
	private final StatusTreeTableModel _treeTableModel = new StatusTreeTableModel(rootNode);
	private final JTreeTable _treeTable = new JTreeTable(_treeTableModel);
	private final LHN_ScrollPane _treeTableScrollPane = new LHN_ScrollPane();
	private BestPracticesPanel _bestPracticesPanel = new BestPracticesPanel(); 

	public StatusPanel() 
	{
		try 
		{
			jbInit();
		} 
		catch (Exception e) 
		{
			SCC.DisplayAndWriteException(e);
		}
	}

	private void jbInit() throws Exception 
	{
		setLayout(new GridBagLayout());
		
		_treeTable.getTree().setRootVisible(false);
		_treeTableScrollPane.getViewport().add(_treeTable);
		jLabel_info.setText(ApplicationMessages.getHtmlString("StatusPanel.infoLabelText"));
		  
		this.add(jLabel_title, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 3, 0, 5), 0, 0));
		
		this.add(btnHelp,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		this.add(jLabel_info, new GridBagConstraints(0,  1, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 0, 5), 0, 0));

		this.add(_treeTableScrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
				new Insets(5, 3, 0, 2), 0, 0));

		// Grid row 4 spanning two rows; the scroll pane and this panel both have weight 1.0, so
		// they share any extra space.
		this.add(_bestPracticesPanel, new GridBagConstraints(0, 4, 2, 2, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		_bestPracticesPanel.setName(ApplicationMessages.getString("BestPracticesPanel.summaryLabelText"));
		
		// Set the ProgressBar cell renderer for all columns after the tree column
		for(int i = 1; i < _treeTable.getColumnModel().getColumnCount(); i++)
		{
			_treeTable.getColumnModel().getColumn(i).setCellRenderer(new StatusTableCellRenderer());
		}

		_treeTable.addMouseListener(new MouseAdapter()
		{
			// Only the first click forces the row under the cursor to be selected; the flag is
			// never reset, so later clicks use the table's normal selection.
			private boolean _bAlreadySelected;
			
			@Override
			public void mouseClicked(MouseEvent e) 
			{
				// The user hasn't selected the _treeTable to have the focus yet
				if (_bAlreadySelected == false)
				{
					// Cause the row under the cursor to be selected
					int row = _treeTable.rowAtPoint(e.getPoint());
					_treeTable.getSelectionModel().setSelectionInterval(row, row);
					_bAlreadySelected = true;
				}
				
				int column = _treeTable.columnAtPoint(e.getPoint());
				
				// Log in if the clicked column is the one showing the log-in hyperlink
				checkLoggedIn(column);
			}
		});
	}

	private void checkLoggedIn(final int column)
	{
		// With no rows or several rows selected, a click does nothing.
		if (_treeTable.getSelectedRows().length != 1)
		{
			return;
		}
		
		// Only a click in column 1 triggers a log in
		if (column == 1)
		{
			final int iSelectedRow = _treeTable.getSelectedRow();
			// The cell value is cast to the row's node, as the renderer also does for every cell,
			// to get the system id to log in to.
			final StatusTreeTableNode node = (StatusTreeTableNode)_treeTable.getValueAt(iSelectedRow, column);
			if (dataBaseActions.getdataBaseActions().loginToSystem(node.getSysId(), this) == true)
			{
				// Expansion is queued rather than done at once, so it runs after events already
				// pending on the Swing event queue.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() 
					{
						_treeTable.getTree().expandRow(iSelectedRow);
					}
				});
			}
		}
	}
	
	public boolean isError()
	{
		return rootNode.isError();
	}
	
	public boolean isWarn()
	{
		return rootNode.isWarn() || _bestPracticesPanel.isWarning();
	}
	
	public void setAllValuesInThisPanel()
	{
		setTabStatus(ItemStatus.OK);

		// The selected node is taken before clearChildren so selectRow can find an equal node
		// among the rebuilt rows; -1 means nothing was selected.
		int iOldSelRow = _treeTable.getSelectedRow();
		StatusTreeTableNode oldNode = null;
		if (iOldSelRow == -1)
		{
			oldNode = null;
		}
		else
		{
			oldNode = (StatusTreeTableNode)_treeTable.getModel().getValueAt(iOldSelRow, 0);
		}
		
		// Clear the tree table for all the new nodes
		rootNode.clearChildren();

		for (String sysId : HydraDataModel.getOurDataModel().getOrderedSystemIdList())
		{
			// System ids with no model are skipped and get no row.
			if (HydraDataModel.getOurDataModel().getSystemIdModel(sysId) != null)
			{
				ManagementGroupStatusNode mgStatusNode = new ManagementGroupStatusNode(sysId);
				// Add the current Mgmt Group Status Node to the root
				rootNode.getChildren().add(mgStatusNode);
			}
		}

		// Update all the items in the tree with progress bars
		rootNode.updateInfo();
		
		_treeTable.updateUI();

		// save expand/collapse states for restoring later in an invoked later (see below)
		int rowCount = _treeTable.getTree().getRowCount();
		// Expansion states are saved by row index because setModel below clears JTree's expanded
		// paths; for example, saved [true, false] expands row 0 and collapses row 1 later.
		final boolean hasRows;
		List lstExpanded = new ArrayList();

		if (rowCount > 0)
		{
			hasRows = true;
			for (int i=0; i<rowCount; i++)
			{
				lstExpanded.add(_treeTable.getTree().isExpanded(i));
			}
			
		}
		else
		{
			hasRows = false;
		}

		// Setting the same model again makes the tree rebuild its rows from the new children.
		_treeTable.getTree().setModel(_treeTable.getTree().getModel());

		if (hasRows)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					JTree tree = _treeTable.getTree();
					for (int i=0; i<lstExpanded.size(); i++)
					{
						if ((Boolean)lstExpanded.get(i))
						{
							tree.expandRow(i);
						}
						else
						{
							tree.collapseRow(i);
						}
					}
				}
			});

		}
		
		// Refreshed before the checks below because isWarn also reads this panel's warning state.
		_bestPracticesPanel.setAllValuesInThisPanel();

		// Error outranks warning; if neither holds, the status stays OK as set at the start.
		if (isError() == true)
		{
			setTabStatus(ItemStatus.Error);
		}
		else if (isWarn() == true)
		{
			setTabStatus(ItemStatus.Warning);
		}
		
		selectRow(oldNode);
	}

	private void selectRow(StatusTreeTableNode oldNode)
	{
		if (oldNode != null)
		{
			int iRows = _treeTable.getRowCount();
			for (int i = 0; i < iRows; i++) 
			{
				// The first row whose column 0 node equals the old node is selected; if none
				// matches, selection is left alone.
				if(oldNode.equals(_treeTable.getModel().getValueAt(i, 0)))
				{
					final int newSelRow = i; 
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							_treeTable.setRowSelectionInterval(newSelRow, newSelRow);
							// Column 0 is selected too, so the whole selection points at the tree
							// column.
							_treeTable.setColumnSelectionInterval(0, 0);
						}
					});
					break;
				}
			}
		}
	}
	
    private class StatusTableCellRenderer extends ProgressBarRenderer
    {
		private static final long serialVersionUID = -2178821843595820855L;
		// Save the progress bar's default colors when first painted because this
        // will be return to if a new node to be displayed is non-red/non-orange
        private Color _progressBarDefaultForegroundColor;
        
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) 
        {
            // Renderers are reused for many cells, so the color and opacity below are reset on
            // every call before the node's state is applied.
            JLabel rendererComponent = (JLabel)super.getTableCellRendererComponent(table, 
            		value, isSelected, hasFocus, row, column);

            if (value == null)
            {
                return rendererComponent;
            }
            rendererComponent.setForeground(Color.BLACK);
            rendererComponent.setOpaque(true);
            
            StatusTreeTableNode node = (StatusTreeTableNode)value;
            // If we're creating a progress bar...
            if (column == 1)
            {
                try
                {
                	// Captured once, on the first column 1 paint before any red or orange is set,
                	// so normal nodes can be painted in the original color again.
                	if (_progressBarDefaultForegroundColor == null)
                	{
                		_progressBarDefaultForegroundColor = jProgressbar_utilization_v.getForeground();
                	}
                	String sValue = node.toString(column);
                    // The cell text is parsed with the user's locale, so "1,234" in an English
                    // locale gives 1234; text that does not start with a number throws, and the
                    // cell falls back to the plain text path.
                    int iValue = NumberFormat.getIntegerInstance(UserLocale.getInstance().getCurrentLocale()).parse(sValue).intValue();
                    
                    // Error or warning fills the bar completely (100 of 100) in red or orange
                    // whatever the value; otherwise the value is drawn against node.getLimit(), so
                    // 30 with a limit of 120 fills a quarter.
                    if (node.isError() == true)
                    {
                        jProgressbar_utilization_v.setForeground(StatusTreeTableNode.RedC);
                        jProgressbar_utilization_v.setMaximum(100);
                        jProgressbar_utilization_v.setMinimum(0);
                        jProgressbar_utilization_v.setValue(100);
                    }
                    else if (node.isWarn() == true)
                    {
                        jProgressbar_utilization_v.setForeground(StatusTreeTableNode.OrangeC);
                        jProgressbar_utilization_v.setMaximum(100);
                        jProgressbar_utilization_v.setMinimum(0);
                        jProgressbar_utilization_v.setValue(100);
                    }
                    else
                    {
                    	jProgressbar_utilization_v.setForeground(_progressBarDefaultForegroundColor);
	                    jProgressbar_utilization_v.setMaximum(node.getLimit());
	                    jProgressbar_utilization_v.setMinimum(0);
	                    jProgressbar_utilization_v.setValue(iValue);
                    }
                    // set the display name
                    jProgressbar_utilization_v.setString(sValue);
                    jProgressbar_utilization_v.setToolTipText(jProgressbar_utilization_v.getString());
                    // The same text is set as the tooltip on the bar and on the panel holding it.
                    tPanel.setToolTipText(jProgressbar_utilization_v.getString());
                    
                    if (isSelected)
                    	tPanel.setBackground(table.getSelectionBackground());
                    
                    // For column 1 the panel holding the bar is returned instead of the label.
                    return tPanel;
                }
                catch (Exception pe)
                {
                	// A parse failure only centers the text; the cell then shows as text like the
                	// other columns.
                	setHorizontalAlignment(SwingConstants.CENTER);
                }
            }

            String sValue = node.toString(column);
            String sLogIn = ApplicationMessages.getString("CommonText.LogInToView");
            // Any cell whose text contains the log-in phrase is drawn as an underlined link in the
            // table's hyperlink color, though only a click in column 1 logs in.
            if (sValue.indexOf(sLogIn) != -1)
            {
            	rendererComponent.setForeground(_treeTable.getHyperlinkColor(row, column));
            	rendererComponent.setText("<html><div style=\"font-weight:normal\"><u>" + sLogIn + "</u></div></html>");
            }
            else
            {
            	rendererComponent.setText(sValue);
            }
            rendererComponent.setToolTipText(rendererComponent.getText());
            return rendererComponent;
        }
    }
}
