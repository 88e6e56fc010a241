/*
 * Stores and reads one long timestamp in the private "calrodex" preferences through a shared
 * instance.
 */
package kr.calrodex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	public SharedPreferences mPref;
	public SharedPreferences.Editor mEdit;
	
	public static PreferenceUtils mPreferenceUtils;
	
	/**
	 * One shared editor is reused for every write.
	 */
	public PreferenceUtils(Context context)
	{
		mPref = context.getSharedPreferences("calrodex", Context.MODE_PRIVATE);
		mEdit = mPref.edit();
	}
	
	public static PreferenceUtils getPreferenceUtils(Context context)
	{
		if(mPreferenceUtils == null)
			mPreferenceUtils = new PreferenceUtils(context);
		return mPreferenceUtils;
	}
	
	public void setDataTime(long time)
	{
		mEdit.putLong("get_time", time);
		// commit writes synchronously on the calling thread before returning.
		mEdit.commit();
	}
	
	public long getDataTime()
	{
		// Returns 0 when no time has been stored yet.
		return mPref.getLong("get_time", 0);
	}
}
