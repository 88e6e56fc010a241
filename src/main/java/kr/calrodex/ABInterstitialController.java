/*
 * Loads one full-screen ad per request through an ABController set to type "2" and shows it over
 * the activity's content. requestAndShow checks connectivity, then asks the controller with a zero
 * interval, so no refresh loop starts. The received view is kept in mView and added at once when
 * auto-show was asked, or later by show(). Closing detaches the view, clears mView and reports
 * onAdClosed, and each controller callback becomes an OnABInterstitialListener event.
 */
package kr.calrodex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import kr.calrodex.controller.ABController;
import kr.calrodex.error.ABError;
import kr.calrodex.utils.NetworkUtils;

public final class ABInterstitialController {

	private View mView;
	private Activity mActivity;
	private boolean mIsShow;
	private String mInventoryCode;
	private OnABInterstitialListener mListener;
	private ABController mController;

	public ABInterstitialController(Activity context) {
		mActivity = context;
		initView();
	}

	public void setInventoryCode(String inventory_code) {
		mInventoryCode = inventory_code;
	}

	private void initView() {
		mInventoryCode = "";
		mIsShow = false;

		mController = new ABController(mActivity);
		mController.setADType("2");
		mController.setControllerListener(mControllerListener);
	}

	/**
	 * True while no ad view is held; a loaded view still waiting for show() counts as open.
	 */
	public boolean isClosed() {
		if (mView == null)
			return true;
		else
			return false;
	}

	public void requestAndShow(boolean isAutoShow) {
		mIsShow = isAutoShow;

		int status = NetworkUtils.getConnectivityStatus(mActivity
				.getApplicationContext());
		if (status == NetworkUtils.TYPE_NOT_CONNECTED) {
			if (mListener != null)
				mListener.onAdFailedToLoad(ABError.ERROR_CODE_NETWORK_ERROR);

			return;
		}

		if (mController != null) {
			mController.setADInfo(mInventoryCode);
			// Zero stays under the controller's 9000 ms threshold, so only one request is made.
			mController.setRequestInterval(0);
			mController.getAD();
		}
	}

	public void show() {
		// The parent check keeps a second show() from adding the same view twice; with no view
		// yet, nothing happens.
		if (mView != null && mView.getParent() == null) {
			mActivity.addContentView(mView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void close() {
		remove();
	}

	private void remove() {
		// Only an attached view is removed, so close() on a loaded but unshown ad keeps mView and
		// sends no onAdClosed.
		if (mView != null && mView.getParent() != null) {
			ViewGroup group = (ViewGroup) mView.getParent();
			group.removeView(mView);
			mView = null;

			if (mListener != null)
				mListener.onAdClosed();
		}
	}

	public ABController.ControllerListener mControllerListener = new ABController.ControllerListener() {

		@Override
		public void didReceivedView(View v) {
			mView = v;

			// onAdLoaded comes from didLoadedView, also when the ad waits for show().
			if (mIsShow)
				show();

		}

		@Override
		public void didFailData(int error) {
			if (mListener != null)
				mListener.onAdFailedToLoad(error);

			remove();
		}

		@Override
		public void didLoadedView() {

			if (mListener != null)
				mListener.onAdLoaded();
		}

		@Override
		public void removeView() {
			remove();
		}

		@Override
		public void onClickView() {

			if (mListener != null)
				mListener.onAdLeftApplication();
		}

		@Override
		public void didFailImageLoader() {
			if (mListener != null)
				mListener.onAdFailedToLoad(ABError.ERROR_CODE_ERROR_NO_DATA);

			remove();
		}
	};

	public void setABInterstitialListener(OnABInterstitialListener listener) {
		mListener = listener;
	}

	public interface OnABInterstitialListener {
		public void onAdLoaded();

		public void onAdClosed();

		public void onAdLeftApplication();

		public void onAdFailedToLoad(int error);
	}
}
