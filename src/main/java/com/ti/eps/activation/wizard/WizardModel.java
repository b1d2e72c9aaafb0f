/*
 * Wraps the wizard's Next button so screens can relabel, enable or disable it; only code in the
 * wizard package can create one.
 */
package com.ti.eps.activation.wizard;

import javax.swing.JButton;

/**
 * Text and state of the wizard's Next/Finish button.
 */
public class WizardModel {

	private final JButton nextButton;

	WizardModel(JButton nextButton) {
		this.nextButton = nextButton;
	}

	public void setNextFinishButtonText(String text) {
		nextButton.setText(text);
	}

	public void setNextFinishButtonEnabled(Boolean enabled) {
		nextButton.setEnabled(enabled.booleanValue());
	}

}
