/*
 * Tests the history screen. One test checks the newest-first list, how a handled and an unhandled
 * email are drawn, the detail view and the two levels of back; the other checks that the list
 * loads ten emails at a time as it scrolls to its end.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyletec.earlywaterleakalert.fragments.FragmentHistory;
import com.cyletec.earlywaterleakalert.fragments.FragmentHome;
import com.cyletec.earlywaterleakalert.handlers.SQLiteHandler;
import com.cyletec.earlywaterleakalert.models.Email;

import org.junit.Test;

public class HistoryTest extends AppTest {

	private TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void historyListsTheUsersEmailsAndShowsOneInDetail() {
		saveUser();
		skipIntroduction();
		// Stored newest first: the list puts the newest email on top whatever the order of storing
		Email handled = storeEmail("Leak in bath", "Sensor 2 is wet", 2000000L, true);
		storeEmail("Leak in kitchen", "Sensor 1 is wet", 1000000L, true);
		// Id 1 is taken to be the first stored row, the bath email, so it becomes the handled one
		// and the kitchen email stays unread.
		new SQLiteHandler(context()).readEmail(1);
		new SQLiteHandler(context()).saveCode(1, "xx46");
		launch();

		click(R.id.btnHistory);
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHistory);
		ListView list = (ListView) controller.get().findViewById(R.id.lvHistoryEmail);
		// Makes the ListView create its row views so that getChildAt returns them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		View read = list.getChildAt(0);
		View unread = list.getChildAt(1);
		assertEquals("Leak in bath", text(read, R.id.tvItemHistoryTitle).getText().toString());
		// A handled title uses the normal black color resource, while an unread title is plain
		// Color.BLACK.
		assertEquals(ContextCompat.getColor(context(), R.color.text_black_normal), text(read, R.id.tvItemHistoryTitle).getCurrentTextColor());
		// The stored "xx46" is shown masked as "**46" inside the sent-email text.
		assertEquals(context().getString(R.string.send_email_content, "**46"), text(read, R.id.tvItemHistoryCode).getText().toString());
		assertEquals(Color.BLACK, text(unread, R.id.tvItemHistoryTitle).getCurrentTextColor());
		assertEquals("", text(unread, R.id.tvItemHistoryCode).getText().toString());

		// Tapping a row opens the detail inside the same history fragment.
		shadowOf(list).performItemClick(0);
		View detail = controller.get().findViewById(R.id.llHistoryDetail);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("Leak in bath", text(detail, R.id.tvDetailSubject).getText().toString());
		assertEquals("alarm@localhost", text(detail, R.id.tvDetailSender).getText().toString());
		assertEquals(handled.getDateString(), text(detail, R.id.tvDetailDate).getText().toString());
		assertEquals("Sensor 2 is wet", text(detail, R.id.tvDetailContent).getText().toString());

		// The first back closes only the detail, and the second leaves history for home.
		click(R.id.btnBack);
		assertEquals(View.GONE, detail.getVisibility());
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHistory);
		click(R.id.btnBack);
		assertTrue(fragmentIn(R.id.fragment_main_container) instanceof FragmentHome);
	}

	@Test
	public void historyLoadsTenEmailsAtATimeAsTheListReachesItsEnd() {
		saveUser();
		skipIntroduction();
		for (int i = 1; i <= 12; i++) {
			storeEmail("Leak " + i, "Wet", i * 1000000L, true);
		}
		launch();

		click(R.id.btnHistory);
		ListView list = (ListView) controller.get().findViewById(R.id.lvHistoryEmail);
		// The first page holds Constant.HISTORY_OFFSET, that is 10, of the 12 emails.
		assertEquals(10, list.getAdapter().getCount());
		// "Leak 12" has the largest time, 12000000 ms, so it is the newest and comes first.
		assertEquals("Leak 12", ((Email) list.getAdapter().getItem(0)).getTitle());
		// Selecting row 9, the last one loaded, reaches the end of the list and loads the
		// remaining 2 emails, for 12 in all, with the oldest, "Leak 1", at index 11.
		list.setSelection(9);
		idle();
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Leak 1", ((Email) list.getAdapter().getItem(11)).getTitle());
	}
}
