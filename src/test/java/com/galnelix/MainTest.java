/*
 * Opens the main screen on the second tab and switches to the third. It then checks that the first
 * back press only warns with a toast, while the second finishes the main activity.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnelix.carwash.activity.MyActivity;
import com.galnelix.carwash.activity.VerifyActivity;
import com.galnelix.carwashbusinesses.R;

import org.junit.Test;

public class MainTest extends AppTestBase {

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		assertTrue(openTab(1) instanceof VerifyActivity);
		main.findViewById(R.id.tab_item_3).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyActivity);
		main.onBackPressed();
		assertEquals("再次点击退出程序", lastToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
