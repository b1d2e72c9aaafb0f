package com.ti.eps.activation.wizard;

import java.awt.Component;

/**
 * Base of every wizard screen: its identifier, its component, and where Next and Back lead from it.
 */
public class WizardPanelDescriptor {

	public static final String FINISH = "FINISH";

	// The one wizard, stored by its constructor.
	static Wizard wizard;

	private Object panelIdentifier;

	private Component panelComponent;

	public static Wizard getWizard() {
		return wizard;
	}

	public void setPanelDescriptorIdentifier(Object id) {
		panelIdentifier = id;
	}

	public Object getPanelDescriptorIdentifier() {
		return panelIdentifier;
	}

	public void setPanelComponent(Component panel) {
		panelComponent = panel;
	}

	public Component getPanelComponent() {
		return panelComponent;
	}

	public Object getNextPanelDescriptor() {
		return null;
	}

	public Object getBackPanelDescriptor() {
		return null;
	}

	public void aboutToDisplayPanel() {
	}

	public void aboutToHidePanel() {
	}

}
