/*
 * Binds PictureCase entries to RecyclerView rows that show a title and up to three pictures.
 * onBindViewHolder fills each row from the inherited items list, and the holder sends two kinds of
 * taps. A tap on the row goes to the item click listener with its position and case. A tap on one
 * of the three pictures goes to the view click listener with the case attached to the tapped view
 * as its tag, and the listener tells which picture was hit from the view id.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.Glide;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;

import java.util.List;

public class PictureCaseAdapter extends BaseListAdapter<PictureCase> {
    private Context context;

    public PictureCaseAdapter(List<PictureCase> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_designer_details_case, parent, false);

        return new PictureCaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof PictureCaseViewHolder) {
            PictureCaseViewHolder viewHolder = (PictureCaseViewHolder) holder;
            PictureCase pictureCase = items.get(position);

            viewHolder.titleView.setText(pictureCase.getTitle());

            List<PictureSingle> pictures = pictureCase.getList();
            // Rows are recycled, so any Glide request on the three picture views is cleared before
            // new loads start. A slot this case does not fill is not loaded again.
            Glide.clear(viewHolder.picture1View);
            Glide.clear(viewHolder.picture2View);
            Glide.clear(viewHolder.picture3View);

            // Picture slots fill in list order. One picture loads only the first slot, two load
            // the first two, and three or more load the first three, so a case with five pictures
            // shows indices 0 to 2 and ignores the rest. A null or empty list loads none.
            if (pictures != null && pictures.size() > 0) {
                if(pictures.size() == 1){
                    ImageLoader2.getInstance().displayImage(pictures.get(0).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture1View);
                }else if(pictures.size() == 2){
                    ImageLoader2.getInstance().displayImage(pictures.get(0).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture1View);
                    ImageLoader2.getInstance().displayImage(pictures.get(1).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture2View);
                }
                else{
                    ImageLoader2.getInstance().displayImage(pictures.get(0).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture1View);
                    ImageLoader2.getInstance().displayImage(pictures.get(1).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture2View);
                    ImageLoader2.getInstance().displayImage(pictures.get(2).getUrl(),
                            R.mipmap.icon_loading_failed, viewHolder.picture3View);
                }
            }
        }
    }

    class PictureCaseViewHolder extends RecyclerView.ViewHolder {
        ImageView picture1View;
        ImageView picture2View;
        ImageView picture3View;
        TextView titleView;

        public PictureCaseViewHolder(View itemView) {
            super(itemView);


            picture1View = (ImageView) itemView.findViewById(R.id.item_designer_case_pic1);
            picture2View = (ImageView) itemView.findViewById(R.id.item_designer_case_pic2);
            picture3View = (ImageView) itemView.findViewById(R.id.item_designer_case_pic3);
            titleView = (TextView) itemView.findViewById(R.id.item_designer_case_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while the row is not tied to an item, which is when
                    // getAdapterPosition returns NO_POSITION.
                    int position = getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(itemView, position, items.get(position));
                    }
                }
            });

            picture1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener != null){
                        // The case is stored as the view's tag because the view click listener
                        // receives only the view. The listener reads the case back from the tag
                        // and the picture from the view id.
                        v.setTag(items.get(getAdapterPosition()));
                        viewClickListener.onClick(v);
                    }
                }
            });

            picture2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener != null){
                        // Same as the first picture; the view id tells the listener this is the
                        // second slot.
                        v.setTag(items.get(getAdapterPosition()));
                        viewClickListener.onClick(v);
                    }
                }
            });

            picture3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewClickListener != null){
                        // Same again; the view id marks the third slot.
                        v.setTag(items.get(getAdapterPosition()));
                        viewClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
