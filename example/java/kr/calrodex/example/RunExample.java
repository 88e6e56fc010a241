package kr.calrodex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;

/**
 * Runs ExampleActivity under Robolectric against the ad server's stand-in:
 * mvn -B test -Dtest=RunExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer(new File("stubs/data"));
		// Port 0 takes any free port. The proxy properties cover plain http only, sending the
		// SDK's requests to AdServer.
		int port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		// setup() runs create, start and resume, so the ads are requested here.
		ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
		// The SDK's threads answer on the main looper; its images fade in over 800 ms.
		for (int i = 0; i < 300; i++) {
			// Real sleep gives the SDK's threads time; idleFor runs what they posted. 300 rounds
			// is 3 s, past the fade.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// The activity is destroyed first, so its ads are released while the server still answers.
		activity.pause().stop().destroy();
		server.stop();
	}
}
