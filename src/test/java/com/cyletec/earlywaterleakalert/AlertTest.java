/*
 * Tests the alert reached from a notification tap. Set-up saves a user, skips the introduction,
 * stores one unread email and launches MainActivity with the extras a notification carries, which
 * opens the confirm popup. The tests cancel it, enter the accepted PIN with and without a mail
 * server, enter a wrong PIN, and enter a PIN with no network. They check the popup text, the
 * stored email, the notifications, the toasts and the sent email.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.fragments.FragmentConfirmPopup;
import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.fragments.FragmentPin;
import com.cyletec.earlywaterleakalert.handlers.SQLiteHandler;
import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;
import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlertTest extends AppTest {

	@Before
	public void openAlertFromItsNotification() {
		saveUser();
		skipIntroduction();
		// The id extra is a string and is expected to name this email, the first one stored.
		storeEmail("Leak in kitchen", "Sensor <b>1</b> is wet", 1000000L, true);
		Intent intent = new Intent(context(), MainActivity.class)
				.putExtra("extra_notification_id_key", 1234)
				.putExtra("extra_subject_key", "Leak in kitchen")
				.putExtra("extra_content_key", "Sensor <b>1</b> is wet")
				.putExtra("extra_id_key", "1");
		launch(intent);
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	private void enter(String digits) {
		for (char digit : digits.toCharArray()) {
			// Looks up ids btn0 to btn9 by name from each character, then presses enter once all
			// the digits are in.
			click(context().getResources().getIdentifier("btn" + digit, "id", context().getPackageName()));
		}
		click(R.id.btnEnter);
	}

	@Test
	public void theAlertPopupShowsTheEmailAndCancelGoesHome() {
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentConfirmPopup);
		// The popup puts the title and the content on separate lines and renders the bold markup
		// away as plain text.
		assertEquals("Leak in kitchen\nSensor 1 is wet", text(R.id.tvConfirmPopupContent));
		click(R.id.btnConfirmPopupCancel);
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
		assertTrue(fragmentIn(R.id.fragment_popup_container) == null);
	}

	@Test
	public void theRightPinDisablesTheAlertAndTellsTheNotificationAddress() throws Exception {
		startMail();
		// The address is saved to preferences and then cleared from Constant, so only the saved
		// value can supply it.
		Constant.notificationEmail = "owner@localhost";
		Utils.saveNotificationEmail(context());
		Constant.notificationEmail = "";
		click(R.id.btnConfirmPopupOk);
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentPin);

		enter("2446");
		assertEquals(context().getString(R.string.popup_disabled_alert_content), text(R.id.tvConfirmPopupContent));
		Email email = new SQLiteHandler(context()).getAllEmails(Constant.HISTORY_OFFSET, 0).get(0);
		assertTrue(!email.isUnread());
		// The stored code keeps the last two PIN digits and masks the first two with x.
		assertEquals("xx46", email.getCode());
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		// Disabling the alert also removes its notification.
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		// Waits for the sending task before GreenMail's received mail is read.
		finishMailTasks();
		MimeMessage[] sent = greenMail.getReceivedMessagesForDomain("owner@localhost");
		assertEquals(1, sent.length);
		// The mail shows the same last two digits, masked with asterisks instead.
		assertEquals(context().getString(R.string.send_email_content, "**46"), GreenMailUtil.getBody(sent[0]));
	}

	@Test
	public void whenTheAlertMailCannotBeSentTheUserIsTold() throws Exception {
		// No mail server runs here
		Constant.notificationEmail = "owner@localhost";
		Utils.saveNotificationEmail(context());
		// With no server the send fails, and the user is told by a toast once the task's result is
		// delivered.
		click(R.id.btnConfirmPopupOk);
		enter("2446");
		finishMailTasks();
		assertEquals(context().getString(R.string.send_email_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPinIsRefusedAndCleared() {
		click(R.id.btnConfirmPopupOk);
		enter("1234");
		assertEquals(context().getString(R.string.pin_message_wrong), ShadowToast.getTextOfLatestToast());
		// Both the first and the last digit boxes are empty again after the refusal.
		assertEquals("", text(R.id.tvPass1) + text(R.id.tvPass4));
		// A refused PIN leaves the email unread.
		assertTrue(new SQLiteHandler(context()).getUnreadEmails().size() == 1);
	}

	@Test
	public void withNoNetworkThePinIsKept() {
		click(R.id.btnConfirmPopupOk);
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Utils.isNetworkAvailable return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		enter("2446");
		assertEquals(context().getString(R.string.check_internet_message), ShadowToast.getTextOfLatestToast());
		// All four digits stay entered, so the user can retry once a network is back.
		assertEquals("2446", text(R.id.tvPass1) + text(R.id.tvPass2) + text(R.id.tvPass3) + text(R.id.tvPass4));
		click(R.id.btnDelete);
		// A single delete tap empties at least the first and last digit boxes.
		assertEquals("", text(R.id.tvPass1) + text(R.id.tvPass4));
	}
}
