/*
 * Displays one ad as a FrameLayout whose layout depends on the data's type: "1" builds a
 * full-width strip, "2" a full-screen image with a close button, "3" a small square image with an
 * optional close button, and other values use the strip layout. After the layout, setADData loads
 * the image through ImageLoader for ad index 0 or a one-off BitmapDownloadWorker for index 1.
 * Image clicks open a URL or dial a number by landing type, and the ItemViewListener hears of
 * clicks, removal and failed loads. setData must come before initView, which reads the type.
 */
package kr.calrodex.viewcontroller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.calrodex.customview.CustomImageView;
import kr.calrodex.data.ADData;
import kr.calrodex.datacontroller.DataPutHandler;
import kr.calrodex.loader.ImageLoader;
import kr.calrodex.loader.userbanner.BitmapDownloadWorker;
import kr.calrodex.utils.DrawableUtils;
import kr.calrodex.utils.SizeUtils;

public class ItemView extends FrameLayout{
	private ImageLoader mImageLoader;
	
	private ImageView mImageView;
	private CustomImageView mCloseBtn;
	
	private ADData mData;
	
	private boolean isCloseBtnVisible;
	
	public interface ItemViewListener
	{
		public void onClick();
		public void onRemove();
		public void onFailImageLoader();
	}
	
	private ItemViewListener mListener;

	public ItemView(Context context) {
		super(context);
		// WRAP_CONTENT lets the child layout built by initView set the size.
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mImageLoader = new ImageLoader(getContext());
		// Load results come back to mImageLoaderListener, which shows the close button or falls
		// back.
		mImageLoader.setImageLoaderListener(mImageLoaderListener);
	}
	
	public void setData(ADData data){
		mData = data;
	}
	
	public void setButtonVisible(boolean b){
		isCloseBtnVisible = b;
	}
	
	public void initView(){
		// With a null type nothing is built and no image is loaded, so mImageView stays null.
		String type = mData.getItype();
		if(type != null){
			if(type.contentEquals("1")){
				setBackgroundColor(Color.WHITE);
				setBannerView();
			}
			else if(type.contentEquals("2")){
				setBackgroundColor(Color.WHITE);
				setInterstitialView();
			}
			else if(type.contentEquals("3")){
				setBackgroundColor(Color.TRANSPARENT);
				setFloatingView();
			}
			else{
				// Unknown types get the strip layout but keep the existing background.
				setBannerView();
			}
			
			setADData();
		}
	}
	
	private void setBannerView(){
		SizeUtils size = SizeUtils.getIntance(getContext());
		// 640 units is the full screen width; the height is 100 units on the same width scale,
		// e.g. 168 px on a 1080-px-wide screen.
		FrameLayout.LayoutParams params = new LayoutParams(size.getADWidth(640), size.getBannerHeight());

		mImageView = new ImageView(getContext());
		mImageView.setLayoutParams(params);
		mImageView.setOnClickListener(mClickListener);
		addView(mImageView);
	}
	
	private void setFloatingView(){
		SizeUtils size = SizeUtils.getIntance(getContext());
		RelativeLayout layout = new RelativeLayout(getContext());
		// With a close button the square grows by half the button size so the button overlaps the
		// image's top-right corner; e.g. on a 1080-px screen the image is 168 px, the layout 168 +
		// 37 = 205 px and the button 75 px.
		if(isCloseBtnVisible)
			layout.setLayoutParams(new FrameLayout.LayoutParams(
				size.getADWidth(100)+(size.getFloatingCloseBtnSize()/2), 
				size.getADWidth(100)+(size.getFloatingCloseBtnSize()/2)));
		else
			layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getADWidth(100), size.getADWidth(100));
		// The image is pinned bottom-left only when the button takes the top-right corner.
		if(isCloseBtnVisible)
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		
		mImageView = new ImageView(getContext());
		mImageView.setLayoutParams(params);
		mImageView.setOnClickListener(mClickListener);
		layout.addView(mImageView);
		
		if(isCloseBtnVisible){
			RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(size.getFloatingCloseBtnSize(), size.getFloatingCloseBtnSize());
			btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			mCloseBtn = new CustomImageView(getContext());
			mCloseBtn.setLayoutParams(btnparams);
			
			Bitmap bitmap = DrawableUtils.getCloseImage(getContext());
			if(bitmap != null)
				mCloseBtn.setImageBitmap(bitmap);
			
			mCloseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onRemove();
					}
				}
			});
			
			// The close button stays hidden until ImageLoader has loaded the image; a user
			// banner's shows once its download starts.
			mCloseBtn.setVisibility(View.INVISIBLE);
			layout.addView(mCloseBtn);
		}
		addView(layout);
	}
	
	private void setInterstitialView(){
		FrameLayout layout = new FrameLayout(getContext());
		layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		SizeUtils size = SizeUtils.getIntance(getContext());
		// getADHeight(960) is the full screen height, so the image height is that less the status
		// bar, e.g. 1920 - 72 = 1848 on a 1080x1920 screen with a 72-px bar.
		FrameLayout.LayoutParams params = new LayoutParams(size.getADWidth(640), size.getADHeight(960) - getStatusBarHeight());
		params.gravity = Gravity.BOTTOM|Gravity.LEFT;
		
		mImageView = new ImageView(getContext());
		mImageView.setLayoutParams(params);
		mImageView.setOnClickListener(mClickListener);
		layout.addView(mImageView);
		
		// On a 1080-px-wide screen the button is 102 px with 20 px margins from the top-right
		// corner.
		FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(size.getInterstitialCloseBtnSize(), size.getInterstitialCloseBtnSize());
		btnparams.gravity = Gravity.TOP|Gravity.RIGHT;
		btnparams.rightMargin = size.getCloseBtnMargine();
		btnparams.topMargin = size.getCloseBtnMargine();
		
		mCloseBtn = new CustomImageView(getContext());
		mCloseBtn.setLayoutParams(btnparams);
		
		Bitmap bitmap = DrawableUtils.getCloseImage(getContext());
		if(bitmap != null)
			mCloseBtn.setImageBitmap(bitmap);
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.onRemove();
			}
		});
		
		// Unlike the floating layout, this button is visible from the start and does not wait for
		// the image.
		layout.addView(mCloseBtn);
		
		addView(layout);
	}
	
	private int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform dimen is absent, giving a height of 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * Reloads the image for the current data without rebuilding the layout.
	 */
	public void changeView(){
		setADData();
	}
	
	public void setADData(){

		if (mData != null) 
		{
			int adIndex = mData.getAdIndex();
			// Index 0 goes through ImageLoader, whose callbacks drive the close button and
			// fallback; index 1 downloads directly; any other index shows the built-in image.
			if(adIndex == 0)
			{
				String path = mData.getImgurl();
				if(path != null && path.length() > 0)
				{
					if(mImageView != null){
						mImageLoader.DisplayImage(path, mImageView);
					}
				}
				else{
					// An empty URL shows the built-in image, which only type "1" has.
					setDefaultImage(mData.getItype());
				}
			}
			else if(adIndex == 1)
			{
				String path = mData.getImgurl();
				// At index 1 an empty URL loads nothing and leaves the close button as it was.
				if(path != null && path.length() > 0)
				{
					// A single-thread pool for each load; shutdown lets its thread end after it.
					ExecutorService threadExecutor = Executors.newFixedThreadPool(1);
			        threadExecutor.execute(new BitmapDownloadWorker(getContext(), path, mImageView));
			        threadExecutor.shutdown();
			        // The worker tells nothing back, so the close button is shown here.
			        if(mCloseBtn != null && isCloseBtnVisible)
			        	mCloseBtn.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				setDefaultImage(mData.getItype());
			}
		}
	}
	
	private void setDefaultImage(String itype){
		// Only type "1" has a built-in image; other types keep whatever the view already shows.
		if(itype != null && itype.contentEquals("1")){
			Bitmap bitmap = DrawableUtils.getBannerImage(itype);
			if(bitmap != null)
				mImageView.setImageBitmap(bitmap);
		}
	}
	
	 private ImageLoader.ImageLoaderListener mImageLoaderListener = new ImageLoader.ImageLoaderListener() {
		public void failedImageLoad(String imgurl) {
			// A failed type "1" load falls back to the built-in image and is not reported; every
			// other type reports the failure.
			String type = mData.getItype();
			if(type != null && type.contentEquals("1")){
				setDefaultImage(type);
			}else{
				if(mListener != null)
					mListener.onFailImageLoader();
			}
		}
		
		public void successImageLoad() {
			// The floating close button was made invisible at build time and appears only here,
			// after a successful load.
			if(mCloseBtn != null)
				if(isCloseBtnVisible)
					mCloseBtn.setVisibility(View.VISIBLE);
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			if(mData != null){
				String landtype = mData.getLandtype();
				if(landtype != null){
					// Landing type is compared case-insensitively: "u" opens a URL, "p" hits a URL
					// and/or dials a number; other values ignore the click.
					landtype = landtype.toLowerCase();
					if(landtype.contentEquals("u")){
						String url = mData.getClickurl();
						// An empty URL ignores the click entirely; otherwise onClick is reported
						// before the browser is launched.
						if(url != null && url.length() > 0){
							if(mListener != null)
								mListener.onClick();

							try{
								// The click URL is URL-decoded before parsing; a decode or launch
								// failure is swallowed and the removal below still runs. NEW_TASK
								// lets startActivity work when the view's Context is not an
								// Activity.
								url = URLDecoder.decode(url,"utf-8");
								if(url != null){
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getContext().startActivity(i);
								}
							}catch(Exception e){}
							
							String type = mData.getItype();
							// Every type except "1" asks to be removed after a click; a null type
							// is not removed.
							if(type != null && !type.contentEquals("1")){
								if(mListener != null){
									mListener.onRemove();
								}
							}
						}
					}else if(landtype.contentEquals("p")){
						String url = mData.getClickurl();
						// Only a null URL skips DataPutHandler and onClick; an empty one still
						// starts the handler.
						if(url != null){
							DataPutHandler handler = new DataPutHandler(url);
							handler.start();
							
							if(mListener != null)
								mListener.onClick();
						}
						
						String phone = mData.getClickphone();
						// Dialing does not depend on the URL step, so both, either or neither may
						// run; only dialing asks to remove a non-"1" ad.
						if(phone != null){
							Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getContext().startActivity(i);
							
							String type = mData.getItype();
							if(type != null && !type.contentEquals("1")){
								if(mListener != null){
									mListener.onRemove();
								}
							}
						}
					}
				}
			}
		}
	};
	
	public void setItemViewListener(ItemViewListener listener){
		mListener = listener;
	}
}
