package com.ti.eps.activation.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Screen panel that adds its content, built by getContentPanel during this constructor, at the
 * given BorderLayout position.
 */
public abstract class WizardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final WizardFlowPanelDescriptor descriptor;

	public WizardPanel(String position, WizardFlowPanelDescriptor descriptor) {
		super(new BorderLayout());
		this.descriptor = descriptor;
		setBorder(new EmptyBorder(10, 10, 10, 10));
		add(getContentPanel(), position);
	}

	public WizardFlowPanelDescriptor getDescriptor() {
		return descriptor;
	}

	protected abstract JPanel getContentPanel();

}
