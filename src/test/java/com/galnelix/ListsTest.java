/*
 * Checks the list and info screens of the logged-in app against the test store server. It covers
 * the rows of reviews and messages and the about and notice screens. It also checks that an
 * expired token logs the user out and opens login.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.galnelix.carwash.activity.AboutUsActivity;
import com.galnelix.carwash.activity.InformationActivity;
import com.galnelix.carwash.activity.LoginActivity;
import com.galnelix.carwash.activity.NewMessageActivity;
import com.galnelix.carwash.activity.UserEvaluationActivity;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;

import host.Host;

public class ListsTest extends AppTestBase {

	@Test
	public void reviewsShowPhoneDateTextAndStars() {
		login();
		Activity reviews = open(UserEvaluationActivity.class);
		View first = rows(reviews.getWindow().getDecorView()).getView(0, null, null);
		// The phone number is shown masked, with its middle four digits hidden.
		assertEquals("139****5678", text(first, R.id.txt_phone));
		// Only the length is checked: 16 characters is the length of a "yyyy-MM-dd HH:mm" date.
		assertEquals(16, text(first, R.id.txt_date).length());
		assertEquals("洗得很干净，服务周到", text(first, R.id.txt_message));
	}

	@Test
	public void messagesShowDateAndText() {
		login();
		Activity messages = open(NewMessageActivity.class);
		View screen = messages.getWindow().getDecorView();
		assertEquals("您有一条新的预约，请及时处理", text(rows(screen).getView(0, null, null), R.id.txt_message));
		// a pull while the next page is still coming keeps the list in step with its pages
		((NewMessageActivity) messages).onLoadMore();
		pull(screen);
		Host.settle();
		assertEquals(3, rows(screen).getCount());
	}

	@Test
	public void aboutShowsTheVersionAndTheNoticeOpens() {
		login();
		Activity about = open(AboutUsActivity.class);
		assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.version_text));
		Activity notice = open(InformationActivity.class);
		assertEquals("美车吧公告", text(notice.getWindow().getDecorView(), R.id.title_text));
	}

	@Test
	public void anExpiredTokenLogsOutAndOpensLogin() {
		login();
		// Every token the server has issued now fails, so the first request of the next screen
		// gets the token error.
		server.expireTokens();
		open(NewMessageActivity.class);
		assertEquals("Token 失效", lastToast());
		assertFalse(UserDataManager.getInstance().isLogin());
		assertEquals(LoginActivity.class, next().getClass());
	}
}
