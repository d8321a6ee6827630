/*
 * Binds ExperienceFile items into rows with an image, a title, a style description and a download
 * state, and reports row taps to the inherited item listener. The first holder created captures
 * the parent's context and inflater, which the bind step then uses to read the format string. Each
 * image starts on a palette color that turns transparent once Glide delivers the picture.
 */
package com.teltedor.brasavik.app.main.experience.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.ColorPalette;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.experience.model.ExperienceFile;
import com.brasavik.common.utils.ResourceUtils;

import java.util.List;

public class ExperienceAdapter extends BaseListAdapter<ExperienceFile> {

    /**
     * Created on the first createHolder call and reused for every later row.
     */
    private LayoutInflater inflater;

    public ExperienceAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExperienceHolder holder1 = (ExperienceHolder) holder;
        ExperienceFile experienceFile = super.items.get(position);
        // The style description resource is a format string, filled with the file's thumbnail and
        // preview values in that order.
        holder1.styleDesc.setText(String.format(ResourceUtils.getString(context, R.string.experience_style_desc),
                experienceFile.getThumbnail(), experienceFile.getPreview()));
        holder1.title.setText(experienceFile.getName());
        // The downloaded flag is shown through the view's selected state.
        holder1.download.setSelected(experienceFile.isDownloaded());
        // The color is a placeholder while the image loads. The index is the position modulo 7, so
        // position 9 uses colors[2], and the palette needs at least seven entries.
        holder1.image.setBackgroundColor(ColorPalette.colors[position % 7]);
        ImageLoaderUtil.getInstance().displayImage(experienceFile.getUrl(), holder1.image, 2, 15, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the palette color stays
                // visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromCache, boolean isFirstResource) {
                // The placeholder color is cleared once the image is ready, so it does not show
                // through transparent parts of the picture.
                holder1.image.setBackgroundColor(Color.TRANSPARENT);
                // Returning false lets Glide still put the resource into the ImageView.
                return false;
            }
        });
    }

    public ExperienceHolder createHolder(ViewGroup parent, int viewType) {
        // The context is only set here, so binding relies on a holder having been created first,
        // which RecyclerView always does before binding.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_experience_2d, null);
        return new ExperienceHolder(view);
    }

    class ExperienceHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView styleDesc;
        TextView download;

        public ExperienceHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_experience);
            styleDesc = (TextView) itemView.findViewById(R.id.tv_style_desc);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            download = (TextView) itemView.findViewById(R.id.tv_download);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the row is being removed or has
                    // an update pending, so such taps are dropped instead of indexing items with
                    // -1.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position, items.get(position));
                    }
                }
            });
        }
    }
}
