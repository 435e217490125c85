/*
 * Reports a finger lift over the right drawable area to a listener and consumes that event. Other
 * touches, or any touch when no listener or right drawable is set, go to normal EditText handling.
 */
package com.dramerio.xview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** Text field that reports a touch on its right-hand drawable (such as show/hide password). */
public class XEditText extends EditText {
    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    private DrawableRightListener drawableRightListener;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a width of 300 with a total right padding of 60 makes any lift at x above 240
        // count.
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null
                && getCompoundDrawables()[2] != null && event.getX() > getWidth() - getTotalPaddingRight()) {
            drawableRightListener.onDrawableRightClick(this);
            // Returning true skips super, so EditText's own handling of that lift does not run.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
