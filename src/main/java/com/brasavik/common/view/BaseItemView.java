/*
 * An abstract RelativeLayout base for list item views. A caller passes each item and its position
 * to bind, which runs the subclass's onInitialize once on the first bind and then bindData on
 * every bind. Detaching from the window clears the stored context and calls onRecycle, and the
 * next bind restores the context from the view. Subclasses can report events through the callback
 * set with setItemEventCallback.
 */
package com.brasavik.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brasavik.common.callback.ItemEventCallback;

public abstract class BaseItemView extends RelativeLayout {

    protected ItemEventCallback itemEventCallback;
    protected Context context;
    protected int position;
    /**
     * Ensures onInitialize runs only once per view instance, even when the view is rebound to many
     * positions.
     */
    protected boolean initialized = false;

    public BaseItemView(Context context) {
        super(context);
        setContext(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    protected abstract void onInitialize();

    protected abstract void bindData(Object items);

    public final void bind(Object data, int position) {
        this.position = position;
        // Restores the context because onDetachedFromWindow sets it to null, so subclass code run
        // after reattaching still gets a context.
        setContext(getContext());

        if (!initialized) {
            initialized = true;
            onInitialize();
        }

        bindData(data);
    }

    protected abstract void onRecycle();

    public int getPosition() {
        return position;
    }

    /**
     * This method is final, so subclasses can add cleanup only through onRecycle.
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context = null;
        onRecycle();
    }

    public void setItemEventCallback(ItemEventCallback itemEventCallback) {
        this.itemEventCallback = itemEventCallback;
    }

}
