/*
 * Drives ABBannerView, and in one test ABFloatingView, against a copy of the ad data served by
 * AdServer. It checks which image a view shows by the image's centre colour, which calls its
 * listener records, and how many ad requests reach the server. Some tests rewrite the served
 * answer files between requests. The idle calls advance the main looper's clock, so the refresh
 * intervals pass without waiting in real time.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.XmlResourceParser;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import kr.calrodex.parser.ZJSONObjectAdapter;

public class BannerViewTest extends StandInTestBase {

	/**
	 * The shown item's first child is its image view. Callers must first know that an item is
	 * shown, because itemOf returns null otherwise.
	 */
	static View imageOf(ABView banner) {
		return itemOf(banner).getChildAt(0);
	}

	static void waitForImage(ABView banner, int color) throws Exception {
		// Checks for an item first, so that imageOf is only called once an item exists.
		waitFor(() -> itemOf(banner) != null && colorOf(imageOf(banner)) == color);
	}

	@Test
	public void showsTheServersAdWithItsImage() throws Exception {
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		waitForImage(banner, SERVER_BANNER);
		assertEquals("[loaded]", mListener.calls.toString());
	}

	@Test
	public void readsAnAnswerWithWhiteSpaceBeforeIt() throws Exception {
		File answer = new File(mData, BANNER + ".json");
		// Puts a newline and two spaces in front of the stored answer, so the parse must skip
		// leading white space.
		Files.writeString(answer.toPath(), "\n  " + Files.readString(answer.toPath()));
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		waitForImage(banner, SERVER_BANNER);
	}

	@Test
	public void takesItsSettingsFromLayoutAttributes() throws Exception {
		// src/test/res/layout/banner.xml, compiled by aapt
		byte[] layout = getClass().getResourceAsStream("/res/layout/banner.xml").readAllBytes();
		// Opens the compiled binary layout through XmlBlock's non-public constructor, read by
		// reflection, and takes a parser from it.
		XmlResourceParser parser = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.callConstructor(Class.forName("android.content.res.XmlBlock"),
						ClassParameter.from(byte[].class, layout)), "newParser");
		// Advances to the banner's start tag, so that the view's constructor reads that element's
		// attributes.
		while (parser.next() != XmlPullParser.START_TAG)
			;
		ABBannerView banner = new ABBannerView(mContext, parser);
		banner.requestAD();
		waitForImage(banner, SERVER_BANNER);
		// No refresh after 15 s but one by 20 s shows that the interval comes from the layout
		// attribute and not from the 10 s the next test sees.
		idle(15000);
		assertEquals(1, adRequests());
		idle(5000);
		waitFor(() -> adRequests() == 2);
	}

	@Test
	public void refreshesAfterTheIntervalUntilPausedAndEndsOnDestroy() throws Exception {
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		waitForImage(banner, SERVER_BANNER);
		File answer = new File(mData, BANNER + ".json");
		// Points the next answer at another image, so the refresh shows up as a change of colour,
		// to NEXT_BANNER.
		Files.writeString(answer.toPath(), Files.readString(answer.toPath()).replace("banner.png", "banner_new.png"));

		idle(10000);
		waitForImage(banner, NEXT_BANNER);
		assertEquals(2, adRequests());

		// While paused, 30 s pass without a new ad request.
		banner.pause();
		idle(30000);
		assertEquals(2, adRequests());
		banner.resume();
		// After resume, a third ad is loaded once the interval passes again.
		idle(10000);
		waitFor(() -> mListener.calls.size() == 3);

		banner.destroy();
		assertNull(itemOf(banner));
		assertEquals("[loaded, loaded, loaded, closed]", mListener.calls.toString());
		// After destroy the timer is gone, so the count stays at 3.
		idle(30000);
		assertEquals(3, adRequests());
	}

	@Test
	public void requestingTwiceKeepsOneRefresh() throws Exception {
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		// The second requestAD sends a request at once. Yet after 10 s only one refresh follows,
		// and half a second more of real time brings no fourth request.
		banner.requestAD();
		waitFor(() -> adRequests() == 2);
		idle(10000);
		waitFor(() -> adRequests() >= 3);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			idle(10);
		}
		assertEquals(3, adRequests());
	}

	@Test
	public void showsTheDefaultBannerOrReportsWhenThereIsNoAd() throws Exception {
		ABBannerView banner = request(new ABBannerView(mContext), BANNER_WITHOUT_AD);
		// The server answers that there is no ad, which gives error 5 and the built-in default
		// banner image.
		waitFor(() -> mListener.calls.contains("failed 5"));
		assertEquals(DEFAULT_BANNER, colorOf(imageOf(banner)));

		RecordingListener floatingListener = new RecordingListener();
		ABFloatingView floating = new ABFloatingView(mContext);
		floating.setInventoryCode(FLOATING_WITHOUT_AD);
		floating.setABListener(floatingListener);
		floating.requestAD();
		// A floating view has no default image, so it reports error 9 and shows nothing.
		waitFor(() -> floatingListener.calls.equals(Arrays.asList("failed 9")));
		assertNull(itemOf(floating));
	}

	@Test
	public void reportsAFailedRequestsError() throws Exception {
		// With the server down the request fails with AD_ERROR_IO, but the default banner is still
		// shown.
		mServer.stop();
		ABBannerView banner = request(new ABBannerView(mContext), BANNER);
		waitFor(() -> mListener.calls.contains("failed " + ZJSONObjectAdapter.AD_ERROR_IO));
		assertEquals(DEFAULT_BANNER, colorOf(imageOf(banner)));
	}

	@Test
	public void reportsAnAdOfAnotherType() throws Exception {
		// A floating inventory code asked for by a banner view yields error 9 and no item.
		ABBannerView banner = request(new ABBannerView(mContext), FLOATING);
		waitFor(() -> !mListener.calls.isEmpty());
		assertEquals("[failed 9]", mListener.calls.toString());
		assertNull(itemOf(banner));
	}

	@Test
	public void noNetworkReportsError7() {
		// With no active network, NetworkUtils gives TYPE_NOT_CONNECTED. Error 7 is reported
		// before the call returns, and no request is sent.
		shadowOfConnectivity().setActiveNetworkInfo(null);
		request(new ABBannerView(mContext), BANNER);
		assertEquals("[failed 7]", mListener.calls.toString());
		assertEquals(0, adRequests());
	}
}
