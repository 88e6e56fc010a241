/*
 * Loads a PNG by name from the drawable-xxhdpi folder through the class loader, e.g. path "x"
 * reads "res/drawable-xxhdpi/x.png". The Context and Activity overloads do the same steps; the
 * decoded bitmap is wrapped in a BitmapDrawable with the app's resources and then read back out.
 */
package kr.calrodex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ResourceUtils {
	public static Bitmap getResourceFile(Context context, String path) 
	{
		InputStream img = context.getClass().getClassLoader().getResourceAsStream("res/drawable-xxhdpi/"+path+".png");
		Bitmap bitmap = BitmapFactory.decodeStream(img);
		try {
			// Errors on close are ignored; the stream is no longer needed once decodeStream has
			// read it.
			img.close();
		} catch (Exception e) {}
		Drawable dr = new BitmapDrawable(context.getResources(), bitmap);

		return convertToBitmap(dr);
	}
	
	public static Bitmap getResourceFile(Activity ac, String path) 
	{
		InputStream img = ac.getClass().getClassLoader().getResourceAsStream("res/drawable-xxhdpi/"+path+".png");
		Bitmap bitmap = BitmapFactory.decodeStream(img);
		try {
			img.close();
		} catch (Exception e) {}
		Drawable dr = new BitmapDrawable(ac.getResources(), bitmap);

		return convertToBitmap(dr);
	}
	
	private static Bitmap convertToBitmap(Drawable d) 
	{
		// The cast holds because both callers build a BitmapDrawable.
		return ((BitmapDrawable)d).getBitmap();
	}
}
