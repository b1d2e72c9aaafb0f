/*
 * Drives the license page of the activation wizard, which shows license text in the user's
 * language, gates the Next or Activate button on the agree choice, and runs internet activation.
 * When Activate is pressed, getNextPanelDescriptor keeps the wizard on this page and starts
 * callBack on a worker thread. callBack calls doInternetActivation, which blocks until the
 * activation request returns and then installs the license. callBack then moves to the
 * registration page or the correct earlier page on the event thread. The outcome is shared through
 * the static status field of ActivationInputPanelDescriptor.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.wizard.Wizard;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LicensePanelDescriptor extends WizardFlowPanelDescriptor implements ActionListener {

	public static final String IDENTIFIER = "LICENSE_PANEL";

	/**
	 * Static, so every new descriptor replaces the panel seen by all instances; the static and
	 * instance methods here all work through whichever panel was built last.
	 */
	private static LicensePanel licensePanel = null;

	/**
	 * True only between aboutToDisplayPanel and aboutToHidePanel; getNextPanelDescriptor starts
	 * activation only while this page is actually showing.
	 */
	private boolean isDisplayed = false;

	private static final Logger LOG = Logger.getLogger("LicensePanelDescriptor");

	public LicensePanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		licensePanel = new LicensePanel(this);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(licensePanel);

	}

	/**
	 * Runs on the executor thread started by getNextPanelDescriptor, so it blocks that thread, not
	 * the event thread, while activation runs. Navigation is posted with invokeLater so Swing
	 * state changes happen on the event thread.
	 */
	public void callBack() {
		ActivationInputPanelDescriptor.status = doInternetActivation();
		if (ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ActivationUI.setTitleAfterActivation(1);
					getFlowModel().setActivationSuccessful(true);
					getWizard().setCurrentPanel("REGISTRATION_INPUT_PANEL");
				}
			});
		} else {
			String errorMsg = "";
			// Input-related failures get the input-error message; every other non-success code,
			// including install failures, gets the generic internet error.
			if (ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT) {
				errorMsg = ActivationMessageUtils.lookupMessage("app.activation.phone.error.msg");
			} else {
				errorMsg = ActivationMessageUtils.lookupMessage("app.activation.internet.error.msg");
			}
			Object[] options = { ActivationMessageUtils.lookupMessage("app.activation.error.okButton") };
			// The only option is OK, so ret is 0 when it is pressed and JOptionPane.CLOSED_OPTION
			// (-1) when the dialog is closed; closing navigates nowhere.
			int ret = JOptionPane.showOptionDialog(getWizard().getDialog(), errorMsg, ActivationMessageUtils.lookupMessage("app.activation.error.title"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
			getFlowModel().setActivationSuccessful(false);
			getFlowModel().setPreviousDescriptor(IDENTIFIER);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Example: status ACTIVATION_FAILED_DUE_TO_INPUT and OK pressed leads to the
					// input panel with the method panel recorded as previous; any other failure
					// leads straight to the method panel.
					if (ret == 0) {
						if (ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT) {
							getFlowModel().setPreviousDescriptor("ACTIVATION_METHOD_PANEL");
							getWizard().setCurrentPanel("ACTIVATION_INPUT_PANEL");
						} else {
							getWizard().setCurrentPanel("ACTIVATION_METHOD_PANEL");
						}
					}
				}
			});
		}
	}

	@Override
	public Object getNextPanelDescriptor() {
		// Recorded before any branch so the next page knows it was reached from the license page.
		getFlowModel().setPreviousDescriptor(IDENTIFIER);
		if (getFlowModel().isTrialSelected()) {
			getWizard().getModel().setNextFinishButtonText(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonText"));
			getWizard().setNextFinishButtonShortcut(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonShortcut"));
			// A trial has nothing to activate, so Next becomes Finish and the wizard ends here.
			return FINISH;
		}
		// Returning this page's own identifier keeps the wizard in place while the background task
		// decides where to go.
		if (getFlowModel().isInternetActivation() && isDisplayed) {

			Callable<String> task = new Callable<String>() {
				public String call() throws Exception {
					callBack();
					// Re-enabled only after callBack returns, so Activate cannot start a second
					// activation while one is running.
					WizardPanelDescriptor.getWizard().setNextFinishButtonEnabled(Boolean.TRUE);
					return Thread.currentThread() + " thread finished.";
				}
			};

			// A new pool is created on each Activate press; only one task is ever submitted to it.
			ExecutorService executorService = Executors.newFixedThreadPool(2);
			executorService.submit(task);
			// disabling the Activate button until callBack() is executed.
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
			return IDENTIFIER;
		}
		// Any path that is neither trial nor a displayed internet activation continues to the
		// activation input page.
		return "ACTIVATION_INPUT_PANEL";
	}

	@Override
	public Object getBackPanelDescriptor() {
		if (getFlowModel().isTrialSelected()) {
			return "WELCOME_PANEL";
		}
		// Set so that the input page treats the method panel as its predecessor.
		getFlowModel().setPreviousDescriptor("ACTIVATION_METHOD_PANEL");
		return "ACTIVATION_INPUT_PANEL";
	}

	@Override
	public void aboutToDisplayPanel() {
		// Hidden first so stale text is not shown; it is made visible again in the invokeLater
		// block below once loading is queued.
		licensePanel.setLicenseVisible(false);

		// verify that the initial language was set correctly and if so load
		// the
		// document.
		if (licensePanel.isLanguageSelected()) {
			// Determine the first users language and set the corresponding
			// license text
			licensePanel.loadDocument();
		}
		if (LicensePanel.firstTimeLicenseSelected) {
			// /Set the defult license based on locale
			int idx = getLocaleIndex();
			// Applies the locale's license index to the combo only on the first selection, so a
			// language the user picked later is not overridden.
			if (licensePanel.getLicenceCombo().getItemCount() >= idx) {
				licensePanel.getLicenceCombo().setSelectedIndex(idx);
			}
		}

		// The button label depends on the mode: Activate for internet activation, Finish for
		// trial, the wizard default otherwise.
		if (getFlowModel().isInternetActivation()) {
			// Replace the Next button with the Activate button.
			getWizard().getModel().setNextFinishButtonText(ActivationMessageUtils.lookupMessage("app.CustomWizard.activateButtonText"));
			getWizard().setNextFinishButtonShortcut(ActivationMessageUtils.lookupMessage("app.CustomWizard.activateButtonShortcut"));

		} else if (getFlowModel().isTrialSelected()) {
			getWizard().getModel().setNextFinishButtonText(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonText"));
			getWizard().setNextFinishButtonShortcut(ActivationMessageUtils.lookupMessage("app.CustomWizard.finishButtonShortcut"));
		} else {
			// Default Wizard
			getWizard().resetNextFinishButtonShortcut();
		}

		// The license text panel is set to visible only after the tasks
		// already queued on the event dispatch thread are done.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// / Determine the first users language and set the corresponding license text
				if (licensePanel.isLanguageSelected()) {
					licensePanel.setLicenseVisible(true);
				}

				// Must run after visibility is restored, because the button state depends on the
				// license being visible.
				setNextButtonAccordingToCheckBox();
			}
		});

		isDisplayed = true;
	}

	@Override
	public void aboutToHidePanel() {
		// Replace the Activate button with the Next button.
		getWizard().getModel().setNextFinishButtonText(Wizard.NEXT_TEXT);
		isDisplayed = false;
	}

	public void actionPerformed(ActionEvent e) {
		// The agree and disagree choices store the decision in the flow model; the recheck below
		// can still disable Next if the license is not visible.
		if (LicensePanel.AGREE.equals(e.getActionCommand())) {
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.TRUE);
			getFlowModel().setLicenseAgreed(true);
		} else if (LicensePanel.DISAGREE.equals(e.getActionCommand())) {
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
			getFlowModel().setLicenseAgreed(false);
		}
		setNextButtonAccordingToCheckBox();
	}

	private void setNextButtonAccordingToCheckBox() {

		// Next is enabled only when the user agreed and the license text is showing; either one
		// missing disables it.
		if (getFlowModel().isLicenseAgreed() && licensePanel.isLicenseVisible()) {
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.TRUE);
		} else {
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
		}
	}

	/**
	 * Blocks its caller until the activation request finishes, polling the future every 100 ms and
	 * ignoring interrupts. It returns an ActivationInputPanelDescriptor status code or the return
	 * code of Activation.installLicense.
	 */
	public int doInternetActivation() {
		licensePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		LOG.finest("doInternetActivation...");
		InternetActivation.showProgress();
		Callable<String> task = new Callable<String>() {
			public String call() throws Exception {
				return InternetActivation.doInternetActivation(getFlowModel());
			}
		};
		ExecutorService executorService = Executors.newFixedThreadPool(2);
		Future<String> future = executorService.submit(task);

		while (!future.isDone()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException iex) {
			}
		}

		String result = null;

		// If the task threw, the stack trace is printed and result stays null. A null result
		// equals none of the constants below, so it goes on to installLicense.
		try {
			// Obtains the activationId returned by the activation task.
			result = future.get();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		InternetActivation.hideProgress();
		licensePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Rejected installation ID, license number, serial number or license/serial pair count as
		// user input errors. Deactivation, activation limit and server error count as plain
		// failures.
		if (InternetActivation.INVALID_INSTALLATION_ID.equals(result)) {
			LOG.severe("InternetActivation.INVALID_INSTALLATION_ID");
			LOG.severe(getFlowModel().getInstallationId());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		}
		if (InternetActivation.INVALID_LICENSE_NUMBER.equals(result)) {
			LOG.severe("InternetActivation.INVALID_LICENSE_NUMBER");
			LOG.severe(getFlowModel().getLicenseNumber());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		}
		if (InternetActivation.INVALID_SERIAL_NUMBER.equals(result)) {
			LOG.severe("InternetActivation.INVALID_SERIAL_NUMBER");
			LOG.severe(getFlowModel().getSerialNumber());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		}
		if (InternetActivation.INVALID_LICENSE_SERIAL.equals(result)) {
			LOG.severe("InternetActivation.INVALID_LICENSE_SERIAL");
			LOG.severe(getFlowModel().getLicenseNumber() + ", " + getFlowModel().getSerialNumber());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		}
		if (InternetActivation.DEACTIVATED.equals(result)) {
			LOG.severe("InternetActivation.DEACTIVATED");
			LOG.severe(getFlowModel().toStringLimited());
			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
		}
		if (InternetActivation.MAXACTIVATION_LIMIT_REACHED.equals(result)) {
			LOG.severe("InternetActivation.MAXACTIVATION_LIMIT_REACHED");
			LOG.severe(getFlowModel().toStringLimited());
			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
		}
		if (InternetActivation.UNEXPECTED_SERVER_ERROR.equals(result)) {
			LOG.severe("InternetActivation.UNEXPECTED_SERVER_ERROR");
			LOG.severe(getFlowModel().toStringLimited());
			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
		}

		LOG.fine("activationID obtained : " + result);
		getFlowModel().setActivationID(result);

		LOG.fine("Activation id used to activate : " + getFlowModel().getActivationID());
		// The install return code uses the same code space as the status constants, so success is
		// tested against ACTIVATION_SUCCESSFUL and the code is returned unchanged.
		int ret = Activation.installLicense(getFlowModel().getActivationID());
		if (ret == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
			Activation.setPaidVersionFlag(true);
			ActivationUI.setTitleAfterActivation(2);
		} else {
			LOG.severe("activationID obtained from server: " + result);
			LOG.severe("doInternetActivation failed..installLicense return code : " + ret);
			LOG.severe(getFlowModel().toStringLimited());
			LOG.fine(getFlowModel().toString());
		}		
		return ret;
	}

	/**
	 * Finds the license combo index for the default locale through a chain of message keys.
	 * Example: for de_AT it tries de_AT, then de_DE, then de. For a locale with an empty country
	 * such as fr it tries fr, fr_FR, fr, then "fr_". It returns 0 when no key is found or the
	 * value is not an integer.
	 */
	public int getLocaleIndex() {
		int index = 0;
		String locale = "";
		if ("".equals(Locale.getDefault().getCountry())) {
			locale = Locale.getDefault().getLanguage();
		} else {
			locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		}
		String st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license." + locale + ".index");
		// "###" is treated as the message lookup's marker for a missing key.
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getLanguage().toUpperCase(Locale.ENGLISH);
			st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license." + locale + ".index");
		}
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage();
			st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license." + locale + ".index");
		}
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
			st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license." + locale + ".index");
		}
		if ("###".equals(st)) {
			LOG.severe("Cannot find locale specific extention for license file " + locale);
			return index;
		}
		try {
			index = Integer.parseInt(st);
		} catch (NumberFormatException nfe) {
			LOG.severe("Cannot find locale specific extention for license file " + locale);
		}
		LOG.fine("getLocaleIndex " + index);
		return index;
	}

}
