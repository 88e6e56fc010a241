package kr.calrodex.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.calrodex.utils.AnimationUtils;
import kr.calrodex.utils.FileUtils;

/**
 * Loads an ad image off the main thread, from the image cache folder when it was saved there
 * before, else downloaded into it, and fades it into the view on the main thread.
 */
public class ImageLoader {
	public interface ImageLoaderListener {
		public void failedImageLoad(String imgurl);

		public void successImageLoad();
	}

	private Context mContext;
	private ImageLoaderListener mListener;
	private ExecutorService mExecutorService;
	private Handler mHandler;

	public ImageLoader(Context context) {
		mContext = context;
		// One thread, so images load one at a time, in the order DisplayImage was called.
		mExecutorService = Executors.newFixedThreadPool(1);
		// Listener and view calls are posted to the main looper, whatever thread built the loader.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setImageLoaderListener(ImageLoaderListener listener) {
		mListener = listener;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				// Network and file work happen on the pool thread, never on the main thread.
				final Bitmap bitmap = getBitmap(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							if (mListener != null)
								mListener.failedImageLoad(url);
							return;
						}

						// Success is told once the new image has faded in over the old one.
						AnimationUtils animation = new AnimationUtils();
						animation.setAnimationUtilsListener(new AnimationUtils.AnimationUtilsListener() {
							@Override
							public void didEndAnimation() {
								if (mListener != null)
									mListener.successImageLoad();
							}
						});
						animation.loadAlphaAnimation(imageView, bitmap);
					}
				});
			}
		});
	}

	/**
	 * Returns null when the image can't be had; a saved file that does not decode is deleted.
	 */
	private Bitmap getBitmap(String url) {
		// The cache file is named by the URL's last path segment, so ".../a/x.png" and
		// ".../b/x.png" share one file.
		File file = new File(FileUtils.getIntance(mContext).getImgTempPath(),
				Uri.parse(url).getLastPathSegment());
		try {
			// Downloads only when ImageUtils finds no saved copy; otherwise the cached file is
			// decoded.
			if (!ImageUtils.isSavedImage(mContext, url)) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(file);
				ImageUtils.CopyStream(is, os);
				os.close();
				is.close();
			}

			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A file that does not decode is removed, so it stays out of the cache folder.
			if (bitmap == null)
				file.delete();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception ends here with null, which DisplayImage reports through failedImageLoad.
		return null;
	}
}
