/*
 * Fixes ABView's ad type to "3" in both constructors, and makes close-button visibility settable
 * from outside.
 */
package kr.calrodex;

import android.content.Context;
import android.util.AttributeSet;

public final class ABFloatingView extends ABView {

    public ABFloatingView(Context context) {
        super(context);
        setType("3");
    }

    public ABFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType("3");
    }

    /**
     * Overriding widens setButtonVisible from protected to public; the value still goes to ABView
     * and reaches the controller on requestAD.
     */
    @Override
    public void setButtonVisible(boolean flag) {
        super.setButtonVisible(flag);
    }

}
