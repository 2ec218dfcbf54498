package com.galnelix.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application: keeps the app context, a handler on the main thread and the data path for the
 * rest of the code.
 */
public class ZwyContextKeeper extends Application {
	/**
	 * Null until onCreate has run; getInstance, getDataPath and every toast depend on it.
	 */
	private static ZwyContextKeeper instance;
	private static Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Bound to the main looper, so runnables posted from any thread run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public static Context getInstance() {
		return instance;
	}

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * 应用私有的数据目录
	 */
	public static String getDataPath() {
		return instance.getFilesDir().getAbsolutePath();
	}
}
