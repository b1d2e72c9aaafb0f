/*
 * Lets the user pick how to activate, records the choice in the flow model on Next and then moves
 * to the input screen.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Wizard step choosing activation over the internet or by phone.
 */
public class ActivationMethodPanelDescriptor extends WizardFlowPanelDescriptor {

	public static final String IDENTIFIER = "ACTIVATION_METHOD_PANEL";

	/**
	 * Internet starts selected, so Next without a click records internet activation.
	 */
	private final JRadioButton internetButton = new JRadioButton(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.internet"), true);

	private final JRadioButton phoneButton = new JRadioButton(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.phone"));

	public ActivationMethodPanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		// Grouping makes the two exclusive; with internet preselected, one of them is always
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(internetButton);
		buttonGroup.add(phoneButton);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelRows(new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.intro")), internetButton, phoneButton);
	}

	@Override
	public Object getNextPanelDescriptor() {
		getFlowModel().setInternetActivation(internetButton.isSelected());
		// Makes this screen the input screen's Back target.
		getFlowModel().setPreviousDescriptor(IDENTIFIER);
		return ActivationInputPanelDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return WelcomePanelDescriptor.IDENTIFIER;
	}

}
