/*
 * Cross-fades an ImageView to a new bitmap: a 400 ms fade-out runs first, and when it ends the
 * bitmap is swapped in, a 400 ms fade-in starts and the optional listener is told. The listener
 * field is read when the fade-out ends, not when the animation is set up, so a listener set in
 * between still gets the call.
 */
package kr.calrodex.utils;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AnimationUtils {
	public interface AnimationUtilsListener
	{
		public void didEndAnimation();
	}
	
	private AnimationUtilsListener mListener;
	
	// Fades the image out, swaps in the new bitmap, then fades it back in
	public void loadAlphaAnimation(final ImageView imageView, final Bitmap bitmap){
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(400);

		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				imageView.setImageBitmap(bitmap);
				
				AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
				fadeInAnimation.setDuration(400);
				imageView.startAnimation(fadeInAnimation);
				
				// Fires as soon as the fade-in has been started, not after it finishes.
				if(mListener != null)
					mListener.didEndAnimation();
			}
		});
		
		imageView.startAnimation(fadeOutAnimation);
		fadeOutAnimation = null;
	}
	
	public void setAnimationUtilsListener(AnimationUtilsListener listener){
		mListener = listener;
	}
}
