/*
 * Plain holder of the wizard's answers; one instance is shared by every screen descriptor. Screens
 * write their fields on Next and read earlier answers, e.g. the input screen's Back reads the
 * previousDescriptor that the method screen wrote. toStringLimited prints every field except the
 * license number, serial number and activation ID, which only toString adds.
 */
package com.ti.eps.activation.ui;

/**
 * The answers gathered across the wizard's screens.
 */
public class WizardFlowModel {

	/**
	 * Sent to the activation server and used to build the title's message key.
	 */
	private String appId;
	/**
	 * Trial uses left, as read from the key file at startup.
	 */
	private int trialLeft;
	private boolean trialSelected;
	private boolean internetActivation;
	private boolean licenseAgreed;
	private boolean activationSuccessful;
	/**
	 * Identifier of the screen the input screen's Back returns to; while it is null, that Back
	 * does nothing.
	 */
	private String previousDescriptor;
	private String installationId;
	private String licenseNumber;
	private String serialNumber;
	/**
	 * Holds the ID the server answered after a successful request.
	 */
	private String activationID;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getTrialLeft() {
		return trialLeft;
	}

	public void setTrialLeft(int trialLeft) {
		this.trialLeft = trialLeft;
	}

	public boolean isTrialSelected() {
		return trialSelected;
	}

	public void setTrialSelected(boolean trialSelected) {
		this.trialSelected = trialSelected;
	}

	public boolean isInternetActivation() {
		return internetActivation;
	}

	public void setInternetActivation(boolean internetActivation) {
		this.internetActivation = internetActivation;
	}

	public boolean isLicenseAgreed() {
		return licenseAgreed;
	}

	public void setLicenseAgreed(boolean licenseAgreed) {
		this.licenseAgreed = licenseAgreed;
	}

	public void setActivationSuccessful(boolean activationSuccessful) {
		this.activationSuccessful = activationSuccessful;
	}

	public String getPreviousDescriptor() {
		return previousDescriptor;
	}

	public void setPreviousDescriptor(String previousDescriptor) {
		this.previousDescriptor = previousDescriptor;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getActivationID() {
		return activationID;
	}

	public void setActivationID(String activationID) {
		this.activationID = activationID;
	}

	public String toStringLimited() {
		return "appId=" + appId + ", trialLeft=" + trialLeft + ", trialSelected=" + trialSelected + ", internetActivation=" + internetActivation + ", licenseAgreed=" + licenseAgreed
				+ ", activationSuccessful=" + activationSuccessful + ", previousDescriptor=" + previousDescriptor + ", installationId=" + installationId;
	}

	@Override
	public String toString() {
		return toStringLimited() + ", licenseNumber=" + licenseNumber + ", serialNumber=" + serialNumber + ", activationID=" + activationID;
	}

}
