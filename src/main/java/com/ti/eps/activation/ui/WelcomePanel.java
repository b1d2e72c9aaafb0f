/*
 * Builds the wizard's welcome page, which offers three choices: activate, trial and purchase. It
 * fills the intro and trial labels from localized templates with the version, app title, software
 * type and remaining trial count. getContentPanel lays out the components and must run before the
 * constructor body, because the labels and buttons the constructor fills are assigned only there.
 * When no trial time is left, the page adds an expired notice with a clickable link and disables
 * the trial choice. The descriptor reads the user's choice back through getSelectedActionCommand.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class WelcomePanel extends WizardPanel {

	private static final long serialVersionUID = 1L;

	private ButtonGroup jButtonGroup;

	private JRadioButton activateButton;

	private JRadioButton trialButton;

	private JRadioButton purchaseButton;

	private JPanel welcomeTitlePanel;

	private JLabel welcomeTitle;
	private JLabel todoTitle;
	private JLabel todoLink;
	private JLabel todoOptions;

	private static final Logger LOG = Logger.getLogger("WelcomePanel");

	/**
	 * Static trial count, written in getContentPanel and read in the constructor to pick the
	 * normal or expired layout and text.
	 */
	private static int tLeft = 0;

	public static String ACTIVATE_ACTION = "ACTIVATE";

	public static String TRIAL_ACTION = "TRIAL";

	public static String PURCHASE_ACTION = "PURCHASE";

	static int numOfCharInOneLineForOptionTwo = 70;

	public WelcomePanel(WelcomePanelDescriptor descriptor) {
		super("West", descriptor);
		// Kept as a string because it is substituted into the {0} placeholders of the message
		// templates.
		String trialLeft = Integer.toString(descriptor.getFlowModel().getTrialLeft());
		String choice2 = ActivationMessageUtils.lookupMessage("app.WelcomePanel.choice2");
		String intro = ActivationMessageUtils.lookupMessage("app.WelcomePanel.intro");
		String todo = ActivationMessageUtils.lookupMessage("app.WelcomePanel.expired.todo");

		String softwaretype = ActivationMessageUtils.lookupMessage("app.WelcomePanel.intro." + descriptor.getFlowModel().getAppId() + ".softwaretype");
		// Placeholders {1}, {2} and {3} take the version, the non-breaking app title and the
		// app-specific software type.
		intro = intro.replaceAll("\\{1\\}", ActivationUI.getVersion());
		intro = intro.replaceAll("\\{2\\}", ActivationUI.getNonBreakingAppTitle());
		intro = intro.replaceAll("\\{3\\}", softwaretype);
		// Replace all the "-" with the non-breaking hyphen (U+2011) so the
		// label text does not break at hyphens.
		intro = intro.replaceAll("-", "\u2011");

		todo = todo.replaceAll("\\{1\\}", "");
		todo = todo.replaceAll("\\{2\\}", ActivationUI.getNonBreakingAppTitle());
		todo = todo.replaceAll("\\{3\\}", softwaretype);

		// Takes the text after the first "<br><br>"; +8 skips that marker. If the marker is
		// missing, indexOf gives -1 and the cut starts at index 7.
		String options = "<html><font size=3>" + todo.substring(todo.toLowerCase().indexOf("<br><br>") + 8, todo.length());
		options = options.replaceAll("<br>", "");
		String link = "<html><font size=3> <a href=\"http://education.example\">http://education.example</a></html>";

		todo = todo.substring(0, todo.indexOf("education.example")) + "</html>";
		if (tLeft <= 0) {
			// Intro Panel for expired screen
			intro = ActivationMessageUtils.lookupMessage("app.WelcomePanel.expired.intro");
			intro = intro.replaceAll("\\{1\\}", ActivationUI.getVersion());
			intro = intro.replaceAll("\\{2\\}", ActivationUI.getNonBreakingAppTitle());
			intro = intro.replaceAll("\\{3\\}", softwaretype);

			LOG.fine("setting trialLeft : " + trialLeft);
			// Forces the shown count to "0", so a negative remaining count never appears in the
			// trial choice.
			trialLeft = "0";

			todoTitle.setText(todo);
			todoLink.setText(link);
			todoOptions.setText(options);
		}
		choice2 = choice2.replaceAll("\\{0\\}", trialLeft);

		trialButton.setText(choice2);
		// Stores the displayed count, so the expired case stores "0".
		KeyConfFileReader.setTrialLeft(trialLeft);
		// {0} in the intro is filled only for an active trial; the expired intro is used without
		// it.
		if (tLeft > 0) {
			intro = intro.replaceAll("\\{0\\}", trialLeft);
		}
		welcomeTitle.setText(intro);
		if (tLeft <= 0) {
			trialButton.setEnabled(false);
		}
	}

	@Override
	protected JPanel getContentPanel() {
		// Must be read before any layout choice, since both this method and the constructor branch
		// on it.
		tLeft = getDescriptor().getFlowModel().getTrialLeft();
		JPanel contentPanel = new JPanel();
		JXButtonPanel choicePanel = new JXButtonPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridx = 0;
		c.gridy = 0;
		choicePanel.setOpaque(false);

		// Initialize a ButtonGroup and three RadioButtons
		jButtonGroup = new ButtonGroup();
		activateButton = new JRadioButton();
		trialButton = new JRadioButton();
		purchaseButton = new JRadioButton();

		activateButton.setActionCommand(ACTIVATE_ACTION);
		trialButton.setActionCommand(TRIAL_ACTION);
		purchaseButton.setActionCommand(PURCHASE_ACTION);

		// The Intro label.
		welcomeTitlePanel = new JPanel();
		welcomeTitlePanel.setOpaque(false);
		welcomeTitlePanel.setLayout(new BorderLayout());

		welcomeTitle = new JLabel();
		todoTitle = new JLabel();
		todoLink = new JLabel();
		todoOptions = new JLabel();

		JPanel todoPanel = new JPanel();

		welcomeTitle.setText(ActivationMessageUtils.lookupMessage("app.WelcomePanel.intro"));

		welcomeTitlePanel.add(welcomeTitle, BorderLayout.NORTH);

		contentPanel.add(welcomeTitlePanel, c);

		// The expired notice gets its own grid row between the intro and the choices, with the
		// link label reacting to the mouse.
		if (tLeft <= 0) {
			// if trial is expired set layout for expired screen
			JPanel linkPanel = new JPanel();
			todoPanel.setOpaque(false);
			linkPanel.setOpaque(false);
			linkPanel.add(todoLink);
			todoLink.setBorder(new EmptyBorder(5, 0, 5, 0));
			todoPanel.setLayout(new BorderLayout());
			todoPanel.add(todoTitle, BorderLayout.NORTH);
			todoPanel.add(todoLink, BorderLayout.WEST);
			todoPanel.add(todoOptions, BorderLayout.SOUTH);
			c.gridy++;
			contentPanel.add(todoPanel, c);
			MouseAdapter ma = new MouseAdapter() {

				@Override
				public void mouseEntered(MouseEvent e) {
					todoLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(MouseEvent e) {
					todoLink.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// A click opens the education page in the default browser.
					ActivationGuiUtils.launchDefaultBrowser("http://education.example");
				}

			};
			todoLink.addMouseListener(ma);
		}

		choicePanel.setLayout(new BoxLayout(choicePanel, BoxLayout.Y_AXIS));

		// The choices take the remaining row and all extra vertical space, anchored to the top, so
		// they stay under the intro.
		c.gridy++;
		c.weighty = 1;
		c.anchor = GridBagConstraints.PAGE_START;
		contentPanel.add(choicePanel, c);

		activateButton.setText(ActivationMessageUtils.lookupMessage("app.WelcomePanel.choice1"));
		activateButton.setOpaque(false);
		activateButton.setVerticalTextPosition(SwingConstants.CENTER);
		jButtonGroup.add(activateButton);
		choicePanel.add(activateButton);

		trialButton.setText(ActivationMessageUtils.lookupMessage("app.WelcomePanel.choice2"));
		trialButton.setOpaque(false);
		trialButton.setVerticalTextPosition(SwingConstants.CENTER);
		jButtonGroup.add(trialButton);
		choicePanel.add(trialButton);

		purchaseButton.setText(ActivationMessageUtils.lookupMessage("app.WelcomePanel.choice3"));
		purchaseButton.setOpaque(false);
		purchaseButton.setVerticalTextPosition(SwingConstants.CENTER);
		jButtonGroup.add(purchaseButton);
		choicePanel.add(purchaseButton);

		// Activate is the default choice, so a selection always exists once the panel is built.
		jButtonGroup.setSelected(activateButton.getModel(), true);

		return contentPanel;
	}

	/**
	 * Returns "" when the panel has not been built or nothing is selected; otherwise returns one
	 * of the three action constants.
	 */
	public String getSelectedActionCommand() {
		if (jButtonGroup == null || jButtonGroup.getSelection() == null) {
			return "";
		}
		return jButtonGroup.getSelection().getActionCommand();
	}

	public void setActivateAction() {
		// Reselects activate only when the group exists and already has a selection; otherwise
		// nothing changes.
		if (jButtonGroup == null || jButtonGroup.getSelection() == null) {
			// nothing to do
		} else {
			jButtonGroup.setSelected(activateButton.getModel(), true);
		}
	}

}
