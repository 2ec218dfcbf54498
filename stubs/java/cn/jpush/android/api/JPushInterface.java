// Stand-in for the JPush client library (not served by any registry): there is no push server
// here, so a push is a broadcast with these actions and extras that a test sends.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Both lifecycle calls below do nothing in this stub.
 */
public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Accepts the alias and tags at once and answers the callback with success (0).
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		if (callback != null) {
			// Calls back at once with 0, unlike JPush, which answers later.
			callback.gotResult(0, alias, tags);
		}
	}
}
