/*
 * Routes the choice made on the first screen. Next reads the selected action from the welcome
 * panel, records in the flow model whether the trial was chosen, and returns the identifier of the
 * screen to show.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationGuiUtils;

/**
 * First wizard step: Activate leads to the activation method, Trial to the license, and Purchase
 * opens the purchase page and stays.
 */
public class WelcomePanelDescriptor extends WizardFlowPanelDescriptor {

	public static final String IDENTIFIER = "WELCOME_PANEL";

	static final String PURCHASE_URL = "http://education.example";

	private final WelcomePanel welcomePanel;

	public WelcomePanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		welcomePanel = new WelcomePanel(this);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(welcomePanel);
	}

	@Override
	public Object getNextPanelDescriptor() {
		String action = welcomePanel.getSelectedActionCommand();
		// Purchase opens the browser and reselects Activate; returning this screen's own
		// identifier makes the wizard stay.
		if (WelcomePanel.PURCHASE_ACTION.equals(action)) {
			ActivationGuiUtils.launchDefaultBrowser(PURCHASE_URL);
			welcomePanel.setActivateAction();
			return IDENTIFIER;
		}
		// Any action other than trial, including none at all, counts as activation.
		getFlowModel().setTrialSelected(WelcomePanel.TRIAL_ACTION.equals(action));
		if (getFlowModel().isTrialSelected()) {
			return LicensePanelDescriptor.IDENTIFIER;
		}
		return ActivationMethodPanelDescriptor.IDENTIFIER;
	}

}
