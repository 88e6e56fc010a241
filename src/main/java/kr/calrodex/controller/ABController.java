/*
 * Drives one ad slot: getAD asks ABDataController for ad data, checks the returned type against
 * mType, hands the data to ABViewController to build or swap the view, and relays results to a
 * single ControllerListener. Type "1" with an interval above 9000 ms repeats requests through a
 * Handler loop that onPause and onDestroy stop and onResume restarts. isADRun marks a running loop
 * so onResume does not post a second one. onDestroy drops both sub-controllers, and getADData and
 * getADView recreate them on the next use.
 */
package kr.calrodex.controller;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import kr.calrodex.data.ADData;
import kr.calrodex.datacontroller.ABDataController;
import kr.calrodex.error.ABError;
import kr.calrodex.viewcontroller.ABViewController;

public class ABController {
	
	public Context mContext;
	private ControllerListener mListener;
	private ABDataController mDataController;
	private ABViewController mABViewController;
	private boolean isADRun;
	
	private String mInventoryCode;
	private int mRequestInterval;
	private boolean isCloseBtnVisible;
	private Runnable mTimeRunnable;
	private Handler mTimeHandler;
	private String mType;
	
	public ABController(Context context) {
		mContext = context;
		isADRun = false;
		// Defaults to "1", the only type that refreshes and that shows fallback data; owners
		// change it with setADType before requesting.
		mType = "1";
		
		initDataController();
		initViewController();
	}
	
	private void initDataController() {
		if(mDataController == null) {
			mDataController = new ABDataController(mContext);
			mDataController.setDataControllerListener(mDataControllerListener);
		}
	}
	
	private void initViewController() {
		if(mABViewController == null) {
			mABViewController = new ABViewController(mContext);
			mABViewController.setABViewControllerListener(mABViewControllerListener);
		}
	}
	
	public void setADType(String type) {
		mType = type;
	}

	public void setADInfo(String inventory_code) {
		mInventoryCode = inventory_code;
	}

	public void setRequestInterval(int interval) {
		mRequestInterval = interval;
	}
	
	public void setButtonVisible(boolean flag) {
		isCloseBtnVisible = flag;
	}

	public void onResume() {
		// After onPause isADRun is false, so resume waits one full interval before the next
		// request; the runnable exists only once a loop has started.
		if (!isADRun) {
			if (mTimeHandler != null && mTimeRunnable != null)
				mTimeHandler.postDelayed(mTimeRunnable, mRequestInterval);
		}
	}

	public void onPause() {
		isADRun = false;
		if (mTimeHandler != null && mTimeRunnable != null)
			mTimeHandler.removeCallbacks(mTimeRunnable);
	}

	public void onDestroy() {
		isADRun = false;
		if (mTimeHandler != null && mTimeRunnable != null)
			mTimeHandler.removeCallbacks(mTimeRunnable);
		
		mABViewController=null;
		mDataController=null;
	}

	public void getAD() {
		getADData(true);
	}

	private void getADData(boolean first) {
		if(mDataController==null)
			initDataController();
		
		isADRun = true;
		mDataController.setDataInfo(mInventoryCode);
		// The flag comes back in the data callbacks: true from getAD makes getADView build a view
		// with getADView, false from the timer makes it call changeView instead.
		mDataController.setReturnFlag(first);
		mDataController.getData();
		
		// Only banners refresh periodically, and only with an interval above 9 seconds
		if(mType!=null&& mType.contentEquals("1") && mRequestInterval > 9000) {

			if (mTimeRunnable == null) {
				mTimeRunnable = new Runnable() {

					@Override
					public void run() {
						getADData(false);
					}
				};
			}

			if (mTimeHandler == null)
				mTimeHandler = new Handler();

			// Each run reposts itself, making a loop; with 10000 ms, a request every 10 seconds
			// until paused or destroyed. A pending run is dropped first, so a second requestAD()
			// doesn't start a second loop.
			mTimeHandler.removeCallbacks(mTimeRunnable);
			mTimeHandler.postDelayed(mTimeRunnable, mRequestInterval);
		}
	}

	public void getADView(ADData data, boolean firstFlag) {
		if(mABViewController == null)
			initViewController();
		
		mABViewController.setADData(data);
		mABViewController.setButtonVisible(isCloseBtnVisible);
		
		if (firstFlag)
			mABViewController.getADView();
		else
			mABViewController.changeView();

		// Reported for the first load and for every refresh alike.
		if (mListener != null)
			mListener.didLoadedView();
	}
	
	public ABViewController.ABViewControllerListener mABViewControllerListener = new ABViewController.ABViewControllerListener() {

		@Override
		public void didReceivedView(View v) {
			if (mListener != null)
				mListener.didReceivedView(v);
		}

		@Override
		public void removeView() {
			if (mListener != null)
				mListener.removeView();
		}

		@Override
		public void onClickView() {
			if (mListener != null)
				mListener.onClickView();
		}

		@Override
		public void didFailImageLoad() {
			if (mListener != null)
				mListener.didFailImageLoader();
		}
	};

	public ABDataController.DataControllerListener	mDataControllerListener = new ABDataController.DataControllerListener() {

		@Override
		public void didReceivedData(ADData data, boolean flag) {
			
			if (data != null) {
				String type=data.getItype();
				if(type!=null) {
					// A mismatch, such as data typed "3" arriving at a type "1" controller, is
					// reported as a type error and nothing is rendered.
					if(!mType.contentEquals(type)) {
						if(mListener!=null)
							mListener.didFailData(ABError.ERROR_CODE_FAILE_TYPE);
						
						return;
					}
					
					getADView(data, flag);
					
				} else {
					
					// Data without a type counts as no data.
					if(mListener!=null)
						mListener.didFailData(ABError.ERROR_CODE_ERROR_NO_DATA);
				}
			} else {

				if (mListener != null)
					mListener.didFailData(ABError.ERROR_CODE_ERROR_NO_DATA);
			}
		}

		@Override
		public void didDefaultData(ADData data, boolean flag,int error) {
			
			// Fallback data is shown only for type "1", but the failure code is reported in every
			// case; a banner with fallback data thus gets didLoadedView and then didFailData.
			if(mType.contentEquals("1")) {
				if (data != null) {
					getADView(data, flag);
				} 
			}

			if (mListener != null)
				mListener.didFailData(error);
			
		}
	};

	public void setControllerListener(ControllerListener listener) {
		mListener = listener;
	}

	public interface ControllerListener {
		public void didReceivedView(View v);

		public void removeView();

		public void onClickView();

		public void didFailData(int error);
		
		public void didFailImageLoader();

		public void didLoadedView();
	}
}
