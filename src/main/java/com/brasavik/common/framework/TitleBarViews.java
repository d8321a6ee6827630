/*
 * Static helpers that build title-bar content in code. They find or create views inside a
 * title-bar ViewGroup, give them ids from Resources2.Id and position them with RelativeLayout
 * rules. The title view is created once and reused on later calls, while the button and text
 * helpers add a new view on every call. All sizes pass through WindowUtils.dp2px, so they scale
 * with screen density. setBorderStroke reuses a GradientDrawable background, or installs a
 * transparent one, before setting its stroke.
 */
package com.brasavik.common.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavik.common.Resources2.Id;
import com.brasavik.common.utils.WindowUtils;

/**
 * 标题栏上的标题、左右按钮
 */
public final class TitleBarViews {

    private TitleBarViews() {
    }

    public static TextView setTitleText(ViewGroup titleBar, CharSequence title) {
        // Looking up by id first makes repeated calls update one title view instead of stacking
        // new ones. The cast throws ClassCastException if a view that is not a TextView holds that
        // id.
        TextView titleView = (TextView) titleBar.findViewById(Id.gp_title_text);
        if (titleView == null) {
            titleView = new TextView(titleBar.getContext());
            titleView.setId(Id.gp_title_text);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            // The centering rule takes effect only when titleBar is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.addView(titleView, params);
        }
        titleView.setText(title);
        return titleView;
    }

    public static TextView setTitle(ViewGroup titleBar, CharSequence title) {
        return setTitleText(titleBar, title);
    }

    public static TextView setTitleRes(Context context, ViewGroup titleBar, int titleRes) {
        // Resolves the string resource here and delegates, so the find-or-create logic lives only
        // in setTitleText.
        return setTitleText(titleBar, context.getString(titleRes));
    }

    public static ImageView addLeftImageButton(Context context, ViewGroup titleBar, int icon, View.OnClickListener listener) {
        return addImageButton(context, titleBar, Id.btn_topl_img, RelativeLayout.ALIGN_PARENT_LEFT, icon, listener);
    }

    public static ImageView addRightImageButton(Context context, ViewGroup titleBar, int icon, View.OnClickListener listener) {
        return addImageButton(context, titleBar, Id.btn_topr_img, RelativeLayout.ALIGN_PARENT_RIGHT, icon, listener);
    }

    public static TextView addRightText(Context context, ViewGroup titleBar, String text) {
        // Unlike the title, a new view is created on every call, so calling twice adds two views
        // with the same id.
        TextView textView = new TextView(context);
        textView.setId(Id.btn_topr_txt);
        textView.setText(text);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        // 12 dp of horizontal padding, for example 36 px at density 3.0 (12 * 3 + 0.5, truncated).
        int padding = WindowUtils.dp2px(12);
        textView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(textView, params);
        return textView;
    }

    /**
     * 给 view 的背景加上描边，width 单位为 dp
     */
    public static void setBorderStroke(View view, int width, int color) {
        Drawable background = view.getBackground();
        GradientDrawable drawable;
        // mutate keeps the stroke from changing other views that share the same drawable state.
        if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable) background.mutate();
        } else {
            // Any other background, such as a plain color or an image, is replaced by a
            // transparent fill that carries only the stroke.
            drawable = new GradientDrawable();
            drawable.setColor(0x00000000);
            view.setBackground(drawable);
        }
        // width is in dp: a width of 1 at density 2.0 gives a 2 px stroke.
        drawable.setStroke(WindowUtils.dp2px(width), color);
    }

    private static ImageView addImageButton(Context context, ViewGroup titleBar, int id, int align, int icon,
                                            View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        imageView.setId(id);
        imageView.setImageResource(icon);
        // CENTER draws the icon at its intrinsic size without scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setOnClickListener(listener);
        // 48 dp wide across the full bar height, for example 144 px at density 3.0.
        int size = WindowUtils.dp2px(48);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(align);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(imageView, params);
        return imageView;
    }
}
