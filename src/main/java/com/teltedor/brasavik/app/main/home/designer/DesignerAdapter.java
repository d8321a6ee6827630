/*
 * Binds each Designer to a card row: the avatar is loaded through Glide, text fields show name,
 * service area, years and appointment count, two badge icons are toggled by whether signature and
 * level are present, and a pager shows the first picture of each construction scheme. The Context
 * is taken from the parent in onCreateViewHolder and reused by binding and by the holder's click
 * handlers. Each holder wires two clicks: the free-design text opens a web page, and the whole row
 * forwards its adapter position and item to the item click listener inherited from
 * BaseListAdapter.
 */
package com.teltedor.brasavik.app.main.home.designer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.home.designer.detail.ImagePagerAdapter;
import com.teltedor.brasavik.entity.ConstructScheme;
import com.teltedor.brasavik.entity.Designer;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.brasavik.common.glide.GlideImageLoader;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class DesignerAdapter extends BaseListAdapter<Designer> {

    /**
     * Set from the parent in onCreateViewHolder and read by onBindViewHolder and the holder's
     * click handler. It stays null until a holder has been created, which RecyclerView does before
     * any bind.
     */
    private Context context;

    /**
     * Creates an adapter from an existing set of items.
     *
     * @param items A list of items that this adapter will be set to use.
     */
    public DesignerAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_find_designer, parent, false);
        return new DesignerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only holders built by onCreateViewHolder are bound; any other holder type is left
        // untouched.
        if (null == holder || !(holder instanceof DesignerViewHolder)) {
            return;
        }

        final DesignerViewHolder viewHolder = (DesignerViewHolder) holder;
        Designer designer = items.get(position);
        // The listener sets the avatar drawable itself and returns true, which tells Glide the
        // resource was handled, so Glide does not also set it on the target. onException returns
        // false, so Glide falls back to the error drawable. DiskCacheStrategy.SOURCE caches the
        // original download rather than resized copies.
        GlideImageLoader.cancelRequest(
                Glide.with(context)
                        .load(designer.getAvatarUrl())
                        .placeholder(R.mipmap.icon_loading_failed)
                        .error(R.mipmap.icon_loading_failed)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                             boolean isFromMemoryCache, boolean isFirstResource) {
                                viewHolder.avatarView.setImageDrawable(resource);
                                return true;
                            }

                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                             boolean isFirstResource) {
                                return false;
                            }
                        }),
                viewHolder.avatarView);

        viewHolder.nameView.setText(designer.getNickName());
        viewHolder.addressView.setText(designer.getServicePosition());
        // Both counts are shown as plain numbers with a unit suffix appended; for example,
        // seniority 5 becomes "5年".
        viewHolder.experienceView.setText(designer.getSeniority() + "年");
        viewHolder.reservationView.setText(designer.getAppointmentNum() + "次");
        // The badge icons carry no text of their own. Each one is shown only when its field
        // (signature or level) is non-empty, and GONE also removes the space it takes.
        if (TextUtils.isEmpty(designer.getSignature())) {
            viewHolder.labelView1.setVisibility(View.GONE);
        } else {
            viewHolder.labelView1.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(designer.getLevel())) {
            viewHolder.labelView2.setVisibility(View.GONE);
        } else {
            viewHolder.labelView2.setVisibility(View.VISIBLE);
        }

        viewHolder.goodAtView.setText("擅长" + designer.getDesignStyle());

        ArrayList<String> urls;
        // A recycled holder can still hold the pager adapter from an earlier row, so its pages are
        // cleared before a new adapter is set below.
        if (viewHolder.schemePager.getAdapter() != null) {
            viewHolder.schemePager.removeAllViews();
            viewHolder.schemePager.getAdapter().notifyDataSetChanged();
        }
        urls = new ArrayList<>();
        ArrayList<ConstructScheme> schemes = designer.getConstructSchemList();
        // Only the first picture of each scheme is used, and schemes with an empty picture list
        // are skipped. For example, schemes with 3, 0 and 2 pictures give the pager 2 pages.
        for (int i = 0; i < schemes.size(); i++) {
            if (!schemes.get(i).getPicList().isEmpty()) {
                urls.add(
                        schemes.get(i).getPicList().get(0)
                );
            }
        }
        // A new ImagePagerAdapter is built on every bind, with the row position passed along.
        viewHolder.schemePager.setAdapter(new ImagePagerAdapter(context, urls, position, null));
    }

    /**
     * Looks up every child view once per inflated row and attaches the click handlers. The
     * handlers read the adapter's context and items when clicked, not when the holder is built.
     */
    class DesignerViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatarView;
        TextView nameView;
        TextView addressView;
        TextView experienceView;
        TextView reservationView;
        ImageView labelView1;
        ImageView labelView2;
        TextView goodAtView;
        TextView goDesignView;
        WrapContentHeightViewPager schemePager;

        public DesignerViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(R.id.item_designer_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_designer_name);
            addressView = (TextView) itemView.findViewById(R.id.item_designer_addr);
            experienceView = (TextView) itemView.findViewById(R.id.item_designer_experience);
            reservationView = (TextView) itemView.findViewById(R.id.item_designer_reservation);
            labelView1 = (ImageView) itemView.findViewById(R.id.item_designer_labe1);
            labelView2 = (ImageView) itemView.findViewById(R.id.item_designer_labe2);
            goodAtView = (TextView) itemView.findViewById(R.id.item_designer_good_at);
            goDesignView = (TextView) itemView.findViewById(R.id.item_designer_go_design);
            schemePager = (WrapContentHeightViewPager) itemView.findViewById(R.id.item_designer_recylerview);

            goDesignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a web page titled with the free_design_title string; the page is the
                    // same whichever designer row was tapped.
                    WebViewActivity.start(context,
                            ResourceUtils.getString(context, R.string.free_design_title),
                            "http://m.designsite.example/sheji/huxing/?page_id=100101");
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. NO_POSITION occurs while a row is being
                    // removed or before layout catches up with a data change, and such clicks are
                    // dropped instead of indexing items with -1.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });
        }
    }
}
