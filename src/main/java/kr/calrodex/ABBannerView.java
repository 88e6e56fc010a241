/*
 * Fixes ABView's ad type to "1", the only type ABController refreshes periodically and shows
 * fallback data for.
 */
package kr.calrodex;

import android.content.Context;
import android.util.AttributeSet;

public final class ABBannerView extends ABView {

	public ABBannerView(Context context) {
		super(context);
		setType("1");
	}

	public ABBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType("1");
	}

}
