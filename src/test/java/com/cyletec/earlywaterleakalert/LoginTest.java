/*
 * Tests the login screen against a GreenMail account. Set-up starts the server, skips the
 * introduction and launches the app, which opens on the login form because no user is saved. The
 * tests cover a right password, a wrong one, an empty field and no network. They check the screen
 * shown, the toast, the button state, the saved preferences and whether the mail-checking service
 * was started.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.fragments.FragmentLogin;
import com.cyletec.earlywaterleakalert.services.EmailCheckingService;
import com.cyletec.earlywaterleakalert.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Before
	public void openLogin() {
		startMail();
		skipIntroduction();
		launch();
	}

	private void logIn(String email, String password) throws InterruptedException {
		((EditText) controller.get().findViewById(R.id.etEmail)).setText(email);
		((EditText) controller.get().findViewById(R.id.etPassword)).setText(password);
		click(R.id.btnLogin);
		// Lets any IMAP login task finish and its result reach the UI; this is harmless when no
		// task was queued.
		finishMailTasks();
	}

	@Test
	public void theRightPasswordLeadsHome() throws InterruptedException {
		logIn(USER, PASSWORD);
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
		// The credentials are saved only after a successful login.
		assertEquals(USER, Utils.getUsername(context()));
		assertEquals(PASSWORD, Utils.getPassword(context()));
		// A successful login also starts EmailCheckingService.
		assertEquals(EmailCheckingService.class.getName(),
				shadowOf(controller.get().getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordIsRefused() throws InterruptedException {
		logIn(USER, "wrong");
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentLogin);
		assertEquals(context().getString(R.string.login_email_wrong), ShadowToast.getTextOfLatestToast());
		// After a failed login the button is enabled again so the user can retry.
		assertTrue(controller.get().findViewById(R.id.btnLogin).isEnabled());
		// A failed login saves nothing.
		assertEquals("", Utils.getUsername(context()));
	}

	@Test
	public void anEmptyFieldLogsNothingIn() throws InterruptedException {
		// An empty password is refused before any network check or login attempt.
		logIn(USER, "");
		assertEquals(context().getString(R.string.login_email_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().findViewById(R.id.btnLogin).isEnabled());
		// No service was started, and the spinner never showed.
		assertNull(shadowOf(controller.get().getApplication()).getNextStartedService());
		assertFalse(controller.get().findViewById(R.id.pbLoading).isShown());
	}

	@Test
	public void withNoNetworkNoLoginIsTried() throws InterruptedException {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the login stop at the network check.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		logIn(USER, PASSWORD);
		assertEquals(context().getString(R.string.check_internet_message), ShadowToast.getTextOfLatestToast());
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentLogin);
		assertEquals("", Utils.getUsername(context()));
	}
}
