/*
 * Hosts an ad inside a transparent FrameLayout whose only child, mADLayout, receives the ad view.
 * Settings come from setters or from the XML attributes inventory_code, request_interval and
 * button_visible, and requestAD passes them to an ABController, which fetches the ad and, for type
 * "1" with a long enough interval, keeps refreshing it. resume, pause and destroy forward
 * lifecycle calls, and controller callbacks become OnABListener events. Subclasses fix the ad type
 * through setType after this constructor has built the controller.
 */
package kr.calrodex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kr.calrodex.controller.ABController;
import kr.calrodex.error.ABError;
import kr.calrodex.utils.NetworkUtils;

public class ABView extends FrameLayout{

	public static final String SDK_VERSION = "1.0.0";
	
	private FrameLayout mADLayout;
	private String mInventoryCode;
	private int mRequestInterval;
	private String mType;
	private OnABListener mABListener;
	private ABController mController;
	private boolean isCloseBtnVisible;

	public ABView(Context context) {
		super(context);
		initView();
	}
	
	public ABView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// Runs after initView so attribute values override the defaults it sets.
		setAttributes(attrs);
	}

	public void setType(String type) {
		mType = type;
		// After destroy mController is null, so the type is only stored.
		if (mController != null)
			mController.setADType(mType);
	}

	private void setAttributes(AttributeSet attrs) {

		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);

			if (name != null) {
				if (name.contentEquals("inventory_code")) {
					String inventoryCode = attrs.getAttributeValue(i);
					if (inventoryCode != null) {
						setInventoryCode(inventoryCode);
					}
				} else if (name.contentEquals("request_interval")) {
					// Values above 9000 ms turn on periodic refresh for type "1"; 9000 or less
					// gives a single request.
					int requestInterval = attrs.getAttributeIntValue(i, 10000);
					setRequestInterval(requestInterval);
				} else if(name.contentEquals("button_visible")) {
					boolean buttonVisible = attrs.getAttributeBooleanValue(i, false);
					setButtonVisible(buttonVisible);
				}
			}
		}

	}

	private void initView() {

		mInventoryCode = "";
		mRequestInterval = 10000;
		isCloseBtnVisible=true;
		mType = "1";

		setBackgroundColor(Color.TRANSPARENT);

		mADLayout = new FrameLayout(getContext());
		mADLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mADLayout.setBackgroundColor(Color.TRANSPARENT);

		addView(mADLayout);

		mController = new ABController(getContext());
		mController.setControllerListener(mControllerListener);
	}

	public String getSdkVersion() {
		return SDK_VERSION;
	}

	public void setInventoryCode(String inventory_code) {
		mInventoryCode = inventory_code;
	}

	public void setRequestInterval(int interval) {
		mRequestInterval = interval;
	}
	
	protected void setButtonVisible(boolean flag) {
		isCloseBtnVisible=flag;
	}
	public void requestAD() {
		int status = NetworkUtils.getConnectivityStatus(getContext());
		// With no connection the listener gets a network error and the controller is not called.
		if (status == NetworkUtils.TYPE_NOT_CONNECTED) {
			if (mABListener != null)
				mABListener.onAdFailedToLoad(ABError.ERROR_CODE_NETWORK_ERROR);

			return;
		}

		// mController is null after destroy, so a destroyed view ignores further requests.
		if (mController != null) {
			mController.setADInfo(mInventoryCode);
			mController.setRequestInterval(mRequestInterval);
			mController.setButtonVisible(isCloseBtnVisible);
			mController.getAD();
		}
	}

	public void resume() {
		if (mController != null)
			mController.onResume();
	}

	public void pause() {
		if (mController != null)
			mController.onPause();
	}

	public void destroy() {
		// removeADView tells the listener onAdClosed.
		removeADView();
	}

	private void removeADView() {

		// Destroying stops the controller's refresh timer before dropping it; the view then no
		// longer reacts to requestAD, resume or pause.
		if (mController != null) {
			mController.onDestroy();
			mController = null;
		}

		if (mADLayout != null) {
			mADLayout.removeAllViews();
			mADLayout = null;
		}

		// Sent on every call, so a second destroy, or a removal after one, reports onAdClosed
		// again.
		if (mABListener != null)
			mABListener.onAdClosed();
	}

	public ABController.ControllerListener mControllerListener = new ABController.ControllerListener() {

		@Override
		public void didReceivedView(View v) {

			// Only the first view is attached; while one is shown, later ones are ignored.
			if (mADLayout != null && mADLayout.getChildCount() == 0) {
				mADLayout.addView(v);
			}
		}

		@Override
		public void didFailData(int error) {
			if (mABListener != null)
				mABListener.onAdFailedToLoad(error);
		}

		@Override
		public void didLoadedView() {
			if (mABListener != null)
				mABListener.onAdLoaded();
		}

		@Override
		public void removeView() {
			removeADView();
		}

		@Override
		public void onClickView() {
			if (mABListener != null)
				mABListener.onAdLeftApplication();
		}

		@Override
		public void didFailImageLoader() {
			if (mABListener != null)
				mABListener.onAdFailedToLoad(ABError.ERROR_CODE_ERROR_NO_DATA);

			removeADView();
		}
	};

	public void setABListener(OnABListener listener) {
		mABListener = listener;
	}

	public interface OnABListener {
		public void onAdFailedToLoad(int error);

		public void onAdLoaded();

		public void onAdClosed();

		public void onAdLeftApplication();
	}
}
