/*
 * Builds a registration panel of three stacked rows: a heading label, an HTML instruction label
 * whose registration URL is shown blue and underlined and handed to LaunchBrowserAdapter, and a
 * tabbed pane that takes all spare space. The constructor picks the tab content from the system's
 * global data: a single feature tab when canDo60Stuff holds, otherwise a feature tab and a virtual
 * manager tab. These panels are created in the constructor before jbInit, which only places them.
 */
package com.selrenor.scc.dialog;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.nsmConfigGUI.JPnl_ModuleFeatureKey;
import com.selrenor.scc.nsmConfigGUI.SCC;
import com.selrenor.scc.scc_interface.LaunchBrowserAdapter;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Registration_Panel extends JPanel {
	private static final long serialVersionUID = -4461213824648670416L;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JTabbedPane jTabbedPane1 = new JTabbedPane();
	/**
	 * Only the panels for the chosen branch are created; the fields for the other branch stay
	 * null.
	 */
	protected Registration_Panel_sec_snap jPanel_50 = null;
	protected Registration_Panel_vman jPanel_vman = null;
	protected Registration_Panel_60 jPanel_60 = null;
	private systemIdDataModel sysIdDataModel = null;

	public Registration_Panel(systemIdDataModel mysysIdDataModel) {
		try {
			sysIdDataModel = mysysIdDataModel;
			
			if (sysIdDataModel.getGlobal().canDo60Stuff()) {
				jPanel_60 = new Registration_Panel_60(sysIdDataModel);
			}
			else {
				jPanel_50 = new Registration_Panel_sec_snap(sysIdDataModel);
				jPanel_vman = new Registration_Panel_vman(sysIdDataModel);
			}
			
			jbInit();
			setPreferredSize(new Dimension(600, 400));
		}
		catch (Exception e) {
			// Any exception while building, including one from jbInit, is shown and written
			// through SCC, and the panel keeps whatever had been added up to that point.
			SCC.DisplayAndWriteException(e);
		}
	}

	void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		int row = 0;

		this.add(new JLabel(
				ApplicationMessages.getString("Registration_Panel.registrationRequired")),
				new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 10, 5), 0, 0));
				

		// registration instructions second
		JLabel jlabl_instructions = new JLabel();
		// <nobr> keeps the whole URL together so that it is not wrapped and underlined in separate parts
		String fixedPartOfUrl = Multi_Use_Strings_Res.getMulti_Use_Strings_Res().enterpriseLicenseRegistrationUrl;
		String preUnderlineText = ApplicationMessages.getFormattedHtmlString(
				"Registration_Panel.registrationInstructions", UserLocaleMessageFormat.format("<nobr>{0}</nobr>", fixedPartOfUrl),
				JPnl_ModuleFeatureKey.editTitle);
		// String.replace swaps every occurrence of the URL, so for a URL U the text holds
		// <nobr><font color="blue"><u>U</u></font></nobr>; the underline markup sits inside nobr,
		// so the URL still does not wrap.
		String postUnderlineText = preUnderlineText.replace(
				fixedPartOfUrl, "<font color=\"blue\"><u>"+fixedPartOfUrl+"</u></font>");

		LaunchBrowserAdapter.createAdapter(jlabl_instructions, fixedPartOfUrl);

		jlabl_instructions.setText(postUnderlineText);
		this.add(jlabl_instructions, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		// Weights of 1.0 make this the only row that grows when the panel is resized; the two
		// label rows keep their natural height.
		this.add(jTabbedPane1, new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		if (sysIdDataModel.getGlobal() != null && sysIdDataModel.getGlobal().canDo60Stuff()) {
			jTabbedPane1.add(jPanel_60, ApplicationMessages.getString("Registration_Panel.featureRegistrationTab"));
		}
		else {
			jTabbedPane1.add(jPanel_50, ApplicationMessages.getString("Registration_Panel.featureRegistrationTab"));
			jTabbedPane1.add(jPanel_vman, ApplicationMessages.getString("Registration_Panel.virtualManagerTab"));
		}
	}

}
