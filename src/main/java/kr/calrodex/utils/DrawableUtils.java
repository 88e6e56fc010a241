package kr.calrodex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The SDK's built-in images, read from res/drawable-xxhdpi on the class path as ResourceUtils
 * reads them.
 */
public class DrawableUtils {

	public static Bitmap getCloseImage(Context context) {
		return ResourceUtils.getResourceFile(context, "close");
	}

	/**
	 * The default image for an item type, e.g. "1" reads res/drawable-xxhdpi/banner_1.png; null
	 * when there is none.
	 */
	public static Bitmap getBannerImage(String itype) {
		// itype goes into the name as given; a null itype reads banner_null.png.
		InputStream img = DrawableUtils.class.getClassLoader()
				.getResourceAsStream("res/drawable-xxhdpi/banner_" + itype + ".png");
		if (img == null)
			return null;
		// Also null when the resource does not decode as an image.
		return BitmapFactory.decodeStream(img);
	}
}
