package com.galnelix.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnelix.app.ZwyContextKeeper;
import com.galnelix.base.ZwyCommon;
import com.galnelix.data.NetDataManager;
import com.galnelix.data.ZwyPreferenceManager;

/**
 * Receives updaue_action and checks for a new version: "update_flag" is a check the user asked
 * for and is told the answer, "show_update" the quiet check at start.
 */
public class UpdateManager extends BroadcastReceiver {
	public static final String updaue_action = "com.galnelix.carwashbusinesses.UPDATE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a check the user asked for reports "already latest"; the quiet check at start shows
		// nothing here.
		final boolean asked = intent.getBooleanExtra("update_flag", false);
		// The check is a network call, so it runs off the main thread and onReceive returns at
		// once.
		new Thread() {
			@Override
			public void run() {
				final String res = NetDataManager.checkUpdate(ZwyPreferenceManager.getVersionName());
				// The toast is posted back to the main thread, as Toast needs a looper.
				ZwyContextKeeper.getHandler().post(new Runnable() {
					@Override
					public void run() {
						// An empty answer means there is no newer version.
						if (asked && TextUtils.isEmpty(res)) {
							ZwyCommon.showToast("当前已是最新版本");
						}
					}
				});
			}
		}.start();
	}
}
