/*
 * Checks calls made straight from code rather than through screens: loading a local image into a
 * view, and pulling the info array out of a JSON reply. It also runs NetDataManager's login,
 * password change and GET calls against the test server.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galnelix.common.util.JsonUtil;
import com.galnelix.data.CommonDataInfo;
import com.galnelix.data.NetDataManager;
import com.galnelix.data.UserDataManager;
import com.galnelix.decode.ImageLoaderManager;
import com.galnelix.net.ZwyDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PublicCallsTest extends AppTestBase {

	@Test
	public void displayImagePutsTheFileIntoTheView() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoaderManager.getInstance().displayImage("file://" + file.getAbsolutePath(), view);
		// Each round runs the main-looper tasks due within 10 ms and also sleeps 10 ms of real
		// time, so work on other threads can finish; 500 rounds cap the wait at about ten seconds.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			idleFor(10);
			Thread.sleep(10);
		}
		assertNotNull(view.getDrawable());
	}

	@Test
	public void arrayFromStringGivesTheArrayTextOrNull() {
		// The array comes back as its compact JSON text.
		assertEquals("[1,\"a\"]", JsonUtil.getArrayFromString("{\"info\":[1,\"a\"]}"));
		assertNull(JsonUtil.getArrayFromString("{\"info\":\"a\"}"));
		assertNull(JsonUtil.getArrayFromString("{}"));
	}

	@Test
	public void directCallsSendSignedPostsAndHandBackTheReply() {
		// The direct calls take the host with the store_app/ path added.
		ZwyDefine.OFFICIAL_HOST = server.url() + "store_app/";
		CommonDataInfo reply = new CommonDataInfo(NetDataManager.login(PHONE, PASSWORD));
		assertEquals("200", reply.getString("result_code"));
		UserDataManager.getInstance().initUserData(new CommonDataInfo(reply.getHashMapByKey("info")));
		assertTrue(NetDataManager.changePassword("000000", "abcdef").contains("原密码错误"));
		// After this the password is abcdef, which the GET call below sends as the current one.
		assertEquals("200", new CommonDataInfo(NetDataManager.changePassword(PASSWORD, "abcdef"))
				.getString("result_code"));
		// a GET's values reach the server whole, spaces, & and = included
		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("password", "abcdef");
		fields.put("new_password", "a b&c=d");
		assertEquals("200", new CommonDataInfo(NetDataManager.connectServiceByGet(
				server.url() + "store_app/user/changePwd", fields)).getString("result_code"));
		// Logging in with the new value shows the server stored it unchanged.
		assertEquals("200", new CommonDataInfo(NetDataManager.login(PHONE, "a b&c=d")).getString("result_code"));
	}
}
