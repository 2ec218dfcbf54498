/*
 * Turns on wash-now from an off start. It checks that leaving without a price is blocked with a
 * toast and that setting an empty price is refused. A price of 5 is then expected to be saved to
 * the user data and to close the screen.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;

import host.Host;

public class WashInTimeTest extends AppTestBase {

	@Test
	public void switchedOnItNeedsAPriceBeforeLeaving() {
		login();
		WashInTimeActivity wash = (WashInTimeActivity) open(WashInTimeActivity.class, "serviceState", false);
		wash.findViewById(R.id.btn_service).performClick();
		Host.settle();
		assertTrue(wash.mCheckboxBespeakService.isChecked());
		assertEquals(View.VISIBLE, wash.findViewById(R.id.layout_set_price).getVisibility());
		wash.findViewById(R.id.title_left_text).performClick();
		assertEquals("您已开启到店即洗功能，请设置加价金额 ！", lastToast());
		assertFalse(wash.isFinishing());
		wash.findViewById(R.id.btn_set).performClick();
		// No settle call precedes this check, so the refusal is expected to come without waiting
		// on the server.
		assertEquals("请输入价格！", lastToast());

		((EditText) wash.findViewById(R.id.txt_price)).setText("5");
		wash.findViewById(R.id.btn_set).performClick();
		Host.settle();
		assertEquals("设置价格成功！", lastToast());
		assertTrue(wash.isFinishing());
		assertEquals("5", UserDataManager.getInstance().getString("immediately_wash_price"));
	}
}
