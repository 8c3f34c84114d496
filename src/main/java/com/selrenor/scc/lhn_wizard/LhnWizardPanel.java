/*
 * Defines the page contract that a step drives: setDynamicValues when the page is entered,
 * updateModel when it is left, and determineIfComplete to decide the buttons, which is reported to
 * the owning step through setComplete.
 */
package com.selrenor.scc.lhn_wizard;

import javax.swing.JPanel;

/**
 * The page of a wizard step. The step reads the page's values into the model on leaving it.
 */
public abstract class LhnWizardPanel extends JPanel {
	private static final long serialVersionUID = -3307345813412646427L;
	private LhnWizardStep step;

	public LhnWizardPanel() {
	}

	/** Null until the panel is placed in a step. */
	public LhnWizardStep getStep() {
		return step;
	}

	/**
	 * Package-private: only LhnWizardStep's constructor sets it, which pairs each panel with one
	 * step.
	 */
	void setStep(LhnWizardStep step) {
		this.step = step;
	}

	/** Enables the wizard's Next / Finish buttons for this page. */
	public void setComplete(boolean complete) {
		// Before the panel is placed in a step, the call is ignored.
		if (step != null) {
			step.setComplete(complete);
		}
	}

	public abstract void determineIfComplete();

	/** Shows the model's values on entering the page. */
	public abstract void setDynamicValues();

	/** Copies the page's values into the model. */
	public abstract void updateModel();
}
