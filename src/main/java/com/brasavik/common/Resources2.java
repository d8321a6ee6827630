/*
 * Re-exports identifiers from the application's R class as constants grouped into nested Id,
 * Layout, Color and Anim classes. Code in this package refers to resources through these names.
 * TitleBarViews, for example, assigns its title and button ids from Id.
 */
package com.brasavik.common;

import com.teltedor.brasavik.R;

/**
 * 公共库用到的资源 id（取自应用的 R）
 */
public final class Resources2 {

    /**
     * View ids. TitleBarViews uses gp_title_text for the title, and btn_topl_img, btn_topr_img and
     * btn_topr_txt for the buttons it adds, so those four must stay distinct.
     */
    public static final class Id {
        public static final int gpContainer = R.id.gpContainer;
        public static final int gp_root = R.id.gp_root;
        public static final int gp_title_body = R.id.gp_title_body;
        public static final int gp_titleview = R.id.gp_titleview;
        public static final int gp_title_text = R.id.gp_title_text;
        public static final int gp_body = R.id.gp_body;
        public static final int gp_refresh_layout = R.id.gp_refresh_layout;
        public static final int gp_recycle_view = R.id.gp_recycle_view;
        public static final int gp_empty_body = R.id.gp_empty_body;
        public static final int ll_bomb_box = R.id.ll_bomb_box;
        public static final int view_bg = R.id.view_bg;
        public static final int header_pull_iv = R.id.header_pull_iv;
        public static final int tv_header_desc = R.id.tv_header_desc;
        public static final int footer_pull_iv = R.id.footer_pull_iv;
        public static final int footer_no_more_tv = R.id.footer_no_more_tv;
        public static final int btn_topl_img = R.id.btn_topl_img;
        public static final int btn_topr_img = R.id.btn_topr_img;
        public static final int btn_topr_txt = R.id.btn_topr_txt;
    }

    /**
     * Layout resource ids. These name inflatable layout files, not views, so they cannot be passed
     * to findViewById.
     */
    public static final class Layout {
        public static final int fm_gen_tilte = R.layout.fm_gen_tilte;
        public static final int gp_title_shadow = R.layout.gp_title_shadow;
        public static final int act_refresh_layout = R.layout.act_refresh_layout;
        public static final int act_popup_box = R.layout.act_popup_box;
        public static final int view_empty = R.layout.view_empty;
        public static final int refresh_header = R.layout.refresh_header;
        public static final int refresh_footer = R.layout.refresh_footer;
    }

    /**
     * Color resource id. It is a resource reference, so it must be resolved, for example through
     * ResourceUtils.getColor or StatusBarUtils.setStatusBarColor, before use as a color value.
     */
    public static final class Color {
        public static final int color_custom_primary_dark = R.color.color_custom_primary_dark;
    }

    /**
     * Animation resource id, to be loaded as an animation resource rather than used as a value.
     */
    public static final class Anim {
        public static final int rotate = R.anim.rotate;
    }
}
