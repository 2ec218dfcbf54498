/*
 * Follows flows that cross activities: settings screens started for a result from the My tab, and
 * JPush broadcasts that light the new-message dot and open the message list. It also covers a
 * used-coupon notification that opens the coupon page, and the update check. Robolectric only
 * records started activities, so the test launches them itself and hands their results back.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.push.PushReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.Host;

public class JoinTest extends AppTestBase {
	/**
	 * The action field is itself JSON carried as a string, so its quotes are escaped twice: once
	 * for Java and once for the outer JSON.
	 */
	static final String NEW_MESSAGE = "{\"action_type\":\"xichehang_message\",\"action\":\"{\\\"message\\\":\\\"hi\\\"}\"}";

	@Test
	public void myPageShowsWhatBookingSettingsAndWashNowReturn() {
		MyActivity my = (MyActivity) openTab(2);
		my.bespreak_set_view.performClick();
		// The recorded request is launched by hand, and its result code and intent are passed back
		// through receiveResult before the label is checked.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity set = Host.launch(request);
		set.findViewById(R.id.btn_bespeak_service).performClick();
		Host.settle();
		set.findViewById(R.id.title_left_text).performClick();
		shadowOf(main).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertEquals("关闭", my.txtBespreakState.getText().toString());

		my.btnWashInTime.performClick();
		request = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity wash = Host.launch(request);
		wash.findViewById(R.id.btn_service).performClick();
		Host.settle();
		((EditText) wash.findViewById(R.id.txt_price)).setText("6");
		wash.findViewById(R.id.btn_set).performClick();
		Host.settle();
		shadowOf(main).receiveResult(request, shadowOf(wash).getResultCode(), shadowOf(wash).getResultIntent());
		assertEquals("打开", my.txtWashInTime.getText().toString());
	}

	@Test
	public void newMessagePushLightsTheDotAndOpeningItShowsTheMessages() {
		openTab(0);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, NEW_MESSAGE);
		View dot = main.findViewById(R.id.tab_item_3).findViewById(R.id.bottom_red_dot);
		assertEquals(View.VISIBLE, dot.getVisibility());

		push(JPushInterface.ACTION_NOTIFICATION_OPENED, NEW_MESSAGE);
		// Opening the notification starts an activity through the application. That intent is
		// delivered to the running MainActivity as a new intent, after which the My tab is
		// expected to be current.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		mainController.newIntent(opened);
		Host.settle();
		MyActivity my = (MyActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.VISIBLE, my.findViewById(R.id.img_new_message).getVisibility());
		Intent messages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewMessageActivity.class.getName(), messages.getComponent().getClassName());

		ActivityController<NewMessageActivity> read = Robolectric.buildActivity(NewMessageActivity.class, messages).setup();
		Host.settle();
		// Pausing and stopping the message screen is expected to clear both the tab dot and the My
		// page marker.
		read.pause().stop();
		assertEquals(View.INVISIBLE, dot.getVisibility());
		assertEquals(View.INVISIBLE, my.findViewById(R.id.img_new_message).getVisibility());
	}

	@Test
	public void usedCouponPushOpensTheCouponPage() {
		login();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"action_type\":\"user_used_coupon\",\"id\":\"2\"}");
		assertEquals("2", PushReceiver.id);
		MainActivity main = (MainActivity) next();
		VerifyActivity verify = (VerifyActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(1, verify.mViewPager.getCurrentItem());
	}

	@Test
	public void updateAskedFromMyAnswersLatestAndStartChecksOncePerDay() {
		MyActivity my = (MyActivity) openTab(2);
		my.update_view.performClick();
		Host.settle();
		assertEquals("当前已是最新版本", lastToast());
		assertEquals(1, updateChecks());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, updateChecks());
	}

	/**
	 * Counts broadcasts that carry show_update set to true. The count staying at one after a
	 * second MainActivity start shows that start did not ask again.
	 */
	static long updateChecks() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> i.getBooleanExtra("show_update", false)).count();
	}

	/**
	 * Sends the action as a broadcast limited to the app's package, with the payload under
	 * JPushInterface.EXTRA_EXTRA. It then settles, so the receiver's work and any requests are
	 * done before the caller checks.
	 */
	static void push(String action, String extra) {
		Intent push = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		Host.settle();
	}
}
