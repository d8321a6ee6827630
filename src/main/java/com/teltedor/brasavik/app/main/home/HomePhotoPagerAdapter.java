/*
 * ViewPager adapter: each page shows up to four pictures from one group in pictureGroups. The page
 * count is capped at the number of entries in typeNames. Pages are inflated once by createPage,
 * cached in views, and refilled by loadImages each time they are instantiated or the data changes.
 * Taps on a picture slot go through photoClickListener, which opens PictureActivity for that
 * group. Before that it sets a static dropDownEnabled flag on either PhotoSingleFragment or
 * PhotoCaseFragment.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.info.favorite.picture.PictureActivity;
import com.teltedor.brasavik.app.main.picture.photocase.PhotoCaseFragment;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleFragment;
import com.teltedor.brasavik.entity.PictureSingle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片分页展示页面适配器
 */
public class HomePhotoPagerAdapter extends PagerAdapter {

    /**固定菜单页面数量*/
    private int maxCount;
    /**要展示的相册**/
    private List<List<PictureSingle>> pictureGroups;
    /**每页的图片及文字控件*/
    private ImageView[][] imageViews;
    /**
     * Row index is the page position; each row holds the four view slots, filled by createPage.
     */
    private TextView[][] textViews;
    /**
     * 已创建的页面
     */
    private List<View> views;
    /**
     * 上下文
     */
    private Context context;

    public HomePhotoPagerAdapter(Context context, List<List<PictureSingle>> pictureGroups) {

        this.context = context;
        this.pictureGroups = pictureGroups;
        this.views = new ArrayList<>();
        //获取固定的个数
        this.maxCount = typeNames.length;
        // typeNames is already set at this point, because field initializers run before the
        // constructor body wherever they are written; with three names, maxCount is 3.
        this.imageViews = new ImageView[maxCount][];
        this.textViews = new TextView[maxCount][];
    }

    /**
     * 根据索引创建页面
     *
     * @param position 位置索引
     * @return 页面组件
     */
    private View createPage(final int position) {

        // Inflated without a parent; instantiateItem adds the page to the container.
        View page = LayoutInflater.from(context).inflate(R.layout.home_photo_item, null);//创建布局文件
        // Each page has exactly four slots, and the view arrays for this page are created new.
        RelativeLayout[] layouts = new RelativeLayout[4];
        imageViews[position] = new ImageView[4];
        textViews[position] = new TextView[4];

        // 菜单项
        RelativeLayout pictureLayout1 = (RelativeLayout) page.findViewById(R.id.home_photo_item_layout1);//获取组件
        layouts[0] = pictureLayout1;
        RelativeLayout pictureLayout2 = (RelativeLayout) page.findViewById(R.id.home_photo_item_layout2);
        layouts[1] = pictureLayout2;
        RelativeLayout pictureLayout3 = (RelativeLayout) page.findViewById(R.id.home_photo_item_layout3);
        layouts[2] = pictureLayout3;
        RelativeLayout pictureLayout4 = (RelativeLayout) page.findViewById(R.id.home_photo_item_layout4);
        layouts[3] = pictureLayout4;
        // 图片及描述
        imageViews[position][0] = (ImageView) page.findViewById(R.id.home_photo_item_image1);
        imageViews[position][1] = (ImageView) page.findViewById(R.id.home_photo_item_image2);
        imageViews[position][2] = (ImageView) page.findViewById(R.id.home_photo_item_image3);
        imageViews[position][3] = (ImageView) page.findViewById(R.id.home_photo_item_image4);

        textViews[position][0] = (TextView) page.findViewById(R.id.home_photo_item_text1);
        textViews[position][1] = (TextView) page.findViewById(R.id.home_photo_item_text2);
        textViews[position][2] = (TextView) page.findViewById(R.id.home_photo_item_text3);
        textViews[position][3] = (TextView) page.findViewById(R.id.home_photo_item_text4);

        // 菜单项点击事件设置
        int len = layouts.length;//处理控件的点击事件
        // Each slot's click passes the page position and its slot index, 0 to 3, to
        // photoClickListener.
        for (int i = 0; i < len; i++) {
            final int clickIndex = i;
            layouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoClickListener.onClick(v, position, clickIndex);
                    MobclickAgent.onEvent(context,"recommend_picture_detail");
                }
            });
        }

        return page;
    }

    /**
     * 设置展示图片
     *
     * @param p 数据索引
     */
    private void loadImages(int p) {
        //设置的图片
        List<PictureSingle> group = pictureGroups.get(p);
        // A null group leaves the page's views unchanged.
        if (group != null) {
            int groupSize = group.size();

            //动态绑定图片
            int maxSize = 3;
            // i runs up to maxSize inclusive, so at most four pictures are bound. Example: a group
            // of 6 fills slots 0 to 3; a group of 2 fills slots 0 and 1 and leaves slots 2 and 3
            // as they were.
            for (int i = 0; i < groupSize && i <= maxSize; i++) {
                PictureSingle picture = group.get(i);
                ImageLoaderUtil.getInstance().displayImage(picture.getUrl(), R.mipmap.bg_default_loading, imageViews[p][i]);
                textViews[p][i].setText(picture.getTitle());
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are returned as the key objects, so a view matches only itself.
        return view == o;
    }

    @Override
    public int getCount() {
        int size = pictureGroups != null ? pictureGroups.size() : 0;
        // Example: 5 groups with 3 type names give 3 pages; a null list gives 0.
        return size > maxCount ? maxCount : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView;

        //加载布局文件
        if (views.size() > position && views.get(position) != null) {
            // A cached page is reused, so createPage runs once per position.
            pageView = views.get(position);
        } else {
            pageView = createPage(position);
            // New pages are appended, so a page's index in views matches its position when pages
            // are created in order.
            views.add(pageView);
        }

        container.addView(pageView);//将页面加入容器
        // Images are rebound on every instantiation, so a re-added page shows current data.
        loadImages(position);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page leaves the container but stays in views for later reuse.
        View pageView = views.get(position);
        container.removeView(pageView);
    }

    /**
     * 设置展示数据
     *
     * @param pictureGroups 展示数据
     */
    public void setPictureGroups(List<List<PictureSingle>> pictureGroups) {
        this.pictureGroups = pictureGroups;
        // Only pages that are already built and within the page count are refilled before the
        // pager is told to update.
        for (int i = 0; i < views.size() && i < getCount(); i++) loadImages(i);
        notifyDataSetChanged();
    }

    /**
     * 页面点击回调接口
     */
    public interface OnPhotoClickListener {
        /**
         * 点击事件
         *
         * @param view  点击控件
         * @param pageIndex 当前页面索引
         * @param itemIndex 页面内的图片索引
         */
        void onClick(View view, int pageIndex, int itemIndex);
    }

    public OnPhotoClickListener photoClickListener = new OnPhotoClickListener() {

        @Override
        public void onClick(View view, int pageIndex, int itemIndex) {
            // A tap on a slot past the group's size, such as slot 3 in a group of 3, does nothing.
            if (itemIndex >= pictureGroups.get(pageIndex).size()) return;
            int localType;
            // An empty type name chooses local type 2 and sets the single-photo flag; any other
            // name chooses type 1 and sets the case flag.
            if("".equals(typeNames[pageIndex])){
                localType=2;
                PhotoSingleFragment.dropDownEnabled=true;

            }else {
                PhotoCaseFragment.dropDownEnabled=true;
                localType=1;
            }
            // Passes the type name and the tapped picture's title along with the chosen type.
            PictureActivity.startWithText(context,localType,false,typeNames[pageIndex],pictureGroups.get(pageIndex).get(itemIndex).getTitle());
        }
    };
    //分类名称，其个数即页面数量
    private String[] typeNames = {"","",""};

}
