/*
 * End-to-end tests that build the wizard the way ActivationUI does and press its buttons on the
 * event thread. Each test points the key file at a temporary folder and captures the
 * browser-launch log. Where activation is needed, a test starts a local HTTP server and puts its
 * address in the activation.url property. Helpers walk the component tree to find buttons by
 * action command, read visible text and find the current card. Tests that expect a return code
 * show the blocking dialog on another thread.
 */
package com.ti.eps.activation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Drives the wizard as ActivationUI builds it, through its buttons.
 */
public class ActivationWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream browserLog = new ByteArrayOutputStream();

	private final StreamHandler browserHandler = new StreamHandler(browserLog, new SimpleFormatter());

	private final StringBuilder requests = new StringBuilder();

	private HttpServer server;

	private File keyConf;

	Wizard wizard;

	@Before
	public void setUp() {
		// KeyConfFileReader reads this property on each access, so the key file written during a
		// test lives in its temporary folder.
		keyConf = new File(folder.getRoot(), "key.conf");
		System.setProperty("activation.keyconf", keyConf.getPath());
		// A fixed starting locale, since the license screen's language follows the default locale.
		Locale.setDefault(Locale.US);
		// The flag is static and would otherwise carry over from an earlier test.
		LicensePanel.firstTimeLicenseSelected = true;
		// launchDefaultBrowser logs the URL to this logger, which is how a browser launch is
		// detected.
		Logger.getLogger("ActivationGuiUtils").addHandler(browserHandler);
	}

	@After
	public void tearDown() {
		// Every test calls start, so wizard is set by the time this runs.
		wizard.getDialog().dispose();
		Logger.getLogger("ActivationGuiUtils").removeHandler(browserHandler);
		if (server != null) {
			// Frees the port and the server's handler thread.
			server.stop(0);
		}
	}

	@Test
	public void startOpensWelcomeUnderAppTitle() {
		start(3);
		// The title comes from the message key built from app ID student.
		assertEquals("Example Math Student", wizard.getDialog().getTitle());
		assertTrue(shown() instanceof WelcomePanel);
	}

	@Test
	public void welcomeWithTrialLeftShowsUsesAndStoresCount() throws Exception {
		start(3);
		String text = text(shown());
		// The welcome text uses the non-breaking title followed by the version.
		assertTrue(text, text.contains("Example\u00a0Math\u00a0Student 1.0") && text.contains("student software 3 more"));
		assertEquals("Continue the trial (3 uses left)", button("TRIAL").getText());
		assertTrue(button("TRIAL").isEnabled());
		// Creating the wizard writes the count to the key file, which is read back here.
		assertTrue(new String(Files.readAllBytes(keyConf.toPath()), "UTF-8").contains("trialLeft=3"));
	}

	@Test
	public void expiredWelcomeDisablesTrialStoresZeroAndOpensLink() throws Exception {
		// A negative count is shown and stored as zero.
		start(-3);
		String text = text(shown());
		assertTrue(text, text.contains("Student 1.0 has ended") && text.contains("software, visit </html>") && text.contains(">http://education.example</a>")
				&& text.contains("Then choose"));
		assertEquals("Continue the trial (0 uses left)", button("TRIAL").getText());
		assertFalse(button("TRIAL").isEnabled());
		assertTrue(new String(Files.readAllBytes(keyConf.toPath()), "UTF-8").contains("trialLeft=0"));

		for (Component link : components(shown())) {
			if (link instanceof JLabel && ((JLabel) link).getText().contains("href")) {
				// Calls the link label's first mouse listener directly instead of simulating a
				// mouse click.
				link.getMouseListeners()[0].mouseClicked(null);
			}
		}
		assertBrowserOpened();
	}

	@Test
	public void welcomeChoicesLeadToTheirScreens() throws Exception {
		start(3);
		// Activate is selected by default, so Next goes to the method screen.
		click("Next");
		assertTrue(text(shown()).contains("How would you like to activate?"));
		click("Back");
		click("TRIAL");
		click("Next");
		assertTrue(shown() instanceof LicensePanel);
		click("Back");
		click("PURCHASE");
		// Purchase keeps the welcome screen and reselects Activate.
		click("Next");
		assertTrue(shown() instanceof WelcomePanel);
		assertTrue(button("ACTIVATE").isSelected());
		assertBrowserOpened();
	}

	@Test
	public void licenseFollowsLocaleLoadsChosenLanguageAndAgreeEnablesFinish() throws Exception {
		// Set before the wizard is built, so the license screen starts on the German entry.
		Locale.setDefault(Locale.GERMANY);
		start(3);
		click("TRIAL");
		click("Next");
		LicensePanel licensePanel = (LicensePanel) shown();
		// Index 1 is the German entry in the language list.
		assertEquals(1, licensePanel.getLicenceCombo().getSelectedIndex());
		assertTrue(text(licensePanel).contains("LIZENZVERTRAG"));
		assertFalse(button("Finish").isEnabled());
		// Finish stays disabled until Agree, and Disagree disables it again.
		click("AGREE");
		assertTrue(button("Finish").isEnabled());
		click("DISAGREE");
		assertFalse(button("Finish").isEnabled());
		// Changing the selection in code triggers a reload of the text.
		licensePanel.getLicenceCombo().setSelectedIndex(0);
		assertTrue(text(licensePanel).contains("LICENCE AGREEMENT"));

		LicensePanelDescriptor descriptor = (LicensePanelDescriptor) licensePanel.getDescriptor();
		Locale.setDefault(new Locale("de", "AT"));
		// Matching is by language: Austrian German gives the German index, and French gives 0.
		assertEquals(1, descriptor.getLocaleIndex());
		Locale.setDefault(Locale.FRANCE);
		assertEquals(0, descriptor.getLocaleIndex());
	}

	@Test
	public void trialAgreeFinishClosesWithZero() throws Exception {
		start(3);
		// Shown on another thread because showModalDialog blocks until the dialog closes.
		Future<Integer> returnCode = showModal();
		click("TRIAL");
		click("Next");
		click("AGREE");
		click("Finish");
		assertEquals(Wizard.FINISH_RETURN_CODE, returnCode.get().intValue());
	}

	@Test
	public void phonePathGoesToInputWhoseBackReturnsToLicense() throws Exception {
		// Activate is preselected, so the first Next goes to the method screen.
		start(0);
		click("Next");
		click("By phone");
		click("Next");
		// The input fields stay empty, and Next from the input screen still goes to the license.
		click("Next");
		assertTrue(shown() instanceof LicensePanel);
		click("AGREE");
		click("Next");
		assertTrue(text(shown()).contains("Enter the values"));
		// Back from that screen returns to the license.
		click("Back");
		assertTrue(shown() instanceof LicensePanel);
	}

	@Test
	public void cancelClosesWithOne() throws Exception {
		start(0);
		Future<Integer> returnCode = showModal();
		click("Cancel");
		assertEquals(Wizard.CANCEL_RETURN_CODE, returnCode.get().intValue());
	}

	/**
	 * The time limit bounds the waiting loops below in case a window or screen never appears.
	 */
	@Test(timeout = 20000)
	public void internetInputErrorGoesToInputWhoseBackLeadsToMethod() throws Exception {
		serve(200, "INVALID_LICENSE_NUMBER");
		start(0);
		// Surrounding spaces are trimmed and the empty license number is sent as an empty value.
		toLicense(" INST 1 ", "", "SER-3");
		click("AGREE");
		click("Activate");
		// Waits for the error dialog, then presses its OK button.
		click(waitForWindow("Please check what you typed"), "OK");
		// The space inside INST 1 is form-encoded as +.
		assertEquals("appId=student&installationId=INST+1&licenseNumber=&serialNumber=SER-3", requests.toString());
		// Polls until the input screen is current again, since the switch happens after the dialog
		// closes rather than within the click.
		while (!text(shown()).contains("Enter the values")) {
			Thread.sleep(50);
		}
		click("Back");
		// After an internet attempt, Back from the input screen goes to the method screen.
		assertTrue(text(shown()).contains("How would you like to activate?"));
	}

	@Test
	public void internetActivationMapsServerAnswers() throws Exception {
		start(0);
		toLicense("INST-1", "LIC-2", "SER-3");
		LicensePanelDescriptor descriptor = (LicensePanelDescriptor) ((LicensePanel) shown()).getDescriptor();
		// Each serve call replaces the server, so the answers below are checked one at a time.
		serve(200, "MAXACTIVATION_LIMIT_REACHED");
		// A failure code in a 200 answer counts as failed, as does a 500 status whatever its body.
		assertEquals(ActivationInputPanelDescriptor.ACTIVATION_FAILED, descriptor.doInternetActivation());
		serve(500, "ACT-1");
		assertEquals(ActivationInputPanelDescriptor.ACTIVATION_FAILED, descriptor.doInternetActivation());
		// The licence library stand-in refuses the activation ID with 1.
		serve(200, "ACT-1\n");
		// The trailing newline is trimmed before the ID is stored.
		assertEquals(1, descriptor.doInternetActivation());
		assertEquals("ACT-1", descriptor.getFlowModel().getActivationID());
		server.stop(0);
		// With the server stopped, the property still names its port, so the request cannot
		// connect and fails.
		assertEquals(ActivationInputPanelDescriptor.ACTIVATION_FAILED, descriptor.doInternetActivation());
	}

	// A throwaway activation server on a free local port.
	private void serve(final int status, final String answer) throws IOException {
		if (server != null) {
			server.stop(0);
		}
		// Port 0 asks for a free port, which is read back from the server's address below.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/activate", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Keeps only the latest request body.
				requests.setLength(0);
				requests.append(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				// Uses the character count as the length, which equals the byte count for the
				// ASCII answers used here.
				exchange.sendResponseHeaders(status, answer.length());
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer.getBytes("UTF-8"));
				}
			}
		});
		server.start();
		// Points the activation client at this server for its next request.
		System.setProperty("activation.url", "http://localhost:" + server.getAddress().getPort() + "/activate");
	}

	private void toLicense(String... values) throws Exception {
		// Goes from welcome to method, then from method to input with internet preselected.
		click("Next");
		click("Next");
		int value = 0;
		// Fields are filled in tree order: installation ID, license number, serial number.
		for (Component field : components(shown())) {
			if (field instanceof JTextField) {
				((JTextField) field).setText(values[value++]);
			}
		}
		// Leaves the input screen, which stores the values and moves to the license.
		click("Next");
	}

	private static Window waitForWindow(String text) throws InterruptedException {
		while (true) {
			// Checks every window, so the error dialog is found whatever its owner.
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && text(window).contains(text)) {
					// A dialog posts its shown event, which resets an option pane's value, before it
					// lets go of the tree lock; a click before that event would be lost.
					synchronized (window.getTreeLock()) {
						return window;
					}
				}
			}
			// Polls every 50 ms until the window appears.
			Thread.sleep(50);
		}
	}

	void start(int trialLeft) {
		WizardFlowModel flowModel = new WizardFlowModel();
		flowModel.setAppId("student");
		flowModel.setTrialLeft(trialLeft);
		// Mirrors main without reading the key file, using app ID student and version 1.0.
		wizard = ActivationUI.createWizard(flowModel, "1.0");
	}

	private Future<Integer> showModal() throws InterruptedException {
		// The executor thread blocks in showModalDialog; the future completes once the dialog
		// closes.
		Future<Integer> returnCode = Executors.newSingleThreadExecutor().submit(new Callable<Integer>() {
			public Integer call() {
				return wizard.showModalDialog();
			}
		});
		// Waits until the dialog is on screen so the clicks that follow reach a shown dialog.
		while (!wizard.getDialog().isShowing()) {
			Thread.sleep(50);
		}
		return returnCode;
	}

	// Presses the button with that action command, then lets the event thread run what it posted.
	static void click(Container root, String command) throws Exception {
		final AbstractButton button = button(root, command);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Clicks on the event thread, as a user press would.
				button.doClick();
			}
		});
		// The event queue runs tasks in order, so once this empty task finishes, everything the
		// click posted has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	void click(String command) throws Exception {
		click(wizard.getDialog(), command);
	}

	static AbstractButton button(Container root, String command) {
		for (Component component : components(root)) {
			// A button without its own action command reports its text, so Next, Back and By phone
			// match by their labels.
			if (component instanceof AbstractButton && command.equals(((AbstractButton) component).getActionCommand())) {
				return (AbstractButton) component;
			}
		}
		// A missing button fails the test at once.
		throw new AssertionError("no button " + command);
	}

	AbstractButton button(String command) {
		return button(wizard.getDialog(), command);
	}

	private void assertBrowserOpened() {
		// Flushes so the buffered log record reaches the byte stream before it is read.
		browserHandler.flush();
		assertTrue(browserLog.toString(), browserLog.toString().contains("http://education.example"));
	}

	Container shown() {
		// The content pane's first component is the card panel, and the card layout leaves only
		// the current card visible.
		for (Component card : ((Container) wizard.getDialog().getContentPane().getComponent(0)).getComponents()) {
			if (card.isVisible()) {
				return (Container) card;
			}
		}
		// Reached only if no card is visible.
		return null;
	}

	static String text(Container root) {
		StringBuilder text = new StringBuilder();
		for (Component component : components(root)) {
			if (component instanceof JLabel) {
				// Texts are joined with no separator, so checks look for fragments.
				text.append(((JLabel) component).getText());
			} else if (component instanceof JTextComponent) {
				text.append(((JTextComponent) component).getText());
			}
		}
		return text.toString();
	}

	static List<Component> components(Container root) {
		List<Component> components = new ArrayList<Component>();
		// Depth-first, with each component listed before its children.
		for (Component component : root.getComponents()) {
			components.add(component);
			if (component instanceof Container) {
				components.addAll(components((Container) component));
			}
		}
		return components;
	}

}
