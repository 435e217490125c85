/*
 * Keeps the right-hand drawable found at construction and shows or hides it on request. A finger
 * lift within the right padding area clears the text while the icon is shown.
 */
package com.dramerio.xview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** Text field whose right-hand icon, shown while it holds text, clears it when touched. */
public class ClearEditText extends EditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable. It must be saved before setClearIconVisible(false)
        // removes it, or the icon could never be shown again.
        clearIcon = getCompoundDrawables()[2];
        setClearIconVisible(false);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is every x beyond width minus total right padding; the event still goes to
        // super afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
