/*
 * Opens the booking-settings screen with its extra set to true and toggles its service switch off
 * and back on. It then picks a new morning window from the wheel dialog, changes the reward and
 * saves. Finally it reopens the screen to check that both saved values come back.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;

import org.junit.Test;

import host.Host;

public class BeSpeakSetTest extends AppTestBase {

	@Test
	public void serviceSwitchTimesFromTheWheelsAndRewardAreSavedAndReadBack() {
		login();
		BeSpeakSetActivity set = (BeSpeakSetActivity) open(BeSpeakSetActivity.class, "bespreakState", true);
		assertEquals("08:00~12:00", set.am_time_text.getText().toString());
		assertEquals("5", set.price_text.getText().toString());
		set.findViewById(R.id.btn_bespeak_service).performClick();
		Host.settle();
		assertFalse(set.mCheckboxBespeakService.isChecked());
		set.findViewById(R.id.btn_bespeak_service).performClick();
		Host.settle();
		assertTrue(set.mCheckboxBespeakService.isChecked());

		set.am_time_view.performClick();
		// The wheel rows are chosen by child index: index 1 of the day wheel and index 2 of the
		// time wheel are expected to give the window 07:00~10:00.
		Dialog wheels = lastDialog();
		((ViewGroup) wheels.findViewById(R.id.day_wheel_view)).getChildAt(1).performClick();
		((ViewGroup) wheels.findViewById(R.id.time_wheel_view)).getChildAt(2).performClick();
		wheels.findViewById(R.id.sure_text).performClick();
		assertEquals("07:00~10:00", set.am_time_text.getText().toString());
		((EditText) set.findViewById(R.id.price_text)).setText("8");
		set.set_button.performClick();
		Host.settle();
		assertEquals("设置成功", lastToast());
		assertTrue(set.isFinishing());

		// This is a new activity, so the values it shows can only come from what the save stored,
		// not from the finished screen's fields.
		set = (BeSpeakSetActivity) open(BeSpeakSetActivity.class, "bespreakState", true);
		assertEquals("07:00~10:00", set.am_time_text.getText().toString());
		assertEquals("8", set.price_text.getText().toString());
	}
}
