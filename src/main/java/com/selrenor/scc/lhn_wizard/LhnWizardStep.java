/*
 * Wraps one LhnWizardPanel that fills the step, and links the panel back to the step through
 * setStep. On prepare the step fills the page from the model, and on applyState it copies the page
 * into the model. The wizard reference is set only by LhnWizard's constructor, so it is null until
 * then.
 */
package com.selrenor.scc.lhn_wizard;

import java.awt.BorderLayout;

import org.pietschy.wizard.InvalidStateException;
import org.pietschy.wizard.PanelWizardStep;

/**
 * A wizard step showing one LhnWizardPanel; all steps of a wizard share one data model.
 */
public class LhnWizardStep extends PanelWizardStep {
	private static final long serialVersionUID = 5217380641728095315L;
	private final Object model;
	private final LhnWizardPanel panel;
	private LhnWizard wizard;

	public LhnWizardStep(String name, String summary, Object model, LhnWizardPanel panel) {
		super(name, summary);
		this.model = model;
		this.panel = panel;
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		panel.setStep(this);
	}

	public Object getModel() {
		return model;
	}

	public LhnWizard getWizard() {
		return wizard;
	}

	void setWizard(LhnWizard wizard) {
		this.wizard = wizard;
	}

	public LhnWizardPanel getPanel() {
		return panel;
	}

	@Override
	public void prepare() {
		panel.setDynamicValues();
	}

	@Override
	public void applyState() throws InvalidStateException {
		panel.updateModel();
	}
}
