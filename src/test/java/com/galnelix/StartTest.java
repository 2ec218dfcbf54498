package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galnelix.carwash.activity.LoginActivity;
import com.galnelix.carwash.activity.MainActivity;
import com.galnelix.carwash.activity.MyOrderActivity;
import com.galnelix.carwash.activity.SplashActivity;
import com.galnelix.carwashbusinesses.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void withoutLoginSplashOpensLogin() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(1500);
		assertTrue(next() instanceof LoginActivity);
	}

	@Test
	public void savedLoginSurvivesRestartAndOpensMainWithThreeTabs() {
		saveLogin("1", "t");
		Robolectric.buildActivity(SplashActivity.class).setup();
		idleFor(1500);
		MainActivity main = (MainActivity) next();
		View bar = main.findViewById(R.id.bottom_tab_bar);
		assertEquals(View.VISIBLE, bar.findViewById(R.id.tab_item_3).getVisibility());
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof MyOrderActivity);
	}
}
