package com.galnelix.base;

import com.galnelix.app.ZwyContextKeeper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Keeps a crash log: uncaught exceptions are appended to error_log.txt in the data path, and then
 * handed on to the handler that was there before.
 */
public class ZwyErrorReport {
	/**
	 * Stops a second install, which would chain the handler to itself and write each crash twice.
	 */
	static boolean posted = false;

	public static void post_error() {
		if (posted) {
			return;
		}
		posted = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					// FileWriter's true appends, so earlier crashes stay in the file.
					PrintWriter writer = new PrintWriter(new FileWriter(new File(
							ZwyContextKeeper.getDataPath(), "error_log.txt"), true));
					writer.println(new Date() + " " + thread.getName());
					ex.printStackTrace(writer);
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Handing on after the log is written keeps the handler that was there before,
				// such as the one that ends the process.
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
