/*
 * Binds foremen to list rows, each showing an avatar, name, optional signature, province, years of
 * seniority, service count and a pager with sample images. The avatar is loaded through Glide with
 * a listener that sets the drawable itself, and the pager gets the first picture of each
 * construction scheme that has pictures. Row taps go to the item click listener held by the
 * BaseListAdapter, while the per-row button opens the free-apply screen.
 */
package com.teltedor.brasavik.app.main.home.foreman;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.designer.detail.ImagePagerAdapter;
import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;
import com.teltedor.brasavik.entity.ConstructScheme;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.brasavik.common.glide.GlideImageLoader;
import com.brasavik.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ForemanAdapter extends BaseListAdapter<Foreman> {
    /**
     * Captured from the parent in onCreateViewHolder and later used for image loading, the pager
     * adapter and the apply button, so it is only set once a view holder has been created.
     */
    private Context context;
    public ForemanAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_foreman,
                parent, false);
        return new ForemanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any holder that is not a ForemanViewHolder is left unbound.
        if (viewHolder == null || !(viewHolder instanceof ForemanViewHolder)) return;
        final ForemanViewHolder holder = ((ForemanViewHolder) viewHolder);
        Foreman foreman = items.get(position);
        // 头像
        GlideImageLoader.display(Glide.with(context).load(foreman.getAvatarUrl())
                .placeholder(R.mipmap.icon_loading_failed).error(R.mipmap.icon_loading_failed)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning true tells Glide the listener has handled the result, so the
                    // drawable is set on the avatar view here instead of by the target.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.avatarView.setImageDrawable(resource);
                        return true;
                    }

                    // Returning false lets Glide handle the failure as usual, which shows the
                    // configured error image.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        return false;
                    }
                }), holder.avatarView);
        // 姓名
        holder.nameText.setText(foreman.getNickName());
        // The signature is written only when it is non-empty; otherwise the text view keeps
        // whatever it had.
        if (!TextUtils.isEmpty(foreman.getSignature())) {
            holder.tagText.setText(foreman.getSignature());
        }
        holder.provinceText.setText(foreman.getProvince() + "人");
        holder.seniorityText.setText(foreman.getSeniority() + "年");
        holder.serviceCountText.setText(foreman.getServiceCount() + "次");
        // Takes the first picture of each scheme and skips schemes without pictures: schemes with
        // pictures [a, b], [] and [c] give [a, c].
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<ConstructScheme> list = foreman.getPicList();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getPicList().isEmpty()) {
                imgList.add(list.get(i).getPicList().get(0));
            }
        }
        // A new pager adapter is created on each bind, so a recycled row shows the images of the
        // foreman it is now bound to.
        holder.picPager.setAdapter(new ImagePagerAdapter(context,imgList,1,null));
    }

    class ForemanViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarView;
        TextView tagText, nameText, provinceText, seniorityText, serviceCountText;
        WrapContentHeightViewPager picPager;
        TextView goDesignButton;

        public ForemanViewHolder(final View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.item_find_foreman_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_find_foreman_name);
            tagText = (TextView) itemView.findViewById(R.id.item_find_foreman_rezheng);
            provinceText = (TextView) itemView.findViewById(R.id.item_find_foreman_province);
            seniorityText = (TextView) itemView.findViewById(R.id.item_find_foreman_seniority);
            serviceCountText = (TextView) itemView.findViewById(R.id.item_find_foreman_service_count);
            picPager = (WrapContentHeightViewPager) itemView.findViewById(R.id.item_find_foreman_viewpager);
            goDesignButton = (TextView) itemView.findViewById(R.id.item_find_foreman_go_design);
            // A row tap reports the item at the holder's current adapter position, and nothing
            // happens when no listener has been set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, getAdapterPosition(),
                                items.get(getAdapterPosition()));
                    }
                }
            });
            // The apply button passes fixed arguments and does not depend on which foreman the row
            // shows.
            goDesignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FreeApplyActivity.start(context,62,"找TA施工");
                }
            });
        }
    }
}
