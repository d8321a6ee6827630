/*
 * Drives the home screen list, which holds one header item built from a HomeData object and topic
 * rows built from Topic objects. The view type comes from the item's class, and onCreateViewHolder
 * builds the matching holder. The header binds a banner, panoramas, a photo pager, a live site,
 * best design cases, a free-design image and special topics. Taps inside the header open web pages
 * or activities, log analytics events, or ask the TabSelectListener passed to the constructor to
 * switch tabs. Taps on design cases come back to this adapter through its own onItemClick.
 */
package com.teltedor.brasavik.app.main.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.cache.IconCache;
import com.teltedor.brasavik.app.common.cache.IconInfo;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.TabSelectListener;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.app.main.material.MaterialPackageActivity;
import com.teltedor.brasavik.app.main.myhome.live.NextLiveActivity;
import com.teltedor.brasavik.app.main.myhome.live.detail.SiteDetailActivity;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.view.DesignCaseDetailActivity;
import com.teltedor.brasavik.entity.Banner;
import com.teltedor.brasavik.entity.HomeData;
import com.teltedor.brasavik.entity.ImageText;
import com.teltedor.brasavik.entity.Live;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network.SpacingDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.BannerView;
import com.teltedor.brasavik.view.NoScrollGridView;
import com.brasavik.common.glide.GlideImageLoader;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.BaseRecyclerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeAdapter extends BaseListAdapter<Object> implements BaseRecyclerAdapter.OnItemClickListener<DesignCaseModel> {

    /**
     * Receives tab-switch requests from header taps. It may be null, and every use below checks
     * for that first.
     */
    private TabSelectListener headerListener;

    public HomeAdapter(List<Object> items, TabSelectListener listener) {
        super(items);
        headerListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof Topic) {
            return 2;
        } else if (object instanceof HomeData) {
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in the inherited field before any holder is built.
        // HomeHeaderViewHolder's constructor and every click handler read it.
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new HomeHeaderViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.home_header, parent, false));
        } else if (viewType == 2) {
            viewHolder = new TopicViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.home_topic_item_two, parent, false));
        }
        // getItemViewType returns only 1 or 2, so one of the branches above always assigns the
        // holder.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object object = items.get(position);
        // A null item leaves the recycled holder showing whatever it was last bound with.
        if (object == null) {
            return;
        }
        if (holder instanceof TopicViewHolder && object instanceof Topic) {
            final Topic topic = (Topic) object;

            final HomeAdapter.TopicViewHolder viewHolder = (TopicViewHolder) holder;
            ImageLoaderManager.getInstance().displayImage(topic.getCoverUrl(), viewHolder.cover);
            viewHolder.title.setText(topic.getTitle());

        } else if (holder instanceof HomeHeaderViewHolder && object instanceof HomeData){
            HomeData homeData = (HomeData) object;
            final HomeHeaderViewHolder viewHolder = (HomeHeaderViewHolder) holder;
            viewHolder.banner.setData(homeData.getBannerList(), false);
            viewHolder.setPanoList(homeData.getPanoList());
            viewHolder.setPhotoList(homeData.getPhotoList());
            // The live section is bound only when a live entry exists. Otherwise the holder keeps
            // its previous image, texts and click listener.
            if (homeData.getLive() != null) {
                final Live live = homeData.getLive();
                ImageLoaderManager.getInstance().displayImage(live.getCoverUrl(),
                        R.mipmap.bg_default_loading,
                        viewHolder.liveImage);

                viewHolder.liveSiteName.setText(live.getTitle());

                viewHolder.liveProcedureName.setText(live.getProcedure());
                viewHolder.liveMoreClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the stored context to Activity, so this works only when the list's
                        // parent context is an Activity.
                        SiteDetailActivity.startSiteDetail((Activity) context, live.getId());
                        String SITE_DETAIL_ID = "recommend_live_detail";
                        MobclickAgent.onEvent(context, SITE_DETAIL_ID);
                    }

                });
            }
            if (homeData.getDesignCaseModelList() != null) {
                // 最佳设计
                DesignCaseAdapter designCaseAdapter = new DesignCaseAdapter(Collections.emptyList());
                designCaseAdapter.setItems(homeData.getDesignCaseModelList());
                viewHolder.bestCaseRecycler.setAdapter(designCaseAdapter);
                designCaseAdapter.setItemClickListener(this);


            }
            // 免费方案
            final IconInfo icon = IconCache.getInstance(context).getIcon(1);

            if (icon != null) {
                // Memory and disk caching are both skipped, so the local file is decoded again on
                // each bind.
                Glide.with(context)
                        .load(GlideImageLoader.toFileUri(icon.getIconColor()))
                        .asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        int imgHeight = resource.getHeight();
                        int imgWidth = resource.getWidth();
                        int width = WindowUtils.getScreenWidth();
                        // Keeps the bitmap's aspect ratio at full screen width, using integer
                        // division that truncates. For example, a 400 by 200 bitmap on a 1080
                        // pixel wide screen becomes 1080 by 540.
                        int height = (imgHeight * width) / imgWidth;


                        ViewGroup.LayoutParams lp = viewHolder.designImage.getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        viewHolder.designImage.setLayoutParams(lp);
                        viewHolder.designImage.setImageBitmap(resource);
                        // Returning true tells Glide the resource has been handled, so Glide does
                        // not set it on the target again after the manual setImageBitmap above.
                        return true;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }
                }).into(viewHolder.designImage);

                viewHolder.designImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cached icon with an empty file path makes the image ignore taps.
                        if (TextUtils.isEmpty(icon.getFilePath())) {
                            return;
                        }
                        WebViewActivity.start(context, "" + icon.getName(),"" + icon.getFilePath());
                    }
                });

            } else {
                viewHolder.designImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(
                                context,
                                ResourceUtils.getString(context, R.string.free_design_title),
                                "http://m.homedecor.example/sheji/huxing/?page_id=100401");

                    }
                });
            }

            //Topic
            viewHolder.setSpecialTopics(homeData.getSpecialTopicList());
        }
    }

    @Override
    public void onItemClick(View view, int position, DesignCaseModel designCaseModel) {
        // Each DesignCaseAdapter built in onBindViewHolder calls this. It opens the case detail
        // screen by the model's id and ignores the position.
        DesignCaseDetailActivity.launch(context, designCaseModel.getId());
    }

    /**
     * Holds one topic row's cover and title. A tap on the row is passed to the base adapter's item
     * click listener together with the Topic item.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;

        private TopicViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.home_topic_item_two_cover);
            title = (TextView) itemView.findViewById(R.id.tv_item_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition can return NO_POSITION while the holder is being removed
                    // or before a pending layout settles. The check keeps items.get from being
                    // called with that value.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }

    }

    /**
     * Finds and wires every header section once, in its constructor. After that, onBindViewHolder
     * and the set methods only push data into it. The holder is also the click listener for the
     * "more" texts and the three grid entries, and its onClick branches on the view id.
     */
    private class HomeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BannerView banner;
        NoScrollGridView menuGrid;
        TextView panoMoreText;
        RecyclerView panoRecycler;
        HomePanoAdapter panoAdapter;
        /**
         * Three tabs over the photo pager. Tab i is highlighted whenever pager page i is shown.
         */
        RelativeLayout[] photoTabs;
        ViewPager photoPager;
        HomePhotoPagerAdapter photoAdapter;
        TextView bestCaseText;
        TextView hotTopicMoreText;
        HomeMenuAdapter menuAdapter;

        View liveMoreView;
        TextView liveSiteName;
        TextView liveProcedureName;
        ImageView liveImage;
        View liveMoreClickView;

        // 免费方案
        ImageView designImage;


        // 专题
        RecyclerView bestCaseRecycler;
        RecyclerView specialTopicRecycler;
        SpecialTopicAdapter specialTopicAdapter;
        /**
         * Field initializers such as bannerClickListener, pageChangeListener and tabClickListener
         * run after super() and before this body. The listeners attached below are therefore
         * already assigned.
         */
        private HomeHeaderViewHolder(View itemView) {
            super(itemView);
            banner = (BannerView) itemView.findViewById(R.id.home_banner_bv);
            menuGrid = (NoScrollGridView) itemView.findViewById(R.id.home_menu_gv);
            panoMoreText = (TextView) itemView.findViewById(R.id.home_pano_more_tv);
            panoRecycler = (RecyclerView) itemView.findViewById(R.id.home_pano_rv);
            photoTabs = new RelativeLayout[3];
            photoTabs[0] = (RelativeLayout) itemView.findViewById(R.id.home_photo_tab1);
            photoTabs[1] = (RelativeLayout) itemView.findViewById(R.id.home_photo_tab2);
            photoTabs[2] = (RelativeLayout) itemView.findViewById(R.id.home_photo_tab3);
            photoPager = (ViewPager) itemView.findViewById(R.id.home_photo_viewpager);
            hotTopicMoreText = (TextView) itemView.findViewById(R.id.home_hot_topic_more_tv);
            liveImage = (ImageView) itemView.findViewById(R.id.home_live_img);
            liveMoreView = itemView.findViewById(R.id.home_live_more_tv);
            liveSiteName = (TextView) itemView.findViewById(R.id.home_live_site_name);
            liveProcedureName = (TextView) itemView.findViewById(R.id.home_live_procedure_name);
            liveMoreClickView = itemView.findViewById(R.id.home_live_more_view);
            // banner
            banner.setOnItemClickListener(bannerClickListener);
            // menu
            menuAdapter = new HomeMenuAdapter(context, buildMenuItems());
            menuGrid.setAdapter(menuAdapter);
            // These three views and the three grid items further down all go through this holder's
            // onClick.
            panoMoreText.setOnClickListener(this);
            hotTopicMoreText.setOnClickListener(this);
            liveMoreView.setOnClickListener(this);
            photoPager.addOnPageChangeListener(pageChangeListener);
            for (RelativeLayout photoTab : photoTabs) {
                photoTab.setOnClickListener(tabClickListener);
            }
            // 免费方案
            designImage = (ImageView) itemView.findViewById(R.id.img_design);

            LinearLayoutManager panoLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            panoRecycler.setLayoutManager(panoLayoutManager);
            // Starts on the first photo page with its tab marked selected, matching what
            // onPageSelected would set.
            photoPager.setCurrentItem(0);
            photoTabs[0].setSelected(true);


            itemView.findViewById(R.id.gp_item_720).setOnClickListener(this);
            itemView.findViewById(R.id.gp_item_impression_drawing).setOnClickListener(this);
            itemView.findViewById(R.id.gp_item_learn).setOnClickListener(this);



            //Topic
            specialTopicRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_special_topic);
            GridLayoutManager specialTopicManager = new GridLayoutManager(context, 1);
            specialTopicRecycler.setLayoutManager(specialTopicManager);
            // Converts 5 dp to pixels using the screen density. For example, a density of 3 gives
            // 15 pixels of spacing.
            specialTopicRecycler.addItemDecoration(new SpacingDecoration((int) (5F * WindowUtils.getDensity())));

            bestCaseText = (TextView) itemView.findViewById(R.id.home_bestcase_tv);
            ImageView bestCaseBg = (ImageView) itemView.findViewById(R.id.home_bestcase_bg);

            ImageView hotTopicMoreBg =(ImageView) itemView.findViewById(R.id.home_hot_topic_more_bg);
            bestCaseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("dev", "onClick: --" );
                    WebViewActivity.start(context, "甄选案例",
                            "http://m.homedecor.example/vr/");
                }
            });

            // The case background image opens the same page, with the same title, as the case
            // title text above it.
            bestCaseBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.start(context, "甄选案例",
                            "http://m.homedecor.example/vr/");
                }
            });
            hotTopicMoreBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.start(context, "企业产品与服务",
                            "http://yun.homedecor.example/wap/");

                }
            });

            bestCaseRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_home_bestcase_topic);
            GridLayoutManager bestCaseLayoutManager = new GridLayoutManager(context, 1);
            bestCaseRecycler.setLayoutManager(bestCaseLayoutManager);

        }

        /**
         * Only page selection is handled. It clears every tab and then selects photoTabs[i], so
         * swipes and tab clicks end in the same state. photoTabs is indexed directly by the page
         * number, so each page needs a matching tab.
         */
        private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                clearTabSelection();
                photoTabs[i].setSelected(true);
            }
        };

        /**
         * Creates the adapter on this holder's first bind and afterwards only replaces its list,
         * so a rebound header keeps the same adapter. setPhotoList and setSpecialTopics follow the
         * same pattern.
         */
        private void setPanoList(List<Pano> panoList) {
            if (panoAdapter == null) {
                panoAdapter = new HomePanoAdapter(panoList);
                panoRecycler.setAdapter(panoAdapter);
            } else {
                panoAdapter.setItems(panoList);
            }
        }

        private void setPhotoList(List<List<PictureSingle>> photoList) {
            if (photoAdapter == null) {
                photoAdapter = new HomePhotoPagerAdapter(context, photoList);
                photoPager.setAdapter(photoAdapter);
            } else {
                photoAdapter.setPictureGroups(photoList);
            }
        }

        private void setSpecialTopics(List<SpecialTopicItem> specialTopics) {
            if (specialTopicAdapter == null) {
                specialTopicAdapter = new SpecialTopicAdapter(specialTopics);
                specialTopicRecycler.setAdapter(specialTopicAdapter);
            } else {
                specialTopicAdapter.setSpecialTopics(specialTopics);
            }
        }

        /**
         * Runs before a new tab is marked, so at most one tab stays selected.
         */
        private void clearTabSelection() {
            for (RelativeLayout itemView : photoTabs) {
                itemView.setSelected(false);
            }
        }

        /**
         * Builds the fixed menu grid entries, each with an icon and a label, shown in this order.
         */
        private List<ImageText> buildMenuItems() {
            List<ImageText> menuItems = new ArrayList<>();
            menuItems.add(new ImageText(R.mipmap.icon_dingzhi, "定制设计", false));
            menuItems.add(new ImageText(R.mipmap.icon_baojia, "算报价", false));
            menuItems.add(new ImageText(R.mipmap.icon_fengge, "测风格", false));
            menuItems.add(new ImageText(R.mipmap.icon_zhaozhuangxiu, "找装修", false));
            return menuItems;
        }

        private View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 and any unlisted id fall through to index 0. The smooth scroll then fires
                // onPageSelected, which moves the tab highlight.
                int index = 0;
                int id = v.getId();
                switch (id) {
                    case R.id.home_photo_tab2:
                        index = 1;
                        break;
                    case R.id.home_photo_tab3:
                        index = 2;
                        break;
                }
                photoPager.setCurrentItem(index, true);
            }
        };

        private BannerView.OnItemClickListener bannerClickListener = new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Banner banner) {
                // The generic banner event is logged on every tap. A second, specific event
                // follows only when a branch below handles the banner.
                MobclickAgent.onEvent(context, "banner");
                String logText;
                if (banner.isServer()) {
                    String targetUrl = banner.getTargetUrl();
                    if (targetUrl == null) {
                        return;
                    }
                    if (targetUrl.contains("topic/")) {
                        // Takes the text between "topic/" and the last slash, so "a/topic/123/"
                        // gives "123". In "a/topic/123" the last slash lies before start, so the
                        // rest of the string, "123", is taken instead.
                        int start = targetUrl.indexOf("topic/") + 6;
                        int end = targetUrl.lastIndexOf("/");
                        String url = targetUrl.substring(start, end < start ? targetUrl.length() : end);
                        if (!TextUtils.isEmpty(url)) {
                            Topic topic = new Topic();
                            int id = DensityUtils.parseInt(url);
                            topic.setId(id);
                            topic.setTitle(banner.getTitle());
                            TopicDetailActivity.start(context, topic, false);
                        }
                        // This event is logged even when the extracted segment is empty and no
                        // screen opens.
                        logText = "banner_topic";
                    } else {
                        WebViewActivity.start(context, banner.getTitle(), targetUrl);
                        logText = "banner_webview";
                    }
                } else {
                    // Local banners are matched by exact title. Any other title returns before the
                    // second event is logged.
                    if ("主材包".equals(banner.getTitle())) {
                        MaterialPackageActivity.start(context, 0, 100202, 100202);
                        logText = "banner_material";
                    } else if ("报价".equals(banner.getTitle())) {
                        QuoteActivity.start(context, 100201);
                        logText = "banner_quote";
                    } else {
                        return;
                    }
                }
                MobclickAgent.onEvent(context, logText);
            }
        };

        @Override
        public void onClick(View v) {
            // title and url stay null unless a branch below fills them. Branches that handle the
            // tap themselves return before the WebViewActivity call at the end.
            String title = null, url = null;
            int id = v.getId();
            if (id == R.id.home_hot_topic_more_tv) {
                title = "企业产品与服务";
                url = "http://yun.homedecor.example/wap/";

            }else if (id == R.id.home_live_more_tv) {
                NextLiveActivity.start(context);
                MobclickAgent.onEvent(context, "live_more");
                return;
            } else if (id == R.id.home_pano_more_tv) {
                if (headerListener != null) {
                    headerListener.selectTab(2);
                }
                MobclickAgent.onEvent(context, "recommend_more");
                return;
            } else {
                switch (id) {
                    case R.id.gp_item_720:
                        if (headerListener != null) {
                            headerListener.selectTab(2);
                        }
                        return;
                    // This case and the next fill title and url only when headerListener is
                    // present, and their break then reaches the WebViewActivity call at the end.
                    // With no listener they return without opening anything.
                    case R.id.gp_item_impression_drawing:
                        if (headerListener != null) {
                            title = "学设计";
                            url = "http://3d.homedecor.example/wap/course/qa/";
                            break;
                        }
                        return;

                    case R.id.gp_item_learn:
                        if (headerListener != null) {
                            title = "装修公司";
                            url = "http://m.homedecor.example/company/list/";
                            break;
                        }
                        return;
                    default:
                        return;
                }
            }

            // Reached only from the hot-topic branch or from the two switch cases that break, so
            // title and url are always set here.
            WebViewActivity.start(context, title, url);
        }
    }
}
