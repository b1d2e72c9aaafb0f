/*
 * Builds the license page and loads the chosen license text. The combo's items come from one
 * comma-separated message. Choosing an item clears firstTimeLicenseSelected and loads
 * license_<index>.txt from this package into a read-only area. The Agree and Disagree buttons
 * carry their constants as action commands and report to the descriptor, which must be an
 * ActionListener. The text can be hidden through setLicenseVisible.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * License wizard page: a language combo, the license text in that language, and Agree or Disagree.
 */
public class LicensePanel extends WizardPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Action commands of the two choice buttons, also lower-cased into their message keys.
	 */
	public static final String AGREE = "AGREE";

	public static final String DISAGREE = "DISAGREE";

	/**
	 * Cleared once a combo selection is applied, so the locale default is set only once.
	 */
	static boolean firstTimeLicenseSelected = true;

	private static final Logger LOG = Logger.getLogger("LicensePanel");

	// Assigned in getContentPanel, inside the superclass constructor, so no initializer.
	private JComboBox<String> licenceCombo;

	private JTextArea licenseText;

	private JScrollPane licenseScrollPane;

	public LicensePanel(LicensePanelDescriptor descriptor) {
		super("Center", descriptor);
	}

	@Override
	protected JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout(0, 5));

		// Item i is the index that the app.LicensePanel.license.<locale>.index messages give.
		licenceCombo = new JComboBox<String>(ActivationMessageUtils.lookupMessage("app.LicensePanel.languages").split(","));
		// Fires on every selection change, including a programmatic setSelectedIndex, so selecting
		// an index in code also loads the matching text.
		licenceCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firstTimeLicenseSelected = false;
				loadDocument();
			}
		});
		JPanel languagePanel = new JPanel(new BorderLayout(5, 0));
		languagePanel.add(new JLabel(ActivationMessageUtils.lookupMessage("app.LicensePanel.intro")), BorderLayout.CENTER);
		languagePanel.add(licenceCombo, BorderLayout.EAST);
		contentPanel.add(languagePanel, BorderLayout.NORTH);

		// Fifteen rows by fifty columns, read-only, wrapping at word boundaries.
		licenseText = new JTextArea(15, 50);
		licenseText.setEditable(false);
		licenseText.setLineWrap(true);
		licenseText.setWrapStyleWord(true);
		licenseScrollPane = new JScrollPane(licenseText);
		contentPanel.add(licenseScrollPane, BorderLayout.CENTER);

		// The descriptor listens to both buttons; neither is selected at first.
		ButtonGroup buttonGroup = new ButtonGroup();
		JPanel choicePanel = new JPanel(new GridLayout(0, 1));
		for (String action : new String[] { AGREE, DISAGREE }) {
			JRadioButton button = new JRadioButton(ActivationMessageUtils.lookupMessage("app.LicensePanel." + action.toLowerCase(Locale.ENGLISH)));
			button.setActionCommand(action);
			// The cast fails with ClassCastException while the panel is being built if the
			// descriptor is not an ActionListener.
			button.addActionListener((ActionListener) getDescriptor());
			buttonGroup.add(button);
			choicePanel.add(button);
		}
		contentPanel.add(choicePanel, BorderLayout.SOUTH);
		return contentPanel;
	}

	public JComboBox<String> getLicenceCombo() {
		return licenceCombo;
	}

	public boolean isLanguageSelected() {
		// Nothing selected gives -1, hence false.
		return licenceCombo.getSelectedIndex() >= 0;
	}

	public void loadDocument() {
		int index = licenceCombo.getSelectedIndex();
		// The resource name is resolved against this class's package, e.g. index 1 opens
		// license_1.txt, read as UTF-8.
		try (Reader reader = new InputStreamReader(LicensePanel.class.getResourceAsStream("license_" + index + ".txt"), "UTF-8")) {
			// Replaces the whole content of the area with the file's text.
			licenseText.read(reader, null);
		} catch (IOException ioe) {
			// On failure the previous text stays in place.
			LOG.severe("Cannot load the license text " + index + " : " + ioe);
		}
	}

	public void setLicenseVisible(boolean visible) {
		// Hides only the text; the language row and the choice buttons stay.
		licenseScrollPane.setVisible(visible);
	}

	public boolean isLicenseVisible() {
		return licenseScrollPane.isVisible();
	}

}
