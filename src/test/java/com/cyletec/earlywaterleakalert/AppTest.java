/*
 * Base for the Robolectric tests. Before each test it points both mail hosts at loopback, clears
 * the session credentials in Constant, resets the JavaMailHandler singleton and lets MediaPlayer
 * load any sound. Subclasses start GreenMail only when a test needs a server, fill preferences and
 * SQLite with the static helpers, launch MainActivity and drive it with click, idle and
 * finishMailTasks. stopMail shuts GreenMail down after each test.
 */
package com.cyletec.earlywaterleakalert;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.handlers.SQLiteHandler;
import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.security.Security;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up: the app as Android starts it, and GreenMail on this machine as its mail server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
	protected static final String USER = "user@localhost";
	protected static final String PASSWORD = "secret";

	protected GreenMail greenMail;
	protected ActivityController<MainActivity> controller;

	@Before
	public void setUpApp() {
		// GreenMail's dummy socket factory accepts its own self-signed certificate, so IMAPS
		// connections to loopback can be made.
		Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
		Constant.currentHost = "127.0.0.1";
		Constant.SMTPHost = "127.0.0.1";
		// Constant and the handler singleton are static and outlive a single test, so they are
		// reset here before every test.
		Constant.username = "";
		Constant.password = "";
		Constant.notificationEmail = "";
		JavaMailHandler.resetJavaMailHandler();
		// The host's media: every sound it is asked to play exists
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void stopMail() {
		if (greenMail != null) greenMail.stop();
	}

	protected void startMail() {
		// IMAPS and plain SMTP, both on loopback, where the Constant hosts now point.
		greenMail = new GreenMail(new ServerSetup[]{
				new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
				new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)});
		greenMail.start();
		// The login name equals the address, and the password matches what saveUser stores.
		greenMail.setUser(USER, USER, PASSWORD);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void saveUser() {
		// saveUserInfo reads Constant, so the credentials are put there, saved, and then cleared.
		// The app then starts with a saved login but none in memory.
		Constant.username = USER;
		Constant.password = PASSWORD;
		Utils.saveUserInfo(context());
		Constant.username = "";
		Constant.password = "";
	}

	protected static void skipIntroduction() {
		// Marks the introduction as already seen; the key has to match the one the app reads.
		context().getSharedPreferences(Constant.DATA_FILE, Context.MODE_PRIVATE).edit().putBoolean("is_first_key", false).commit();
	}

	protected static Email storeEmail(String title, String content, long time, boolean unread) {
		Email email = new Email();
		email.setTitle(title);
		email.setContent(content);
		email.setSender("alarm@localhost");
		email.setDate(new Date(time));
		email.setUnread(unread);
		email.setUser(USER);
		new SQLiteHandler(context()).addEmail(email);
		return email;
	}

	/** MainActivity started as the launcher starts it. */
	protected MainActivity launch() {
		return launch(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
	}

	protected MainActivity launch(Intent intent) {
		// setup takes the activity through create, start, resume and visible before the queued
		// work is run.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	/** Runs what the main thread has queued, popups' short delays included. */
	protected static void idle() {
		// Advances the paused main looper's clock by one second and runs everything due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** Waits until the mail tasks queued so far have run, then delivers their results. */
	protected static void finishMailTasks() throws InterruptedException {
		// SERIAL_EXECUTOR runs tasks in order, so the latch counts down only after every task
		// queued before it. If 30 seconds pass, await returns anyway and the assertions decide the
		// result. idle then delivers the results the tasks posted to the main thread.
		CountDownLatch latch = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		latch.await(30, TimeUnit.SECONDS);
		idle();
	}

	protected Fragment fragmentIn(int containerId) {
		return controller.get().getSupportFragmentManager().findFragmentById(containerId);
	}

	protected void click(int id) {
		// Runs idle after the click so that the work the click posted has run before anything is
		// asserted.
		controller.get().findViewById(id).performClick();
		idle();
	}
}
