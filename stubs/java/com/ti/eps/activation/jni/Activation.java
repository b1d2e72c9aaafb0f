/*
 * Stand-in for the JNI binding of the native licence library, which can't be had here. It installs
 * nothing and always refuses: installLicense never returns 0 (success).
 */
package com.ti.eps.activation.jni;

import java.util.logging.Logger;

/**
 * Stand-in licence library: refuses every activation ID.
 */
public class Activation {

	private static final Logger LOG = Logger.getLogger("Activation");

	private static boolean paidVersionFlag;

	/**
	 * Returns 1, a refusal, for every activation ID.
	 */
	public static int installLicense(String activationId) {
		LOG.severe("stand-in licence library: " + activationId + " is not installed");
		return 1;
	}

	public static void setPaidVersionFlag(boolean paidVersion) {
		paidVersionFlag = paidVersion;
	}

}
