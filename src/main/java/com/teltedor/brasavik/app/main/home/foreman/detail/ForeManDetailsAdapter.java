/*
 * Renders the foreman detail list. Position 0 is a header bound from a Foreman, and every later
 * position is a construction case bound from a ConstructScheme. Binding casts each item by its
 * position, so the list must follow that layout. The header shows profile figures, the case count
 * and a rating summary with the latest comment, and it links to all comments and to the free-apply
 * screen. Each case row shows its texts and a two-column image pager that opens a picture browser.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.designer.detail.ImagePagerAdapter;
import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;
import com.teltedor.brasavik.app.main.home.foreman.detail.comment.AllCommentActivity;
import com.teltedor.brasavik.app.main.info.design.detail.CloudeDesignDetailsActivity;
import com.teltedor.brasavik.app.main.info.design.detail.browse.PictureBrowUrlActivity;
import com.teltedor.brasavik.entity.ConstructScheme;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.brasavik.common.view.RoundImageView;

import java.util.List;

public class ForeManDetailsAdapter extends BaseListAdapter<Object>{

    /**
     * Set in each onCreateViewHolder call and used by every click handler below, so none of them
     * can start an activity before a holder exists.
     */
    private Context context;

    public ForeManDetailsAdapter(List items) {
        super(items);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.foreman_header, parent, false);
            return  new HeaderViewHolder(view);
        }else if(viewType == 2){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_designer_construct_scheme, parent, false);
            return new ForeManDetailsAdapter.ConstructSchemeViewHolder(itemView);
        }
        // Reached only for view types other than 1 and 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards against the null holder that onCreateViewHolder can return.
        if(holder == null){
            return;
        }

        if(holder instanceof ForeManDetailsAdapter.ConstructSchemeViewHolder) {
            ForeManDetailsAdapter.ConstructSchemeViewHolder h = (ForeManDetailsAdapter.ConstructSchemeViewHolder) holder;
            // The cast assumes that every non-header position holds a ConstructScheme.
            final ConstructScheme scheme = (ConstructScheme) items.get(position);
            h.titleText.setText(scheme.getTitle());
            h.provinceText.setText(scheme.getProvince());
            h.cityText.setText(scheme.getCity());
            h.areaText.setText(scheme.getArea());
            h.priceText.setText(scheme.getPrice());
            // A recycled holder may still carry the previous row's pager. Clearing its views and
            // notifying the old adapter before the swap keeps earlier pages from showing.
            if (h.viewPager.getAdapter() != null) {
                h.viewPager.removeAllViews();
                h.viewPager.getAdapter().notifyDataSetChanged();
            }
            // Each bind creates a fresh pager adapter for this scheme's pictures; a tap opens
            // PictureBrowUrlActivity on the same list at the tapped childPosition.
            ImagePagerAdapter adapter = new ImagePagerAdapter(context, scheme.getPicList(), 1,  new CloudeDesignDetailsActivity.ImageClickListener() {
                @Override
                public void onImageClick(int groupPosition, int childPosition) {
                    context.startActivity(PictureBrowUrlActivity.newIntent(context, scheme.getTitle(), scheme.getPicList(), childPosition));
                }
            });
            // Lays out two pictures per pager page.
            adapter.setColumns(2);
            h.viewPager.setAdapter(adapter);
        }else if(holder instanceof ForeManDetailsAdapter.HeaderViewHolder){
            ForeManDetailsAdapter.HeaderViewHolder h =(ForeManDetailsAdapter.HeaderViewHolder) holder;
            // The cast assumes a Foreman at position 0.
            Foreman foreman = (Foreman)items.get(position);

            ImageLoader2.getInstance().display(foreman.getAvatarUrl(), R.mipmap.bg_default_loading, h.avatarImage);
            h.nameText.setText(foreman.getNickName());
            // The header is itself one of the items, so the case count is size minus one; a list
            // of four items shows 3.
            h.constructNumText.setText("施工案例("+(items.size()-1)+")");
            // When the signature is empty, the text already in the view stays in place.
            if(!TextUtils.isEmpty(foreman.getSignature())){
                h.rezhengText.setText(foreman.getSignature());
            }

            h.provinceText.setText(foreman.getProvince()+"人");
            h.seniorityText.setText(foreman.getSeniority()+"年");
            h.serviceCountText.setText(foreman.getServiceCount()+"次");
            // With comments, the score, stars and comment count are shown, along with the latest
            // comment when one is present. Without comments, the same widgets show zero and the
            // no-comment view replaces the comment box.
            if(foreman.getCommentCount() > 0) {
                h.scoreText.setVisibility(View.VISIBLE);
                h.ratingBar.setVisibility(View.VISIBLE);
                h.noCommentView.setVisibility(View.GONE);
                h.commentContainer.setVisibility(View.VISIBLE);
                h.scoreText.setText(foreman.getCommentScore() + "");
                h.ratingBar.setRating(foreman.getScore());
                h.commentCountText.setText(foreman.getCommentCount() + "人评价");
                // When getComment returns null, the comment fields keep whatever they showed
                // before.
                if (foreman.getComment() != null) {
                    h.commentPhone.setText(foreman.getComment().getUser().getNickName());
                    h.commentScore.setText(foreman.getComment().getScore() + "分");
                    h.commentContent.setText(foreman.getComment().getContent());
                }
            }else{
                h.scoreText.setVisibility(View.VISIBLE);
                h.ratingBar.setVisibility(View.VISIBLE);
                h.commentContainer.setVisibility(View.GONE);
                h.noCommentView.setVisibility(View.VISIBLE);
                h.scoreText.setText("0");
                h.ratingBar.setRating(0);
                h.commentCountText.setText(0+"人评价");
            }
        }
    }

    /**
     * Holder for one construction case; a tap on the row forwards the current item to the
     * inherited itemClickListener.
     */
    class ConstructSchemeViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, provinceText, cityText, areaText, priceText;
        WrapContentHeightViewPager viewPager;
        public ConstructSchemeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_construct_scheme_title);
            provinceText = (TextView) itemView.findViewById(R.id.item_construct_scheme_province);
            cityText = (TextView) itemView.findViewById(R.id.item_construct_scheme_city);
            areaText = (TextView) itemView.findViewById(R.id.item_construct_scheme_area);
            priceText = (TextView) itemView.findViewById(R.id.item_construct_scheme_price);
            viewPager = (WrapContentHeightViewPager) itemView.findViewById(R.id.item_construct_scheme_viewpager);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // While the row is being removed or rebound the position is NO_POSITION, so
                    // the tap is ignored instead of indexing the list with it.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }


    /**
     * Holds every header widget and wires the header's two click targets once, when the holder is
     * created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarImage;
        TextView nameText,rezhengText,provinceText,seniorityText,serviceCountText,constructNumText,scoreText,commentCountText;
        View goDesignButton,commentLayout,noCommentView,commentContainer;
        RatingBar ratingBar;

        TextView commentPhone, commentScore, commentContent;
        RoundImageView commentIcon;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.foreman_details_icon);
            nameText = (TextView) itemView.findViewById(R.id.foreman_details_name);
            rezhengText = (TextView) itemView.findViewById(R.id.foreman_details_rezheng);
            provinceText = (TextView) itemView.findViewById(R.id.foreman_details_province);
            seniorityText = (TextView) itemView.findViewById(R.id.foreman_details_seniority);
            serviceCountText = (TextView) itemView.findViewById(R.id.foreman_details_service_count);
            goDesignButton = itemView.findViewById(R.id.foreman_details_go_design);
            scoreText = (TextView) itemView.findViewById(R.id.foreman_details_score);
            ratingBar = (RatingBar) itemView.findViewById(R.id.foreman_details_ratingbar);
            commentCountText = (TextView) itemView.findViewById(R.id.foreman_details_comment_count);
            commentLayout = itemView.findViewById(R.id.foreman_details_comment_view);
            commentIcon = (RoundImageView) itemView.findViewById(R.id.item_comment_icon);
            commentPhone = (TextView)itemView.findViewById(R.id.item_comment_phone);
            commentScore = (TextView)itemView.findViewById(R.id.item_comment_score);
            commentContent = (TextView)itemView.findViewById(R.id.item_comment_content);
            noCommentView = itemView.findViewById(R.id.foreman_details_no_comment);
            commentContainer = itemView.findViewById(R.id.foreman_details_comment_container_view);

            constructNumText = (TextView) itemView.findViewById(R.id.foreman_details_construct_num);

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Foreman at the holder's current position and opens the comment
                    // list for that foreman's user id.
                    Foreman foreman =(Foreman) items.get(getAdapterPosition());
                    AllCommentActivity.start(context, foreman.getUserId());
                }
            });

            goDesignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the apply screen with type 62 and its title; the type travels on as
                    // the application source.
                    FreeApplyActivity.start(context, 62,"找TA施工");

                }
            });
        }
    }
}
