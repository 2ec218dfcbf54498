/*
 * Checks the bookings page of the order tab. The first page is expected to hold ten rows, with a
 * date two days ahead, a status text and a plate whose front is masked. Loading more is expected
 * to add two rows.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import host.Host;

public class BespeakTest extends AppTestBase {

	@Test
	public void bookingsPageByPageWithStatusTimeAndPaddedPlate() {
		MyOrderActivity orders = (MyOrderActivity) openTab(0);
		orders.findViewById(R.id.bespeak_text).performClick();
		Host.settle();
		ListAdapter rows = ((BespeakActivity) orders.mModels.get(1)).adapter;
		assertEquals(10, rows.getCount());
		View first = rows.getView(0, null, null);
		// The expected date is computed at run time, so the row's date must be relative to today
		// rather than fixed.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 09:00~10:00",
				text(first, R.id.time));
		assertEquals("等待支付", text(first, R.id.pay_state_text));
		assertEquals("***A123", text(rows.getView(1, null, null), R.id.title));
		assertEquals("已取消", text(rows.getView(3, null, null), R.id.pay_state_text));

		loadMore(orders.viewsCache.get(1));
		Host.settle();
		assertEquals(12, rows.getCount());
	}
}
