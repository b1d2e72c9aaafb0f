package com.ti.eps.activation.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Reads and writes the trial count in the key file, a properties file at the system property
 * activation.keyconf.
 */
public class KeyConfFileReader {

	private static final Logger LOG = Logger.getLogger("KeyConfFileReader");

	private static final String TRIAL_LEFT = "trialLeft";

	// A missing file or value gives 0: the trial is over.
	public static int getTrialLeft() {
		return Integer.parseInt(load().getProperty(TRIAL_LEFT, "0").trim());
	}

	public static void setTrialLeft(String trialLeft) {
		Properties keyConf = load();
		keyConf.setProperty(TRIAL_LEFT, trialLeft);
		File file = getKeyConfFile();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			keyConf.store(out, null);
		} catch (IOException ioe) {
			LOG.severe("Cannot write " + file + " : " + ioe);
		}
	}

	private static Properties load() {
		Properties keyConf = new Properties();
		try (InputStream in = new FileInputStream(getKeyConfFile())) {
			keyConf.load(in);
		} catch (IOException ioe) {
			LOG.fine("Cannot read the key file : " + ioe);
		}
		return keyConf;
	}

	private static File getKeyConfFile() {
		return new File(System.getProperty("activation.keyconf", System.getProperty("user.home") + "/.activation/key.conf")).getAbsoluteFile();
	}

}
