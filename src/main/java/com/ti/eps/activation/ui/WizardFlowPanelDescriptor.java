package com.ti.eps.activation.ui;

import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Screen descriptor that shares the flow model with the other screens.
 */
public class WizardFlowPanelDescriptor extends WizardPanelDescriptor {

	private final WizardFlowModel flowModel;

	public WizardFlowPanelDescriptor(WizardFlowModel flowModel) {
		this.flowModel = flowModel;
	}

	public WizardFlowModel getFlowModel() {
		return flowModel;
	}

	// The panel of a small screen: the rows one under the other, at the top.
	protected void setPanelRows(Component... rows) {
		JPanel rowPanel = new JPanel(new GridLayout(0, 1, 0, 5));
		for (Component row : rows) {
			rowPanel.add(row);
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.add(rowPanel, BorderLayout.NORTH);
		setPanelComponent(panel);
	}

}
