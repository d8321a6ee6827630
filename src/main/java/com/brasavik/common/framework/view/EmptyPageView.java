/*
 * Vertical LinearLayout holding one centered gray TextView that shows an empty-list or
 * network-error message. showState picks the text and makes the view visible. Nothing in this
 * class hides it again, so callers change visibility themselves when content arrives.
 */
package com.brasavik.common.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表为空或加载失败时显示的提示
 */
public class EmptyPageView extends LinearLayout {

    /** 暂无数据 */
    public static final short STATE_EMPTY = 1;
    /** 网络错误 */
    public static final short STATE_NETWORK_ERROR = 10;

    private TextView messageView;

    public EmptyPageView(Context context) {
        this(context, null);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        messageView = new TextView(context);
        messageView.setTextColor(0xFF999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param state   STATE_EMPTY 或 STATE_NETWORK_ERROR
     * @param textRes 提示文字资源，0 表示用默认文字
     */
    public void showState(short state, int textRes) {
        // An explicit resource wins over the state. For example, showState(STATE_NETWORK_ERROR, 0)
        // shows the network message, and any other state with 0 falls back to the no-data text.
        if (textRes != 0) {
            messageView.setText(textRes);
        } else if (state == STATE_NETWORK_ERROR) {
            messageView.setText("网络不给力，请稍后重试");
        } else {
            messageView.setText("暂无数据");
        }
        setVisibility(VISIBLE);
    }
}
