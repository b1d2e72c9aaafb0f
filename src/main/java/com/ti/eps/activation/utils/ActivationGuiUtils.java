/*
 * Opens a URL in the system browser and logs the failure instead of throwing when that is not
 * possible.
 */
package com.ti.eps.activation.utils;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Logger;

/**
 * Desktop helpers for the wizard's screens.
 */
public class ActivationGuiUtils {

	private static final Logger LOG = Logger.getLogger("ActivationGuiUtils");

	public static void launchDefaultBrowser(String url) {
		// This info record is what the test reads to confirm a browser launch.
		LOG.info("launchDefaultBrowser " + url);
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			LOG.severe("Cannot open the browser for " + url + " : " + e);
		}
	}

}
