/*
 * Robolectric tests of FragmentSettings: the notification address check on leaving, picking an
 * alarm sound, the volume slider and the logout confirmation. Before each test openSettings saves
 * a user, skips the introduction, launches and taps Settings, so every test starts with settings
 * in the popup container over home. Saved values are read back through the Utils getters, so the
 * asserts check what was stored, not just what the views show.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.fragments.FragmentConfirmPopup;
import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.fragments.FragmentLogin;
import com.cyletec.earlywaterleakalert.fragments.FragmentSettings;
import com.cyletec.earlywaterleakalert.services.EmailCheckingService;
import com.cyletec.earlywaterleakalert.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	@Before
	public void openSettings() {
		saveUser();
		skipIntroduction();
		launch();
		click(R.id.btnSettings);
	}

	private EditText address() {
		return (EditText) controller.get().findViewById(R.id.etNotificationEmail);
	}

	@Test
	public void theNotificationAddressIsCheckedOnLeaving() {
		address().setText("owner@localhost.com");
		// A well-formed address is saved when leaving, and home comes back.
		click(R.id.btnBack);
		assertEquals("owner@localhost.com", Utils.getNotificationEmail(context()));
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);

		click(R.id.btnSettings);
		address().setText("not an address");
		click(R.id.btnBack);
		// A malformed address raises a toast, the field reverts to the last saved address and
		// settings stays open.
		assertEquals(context().getString(R.string.settings_wrong_email_format), ShadowToast.getTextOfLatestToast());
		assertEquals("owner@localhost.com", address().getText().toString());
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentSettings);

		// An empty field is accepted and clears the saved address.
		address().setText("");
		click(R.id.btnBack);
		assertEquals("", Utils.getNotificationEmail(context()));
	}

	@Test
	public void aPickedSoundIsSavedAndNamed() {
		assertEquals(context().getString(R.string.text_default), ((TextView) controller.get().findViewById(R.id.tvSoundUri)).getText().toString());
		click(R.id.llSoundName);
		ShadowActivity activity = shadowOf(controller.get());
		// The pick request is captured instead of opening a real chooser; receiveResult then hands
		// the chosen URI back to the activity's result handling.
		Intent pick = activity.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Ringtones/siren.ogg")));
		assertEquals("file:///sdcard/Ringtones/siren.ogg", Utils.getSound(context()));
		// The label shows only the file name, the last segment of the saved URI.
		assertEquals("siren.ogg", ((TextView) controller.get().findViewById(R.id.tvSoundUri)).getText().toString());
	}

	@Test
	public void theVolumeIsSavedAndShownAgain() {
		SeekBar volume = (SeekBar) controller.get().findViewById(R.id.sbVolume);
		assertEquals(100, volume.getProgress());
		volume.setProgress(75);
		// setProgress alone does not save; the value is stored when the listener sees the touch
		// end, and progress 75 becomes 0.75.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		assertEquals(0.75f, Utils.getVolume(context()), 0.001f);

		click(R.id.btnBack);
		click(R.id.btnSettings);
		// Reopening settings shows the stored 75, not the default 100.
		assertEquals(75, ((SeekBar) controller.get().findViewById(R.id.sbVolume)).getProgress());
		assertEquals(context().getString(R.string.version) + " 1.0.0(55)",
				((TextView) controller.get().findViewById(R.id.tvVersion)).getText().toString());
	}

	@Test
	public void logoutAsksFirstThenClearsTheLogin() {
		click(R.id.ivLogout);
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentConfirmPopup);
		// Cancel closes only the confirmation and leaves settings open.
		click(R.id.btnConfirmPopupCancel);
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentSettings);

		click(R.id.ivLogout);
		click(R.id.btnConfirmPopupOk);
		// Confirming stops EmailCheckingService, clears the saved username, shows login and starts
		// the app's launch activity again.
		assertEquals(EmailCheckingService.class.getName(),
				shadowOf(controller.get().getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("", Utils.getUsername(context()));
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentLogin);
		Intent relaunch = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()).getComponent(), relaunch.getComponent());
	}
}
