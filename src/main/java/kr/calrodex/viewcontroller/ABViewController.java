/*
 * Wraps one ItemView for a listener: it builds or refreshes the view from the stored ad data and
 * relays the view's click, remove and image-failure events to the ABViewControllerListener.
 * setADData and setButtonVisible must come before getADView, because the view reads both during
 * initView.
 */
package kr.calrodex.viewcontroller;

import android.content.Context;
import android.view.View;

import kr.calrodex.data.ADData;

public class ABViewController {
	public interface ABViewControllerListener{
		public void didReceivedView(View view);
		public void didFailImageLoad();
		public void onClickView();
		public void removeView();
	}
	
	private Context mContext;
	private ADData mData;
	private boolean isCloseBtnVisible;
	private ItemView mItemView;
	
	private ABViewControllerListener mListener;
	
	public ABViewController(Context context){
		mContext = context;
	}
	
	public void setADData(ADData data){
		mData = data;
	}
	
	public void setButtonVisible(boolean b){
		isCloseBtnVisible = b;
	}
	
	public void getADView() {

		// The ItemView is created once and reused by later calls.
		if(mItemView == null)
			mItemView = new ItemView(mContext); 
		
		mItemView.setData(mData);
		mItemView.setButtonVisible(isCloseBtnVisible);
		mItemView.initView();
		mItemView.setItemViewListener(mItemViewListener);
		
		// The view is handed over right after its layout is built; its image may still be loading.
		if(mListener != null)
			mListener.didReceivedView(mItemView);
	}
	
	public void changeView() {
			
		// Without a view yet, this falls back to a full build, which also reports didReceivedView;
		// otherwise only the image is reloaded for the new data and no view is reported.
		if(mItemView == null)
			getADView();
		else{
			mItemView.setData(mData);
			mItemView.changeView();
		}
	}
	
	/**
	 * Forwards each ItemView event to the controller's listener, dropping it when no listener is
	 * set.
	 */
	private ItemView.ItemViewListener mItemViewListener = new ItemView.ItemViewListener() {
		
		@Override
		public void onClick() {
			if(mListener != null)
				mListener.onClickView();
		}

		@Override
		public void onRemove() {
			if(mListener != null)
				mListener.removeView();
		}

		@Override
		public void onFailImageLoader() {
			if(mListener != null)
				mListener.didFailImageLoad();
		}
	};
	
	public void setABViewControllerListener(ABViewControllerListener listener){
		mListener = listener;
	}
}
