/*
 * Registers an UpdateManager for updaue_action on create and unregisters it on destroy, so update
 * broadcasts are handled only while this service exists. It offers no binding.
 */
package com.galnelix.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.galnelix.net.UpdateManager;

/**
 * Keeps the update receiver registered while the app runs.
 */
public class CommonUpdateService extends Service {
	UpdateManager updateManager = new UpdateManager();

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(UpdateManager.updaue_action);
		// The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(updateManager, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateManager, filter);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(updateManager);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
