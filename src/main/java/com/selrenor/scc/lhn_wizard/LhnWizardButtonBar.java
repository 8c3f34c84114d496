/*
 * Adds a label at index 0 of the library button bar, so it sits before the buttons, and lets the
 * active step set or clear its text.
 */
package com.selrenor.scc.lhn_wizard;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.pietschy.wizard.ButtonBar;
import org.pietschy.wizard.Wizard;

/**
 * The wizard's button bar with a message area on its left, where the active step tells the user
 * why it is not complete or what it advises.
 */
public class LhnWizardButtonBar extends ButtonBar {
	private static final long serialVersionUID = 4736028917465301294L;
	/**
	 * No initializer, for the same reason as in LhnWizard: layoutButtons assigns the label during
	 * the super constructor, and an initializer would reset it afterwards. setMessage and
	 * clearMessage rely on it being non-null.
	 */
	private JLabel messageLabel;

	public LhnWizardButtonBar(Wizard wizard) {
		super(wizard);
	}

	// Called from the ButtonBar constructor, before this class's fields are initialised.
	@Override
	protected void layoutButtons(JButton help, JButton previous, JButton next, JButton last,
			JButton finish, JButton cancel, JButton close) {
		super.layoutButtons(help, previous, next, last, finish, cancel, close);
		messageLabel = new JLabel();
		add(messageLabel, 0);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void clearMessage() {
		messageLabel.setText("");
	}
}
