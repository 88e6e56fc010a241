/*
 * Checks the close button of ABFloatingView, which stays hidden until the image has loaded and
 * removes the ad when clicked. It also checks that an image which fails to load removes the ad and
 * reports error 5.
 */
package kr.calrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class FloatingViewTest extends StandInTestBase {

	@Test
	public void showsTheCloseButtonOnceLoadedAndClosesWithIt() throws Exception {
		ABFloatingView floating = request(new ABFloatingView(mContext), FLOATING);
		waitFor(() -> itemOf(floating) != null);
		ViewGroup layout = (ViewGroup) itemOf(floating).getChildAt(0);
		View closeButton = layout.getChildAt(1);
		// The button exists as soon as the item is shown, but it stays INVISIBLE until the image
		// is in place.
		assertEquals(View.INVISIBLE, closeButton.getVisibility());

		waitFor(() -> closeButton.getVisibility() == View.VISIBLE);
		assertEquals(FLOATING_IMAGE, colorOf(layout.getChildAt(0)));

		closeButton.performClick();
		assertNull(itemOf(floating));
		assertEquals("[loaded, closed]", mListener.calls.toString());
	}

	@Test
	public void reportsAnImageThatFailsToLoadAndRemovesTheAd() throws Exception {
		// This inventory's answer names an image that cannot be loaded.
		ABFloatingView floating = request(new ABFloatingView(mContext), FLOATING_WITHOUT_IMAGE);
		waitFor(() -> mListener.calls.contains("failed 5"));
		assertNull(itemOf(floating));
	}
}
