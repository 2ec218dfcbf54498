/*
 * Drives the app from its splash screen. Without a stored login, the splash is expected to hand
 * over to LoginActivity. With a login that was saved and then carried through restart(), the
 * splash is expected to refresh the store data from the server before it opens MainActivity on its
 * order tab.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnelix.carwash.activity.LoginActivity;
import com.galnelix.carwash.activity.MainActivity;
import com.galnelix.carwash.activity.MyOrderActivity;
import com.galnelix.carwash.activity.SplashActivity;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.Host;

public class StartTest extends AppTestBase {

	@Test
	public void withoutLoginSplashOpensLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(1500);
		assertTrue(next() instanceof LoginActivity);
	}

	@Test
	public void savedLoginSurvivesRestartRefreshesStoreAndOpensMain() {
		login();
		// Overwrites the store name with a stale value before saving, so the later assertion can
		// only pass if the splash fetched a fresh one.
		UserDataManager.getInstance().put("store_name", "old");
		UserDataManager.getInstance().save();
		restart();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Host.settle();
		assertEquals("星光洗车店", UserDataManager.getInstance().getStoreName());
		idleFor(1500);
		MainActivity main = (MainActivity) next();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_item_3).getVisibility());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyOrderActivity);
	}
}
