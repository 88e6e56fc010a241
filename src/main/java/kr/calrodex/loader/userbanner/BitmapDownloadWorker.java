/*
 * Loads one image for an ImageView off the main thread and shows it with a fade. run reads the
 * image from a temp-directory file named after the URL's last path segment, or, if that file is
 * absent, downloads and decodes the URL and saves it as PNG. It then stores the result in mBitmap
 * and posts itself to a main-looper handler, which swaps the bitmap in. The view is held weakly,
 * so a view that is already collected is skipped.
 */
package kr.calrodex.loader.userbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import kr.calrodex.utils.FileUtils;

public class BitmapDownloadWorker implements Runnable {
	private Bitmap mBitmap;
	private Context mContext;
    private Handler mHandler;
    private String mUrl;
    
    public final WeakReference<ImageView> imageViewReference;
    
    public BitmapDownloadWorker(Context context, String imageUrl, ImageView imageView) {
    	mContext = context ;
    	mUrl = imageUrl;
        imageViewReference = new WeakReference<ImageView>(imageView);
        mHandler = createHandler();
    }
 
    /**
     * Views may only be touched on the main looper, so the handler runs there; it reads the bitmap
     * from the worker in msg.obj, and a null bitmap leaves the view unchanged.
     */
    Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	BitmapDownloadWorker worker = (BitmapDownloadWorker) msg.obj;
    			if (worker.imageViewReference != null) {
    	            ImageView imageView = worker.imageViewReference.get();
    	            if( imageView != null && worker.mBitmap != null)
    				{
    					//fade the old image out, then fade the new one in
    					AlphaAnimation fadeout = new AlphaAnimation(1.0f, 0.0f);
    					fadeout.setDuration(400);
    					fadeout.setAnimationListener(new Animation.AnimationListener() {
    					    public void onAnimationStart(Animation animation) {
    					    }

    					    public void onAnimationRepeat(Animation animation) {

    					    }

    					    public void onAnimationEnd(Animation animation) {
    					    	// mBitmap is the field of the worker that built this handler,
    					    	// which is the same worker run posts.
    					    	imageView.setImageBitmap(mBitmap);
    					    	AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
    					    	fadein.setDuration(400);
    							imageView.startAnimation(fadein);
    					    }
    					});
    					imageView.startAnimation(fadeout);
    				}
    	        }
    		}
        };
    }

	@Override
	public void run() {
		Bitmap bitmap = null;
		
		Uri uri = Uri.parse(mUrl);
		String fileName = uri.getLastPathSegment();
		String temp = FileUtils.getIntance(mContext).getImgTempPath();
		File file = new File(temp + "/" + fileName);
		
		boolean isNeedAnimation = false;
		
		// The cache check only tests that the file exists; a cached file that no longer decodes
		// gives a null bitmap and no update.
		if( !file.exists() )
		{
			try {
				// Empties the whole temp directory first, so images saved by earlier downloads are
				// removed before this one is written.
				deleteFile(temp); 
				InputStream in = new URL(mUrl).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// Content that doesn't decode is not saved, so no broken file is left in the cache.
				if (bitmap == null)
					throw new IOException("the image does not decode: " + mUrl);
				
				file.delete();
				FileOutputStream fOut = new FileOutputStream(file);
				
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				isNeedAnimation = true;
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
		} else {
			isNeedAnimation = false;
			BitmapFactory.Options options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(temp + "/" + fileName, options);
		}
		
		mBitmap = bitmap;
		Message message = mHandler.obtainMessage();
		message.obj = this;
		//1 when the image was freshly downloaded, 0 otherwise
		message.arg1 = (isNeedAnimation ? 1 : 0);
		mHandler.sendMessage(message);
	}
	
	/**
	 * Deletes only the direct entries of a directory; a path that is not a directory is left
	 * alone, and a null listing throws and is swallowed.
	 */
	private void deleteFile(String path){
		try{
			File dirFile = new File(path) ; 
			if(dirFile.isDirectory()){ 
				File[] fileList = dirFile.listFiles(); 
				for( int i=0; i<fileList.length; i++){ 
					File tempFile = fileList[i] ;
					tempFile.delete();
				}
			}
		}catch (Exception e) {}
	}
}
