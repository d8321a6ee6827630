/*
 * Gives an EditText a clear button in its right compound-drawable slot. The icon shows only while
 * the field has focus and holds text, and a touch that ends over it empties the field. Focus
 * changes and text changes both recompute visibility through one helper that swaps only the right
 * slot.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in XML is reused as the icon and already has its
        // bounds set by TextView.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables needs explicit bounds, so the fallback icon is sized from the
            // text, e.g. 40 px text gives a 48 px square.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is shown; the hit zone is a full-height column as wide as the
        // icon, ending at the right padding edge.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            int left = right - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Stored because onTextChanged has no focus argument.
        this.focused = focused;
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Skips the update until init has set clearDrawable, since text can change during
        // superclass construction.
        if (clearDrawable != null) {
            setClearIconVisible(focused && text.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
