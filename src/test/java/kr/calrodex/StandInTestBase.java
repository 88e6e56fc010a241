package kr.calrodex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import adserver.AdServer;
import kr.calrodex.example.ExampleActivity;

/**
 * Runs the SDK against the ad server's stand-in, serving a copy of stubs/data that a test may
 * change, with the JVM's proxy settings pointing the SDK's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
	static final String BANNER = ExampleActivity.BANNER_CODE;
	static final String FLOATING = ExampleActivity.FLOATING_CODE;
	static final String INTERSTITIAL = ExampleActivity.INTERSTITIAL_CODE;
	static final String BANNER_WITHOUT_AD = "cx-YSU3QzElN0Nub25l"; // a|1|none
	static final String FLOATING_WITHOUT_AD = "cx-YSU3QzMlN0Nub25l"; // a|3|none
	static final String FLOATING_WITHOUT_IMAGE = "cx-YSU3QzMlN0Nicm9rZW4="; // a|3|broken

	// The centre colours of the images (stubs/data and the SDK's default banner).
	static final int SERVER_BANNER = 0xFFE65100;
	static final int NEXT_BANNER = 0xFF2E7D32;
	static final int DEFAULT_BANNER = 0xFF1E88E5;
	static final int FLOATING_IMAGE = 0xFF8E24AA;
	static final int USER_BANNER = 0xFFF9A825;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	File mData;
	AdServer mServer;
	Context mContext;
	RecordingListener mListener = new RecordingListener();

	@Before
	public void startServer() throws Exception {
		mData = mFolder.newFolder("data");
		// Tests may rewrite this copy without touching stubs/data. The path is relative, so tests
		// run from the project root.
		for (File file : new File("stubs/data").listFiles())
			Files.copy(file.toPath(), new File(mData, file.getName()).toPath());
		mServer = new AdServer(mData);
		// Set before each test, as each server gets a new port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mServer.start(0)));
		mContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	/** Asks for the view's ad as an app does, with mListener listening. */
	<T extends ABView> T request(T view, String inventoryCode) {
		view.setInventoryCode(inventoryCode);
		view.setABListener(mListener);
		view.requestAD();
		return view;
	}

	/** Runs the main looper, letting the SDK's threads work, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is 10 s of real time, not of looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets the SDK's threads work; each round also moves the SDK's timers 10 ms
			// on.
			Thread.sleep(10);
			idle(10);
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The view that an ABView shows, or null. */
	static ViewGroup itemOf(ABView view) {
		// An ABView's first child is its ad layout, holding at most the shown item.
		ViewGroup adLayout = (ViewGroup) view.getChildAt(0);
		return adLayout.getChildCount() == 0 ? null : (ViewGroup) adLayout.getChildAt(0);
	}

	/** The centre colour of the image view's bitmap, or 0 when it shows none. */
	static int colorOf(View imageView) {
		if (!(((ImageView) imageView).getDrawable() instanceof BitmapDrawable))
			return 0;
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
		// Only the centre pixel is compared, so the image's size and edges don't matter.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	ShadowConnectivityManager shadowOfConnectivity() {
		return shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	int adRequests() {
		int count = 0;
		// toArray copies under the list's lock, while the server thread may add.
		for (String url : mServer.mRequests.toArray(new String[0]))
			if (url.contains("_c=adgm"))
				count++;
		return count;
	}
}
