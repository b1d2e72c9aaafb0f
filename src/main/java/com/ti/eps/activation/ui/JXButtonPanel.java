package com.ti.eps.activation.ui;

import javax.swing.JPanel;

/**
 * Panel holding a group of choice buttons.
 */
public class JXButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

}
