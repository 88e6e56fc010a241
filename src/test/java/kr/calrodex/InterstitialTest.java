/*
 * Shows ABInterstitialController over a real activity's content view, either as soon as it loads
 * or only when show() is called. The interstitial is closed either through close() or through its
 * own button. The tests check the content's child count, isClosed and the listener's calls.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends StandInTestBase {
	Activity mActivity;
	ViewGroup mContent;

	@Before
	public void startActivity() {
		// Unlike the views, the controller needs an activity, whose content view the interstitial
		// is added to.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mContent = mActivity.findViewById(android.R.id.content);
	}

	ABInterstitialController request(boolean isAutoShow) {
		ABInterstitialController interstitial = new ABInterstitialController(mActivity);
		interstitial.setInventoryCode(INTERSTITIAL);
		interstitial.setABInterstitialListener(mListener);
		interstitial.requestAndShow(isAutoShow);
		return interstitial;
	}

	/** The layout of the interstitial shown over the activity: its image view, then its close button. */
	ViewGroup shownLayout() {
		// The content's one child is the interstitial's root, and that root's first child is the
		// layout.
		return (ViewGroup) ((ViewGroup) mContent.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void showsOverTheActivityAndCloses() throws Exception {
		ABInterstitialController interstitial = request(true);
		// Waits for both the view to be added and its image to be in place.
		waitFor(() -> mContent.getChildCount() == 1 && colorOf(shownLayout().getChildAt(0)) != 0);
		assertFalse(interstitial.isClosed());

		interstitial.close();
		assertEquals(0, mContent.getChildCount());
		assertTrue(interstitial.isClosed());
		assertEquals("[loaded, closed]", mListener.calls.toString());
	}

	@Test
	public void waitsForShowAndClosesWithItsButton() throws Exception {
		ABInterstitialController interstitial = request(false);
		// isClosed turns false once the ad has loaded, yet nothing is added to the content, even
		// after a further second.
		waitFor(() -> !interstitial.isClosed());
		idle(1000);
		assertEquals(0, mContent.getChildCount());

		// show adds the view before it returns, so the next check needs no wait.
		interstitial.show();
		assertEquals(1, mContent.getChildCount());
		shownLayout().getChildAt(1).performClick();
		assertEquals(0, mContent.getChildCount());
		assertTrue(interstitial.isClosed());
		assertEquals("[loaded, closed]", mListener.calls.toString());
	}

	@Test
	public void noNetworkReportsError7() {
		// Error 7 is reported before requestAndShow returns.
		shadowOfConnectivity().setActiveNetworkInfo(null);
		request(true);
		assertEquals("[failed 7]", mListener.calls.toString());
	}
}
