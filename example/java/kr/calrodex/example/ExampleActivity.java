/*
 * Builds a vertical layout holding a banner view and a floating ad view, gives each an inventory
 * code and a printing listener, makes the layout the content view, and then asks both views for
 * ads. It then creates an interstitial controller for the same activity and asks it to load and
 * show itself over the screen. Only the banner follows the activity's pause and resume. All three
 * ads are released in onDestroy. One listener class serves all three ads and tags each printed
 * call with the ad's name.
 */
package kr.calrodex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import kr.calrodex.ABBannerView;
import kr.calrodex.ABFloatingView;
import kr.calrodex.ABInterstitialController;
import kr.calrodex.ABView;

/**
 * An app's screen with the SDK's three ads: a banner and a floating ad in its layout, and an
 * interstitial over it. It prints each call that their listeners receive.
 */
public class ExampleActivity extends Activity {
	// Inventory codes that the ad server's stand-in (stubs/data) holds ads for.
	public static final String BANNER_CODE = "cx-YSU3QzElN0NiYW5uZXI=";
	public static final String FLOATING_CODE = "cx-YSU3QzMlN0NmbG9hdGluZw==";
	public static final String INTERSTITIAL_CODE = "cx-YSU3QzIlN0NpbnRlcnN0aXRpYWw=";

	/**
	 * Kept in fields so that the lifecycle callbacks below can reach the same instances that
	 * onCreate built.
	 */
	private ABBannerView mBannerView;
	private ABFloatingView mFloatingView;
	private ABInterstitialController mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		mBannerView = new ABBannerView(this);
		mBannerView.setInventoryCode(BANNER_CODE);
		mBannerView.setABListener(new PrintingListener("banner"));
		layout.addView(mBannerView);

		mFloatingView = new ABFloatingView(this);
		mFloatingView.setInventoryCode(FLOATING_CODE);
		mFloatingView.setABListener(new PrintingListener("floating"));
		layout.addView(mFloatingView);

		setContentView(layout);
		mBannerView.requestAD();
		mFloatingView.requestAD();

		mInterstitial = new ABInterstitialController(this);
		mInterstitial.setInventoryCode(INTERSTITIAL_CODE);
		mInterstitial.setABInterstitialListener(new PrintingListener("interstitial"));
		// Passing true shows the interstitial as soon as it has loaded; with false it loads but
		// waits for show(), as InterstitialTest checks.
		mInterstitial.requestAndShow(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner refreshes on a timer that pause stops and resume restarts, as BannerViewTest
		// checks, so only the banner is tied to these two callbacks.
		mBannerView.resume();
	}

	@Override
	protected void onPause() {
		mBannerView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// destroy removes the shown banner and reports onAdClosed. After that no refresh request
		// is sent.
		mBannerView.destroy();
		mFloatingView.destroy();
		// Closing removes the interstitial from the activity's content and reports onAdClosed to
		// its listener.
		mInterstitial.close();
		super.onDestroy();
	}

	/**
	 * Implements both listener interfaces, so one class can be handed to the two views and to the
	 * interstitial controller.
	 */
	private static class PrintingListener implements ABView.OnABListener,
			ABInterstitialController.OnABInterstitialListener {
		/**
		 * Put in front of each printed line so that the output shows which ad a call came from.
		 */
		private String mName;

		PrintingListener(String name) {
			mName = name;
		}

		public void onAdLoaded() {
			System.out.println(mName + ": onAdLoaded");
		}

		public void onAdFailedToLoad(int error) {
			System.out.println(mName + ": onAdFailedToLoad(" + error + ")");
		}

		public void onAdClosed() {
			System.out.println(mName + ": onAdClosed");
		}

		public void onAdLeftApplication() {
			System.out.println(mName + ": onAdLeftApplication");
		}
	}
}
