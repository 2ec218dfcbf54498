/*
 * Checks what the My tab shows from the store data: name, balance, star level, the two service
 * switches and the taking-orders state. It then toggles that state, opens the hotline dialog and
 * logs out through the confirm dialog.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;

import host.Host;

public class MyTest extends AppTestBase {

	@Test
	public void myPageShowsBalanceStarsServiceSwitchHotlineAndLogsOut() {
		MyActivity my = (MyActivity) openTab(2);
		assertEquals("星光洗车店", text(my.getWindow().getDecorView(), R.id.my_phone_text));
		assertEquals("余额:1280元", my.my_money_text.getText().toString());
		ViewGroup stars = (ViewGroup) my.findViewById(R.id.star_view);
		// With star_full at index 3 and star_null at index 4, the filled stars are expected to end
		// at the fourth one.
		assertEquals(R.drawable.star_full, star(stars, 3));
		assertEquals(R.drawable.star_null, star(stars, 4));
		assertEquals("打开", my.txtBespreakState.getText().toString());
		assertEquals("关闭", my.txtWashInTime.getText().toString());

		assertEquals("正在接单", my.car_state.getText().toString());
		my.car_state_view.performClick();
		Host.settle();
		assertEquals("已关", my.check_state_text.getText().toString());
		assertFalse(my.state_checkbox.isChecked());

		my.hot_line_view.performClick();
		assertNotNull(lastDialog().findViewById(R.id.call_phone_text));
		my.quite_button.performClick();
		lastDialog().findViewById(R.id.sure_text).performClick();
		assertFalse(UserDataManager.getInstance().isLogin());
		assertEquals(LoginActivity.class, next().getClass());
	}

	/**
	 * Reads which drawable resource the star at index i was created from, through Robolectric's
	 * shadow, since ImageView offers no getter for its resource id.
	 */
	static int star(ViewGroup stars, int i) {
		return shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}
}
