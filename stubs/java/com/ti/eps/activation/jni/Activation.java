// Stand-in for the native licence library's JNI binding, which can't be had: it always refuses.
package com.ti.eps.activation.jni;

import java.util.logging.Logger;

/**
 * Stand-in licence library: refuses every activation ID.
 */
public class Activation {

	private static final Logger LOG = Logger.getLogger("Activation");

	private static boolean paidVersionFlag;

	public static int installLicense(String activationId) {
		LOG.severe("stand-in licence library: " + activationId + " is not installed");
		return 1;
	}

	public static void setPaidVersionFlag(boolean paidVersion) {
		paidVersionFlag = paidVersion;
	}

}
