// The host's part, shared by the start and the tests: Robolectric stands in for the device.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class Host {

	/**
	 * Readies the device for the app's activity groups: LocalActivityManager dies on SDK 35 under
	 * Robolectric unless a hard-wired flag is off, and Robolectric's getParent() answers only what
	 * it was told, so each child activity is told the parent that Android gave it.
	 */
	public static void prepare() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ParentLink());
	}

	static class ParentLink implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			Activity parent = ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) {
				shadowOf(activity).setParent(parent);
			}
		}

		public void onActivityCreated(Activity activity, Bundle state) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}

	/**
	 * Runs the main looper until no worker thread of the app is alive and nothing is queued, so the
	 * replies of the app's requests have landed.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!appThreadAlive() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static boolean appThreadAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.galnelix.")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts the services that the app asked for, which Robolectric only records.
	 */
	public static void startServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(classOf(intent, Service.class), intent).create();
		}
	}

	/**
	 * Launches the activity that the app asked for last, or null when it asked for none.
	 */
	public static Activity startNext() {
		Intent intent = null;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			intent = next;
		}
		return intent == null ? null : launch(intent);
	}

	/**
	 * Creates, starts and resumes the activity of the intent, as the device would.
	 */
	public static Activity launch(Intent intent) {
		Activity activity = Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup().get();
		startServices();
		settle();
		return activity;
	}

	static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The texts that the screen shows, one line each, in layout order.
	 */
	public static String screenText(View view) {
		StringBuilder builder = new StringBuilder();
		collect(view, builder);
		return builder.toString();
	}

	static void collect(View view, StringBuilder builder) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				builder.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), builder);
			}
		}
	}
}
