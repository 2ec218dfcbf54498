/*
 * Walks the change-password form through a mismatched repeat, a wrong old password and a correct
 * change. The correct change is expected to log the user out and open LoginActivity.
 */
package com.galnelix.carwash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.galnelix.AppTestBase;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;

import host.Host;

public class ChangePasswordTest extends AppTestBase {

	@Test
	public void mismatchAndWrongOldPasswordAreRefusedSuccessLogsOut() {
		login();
		Activity change = open(ChangeLogoPasswordActivity.class);
		fill(change, "123456", "abcdef", "abcdeg");
		assertEquals("两次密码输入不一致", lastToast());
		fill(change, "111111", "abcdef", "abcdef");
		assertEquals("原密码错误", lastToast());
		fill(change, PASSWORD, "abcdef", "abcdef");
		assertEquals("操作成功", lastToast());
		assertFalse(UserDataManager.getInstance().isLogin());
		assertEquals(LoginActivity.class, next().getClass());
	}

	/**
	 * Fills the old, new and repeated password fields in that order and submits. It then settles,
	 * so the server's reply and its toast have landed before the caller reads lastToast.
	 */
	static void fill(Activity change, String old, String password, String again) {
		((EditText) change.findViewById(R.id.old_password_edit)).setText(old);
		((EditText) change.findViewById(R.id.new_password_edit)).setText(password);
		((EditText) change.findViewById(R.id.reput_password_edit)).setText(again);
		change.findViewById(R.id.change_button).performClick();
		Host.settle();
	}
}
