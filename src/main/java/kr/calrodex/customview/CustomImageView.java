/*
 * An ImageView that tints itself grey while a clickable view is pressed, and clears the tint when
 * the finger leaves its bounds, lifts, or the gesture ends in any other way. setDisable applies a
 * second, lighter grey filter that stays until a touch handler clears it. Non-clickable views only
 * forward touches to the superclass.
 */
package kr.calrodex.customview;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	private boolean isTouch = false;
	
	/**
	 * Each RGB output is 0.1R + 0.38G + 0.05B, and alpha is kept. The weights sum to 0.53, so
	 * white (255,255,255) becomes a darker grey of about 135.
	 */
	float[] matrix = {
			0.1f, 0.38f, 0.05f, 0, 0, 
			0.1f, 0.38f, 0.05f, 0, 0, 
			0.1f, 0.38f, 0.05f, 0, 0, 
			0, 0, 0, 1, 0 };
	
	/**
	 * These weights sum to 1.23, so greys come out brighter. A mid grey of 100 becomes 123, and
	 * white clamps at 255.
	 */
	float[] disablematrix = {
			0.4f, 0.38f, 0.45f, 0, 0, 
			0.4f, 0.38f, 0.45f, 0, 0, 
			0.4f, 0.38f, 0.45f, 0, 0, 
			0, 0, 0, 1, 0 };
	public CustomImageView(Context context) {
		super(context);
	}
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setDisable(){
		setColorFilter(new ColorMatrixColorFilter(disablematrix));
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isClickable() != true)
				break;
			isTouch = true;
			setColorFilter(new ColorMatrixColorFilter(matrix));
			break;
		case MotionEvent.ACTION_MOVE:
			if (isClickable() != true)
				break;
			float x = event.getX();
			float y = event.getY();
			// leaving the view while pressed drops the pressed tint
			if ((x < 0 || getWidth() < x) || (y < 0 || getHeight() < y)) {
				if (isTouch) {
					isTouch = false;
					clearColorFilter();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isClickable() != true)
				break;
			isTouch = false;
			clearColorFilter();
			break;
		// Cancel and any other action also drop the pressed tint.
		default:
			if (isClickable() != true)
				break;
			isTouch = false;
			clearColorFilter();
			break;
		}
		invalidate();
		// Returns the superclass result so normal click handling still runs after the tint change.
		return super.onTouchEvent(event);
	}
}
