package com.galnelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ActivityManager;
import com.galnelix.net.ZwyDefine;
import com.galnelix.push.PushReceiver;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void resetApp() {
		ReflectionHelpers.setStaticField(UserDataManager.class, "userDataManager", null);
		ReflectionHelpers.setStaticField(ActivityManager.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		PushReceiver.id = null;
		ZwyDefine.OFFICIAL_HOST = "http://127.0.0.1:9/";
		Host.prepare();
	}

	/**
	 * Saves a login as a past run of the app would have, and drops the loaded copy.
	 */
	protected void saveLogin(String userId, String token) {
		UserDataManager user = UserDataManager.getInstance();
		user.put("user_id", userId);
		user.put("token", token);
		user.save();
		ReflectionHelpers.setStaticField(UserDataManager.class, "userDataManager", null);
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Activity next() {
		return Host.startNext();
	}
}
