/*
 * Takes a payment by wash code on the verify tab's first page. The chosen model sets the price,
 * the confirm dialog echoes the price and the code, and the success dialog shows the amount and a
 * pay time. A second use of the same code is expected to be refused.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;

import org.junit.Test;

import host.Host;

public class ReceivablesTest extends AppTestBase {

	@Test
	public void paymentByWashCodeIsConfirmedOnceAndTheCodeIsUsedUp() {
		VerifyActivity verify = (VerifyActivity) openTab(1);
		View page = verify.viewsCache.get(0);
		page.findViewById(R.id.model_2).performClick();
		assertEquals("40", text(page, R.id.actual_price_text));
		((EditText) page.findViewById(R.id.wash_code_edit)).setText("100001");
		page.findViewById(R.id.receivales_button1).performClick();
		Dialog confirm = lastDialog();
		assertEquals("40", text(confirm.getWindow().getDecorView(), R.id.message_info1_center_text));
		assertEquals("100001", text(confirm.getWindow().getDecorView(), R.id.message_info2_center_text));
		confirm.findViewById(R.id.sure_text).performClick();
		Host.settle();
		Dialog ok = lastDialog();
		assertEquals("40", text(ok.getWindow().getDecorView(), R.id.point_text));
		// Only the length is checked, because the actual stamp depends on the clock; 19 characters
		// fits a yyyy-MM-dd HH:mm:ss stamp.
		assertEquals(19, text(ok.getWindow().getDecorView(), R.id.pay_time_text).length());
		assertEquals("", text(page, R.id.wash_code_edit));

		((EditText) page.findViewById(R.id.wash_code_edit)).setText("100001");
		page.findViewById(R.id.receivales_button1).performClick();
		lastDialog().findViewById(R.id.sure_text).performClick();
		Host.settle();
		assertEquals("洗车码无效", lastToast());
	}
}
