/*
 * Shows a bottom pop-up holding a wheel of eight fixed house-type labels with cancel and confirm
 * buttons, and reports the chosen label to a listener. The constructor inflates the layout,
 * configures the wheel and PopupWindow, binds listeners and loads the labels, so the picker is
 * ready once built. Wheel changes are tracked in selectedIndex; confirm closes the pop-up and
 * hands types.get(selectedIndex) to the listener. show dims the activity window to half alpha, and
 * the dismiss listener restores full alpha however the pop-up closes.
 */
package com.teltedor.brasavik.housetype;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.view.wheel.WheelChangeListener;
import com.teltedor.brasavik.view.wheel.WheelClickListener;
import com.teltedor.brasavik.view.wheel.WheelView;
import com.brasavik.common.utils.WindowUtils;

import java.util.Arrays;
import java.util.List;

public class HouseTypePicker implements View.OnClickListener {

    private PopupWindow popup;
    private Activity activity;
    private WheelView wheel;
    private TextView cancelView, confirmView;


    private HouseTypeAdapter adapter;
    private List<String> types;
    /**
     * Starts at 0 by default, matching the first row set in setItems; afterwards only
     * changeListener moves it.
     */
    private int selectedIndex;
    private OnTypeSelectedListener listener;

    /**
     * Tapping a row only scrolls the wheel to it with animation; nothing is confirmed until the
     * confirm button is pressed.
     */
    private WheelClickListener clickListener = new WheelClickListener() {
        @Override
        public void onItemClicked(WheelView wheel, int index) {
            wheel.setCurrentItem(index, true);
        }
    };
    private WheelChangeListener changeListener = new WheelChangeListener() {
        @Override
        public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
            selectedIndex = newIndex;
        }
    };

    public HouseTypePicker(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * The first call creates the adapter and attaches it to the wheel; later calls reuse it and
     * swap its list, which notifies the wheel. Either way the wheel is reset to the first row.
     */
    private void setItems(List<String> types) {
        if (adapter == null) {
            adapter = new HouseTypeAdapter(activity, types);
            wheel.setViewAdapter(adapter);
        } else {
            adapter.setItems(types);
        }
        wheel.setCurrentItem(0);
    }

    private void initView() {
        View popupView = activity.getLayoutInflater().inflate(R.layout.pop_house_type, null);
        wheel = (WheelView) popupView.findViewById(R.id.pop_type);
        cancelView = (TextView) popupView.findViewById(R.id.pop_area_cancel_tv);
        confirmView = (TextView) popupView.findViewById(R.id.pop_area_confirm_tv);

        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setShadowColors(0xffffffff, 0x88ffffff, 0x00ffffff);
        wheel.setVisibleItems(5);

        // Full screen width, height sized to the inflated content.
        popup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setWindowAlpha(activity, 1f);
            }
        });
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // close the pop-up, which also runs the dismiss listener that restores the window alpha.
        popup.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorTransparent));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.PopBottom);
        popup.update();

        bindListeners();

        // Confirm looks labels up here by selectedIndex, so this list must stay the same one, in
        // the same order, that the adapter shows.
        types = Arrays.asList("一室", "两室", "三室", "四室", "五室", "复式", "loft", "其他");
        setItems(types);
    }

    private void bindListeners() {
        wheel.addClickingListener(clickListener);
        wheel.addChangingListener(changeListener);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * The guard prevents dimming and showing a second time while already visible; anchoring to the
     * decor view with bottom gravity pins the pop-up to the screen's bottom edge.
     */
    public void show() {
        if (popup != null && !popup.isShowing()) {
            WindowUtils.setWindowAlpha(activity, 0.5f);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Cancel only closes. Confirm closes first and then notifies, so the listener runs with the
     * pop-up already gone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_area_cancel_tv:
                dismiss();
                break;
            case R.id.pop_area_confirm_tv:
                dismiss();
                if (listener != null) {
                    // With no listener set, the chosen label is dropped without notice.
                    listener.onClick(v, types.get(selectedIndex));
                }
                break;
        }
    }

    public  interface OnTypeSelectedListener {
        void onClick(View v, String type);
    }
}
