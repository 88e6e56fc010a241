/*
 * Clicks the image of a loaded ad and checks the intent that gets started, the listener calls, and
 * what happens to the ad afterwards. A URL landing opens a viewer and leaves the banner in place.
 * A phone landing opens the dialer, closes the interstitial, and sends a click request.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClickThroughTest extends StandInTestBase {

	@Test
	public void urlLandingOpensTheBrowserAndKeepsTheBanner() throws Exception {
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		// A non-zero colour means the image view has its bitmap, so there is something to click.
		waitFor(() -> itemOf(banner) != null && colorOf(itemOf(banner).getChildAt(0)) != 0);

		itemOf(banner).getChildAt(0).performClick();
		// The click starts its intent from the application context, so the application's shadow
		// records it.
		Intent intent = shadowOf((Application) mContext).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://shop.example/banner", intent.getDataString());
		assertEquals("[loaded, left]", mListener.calls.toString());
		assertNotNull(itemOf(banner));
	}

	@Test
	public void phoneLandingSendsTheClickDialsAndRemovesTheAd() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ABInterstitialController interstitial = new ABInterstitialController(activity);
		interstitial.setInventoryCode(INTERSTITIAL);
		interstitial.setABInterstitialListener(mListener);
		interstitial.requestAndShow(true);
		// The interstitial is added as the only child of the activity's content view. Its layout
		// sits one level below it, with the image first.
		waitFor(() -> content.getChildCount() == 1);
		ViewGroup layout = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		waitFor(() -> colorOf(layout.getChildAt(0)) != 0);

		layout.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:0212345678", intent.getDataString());
		// The phone landing reports leaving the app and then closes the ad.
		assertEquals("[loaded, left, closed]", mListener.calls.toString());
		assertTrue(interstitial.isClosed());
		// The click request reaches the server after the listener calls, so the test waits for it.
		waitFor(() -> mServer.mRequests.contains("http://api.serving-host.example/click?ad=interstitial"));
	}
}
