/*
 * An EditText that shows the platform's clear-cancel icon as its right drawable while it holds
 * text, and empties itself when a touch is released over that icon. onTextChanged places the icon,
 * and onTouchEvent reads it back to decide whether a release counts as a tap on it.
 */
package com.calnolio.smokeandroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有文字时右侧显示清除图标，点击图标清空文字
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Empty text gives null, which removes the icon, so the touch check below then never
        // matches.
        Drawable clear = text.length() > 0 ? getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel) : null;
        setCompoundDrawablesWithIntrinsicBounds(null, null, clear, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, in the left, top, right, bottom order.
        Drawable clear = getCompoundDrawables()[2];
        // The hit zone runs from the icon's left edge to the view's right edge, padding included;
        // for example, width 400, right padding 10 and icon width 48 make any release at x >= 342
        // clear the text.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
