/*
 * Hands out cache subdirectory paths under the app's cache directory, creating each directory on
 * demand. The shared instance keeps the Context it was first given.
 */
package kr.calrodex.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

	public static String JSON_CACHE_DIR = "/JSON_CACHE";
	public static String IMG_CACHE_DIR = "/IMG_CACHE";
	
	private Context mContext;
	
	public static FileUtils mFileUtils;
	
	public FileUtils(Context context){
		mContext = context;
	}
	
	public static FileUtils getIntance(Context context){
		if(mFileUtils == null)
			mFileUtils = new FileUtils(context);
		return mFileUtils;
	}
	
	public String getImgTempPath(){
		String imgPath = mContext.getCacheDir().getAbsolutePath();
		imgPath = imgPath + IMG_CACHE_DIR;
		// The returned path has no trailing slash, e.g. cacheDir + "/IMG_CACHE"; a failed mkdirs
		// is not reported, so the directory may not exist.
		File imgdir = new File(imgPath);
		if(!imgdir.exists())
			imgdir.mkdirs();
		imgdir = null;
		
		return imgPath;
	}
	
	public String getJsonTempPath(){
		String jsonPath = mContext.getCacheDir().getAbsolutePath();
		jsonPath = jsonPath + JSON_CACHE_DIR;
		// Same pattern as getImgTempPath, with "/JSON_CACHE" as the suffix.
		File jsondir = new File(jsonPath);
		if(!jsondir.exists())
			jsondir.mkdirs();
		jsondir = null;
		
		return jsonPath;
	}
}
