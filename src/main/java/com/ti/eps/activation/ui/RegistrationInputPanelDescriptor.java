/*
 * Final single-message screen whose Next button acts as Finish.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import javax.swing.JLabel;

/**
 * Wizard step shown after a successful activation; its Finish closes the wizard.
 */
public class RegistrationInputPanelDescriptor extends WizardFlowPanelDescriptor {

	public static final String IDENTIFIER = "REGISTRATION_INPUT_PANEL";

	public RegistrationInputPanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelRows(new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.intro")));
	}

	@Override
	public void aboutToDisplayPanel() {
		// Runs each time the screen is shown, after the wizard has re-enabled Next, and relabels
		// Next with the finish text and its shortcut.
		getWizard().getModel().setNextFinishButtonText(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonText"));
		getWizard().setNextFinishButtonShortcut(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonShortcut"));
	}

	@Override
	public Object getNextPanelDescriptor() {
		// The wizard turns FINISH into closing the dialog with return code 0.
		return FINISH;
	}

}
