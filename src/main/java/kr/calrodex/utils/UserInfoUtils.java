/*
 * Builds an encoded device description: nine fields (OS name, OS version, SDK version, app
 * version, the caller's inven value, model, screen width, screen height, language) are joined by
 * '|', Base64-encoded, then URL-encoded. Each getter returns an empty string rather than null, so
 * no field prints as "null".
 */
package kr.calrodex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.net.URLEncoder;
import java.util.Locale;

public class UserInfoUtils {
	public static UserInfoUtils mIntance;
	
	private Context mContext;
	
	public UserInfoUtils(Context context){
		mContext = context;
	}
	
	public static UserInfoUtils getIntance(Context context){
		if(mIntance == null){
			mIntance = new UserInfoUtils(context);
		}
		return mIntance;
	}
	
	public String getUserInfo(String inven){
		try{
			// A null inven becomes an empty field instead of the text "null", keeping nine fields.
			if(inven == null)
				inven = "";
			
			String format = "%s|%s|%s|%s|%s|%s|%s|%s|%s";
			String userinfo = String.format(format, 
					getOSName(), getOSVersion(), getSDKVersion(), 
					getAppVersion(), inven, getDeviceModelName(), 
					getDeviceWidth(), getDeviceHeight(),
					getDeviceLanguage());
			// Base64.DEFAULT wraps lines with '\n', which the URL encoding below turns into %0A.
			userinfo = Base64.encodeToString(userinfo.getBytes(), Base64.DEFAULT);
			if(userinfo == null) 
				return "";
			userinfo = URLEncoder.encode(userinfo,"utf-8");
			if(userinfo == null) 
				return "";
			return userinfo;
		}catch(Exception e){
			return "";
		}
	}
	
	public String getOSName(){
		return "Android";
	}
	
	public String getOSVersion(){
		String ret = Build.VERSION.RELEASE;
		if (ret == null) return "";
		return ret;
	}
	
	public String getSDKVersion(){
		return "1.0.0";
	}
	
	public String getAppVersion()
	{
		String ret = "";
		try {
			// Flags 0 reads only the basic package info; an unknown package leaves ret as "".
			ret = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0 ).versionName;
			if (ret == null) return "";
			return ret;
			
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}
	
	public String getDeviceModelName(){
		String ret = Build.MODEL;
		if (ret == null) return "";
		return ret;
	}
	
	public String getDeviceWidth(){
		// Comes from the shared SizeUtils, so it is the size measured when that instance was
		// created.
		String ret = Integer.toString(SizeUtils.getIntance(mContext).getDeviceWidth());
		if (ret == null) return "";
		return ret;
	}
	
	public String getDeviceHeight(){
		String ret = Integer.toString(SizeUtils.getIntance(mContext).getDeviceHeight());
		if (ret == null) return "";
		return ret;
	}
	
	public String getDeviceLanguage(){
		String ret = Locale.getDefault().getLanguage();
		if (ret == null) return "";
		return ret;
	}
	
	
}
