/*
 * Captures the display's pixel size once and scales design values to it, width values against a
 * 640 or 1080 wide layout and height values against 960. The shared instance measures only on
 * first use, so later calls return that first size.
 */
package kr.calrodex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class SizeUtils {

	private int widthPixels;
	private int heightPixels;
	
	public static SizeUtils mSizeUtils;
	
	public SizeUtils(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
	}
	
	public static SizeUtils getIntance(Context context){
		if(mSizeUtils == null)
			mSizeUtils = new SizeUtils(context);
		return mSizeUtils;
	}
	
	public int getDeviceWidth(){
		return widthPixels;
	}
	
	public int getDeviceHeight(){
		return heightPixels;
	}
	
	public int getADWidth(int s){
		// Multiplying before dividing keeps integer precision: on a 1080-px-wide screen,
		// getADWidth(100) is 100 * 1080 / 640 = 168.
		return s * widthPixels / 640;
	}
	
	public int getADHeight(int s){
		return s * heightPixels / 960;
	}
	
	public int getBannerHeight(){
		// 100 units on the 640-wide scale, e.g. 168 px on a 1080-px-wide screen.
		return 100 * widthPixels / 640;
	}
	
	public int getInterstitialCloseBtnSize(){
		return 102 * widthPixels / 1080;
	}
	
	public int getFloatingCloseBtnSize(){
		return 75 * widthPixels / 1080;
	}
	
	public int getCloseBtnSize(){
		// Half the floating close size, e.g. 75 / 2 = 37 on a 1080-px-wide screen.
		return getFloatingCloseBtnSize() / 2;
	}
	
	public int getCloseBtnMargine(){
		return 20 * widthPixels / 1080;
	}
}
