/*
 * Checks the bill page of the order tab: the month's income and extraction sums, and a day header
 * shown on the first row. It also covers a failed pull's notice, with the list header back at its
 * pull prompt, and paging back three months to an empty month. Last come the notice bar's open and
 * close actions.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.net.ZwyDefine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Host;

public class OrderTest extends AppTestBase {

	@Test
	public void monthBillsWithDayHeadersOtherMonthsAndNotice() {
		MyOrderActivity orders = (MyOrderActivity) openTab(0);
		View page = orders.viewsCache.get(0);
		assertEquals("129.5", text(page, R.id.income_text));
		assertEquals("77", text(page, R.id.extraction_text));
		ListAdapter rows = ((OrderActivity) orders.mModels.get(0)).adapter;
		assertEquals(4, rows.getCount());
		View first = rows.getView(0, null, null);
		assertEquals(View.VISIBLE, first.findViewById(R.id.day_title_view).getVisibility());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(first, R.id.day_date_text));
		assertEquals("129.5", text(first, R.id.incmoe_text));
		// Only the first row is expected to show a day header here; the second row hides it.
		assertEquals(View.GONE, rows.getView(1, null, null).findViewById(R.id.day_title_view).getVisibility());

		// a pull answered with a failure stops the list's refresh
		ZwyDefine.OFFICIAL_HOST = server.url() + "gone/";
		pull(page);
		Host.settle();
		assertEquals("网络状态不佳，请检查后重试", text(page, R.id.notification_text));
		ListView list = (ListView) page.findViewById(R.id.x_list);
		// Row 0 of the list's adapter is read as the pull header; its text being back at the idle
		// prompt shows the refresh was stopped.
		assertEquals("下拉刷新", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		ZwyDefine.OFFICIAL_HOST = server.url();

		Calendar month = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			page.findViewById(R.id.last_month).performClick();
			Host.settle();
		}
		// The expected month is computed by the same three steps back from now, so starting in
		// March it reads December of the previous year.
		month.add(Calendar.MONTH, -3);
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(month.getTime()), text(page, R.id.month_text));
		assertEquals("本月暂无账单", text(page, R.id.notification_text));
		assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_view).getVisibility());

		page.findViewById(R.id.information).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName().endsWith("InformationActivity"));
		page.findViewById(R.id.information_close).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.information_layout).getVisibility());
	}
}
