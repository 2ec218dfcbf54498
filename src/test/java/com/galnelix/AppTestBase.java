package com.galnelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.carwash.activity.LoginActivity;
import com.galnelix.carwash.activity.MainActivity;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ActivityManager;
import com.galnelix.net.ZwyDefine;
import com.galnelix.push.PushReceiver;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import host.StoreServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";
	static final int[] TABS = { R.id.tab_item_1, R.id.tab_item_2, R.id.tab_item_3 };
	protected StoreServer server;
	protected MainActivity main;
	protected ActivityController<MainActivity> mainController;

	@Before
	public void resetApp() {
		// Static singletons live on between tests in one JVM, so each is cleared before the next
		// test.
		restart();
		ReflectionHelpers.setStaticField(ActivityManager.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		PushReceiver.id = null;
		// A fresh server per test; the app's host is pointed at it before anything sends a
		// request.
		server = StoreServer.start();
		ZwyDefine.OFFICIAL_HOST = server.url();
		Host.prepare();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Logs in with the seeded account through the login screen, as a user would.
	 */
	protected void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
		((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
		login.findViewById(R.id.login_button).performClick();
		Host.settle();
		// Forgets the MainActivity start the login queued, so next() sees only what the test
		// itself caused.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/**
	 * The main screen after a login, on the given tab; returns the tab's activity.
	 */
	protected Activity openTab(int tab) {
		login();
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		Host.startServices();
		Host.settle();
		main.findViewById(TABS[tab]).performClick();
		Host.settle();
		// The tab's screen is a child activity of MainActivity's local activity manager, not a
		// started activity.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Drops the loaded user data, as a restart of the app would.
	 */
	protected static void restart() {
		ReflectionHelpers.setStaticField(UserDataManager.class, "userDataManager", null);
	}

	protected static void idleFor(long millis) {
		// Advances only the main looper's clock; other threads are not waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the list's footer, the last view that the list shows.
	 */
	protected static void loadMore(View page) {
		ListView list = (ListView) page.findViewById(R.id.x_list);
		ListAdapter rows = list.getAdapter();
		// The count includes header and footer, e.g. 4 rows give 6 and the footer is at 5.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		Host.settle();
	}

	/**
	 * Pulls the list in root down, as a user does to refresh it; the reply is left to come.
	 */
	protected static void pull(View root) {
		ListView list = (ListView) root.findViewById(R.id.x_list);
		// Down at y 0 and up at y 100, a 100-pixel drag; no settle follows, so the test decides
		// when the reply comes.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
	}

	/**
	 * The app's own rows of the list in root, without the list's header and footer.
	 */
	protected static ListAdapter rows(View root) {
		// Unwrapped, as the list's own adapter counts the header and footer too.
		return ((HeaderViewListAdapter) ((ListView) root.findViewById(R.id.x_list)).getAdapter())
				.getWrappedAdapter();
	}

	protected static Dialog lastDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Starts the activity of the class after a login, the extras given as name, value pairs.
	 */
	protected static Activity open(Class<? extends Activity> type, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Read two at a time: an odd count throws, and values that are not Boolean must be String.
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return Host.launch(intent);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Activity next() {
		return Host.startNext();
	}
}
