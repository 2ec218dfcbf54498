/*
 * Confirms the first open coupon from the coupon page of the verify tab. The coupon is expected to
 * drop out of the list once the main activity is paused and resumed. The test then checks that a
 * pull or a resume arriving while a next-page load is pending leaves the count at two.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;

import org.junit.Test;

import host.Host;

public class CouponTest extends AppTestBase {

	@Test
	public void confirmedCouponServiceLeavesTheList() {
		VerifyActivity verify = (VerifyActivity) openTab(1);
		ListAdapter rows = rows(verify.viewsCache.get(1));
		assertEquals(3, rows.getCount());
		rows.getView(0, null, null).findViewById(R.id.click_view).performClick();
		Activity detail = next();
		assertEquals("标准洗车一次", text(detail.getWindow().getDecorView(), R.id.textview_two));
		detail.findViewById(R.id.btn_verify).performClick();
		lastDialog().findViewById(R.id.sure_text).performClick();
		Host.settle();
		assertEquals("验证已成功", lastToast());
		assertTrue(detail.isFinishing());
		// The count is read only after this pause and resume, which is where the test expects the
		// list to be reloaded.
		mainController.pause().resume();
		Host.settle();
		assertEquals(2, rows.getCount());
		assertEquals("SUV精洗一次", text(rows.getView(0, null, null), R.id.textview_two));
		// a pull or a resume while the next page is still coming keeps the list in step
		VerifyCouponActivity coupons = (VerifyCouponActivity) verify.mModels.get(1);
		coupons.onLoadMore();
		pull(verify.viewsCache.get(1));
		Host.settle();
		assertEquals(2, rows.getCount());
		coupons.onLoadMore();
		mainController.pause().resume();
		Host.settle();
		assertEquals(2, rows.getCount());
	}
}
