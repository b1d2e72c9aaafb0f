/*
 * Collects the three identifiers the activation request needs. Next copies the trimmed field text
 * into the shared flow model and always moves to the license screen. Back goes wherever the
 * model's previousDescriptor points, which the method screen sets to itself.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Wizard step taking the installation ID, license number and serial number; its Back leads to the
 * screen that the flow model names as previous.
 */
public class ActivationInputPanelDescriptor extends WizardFlowPanelDescriptor {

	public static final String IDENTIFIER = "ACTIVATION_INPUT_PANEL";

	/**
	 * Result codes for an activation attempt; status is static and package-visible, so it is one
	 * value shared by every instance and readable across the package.
	 */
	public static final int ACTIVATION_SUCCESSFUL = 0;

	public static final int ACTIVATION_FAILED = -1;

	public static final int ACTIVATION_FAILED_DUE_TO_INPUT = -2;

	static int status;

	private final JTextField installationIdField = new JTextField(30);

	private final JTextField licenseNumberField = new JTextField(30);

	private final JTextField serialNumberField = new JTextField(30);

	public ActivationInputPanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		setPanelDescriptorIdentifier(IDENTIFIER);
		// Rows run top to bottom: the intro, then a label above each of the three fields.
		setPanelRows(new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.intro")), new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.installationId")),
				installationIdField, new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.licenseNumber")), licenseNumberField,
				new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.serialNumber")), serialNumberField);
	}

	@Override
	public Object getNextPanelDescriptor() {
		// Trimming means surrounding spaces never reach the model, e.g. ' INST 1 ' is stored as
		// INST 1.
		getFlowModel().setInstallationId(installationIdField.getText().trim());
		getFlowModel().setLicenseNumber(licenseNumberField.getText().trim());
		getFlowModel().setSerialNumber(serialNumberField.getText().trim());
		return LicensePanelDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		// A null here makes the wizard ignore Back.
		return getFlowModel().getPreviousDescriptor();
	}

}
