/*
 * Renders a mixed list of plain Objects as RecyclerView rows for a home screen: a MyHome header,
 * String section titles, and Community, Site, Article and PictureCase cards, plus Integer items
 * that act as their own view type. getItemViewType maps each item's runtime class, and for a Site
 * its state and foreman list, to a power-of-two code. onCreateViewHolder inflates a matching
 * holder, and onBindViewHolder fills it by checking both holder class and data class. Holder click
 * handlers read the item at getAdapterPosition() and either start an activity or forward to
 * listeners supplied through the setters or the inherited viewClickListener. The siteId field
 * carries the id of the last bound Site to the title row's click handler.
 */
package com.teltedor.brasavik.app.main.myhome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.ItemViewHolder;
import com.teltedor.brasavik.app.main.decorate.raiders.RaiderActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.app.main.myhome.community.NextVillageActivity;
import com.teltedor.brasavik.app.main.myhome.community.detail.PremiseDetailsActivity;
import com.teltedor.brasavik.app.main.myhome.housetype.UploadHouseTypeImageActivity;
import com.teltedor.brasavik.app.main.myhome.live.NextLiveActivity;
import com.teltedor.brasavik.app.main.myhome.live.detail.SiteDetailActivity;
import com.teltedor.brasavik.app.main.myhome.style.DecorateStyleActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.Article;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.entity.MyHome;
import com.teltedor.brasavik.entity.PageData;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.Site;
import com.teltedor.brasavik.view.NoScrollListView;

import java.util.List;
import java.util.Locale;

public class MyHomeAdapter extends BaseListAdapter<Object> {
    /**
     * Overwritten with the id of each Site that onBindViewHolder binds, so it reflects the Site
     * bound most recently rather than any fixed position. It stays 0 until a Site row is bound.
     * TitleHolder uses it only when the row after a "我的工地直播" title is not a Site.
     */
    private long siteId;

    /**
     * Set by setItemClickListener. It is read at click time, so a listener set after holders exist
     * still receives clicks. When it is null, foreman clicks are dropped.
     */
    private ForemanAdapter.ForemanClickListener foremanListener;

    /**
     * Holder for view type 1. It has two alternative layouts: editLayout is shown for a
     * recommended MyHome and houseLayout for a real house, and onBindViewHolder shows only one of
     * them.
     */
    private class HeaderHolder extends ItemViewHolder implements View.OnClickListener {
        LinearLayout editLayout;
        TextView editView;

        RelativeLayout houseLayout;
        ImageView houseImage;
        TextView houseName;
        TextView houseAddress;
        TextView houseTypeText;
        TextView housesText;
        TextView areaText;
        TextView houseEditView;

        private HeaderHolder(View itemView) {
            super(itemView);

            this.editLayout = (LinearLayout) itemView.findViewById(R.id.my_home_header_edit_layout);
            this.editView = (TextView) itemView.findViewById(R.id.my_home_header_edit_tv);
            this.houseLayout = (RelativeLayout) itemView.findViewById(R.id.item_my_home_header_house_layout);
            this.houseImage = (ImageView) itemView.findViewById(R.id.item_my_home_header_house_iv);
            this.houseName = (TextView) itemView.findViewById(R.id.item_my_home_header_house_name_tv);
            this.houseAddress = (TextView) itemView.findViewById(R.id.item_my_home_header_house_address_tv);
            this.houseTypeText = (TextView) itemView.findViewById(R.id.item_my_home_header_house_house_type_tv);
            this.housesText = (TextView) itemView.findViewById(R.id.item_my_home_header_house_houses_tv);
            this.areaText = (TextView) itemView.findViewById(R.id.item_my_home_header_house_area_tv);
            this.houseEditView = (TextView) itemView.findViewById(R.id.item_my_home_header_house_edit_tv);

            // Only these three views react to clicks; the text fields do not.
            this.editView.setOnClickListener(this);
            this.houseEditView.setOnClickListener(this);
            this.houseImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both edit views go to the same inherited viewClickListener, so the host tells them
            // apart by v.getId(). The image click opens the upload screen directly, but
            // onBindViewHolder disables the image when the state is 1, which blocks this click.
            int viewId = v.getId();
            switch (viewId) {
                case R.id.item_my_home_header_house_edit_tv:
                case R.id.my_home_header_edit_tv:
                    if (viewClickListener != null) {
                        viewClickListener.onClick(v);
                    }
                    break;
                case R.id.item_my_home_header_house_iv:
                    UploadHouseTypeImageActivity.start(context);
                    break;
            }
        }
    }

    /**
     * Holder for view type 2, a String item. The "more" view chooses its target by searching the
     * raw title string, so a "|0" or "|1" suffix does not affect routing. A title matching none of
     * the phrases does nothing.
     */
    private class TitleHolder extends ItemViewHolder {
        TextView name;
        TextView more;

        private TitleHolder(View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.item_my_home_title_name_tv);
            this.more = (TextView) itemView.findViewById(R.id.item_my_home_title_more_tv);
            this.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast holds because only String items get type 2, provided the list has
                    // not changed since the row was laid out.
                    String title = (String) items.get(getAdapterPosition());
                    if(title.contains("邻家小区")){
                        context.startActivity(new Intent(context, NextVillageActivity.class));
                    }else if(title.contains("邻家工地直播")){
                        context.startActivity(new Intent(context, NextLiveActivity.class));
                    }else if(title.contains("我的工地直播")){
                        // 我的工地-查看更多-跳入工地直播
                        int next = getAdapterPosition() + 1;
                        // The bounds check covers a title in the last row. Example: if the title
                        // is at position 3 of 4 items, next is 4, which is not less than size, so
                        // own is null.
                        Object own = next < items.size() ? items.get(next) : null;
                        // Uses the following row's Site id when that row is a Site, for example
                        // 57. Otherwise it falls back to siteId, which holds whichever Site was
                        // bound last.
                        long ownSiteId = own instanceof Site ? ((Site) own).getId() : siteId;
                        SiteDetailActivity.startSiteDetailWithEvaluate((Activity) context, ownSiteId, true);
                    }else if(title.contains("装修阶段")){
                        RaiderActivity.start(context);
                    }else if(title.contains("装修风格")){
                        context.startActivity(new Intent(context, DecorateStyleActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Holder for view type 64. A tap opens the premise details for the community's getcId() value.
     */
    private class CommunityHolder extends ItemViewHolder {
        ImageView cover;
        TextView title;
        TextView address;
        TextView price;
        TextView houseType;

        private CommunityHolder(View itemView) {
            super(itemView);

            this.cover = (ImageView) itemView.findViewById(R.id.my_home_community_iv);
            this.title = (TextView) itemView.findViewById(R.id.my_home_community_title_tv);
            this.address = (TextView) itemView.findViewById(R.id.my_home_community_address_tv);
            this.price = (TextView) itemView.findViewById(R.id.my_home_community_price_tv);
            this.houseType = (TextView) itemView.findViewById(R.id.my_home_community_house_type_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = items.get(getAdapterPosition());
                    // instanceof is false for null, so the null test adds nothing, and a
                    // mismatched item is simply ignored.
                    if (item != null && item instanceof Community) {
                        PremiseDetailsActivity.start(context, ((Community) item).getcId());
                    }
                }
            });
        }
    }

    /**
     * Holder for view type 32, used for a Site whose state is not 0, 1 or 2. A tap opens the site
     * detail screen using the site id.
     */
    private class SiteHolder extends ItemViewHolder {
        ImageView cover;
        TextView procedure;
        TextView title;

        private SiteHolder(View itemView) {
            super(itemView);

            this.cover = (ImageView) itemView.findViewById(R.id.my_home_site_iv);
            this.procedure = (TextView) itemView.findViewById(R.id.my_home_site_procedure_tv);
            this.title = (TextView) itemView.findViewById(R.id.my_home_site_title_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object item = items.get(getAdapterPosition());
                    if (item != null && item instanceof Site) {
                        Site site = (Site) item;
                        // 跳入工地直播
                        SiteDetailActivity.startSiteDetail((Activity) context, site.getId());
                    }
                }
            });
        }
    }

    /**
     * Holder for view type 128, an Article. A tap passes the article's id, title, summary and
     * cover url to the detail screen along with the constant 1.
     */
    private class ProcedureHolder extends ItemViewHolder {
        ImageView cover;
        TextView keyword;
        TextView title;
        TextView summary;

        private ProcedureHolder(View itemView) {
            super(itemView);

            this.cover = (ImageView) itemView.findViewById(R.id.my_home_procedure_iv);
            this.keyword = (TextView) itemView.findViewById(R.id.my_home_procedure_tv);
            this.title = (TextView) itemView.findViewById(R.id.my_home_procedure_title_tv);
            this.summary = (TextView) itemView.findViewById(R.id.my_home_procedure_summary_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This cast is unchecked, unlike in the community and site holders, so it
                    // relies on type 128 being produced only for Article items.
                    Article article = (Article) items.get(getAdapterPosition());
                    ArticleDetailActivity.start(context, article.getId(), 1, article.getTitle(), article.getSummary(), article.getCoverUrl());
                }
            });
        }
    }

    /**
     * Holder for view type 256, a PictureCase. A tap passes the case's id, title and picture list
     * to the scan screen.
     */
    private class StyleHolder extends ItemViewHolder {
        ImageView cover;
        TextView styleName;
        TextView title;
        TextView count;

        private StyleHolder(View itemView) {
            super(itemView);

            this.cover = (ImageView) itemView.findViewById(R.id.my_home_style_iv);
            this.styleName = (TextView) itemView.findViewById(R.id.my_home_style_tv);
            this.title = (TextView) itemView.findViewById(R.id.my_home_style_title_tv);
            this.count = (TextView) itemView.findViewById(R.id.my_home_style_count_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureCase pictureCase = (PictureCase) items.get(getAdapterPosition());
                    PictureScanActivity.start(context, pictureCase.getId(), pictureCase.getTitle(), 0, 1, pictureCase.getList(), false);
                }
            });
        }
    }

    /**
     * Holder for view type 4: a Site in state 1 whose foreman list is absent. It only displays
     * data and has no click handling.
     */
    private class SiteInfoHolder extends ItemViewHolder {
        TextView title;
        TextView area;
        TextView address;
        TextView date;
        TextView foreman;

        private SiteInfoHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.item_my_home_site_info_title_tv);
            this.area = (TextView) itemView.findViewById(R.id.item_my_home_site_info_area_tv);
            this.address = (TextView) itemView.findViewById(R.id.item_my_home_site_info_address_tv);
            this.date = (TextView) itemView.findViewById(R.id.item_my_home_site_info_date_tv);
            this.foreman = (TextView) itemView.findViewById(R.id.item_my_home_site_info_foreman_tv);
        }
    }


    /**
     * Holder for view type 8: a Site in state 0 or 2. Its icon and texts are chosen per state in
     * onBindViewHolder.
     */
    private class ReviewHolder extends ItemViewHolder {
        ImageView icon;
        TextView title;
        TextView tip;
        private ReviewHolder(View itemView) {
            super(itemView);

            this.icon = (ImageView) itemView.findViewById(R.id.item_my_home_site_review_iv);
            this.title = (TextView) itemView.findViewById(R.id.item_my_home_site_review_tv);
            this.tip = (TextView) itemView.findViewById(R.id.item_my_home_site_review_tip_tv);
        }
    }

    /**
     * Holder for view type 16: a Site in state 1 that has a non-null foreman list. The refresh
     * view forwards taps to the adapter-wide refreshListener, which is read at click time.
     */
    private class ForemanHolder extends ItemViewHolder {
        NoScrollListView foremanList;
        TextView refreshView;
        ForemanAdapter foremanAdapter;

        private ForemanHolder(View itemView) {
            super(itemView);

            this.foremanList = (NoScrollListView) itemView.findViewById(R.id.item_my_home_site_foreman_lv);
            this.refreshView = (TextView) itemView.findViewById(R.id.item_my_home_site_refresh_lv);

            this.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh(v);
                    }
                }
            });
        }

        /**
         * Creates one nested ForemanAdapter per holder on first bind and wraps foreman clicks so
         * they reach foremanListener. When the holder is recycled for another Site, the existing
         * adapter is reused with setItems. setAdapter runs after both branches, so the first bind
         * sets the same adapter twice.
         */
        public void bindForemanList(List<Foreman> foremen) {
            if(foremanAdapter==null){
                foremanAdapter = new ForemanAdapter(context, foremen);
                foremanAdapter.setItemClickListener(new ForemanAdapter.ForemanClickListener() {
                    @Override
                    public void onItemClick(View view, Foreman data) {
                        if(foremanListener!=null){
                            foremanListener.onItemClick(view, data);
                        }
                    }
                });
                foremanList.setAdapter(foremanAdapter);
            }else{
                foremanAdapter.setItems(foremen);
            }
            foremanList.setAdapter(foremanAdapter);
        }
    }

    /**
     * The list is handed to the base class. Every lookup here then goes through the inherited
     * items field, which is shared with the holders' click handlers.
     */
    public MyHomeAdapter(List<Object> items) {
        super(items);
    }

    // view types: 1 header, 2 title, 4 site info, 8 site review, 16 foreman choice,
    // 32 site, 64 community, 128 procedure, 256 style
    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins.
        Object data = this.items.get(position);
        if (data instanceof MyHome) {
            return 1;
        }

        if (data instanceof String) {
            return 2;
        }

        // an Integer item is its own view type
        if (data instanceof Integer) {
            // An Integer that matches a listed code gets that holder, for example 4 gives a
            // SiteInfoHolder. onBindViewHolder fills rows only when the data is a matching class,
            // so such a row keeps its layout's default content.
            return (Integer) data;
        }

        if (data instanceof Community) {
            return 64;
        }

        if (data instanceof Site) {
            Site site = (Site) data;
            int status = site.getState();
            // In state 1, the row is type 16 when the foreman PageData and its list are both
            // non-null, even if the list is empty; otherwise it is type 4. States 0 and 2 give
            // type 8, and any other state gives type 32.
            switch (status){
                case 1:
                    PageData<Foreman> foremanList = site.getForemanList();
                    List<Foreman> forem = foremanList!=null?foremanList.getList():null;
                    if(forem!=null){
                        return 16;
                    }else{
                        return 4;
                    }
                case 0:
                case 2:
                    return 8;
                default:
                    return 32;
            }
        }

        if (data instanceof PictureCase) {
            return 256;
        }

        if (data instanceof Article) {
            return 128;
        }
        // Items of any other class get the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new HeaderHolder(this.createItemView(parent, R.layout.item_my_home_header));
                break;

            case 2:
                holder = new TitleHolder(this.createItemView(parent, R.layout.item_my_home_title));
                break;

            case 32:
                holder = new SiteHolder(this.createItemView(parent, R.layout.item_my_home_site));
                break;

            case 4:
                holder = new SiteInfoHolder(this.createItemView(parent, R.layout.item_my_home_site_info));
                break;

            case 8:
                holder = new ReviewHolder(this.createItemView(parent, R.layout.item_my_home_site_review));
                break;

            case 16:
                holder = new ForemanHolder(this.createItemView(parent, R.layout.item_my_home_site_select_foreman));
                break;

            case 64:
                holder = new CommunityHolder(this.createItemView(parent, R.layout.item_my_home_community));
                break;

            case 128:
                holder = new ProcedureHolder(this.createItemView(parent, R.layout.item_my_home_procedure));
                break;

            case 256:
                holder = new StyleHolder(this.createItemView(parent, R.layout.item_my_home_style));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = this.items.get(position);
        // Each branch needs both the right holder class and the right data class. A mismatched
        // pair falls through to the later checks, and each matching branch returns once it has
        // filled its views.
        boolean isHeader = holder instanceof HeaderHolder;
        if (isHeader && data instanceof MyHome) {
            MyHome item = (MyHome) data;
            HeaderHolder header = (HeaderHolder) holder;

            if (item.isRecommend()) {
                header.editLayout.setVisibility(View.VISIBLE);
                header.houseLayout.setVisibility(View.GONE);
            } else {
                header.editLayout.setVisibility(View.GONE);
                header.houseLayout.setVisibility(View.VISIBLE);

                // The upload icon serves as the placeholder, so an empty house shows a prompt to
                // upload a floor plan.
                ImageLoaderUtil.getInstance().loadImage(item.getCoverUrl(), R.mipmap.icon_upload_house_type, header.houseImage);
                header.houseName.setText(item.getCommunityName());
                // Produces "city-area" from the two names.
                header.houseAddress.setText(String.format(Locale.getDefault(), "%s-%s", item.getCityName(), item.getAreaName()));
                header.houseTypeText.setText(item.getHouseType());
                header.housesText.setText(item.getDecorateStyle()); // decorateStyle
                // %d requires getHouseArea() to return an integral type, otherwise formatting
                // throws IllegalFormatConversionException. For example, 89 becomes "89m²".
                header.areaText.setText(String.format(Locale.getDefault(), "%dm²", item.getHouseArea()));

                int status = item.getState();
                // State 1 locks the header: the image is disabled so its upload click cannot fire,
                // and the edit view is hidden.
                header.houseImage.setEnabled(status != 1);
                header.houseEditView.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
            }
            return;
        }

        boolean isTitle = holder instanceof TitleHolder;
        if (isTitle && data instanceof String) {
            TitleHolder titleHolder = (TitleHolder) holder;
            String title = (String) data;
            // An exact "邻家小区" title leaves both views as they are, so neither the name nor the
            // visibility of "more" is set here.
            if(title.equals("邻家小区")){
                return;
            }else if(title.contains("|")){
                titleHolder.more.setVisibility(title.contains("|0") ? View.GONE : View.VISIBLE);
                titleHolder.name.setText(title.substring(0, title.lastIndexOf("|")));
            }else{
                titleHolder.more.setVisibility(View.VISIBLE);
                titleHolder.name.setText(title);
            }
            return;
        }

        if (holder instanceof CommunityHolder && data instanceof Community) {
            CommunityHolder communityHolder = (CommunityHolder) holder;
            Community community = (Community) data;
            ImageLoaderUtil.getInstance().loadImage(community.getCoverUrl(), R.mipmap.bg_default_loading, communityHolder.cover);
            communityHolder.title.setText(community.getName());
            communityHolder.address.setText(community.getAddress());
            // %.0f rounds to a whole number, so 12345.6 is shown as "均价12346元/m²".
            // getAveragePrice() must return a float or double.
            communityHolder.price.setText(String.format(Locale.getDefault(), "均价%.0f元/m²", community.getAveragePrice()));
            communityHolder.houseType.setText(community.getBuildCategory());
            return;
        }

        if (holder instanceof ProcedureHolder && data instanceof Article) {
            ProcedureHolder procedure = (ProcedureHolder) holder;
            Article article = (Article) data;

            ImageLoaderUtil.getInstance().loadImage(article.getCoverUrl(), R.mipmap.bg_default_loading, procedure.cover);
            procedure.keyword.setText(article.getKeyword());
            procedure.title.setText(article.getTitle());
            procedure.summary.setText(article.getSummary());
            return;
        }

        if (holder instanceof StyleHolder && data instanceof PictureCase) {
            StyleHolder style = (StyleHolder) holder;
            PictureCase pictureCase = (PictureCase) data;
            ImageLoaderUtil.getInstance().loadImage(pictureCase.getUrl(), R.mipmap.bg_default_loading, style.cover);
            style.styleName.setText(pictureCase.getStyle());
            style.title.setText(pictureCase.getTitle());

            List<PictureSingle> list = pictureCase.getList();
            // A null picture list counts as zero, giving "0 张".
            String countStr = String.format(Locale.getDefault(), "%d 张", list != null ? list.size() : 0);
            style.count.setText(countStr);
            return;
        }

        if (data instanceof Site) {
            Site site = (Site) data;
            // Set before the holder checks, so every bound Site updates siteId whatever its row
            // type.
            siteId = site.getId();
            if (holder instanceof SiteHolder) {
                SiteHolder siteHolder = (SiteHolder) holder;
                ImageLoaderUtil.getInstance().loadImage(site.getCoverUrl(), R.mipmap.bg_default_loading, siteHolder.cover);
                siteHolder.procedure.setText(site.getProcedure());
                siteHolder.title.setText(site.getCommunityName());
                return;
            }

            if (holder instanceof SiteInfoHolder) {
                SiteInfoHolder infoHolder = (SiteInfoHolder) holder;
                infoHolder.title.setText(site.getCommunityName());
                // %s accepts any area type, unlike the %d used in the header.
                infoHolder.area.setText(String.format(Locale.getDefault(), "%sm²", site.getHouseArea()));
                infoHolder.address.setText(String.format(Locale.getDefault(),
                        "地    址:%s-%s", site.getCityName(), site.getAreaName()));
                infoHolder.date.setText(String.format(Locale.getDefault(),
                        "装修时间:%s",site.getDecorateDate()));
                infoHolder.foreman.setText(String.format(Locale.getDefault(),
                        "服务工长:%s",site.getForemanName()));
                return;
            }

            if (holder instanceof ForemanHolder) {
                ForemanHolder foremanHolder = (ForemanHolder) holder;
                PageData<Foreman> foremanList = site.getForemanList();
                // The list is dereferenced without a null check. This relies on type 16 having
                // been chosen only when the page was non-null and the item being unchanged since
                // then.
                foremanHolder.bindForemanList(foremanList.getList());
                return;
            }
            if(holder instanceof ReviewHolder){
                ReviewHolder reviewHolder = (ReviewHolder) holder;
                // These defaults stay only for states other than 0 and 2. Type 8 is produced only
                // for those two states, so the defaults apply only if the state changed after the
                // type was computed.
                int icon = 0;
                String title = "";
                String tip = "";
                if(site.getState()== 0){
                    icon = R.mipmap.icon_success;
                    title = "需求提交成功，正在审核中";
                    tip = "我们将尽快给出审核结果，请留意站内信息和手机短信";
                }else if(site.getState()== 2){
                    icon = R.mipmap.icon_sad;
                    title = "审核失败，请重新编辑";
                    tip = "您可以重新编辑装修信息，继续提交审核";
                }
                reviewHolder.icon.setImageResource(icon);
                reviewHolder.title.setText(title);
                reviewHolder.tip.setText(tip);
            }

            return;
        }
    }

    /**
     * A single listener is shared by every ForemanHolder's refresh view. When it is null, refresh
     * taps are ignored.
     */
    private OnRefreshClickListener refreshListener;
    public interface OnRefreshClickListener {
        void onRefresh(View v);
    }
    /**
     * Can be called at any time, because holders read the field on each click rather than when
     * they are created.
     */
    public void setRefreshListener(OnRefreshClickListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Despite its name, this sets only the listener for foreman rows inside the nested foreman
     * list, not for this adapter's own rows.
     */
    public void setItemClickListener(ForemanAdapter.ForemanClickListener listener){
        this.foremanListener = listener;
    }
}
