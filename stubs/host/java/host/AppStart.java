// The start: launches the manifest's launcher activity under Robolectric, the app's host here,
// with the store-server stand-in on loopback, does the host's part only and prints what the screen then shows. Run: mvn -q test -Dtest=AppStart
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galnelix.net.ZwyDefine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Host.prepare();
		StoreServer server = StoreServer.start();
		ZwyDefine.OFFICIAL_HOST = server.url();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Host.launch(launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity screen = Host.startNext();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.print(Host.screenText(screen.getWindow().getDecorView()));
		server.stop();
	}
}
