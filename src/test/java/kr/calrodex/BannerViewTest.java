package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	@Test
	public void noNetworkReportsError7() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		RecordingListener listener = new RecordingListener();
		ABBannerView banner = new ABBannerView(context);
		banner.setABListener(listener);
		banner.requestAD();
		assertEquals("[failed 7]", listener.calls.toString());
	}
}
