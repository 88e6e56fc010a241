/*
 * Static image helpers: one copies a byte stream, the other checks whether a URL's image already
 * has a file in the image temp directory.
 */
package kr.calrodex.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import kr.calrodex.utils.FileUtils;

public class ImageUtils {
	
	public static void CopyStream(InputStream is, OutputStream os) {
		 // Copies in 1024-byte chunks until read returns -1; any exception ends the copy quietly,
		 // and neither stream is closed, so the caller owns both.
		 final int buffer_size = 1024;
		 try {
		 byte[] bytes = new byte[buffer_size];
		 for (;;) {
		   int count = is.read(bytes, 0, buffer_size);
		   if (count == -1)
		       break;
		   os.write(bytes, 0, count);
		 }
		 }
		 catch (Exception ex) {}
	}
	
	public static boolean isSavedImage(Context context, String url)
	{
		Uri uri = Uri.parse(url);
		String fileName = uri.getLastPathSegment();
		String temp = FileUtils.getIntance(context).getImgTempPath();
		File file = new File(temp + "/" + fileName);
		if( !file.exists() )
		{
			return false;
		} else {
			return true;
		}
	}
}
