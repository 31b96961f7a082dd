/*
 * Tests mail checking against a GreenMail inbox holding two emails. One test runs
 * EmailCheckingService as Android would restart it. The first check stores both emails, and the
 * next one, after the fifteen-second interval, shows them as ongoing notifications whose intents
 * carry the alert extras. The home list then shows them, and after the service is destroyed no
 * later check stores anything. The other test marks the second inbox message as seen through
 * JavaMailHandler.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.handlers.SQLiteHandler;
import com.cyletec.earlywaterleakalert.services.EmailCheckingService;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.util.GreenMailUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Flags;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class MailCheckingTest extends AppTest {
	private MailFolder inbox;

	@Before
	public void fillInbox() throws Exception {
		startMail();
		// Reaches GreenMail's own inbox for the user so that messages can be appended with a
		// chosen received time.
		inbox = greenMail.getManagers().getImapHostManager().getInbox(greenMail.getManagers().getUserManager().getUser(USER));
		// Stored emails are told apart by their received time, which IMAP gives to the second
		inbox.appendMessage(GreenMailUtil.createTextEmail(USER, "alarm@localhost", "Leak in kitchen", "Sensor 1 is wet",
				greenMail.getSmtp().getServerSetup()), new Flags(), new Date(1700000000000L));
		inbox.appendMessage(GreenMailUtil.createTextEmail(USER, "alarm@localhost", "Leak in bath", "Sensor 2 is wet",
				greenMail.getSmtp().getServerSetup()), new Flags(), new Date(1700000060000L));
		// Saves the credentials to preferences only, which the service falls back to because
		// Constant is empty.
		saveUser();
		skipIntroduction();
	}

	@Test
	public void theServiceStoresAndNotifiesNewMailUntilStopped() throws Exception {
		// Started by Android with no activity and no login in memory
		ServiceController<EmailCheckingService> service = Robolectric.buildService(EmailCheckingService.class).create().startCommand(0, 1);
		finishMailTasks();
		SQLiteHandler database = new SQLiteHandler(context());
		// The first check stores both inbox emails.
		assertEquals(2, database.getEmailCount());

		// The next check shows what is stored as ongoing notifications that open the alert
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		finishMailTasks();
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> subjects = new ArrayList<>();
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			subjects.add(intent.getStringExtra("extra_subject_key"));
			// The default of -999 only shows whether the notification id extra is present.
			assertTrue(intent.getIntExtra("extra_notification_id_key", -999) != -999);
			// Throws, and so fails the test, if the id extra is not a numeric string.
			Integer.parseInt(intent.getStringExtra("extra_id_key"));
		}
		assertEquals(2, subjects.size());
		assertTrue(subjects.toString(), subjects.contains("Leak in kitchen") && subjects.contains("Leak in bath"));

		// Stored for the saved user, so home lists them
		launch();
		assertEquals(2, ((ListView) controller.get().findViewById(R.id.lvNotification)).getAdapter().getCount());

		service.destroy();
		// With the service destroyed and the table emptied, 30 seconds covers two intervals. A
		// count of 0 shows that no check ran.
		database.deleteAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		finishMailTasks();
		assertEquals(0, database.getEmailCount());
	}

	@Test
	public void markMessageAsSeenFlagsThatInboxMessage() throws Exception {
		launch();
		// Message number 2 is the second one appended, which sits at index 1 of GreenMail's list.
		JavaMailHandler.getInstance().markMessageAsSeen(2);
		finishMailTasks();
		assertTrue(inbox.getMessages().get(1).isSet(Flags.Flag.SEEN));
		assertTrue(!inbox.getMessages().get(0).isSet(Flags.Flag.SEEN));
	}
}
