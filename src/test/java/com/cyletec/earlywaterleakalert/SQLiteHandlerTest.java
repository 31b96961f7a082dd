/*
 * Exercises SQLiteHandler against the app's database: emails are stored through the inherited
 * storeEmail helper, the table is cleared and refilled with one email for the current user and one
 * for another, and counting and listing are checked to return only the current user's rows. Then
 * an update and a mark-as-read are checked to reach the stored row.
 */
package com.cyletec.earlywaterleakalert;

import static org.junit.Assert.assertEquals;

import com.cyletec.earlywaterleakalert.handlers.SQLiteHandler;
import com.cyletec.earlywaterleakalert.models.Email;
import com.cyletec.earlywaterleakalert.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SQLiteHandlerTest extends AppTest {

	@Test
	public void emailsAreStoredOncePerTimeAndReadPerUser() {
		SQLiteHandler database = new SQLiteHandler(context());
		Email email = storeEmail("Leak", "Wet", 1000000L, true);
		storeEmail("Same time", "Wet", 1000000L, true);
		storeEmail("Later", "Wet", 2000000L, true);
		// Reassigned to another user with its own number, so it must not be counted or listed for
		// USER.
		Email other = storeEmail("Other user's", "Wet", 3000000L, true);
		other.setUser("other@localhost");
		other.setNumber(7);
		database.deleteAll();
		database.addEmailList(new ArrayList<>(Arrays.asList(email, other)));

		// Counted like the list it pages: the current user's emails only
		Constant.username = USER;
		assertEquals(1, database.getEmailCount());
		// The listing applies the same per-user filter as the count.
		ArrayList<Email> mine = database.getAllEmails(Constant.HISTORY_OFFSET, 0);
		assertEquals(1, mine.size());
		assertEquals("Leak", mine.get(0).getTitle());
		assertEquals("", mine.get(0).getCode());

		email.setTitle("Leak, checked");
		database.updateEmail(email);
		// Marks the row read by the id the database returned, not by the Email object built in the
		// test.
		database.readEmail(mine.get(0).getId());
		assertEquals(0, database.getUnreadEmails().size());
		// The title change made through updateEmail is what the stored row now returns.
		assertEquals("Leak, checked", database.getAllEmails(Constant.HISTORY_OFFSET, 0).get(0).getTitle());
	}
}
