/*
 * Walks the login form through each check in order: an empty phone, a phone one digit short, an
 * empty password, then a wrong password answered by the server. Last comes the right password,
 * which opens MainActivity and loads the user's data.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.galnelix.carwash.activity.LoginActivity;
import com.galnelix.carwash.activity.MainActivity;
import com.galnelix.carwashbusinesses.R;
import com.galnelix.data.UserDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.Host;

public class LoginTest extends AppTestBase {

	@Test
	public void loginChecksTheFieldsShowsTheServerTextAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.phone_edit);
		EditText password = (EditText) login.findViewById(R.id.password_edit);
		View button = login.findViewById(R.id.login_button);
		button.performClick();
		assertEquals("请输入手机账号", lastToast());
		// Ten digits, one short of PHONE, so the format check fails.
		phone.setText("1380013800");
		button.performClick();
		assertEquals("请输入正确的手机账号", lastToast());
		phone.setText(PHONE);
		button.performClick();
		assertEquals("请输入密码", lastToast());
		password.setText("654321");
		button.performClick();
		Host.settle();
		assertEquals("账号或密码错误", lastToast());
		password.setText(PASSWORD);
		button.performClick();
		Host.settle();
		assertTrue(next() instanceof MainActivity);
		assertTrue(UserDataManager.getInstance().isLogin());
		assertEquals("30", UserDataManager.getInstance().getPrice(0));
	}
}
