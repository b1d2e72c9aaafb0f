/*
 * Command-line entry that builds and runs the activation wizard. main fills a fresh flow model
 * with the app ID and the stored trial count, and createWizard registers the five screens, which
 * all share that one model, on a new Wizard. The process then exits with the dialog's result.
 * createWizard also fills the static version and title that getVersion, getNonBreakingAppTitle and
 * setTitleAfterActivation read, so those are only meaningful after it has run.
 */
package com.ti.eps.activation;

import com.ti.eps.activation.ui.ActivationInputPanelDescriptor;
import com.ti.eps.activation.ui.ActivationMethodPanelDescriptor;
import com.ti.eps.activation.ui.LicensePanelDescriptor;
import com.ti.eps.activation.ui.RegistrationInputPanelDescriptor;
import com.ti.eps.activation.ui.WelcomePanelDescriptor;
import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.wizard.Wizard;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

/**
 * Starts the activation wizard for an application, as ActivationUI appId version, and exits with
 * the wizard's return code.
 */
public class ActivationUI {

	private static String version;

	private static String appTitle;

	public static void main(String[] args) {
		// Fewer than two arguments exits with 2, a code that neither Finish (0) nor Cancel (1)
		// produces.
		if (args.length < 2) {
			System.err.println("Usage: java com.ti.eps.activation.ActivationUI <appId> <version>");
			System.exit(2);
		}
		WizardFlowModel flowModel = new WizardFlowModel();
		flowModel.setAppId(args[0]);
		flowModel.setTrialLeft(KeyConfFileReader.getTrialLeft());
		// showModalDialog blocks until the dialog is disposed; closing it with the window's close
		// button leaves the default Cancel code 1.
		System.exit(createWizard(flowModel, args[1]).showModalDialog());
	}

	/**
	 * Builds the wizard with its five screens registered and the Welcome screen current.
	 */
	public static Wizard createWizard(WizardFlowModel flowModel, String appVersion) {
		version = appVersion;
		// The title key is built from the app ID, e.g. app ID student gives
		// app.ActivationUI.student.title; a missing key yields the lookup's placeholder instead of
		// failing.
		appTitle = ActivationMessageUtils.lookupMessage("app.ActivationUI." + flowModel.getAppId() + ".title");
		Wizard wizard = new Wizard(appTitle);
		wizard.registerWizardPanel(new WelcomePanelDescriptor(flowModel));
		wizard.registerWizardPanel(new ActivationMethodPanelDescriptor(flowModel));
		wizard.registerWizardPanel(new ActivationInputPanelDescriptor(flowModel));
		wizard.registerWizardPanel(new LicensePanelDescriptor(flowModel));
		wizard.registerWizardPanel(new RegistrationInputPanelDescriptor(flowModel));
		// Must follow the registrations, since the wizard finds the screen by identifier among
		// those already registered.
		wizard.setCurrentPanel(WelcomePanelDescriptor.IDENTIFIER);
		return wizard;
	}

	public static String getVersion() {
		return version;
	}

	public static String getNonBreakingAppTitle() {
		// Non-breaking spaces keep the title on one line inside wrapped text, e.g. two words come
		// back joined by U+00A0 instead of a space.
		return appTitle.replace(' ', '\u00a0');
	}

	public static void setTitleAfterActivation(int step) {
		// The step picks the suffix key, e.g. step 2 appends the message for
		// app.ActivationUI.titleAfterActivation.2 after a space; the dialog is reached through the
		// wizard that createWizard built.
		WizardPanelDescriptor.getWizard().getDialog().setTitle(appTitle + " " + ActivationMessageUtils.lookupMessage("app.ActivationUI.titleAfterActivation." + step));
	}

}
