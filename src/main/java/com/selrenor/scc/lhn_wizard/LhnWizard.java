/*
 * Extends the library Wizard so that finishing closes it and each LhnWizardStep of the model
 * learns its wizard. The library builds the button bar inside the super constructor, so the field
 * is assigned from createButtonBar. The steps get their wizard only after that, which is why the
 * active step is prepared a second time at the end.
 */
package com.selrenor.scc.lhn_wizard;

import java.util.Iterator;

import org.pietschy.wizard.ButtonBar;
import org.pietschy.wizard.Wizard;
import org.pietschy.wizard.WizardModel;

/**
 * The console's wizard: the library's wizard whose button bar shows the active step's messages.
 */
public class LhnWizard extends Wizard {
	private static final long serialVersionUID = -2206312764083472845L;
	/**
	 * This field must stay without an initializer. One would run after the super constructor and
	 * overwrite the bar that createButtonBar stored.
	 */
	private LhnWizardButtonBar buttonBar;

	public LhnWizard(WizardModel model) {
		super(model);
		setDefaultExitMode(Wizard.EXIT_ON_FINISH);
		for (Iterator<?> i = model.stepIterator(); i.hasNext();) {
			Object step = i.next();
			if (step instanceof LhnWizardStep) {
				((LhnWizardStep) step).setWizard(this);
			}
		}
		// The first step was prepared inside the super constructor, before it knew its wizard.
		model.getActiveStep().prepare();
	}

	// Called from the Wizard constructor, before this class's fields are initialised.
	@Override
	protected ButtonBar createButtonBar() {
		buttonBar = new LhnWizardButtonBar(this);
		return buttonBar;
	}

	public LhnWizardButtonBar getButtonBar() {
		return buttonBar;
	}
}
