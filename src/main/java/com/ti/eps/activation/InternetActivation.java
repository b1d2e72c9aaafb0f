/*
 * Sends the activation request to the server and shows a progress window while it runs.
 * doInternetActivation posts the flow model's app ID, installation ID, license number and serial
 * number as a URL-encoded form. It returns either the trimmed answer body or
 * UNEXPECTED_SERVER_ERROR, and the public constants name the codes an answer can be compared with.
 * showProgress and hideProgress share the static progressDialog: the first creates it and the
 * second disposes it.
 */
package com.ti.eps.activation;

import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Client of the activation server: posts the user's values and returns the server's code or
 * activation ID.
 */
public class InternetActivation {

	public static final String INVALID_INSTALLATION_ID = "INVALID_INSTALLATION_ID";

	public static final String INVALID_LICENSE_NUMBER = "INVALID_LICENSE_NUMBER";

	public static final String INVALID_SERIAL_NUMBER = "INVALID_SERIAL_NUMBER";

	public static final String INVALID_LICENSE_SERIAL = "INVALID_LICENSE_SERIAL";

	public static final String DEACTIVATED = "DEACTIVATED";

	public static final String MAXACTIVATION_LIMIT_REACHED = "MAXACTIVATION_LIMIT_REACHED";

	public static final String UNEXPECTED_SERVER_ERROR = "UNEXPECTED_SERVER_ERROR";

	private static final Logger LOG = Logger.getLogger("InternetActivation");

	private static JDialog progressDialog;

	// A failed connection or a non-200 answer gives UNEXPECTED_SERVER_ERROR.
	public static String doInternetActivation(WizardFlowModel flowModel) {
		// Read on every call, so the target can be changed between calls through the system
		// property.
		String url = System.getProperty("activation.url", "http://localhost:8765/activate");
		try {
			// Each value is encoded separately, so a space becomes + and an empty value stays
			// empty, e.g. INST 1 is sent as installationId=INST+1.
			String form = "appId=" + URLEncoder.encode(flowModel.getAppId(), "UTF-8") + "&installationId=" + URLEncoder.encode(flowModel.getInstallationId(), "UTF-8") + "&licenseNumber="
					+ URLEncoder.encode(flowModel.getLicenseNumber(), "UTF-8") + "&serialNumber=" + URLEncoder.encode(flowModel.getSerialNumber(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// With output enabled, writing the body turns the request into a POST.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
			// Any status other than 200, e.g. 500, is logged and reported as a server error
			// without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LOG.severe(url + " answered " + connection.getResponseCode());
				return UNEXPECTED_SERVER_ERROR;
			}
			// \A matches only at the start, so next() returns the whole answer.
			try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
				// An empty body gives an empty string instead of an exception, and trim drops a
				// trailing newline, e.g. ACT-1 followed by a newline returns ACT-1.
				return answer.hasNext() ? answer.next().trim() : "";
			}
		} catch (IOException ioe) {
			LOG.severe("Cannot reach " + url + " : " + ioe);
			return UNEXPECTED_SERVER_ERROR;
		}
	}

	// showProgress and hideProgress are called from a worker thread, so they post to the event thread.
	public static void showProgress() {
		// Both tasks go to the same event queue in call order, so a hide posted after a show
		// disposes the dialog that show created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String message = ActivationMessageUtils.lookupMessage("app.InternetActivation.progress");
				JProgressBar progressBar = new JProgressBar();
				// Indeterminate because the request reports no progress to show.
				progressBar.setIndeterminate(true);
				// Non-modal, so showing it does not block the event thread; it is owned by the
				// wizard dialog and centred over it.
				progressDialog = new JDialog(WizardPanelDescriptor.getWizard().getDialog(), message, false);
				progressDialog.add(new JLabel(message), BorderLayout.NORTH);
				progressDialog.add(progressBar, BorderLayout.CENTER);
				progressDialog.pack();
				progressDialog.setLocationRelativeTo(WizardPanelDescriptor.getWizard().getDialog());
				progressDialog.setVisible(true);
			}
		});
	}

	public static void hideProgress() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressDialog.dispose();
			}
		});
	}

}
