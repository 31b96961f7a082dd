/*
 * Robolectric tests that drive MainActivity through its first screen, the introduction pager, the
 * home alert list and the back key. Each test checks which fragment sits in the main and popup
 * containers and which header buttons show. Stored state (a saved user, a skipped introduction,
 * stored emails) is set with inherited AppTest helpers before launch(), and the asserts then check
 * how that state chose what appears. After clicks that swap fragments or press back, idle() runs
 * the pending work so the containers hold their new fragments before they are checked.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.fragments.FragmentConfirmPopup;
import com.cyletec.earlywaterleakalert.fragments.FragmentHistory;
import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.fragments.FragmentLogin;
import com.cyletec.earlywaterleakalert.fragments.FragmentSettings;
import com.cyletec.earlywaterleakalert.services.EmailCheckingService;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void withNoSavedUserTheLoginScreenShows() {
		launch();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentLogin);
		// With no user, Settings stays reachable from the login screen but History is hidden.
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btnSettings).getVisibility());
		assertEquals(View.GONE, controller.get().findViewById(R.id.btnHistory).getVisibility());
	}

	@Test
	public void withASavedUserHomeShowsAndMailCheckingStarts() {
		saveUser();
		launch();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btnHistory).getVisibility());
		// getNextStartedService takes the next queued service start from the shadow application,
		// so this checks that a saved user leads to EmailCheckingService being started.
		assertEquals(EmailCheckingService.class.getName(),
				shadowOf(controller.get().getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void introductionPagesAndFinish() {
		MainActivity activity = launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vpIntroduction);
		// Five introduction pages; on the first, Previous is hidden and only Next shows.
		assertEquals(5, pager.getAdapter().getCount());
		assertButtons(View.GONE, View.VISIBLE, View.GONE);

		turnPage(pager, R.id.btnNext);
		assertEquals(1, pager.getCurrentItem());
		assertButtons(View.VISIBLE, View.VISIBLE, View.GONE);
		turnPage(pager, R.id.btnPrevious);
		assertEquals(0, pager.getCurrentItem());
		assertButtons(View.GONE, View.VISIBLE, View.GONE);
		// Four Next presses from page 0 land on index 4, the last of the five pages.
		for (int i = 0; i < 4; i++) turnPage(pager, R.id.btnNext);
		assertEquals(4, pager.getCurrentItem());
		// On the last page Next hides and Finish takes its place.
		assertButtons(View.VISIBLE, View.GONE, View.VISIBLE);

		click(R.id.btnFinish);
		assertEquals(View.GONE, activity.findViewById(R.id.rlIntroduction).getVisibility());
		// The first activity is destroyed and a new one is launched; the introduction staying
		// hidden shows the dismissal outlives the activity instance.
		controller.pause().stop().destroy();
		assertEquals(View.GONE, launch().findViewById(R.id.rlIntroduction).getVisibility());
	}

	/** Robolectric draws no frames: the pager's scroll step of the next frame is run by hand. */
	private void turnPage(ViewPager pager, int button) {
		click(button);
		pager.computeScroll();
	}

	/**
	 * Expected visibilities in the order Previous, Next, Finish.
	 */
	private void assertButtons(int previous, int next, int finish) {
		assertEquals(previous, controller.get().findViewById(R.id.btnPrevious).getVisibility());
		assertEquals(next, controller.get().findViewById(R.id.btnNext).getVisibility());
		assertEquals(finish, controller.get().findViewById(R.id.btnFinish).getVisibility());
	}

	@Test
	public void homeListsTheUnreadAlertsAndATapOpensOne() {
		saveUser();
		skipIntroduction();
		// Two unread alerts and one already read; the timestamps fix their order in the list.
		storeEmail("Leak in kitchen", "Sensor 1 is wet", 1000000L, true);
		storeEmail("Leak in bath", "Sensor 2 is wet", 2000000L, true);
		storeEmail("Old leak", "Already handled", 3000000L, false);
		launch();

		ListView list = (ListView) controller.get().findViewById(R.id.lvNotification);
		// Only the two unread alerts are listed.
		assertEquals(2, list.getAdapter().getCount());
		// Builds the row views so getChildAt returns real children.
		shadowOf(list).populateItems();
		// Newest first: the bath alert (2000000) comes before the kitchen alert (1000000).
		assertEquals("Leak in bath", ((TextView) list.getChildAt(0).findViewById(R.id.tvSubject)).getText().toString());

		// Position 1 is therefore the kitchen alert, and the popup must show its subject and body.
		shadowOf(list).performItemClick(1);
		idle();
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentConfirmPopup);
		String content = ((TextView) controller.get().findViewById(R.id.tvConfirmPopupContent)).getText().toString();
		assertTrue(content, content.contains("Leak in kitchen") && content.contains("Sensor 1 is wet"));
	}

	@Test
	public void backKeyReturnsHomeFromSettingsHistoryAndPopup() {
		saveUser();
		skipIntroduction();
		MainActivity activity = launch();

		click(R.id.btnSettings);
		assertTrue(fragmentIn(R.id.fragment_popup_container) instanceof FragmentSettings);
		activity.onBackPressed();
		idle();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
		assertTrue(fragmentIn(R.id.fragment_popup_container) == null);

		click(R.id.btnHistory);
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHistory);
		activity.onBackPressed();
		idle();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);

		// An alert popup opened directly over home must also close on back without the activity
		// finishing.
		activity.showMonitoringAlertPopup(1, "Leak", "Wet");
		idle();
		activity.onBackPressed();
		idle();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
		assertTrue(fragmentIn(R.id.fragment_popup_container) == null);
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void backKeyFromSettingsWithNoUserReturnsToLogin() {
		skipIntroduction();
		MainActivity activity = launch();
		click(R.id.btnSettings);
		activity.onBackPressed();
		idle();
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentLogin);
		assertTrue(fragmentIn(R.id.fragment_popup_container) == null);
	}
}
