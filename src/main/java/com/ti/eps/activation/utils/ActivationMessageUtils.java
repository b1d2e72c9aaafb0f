/*
 * Resolves UI text keys against the messages bundle, which is loaded once, for the default locale,
 * when the class initializes.
 */
package com.ti.eps.activation.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Looks up every visible text in the messages bundle.
 */
public class ActivationMessageUtils {

	private static final Logger LOG = Logger.getLogger("ActivationMessageUtils");

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("messages");

	public static String lookupMessage(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException mre) {
			LOG.fine("no message for " + key);
			// A visible marker instead of an exception, so a missing key shows up on screen rather
			// than stopping the screen from being built.
			return "###";
		}
	}

}
