/*
 * Runs a card-based wizard in a modal dialog. Screens are registered by identifier, each as a card
 * named by that identifier's text. One button listener asks the current descriptor where Next or
 * Back lead and switches cards, or closes the dialog with a return code that showModalDialog hands
 * back once it unblocks. The constructor publishes itself as the static wizard that descriptors
 * reach through WizardPanelDescriptor.getWizard, so the most recently built wizard is the one they
 * see.
 */
package com.ti.eps.activation.wizard;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal dialog showing one registered screen at a time above the Back, Next and Cancel buttons.
 */
public class Wizard {

	/**
	 * Resolved once, when the class loads.
	 */
	public static final String NEXT_TEXT = ActivationMessageUtils.lookupMessage("app.CustomWizard.nextButtonText");

	public static final int FINISH_RETURN_CODE = 0;

	public static final int CANCEL_RETURN_CODE = 1;

	private final JDialog dialog;

	private final WizardModel model;

	private final CardLayout cardLayout = new CardLayout();

	private final JPanel cardPanel = new JPanel(cardLayout);

	private final JButton backButton = new JButton(ActivationMessageUtils.lookupMessage("app.CustomWizard.backButtonText"));

	private final JButton nextButton = new JButton(NEXT_TEXT);

	private final JButton cancelButton = new JButton(ActivationMessageUtils.lookupMessage("app.CustomWizard.cancelButtonText"));

	private final Map<Object, WizardPanelDescriptor> descriptors = new HashMap<Object, WizardPanelDescriptor>();

	private WizardPanelDescriptor currentDescriptor;

	/**
	 * Stays 1 unless Finish sets 0, so closing the dialog from its title bar also yields the
	 * Cancel code.
	 */
	private int returnCode = CANCEL_RETURN_CODE;

	public Wizard(String title) {
		WizardPanelDescriptor.wizard = this;
		// No owner frame; because it is modal, setVisible in showModalDialog blocks until the
		// dialog is disposed.
		dialog = new JDialog((Frame) null, title, true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Descriptors change Next's text and enabled state through this model.
		model = new WizardModel(nextButton);
		resetNextFinishButtonShortcut();

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == nextButton) {
					Object next = currentDescriptor.getNextPanelDescriptor();
					// FINISH closes with 0; any other answer is shown as the next card, and an
					// answer equal to the current identifier keeps the same screen.
					if (WizardPanelDescriptor.FINISH.equals(next)) {
						close(FINISH_RETURN_CODE);
					} else {
						setCurrentPanel(next);
					}
				} else if (e.getSource() == backButton) {
					Object back = currentDescriptor.getBackPanelDescriptor();
					// A screen without a Back target returns null, which leaves the screen in
					// place.
					if (back != null) {
						setCurrentPanel(back);
					}
				} else {
					close(CANCEL_RETURN_CODE);
				}
			}
		};
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : new JButton[] { backButton, nextButton, cancelButton }) {
			button.addActionListener(buttonListener);
			buttonPanel.add(button);
		}
		dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void registerWizardPanel(WizardPanelDescriptor descriptor) {
		// The card is named by the identifier's text, which setCurrentPanel uses to show it;
		// registering an identifier again replaces its map entry.
		descriptors.put(descriptor.getPanelDescriptorIdentifier(), descriptor);
		cardPanel.add(descriptor.getPanelComponent(), descriptor.getPanelDescriptorIdentifier().toString());
	}

	/**
	 * The current identifier again does nothing, so a screen can return its own identifier to
	 * stay.
	 */
	public void setCurrentPanel(Object id) {
		WizardPanelDescriptor descriptor = descriptors.get(id);
		// Also true when the id is unknown and nothing is current yet, so that call does nothing.
		if (descriptor == currentDescriptor) {
			return;
		}
		if (currentDescriptor != null) {
			currentDescriptor.aboutToHidePanel();
		}
		// Next is re-enabled before the new screen's display hook, so a disabled state never
		// carries over from the previous screen and each screen can disable it in its own hook.
		model.setNextFinishButtonEnabled(Boolean.TRUE);
		currentDescriptor = descriptor;
		descriptor.aboutToDisplayPanel();
		cardLayout.show(cardPanel, id.toString());
	}

	public int showModalDialog() {
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return returnCode;
	}

	private void close(int code) {
		// Set before dispose so that showModalDialog, which returns after the dispose, reads the
		// new code.
		returnCode = code;
		dialog.dispose();
	}

	public JDialog getDialog() {
		return dialog;
	}

	public WizardModel getModel() {
		return model;
	}

	public void setNextFinishButtonEnabled(Boolean enabled) {
		model.setNextFinishButtonEnabled(enabled);
	}

	public void setNextFinishButtonShortcut(String shortcut) {
		// Only the first character is used, e.g. the placeholder ### gives #.
		nextButton.setMnemonic(shortcut.charAt(0));
	}

	public void resetNextFinishButtonShortcut() {
		// Restores Next's own shortcut; the button text is not changed here.
		setNextFinishButtonShortcut(ActivationMessageUtils.lookupMessage("app.CustomWizard.nextButtonShortcut"));
	}

}
