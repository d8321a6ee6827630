/*
 * Recycler adapter for a row of local picture paths, with a trailing add tile unless exactly nine
 * pictures are held. getItemCount and getItemViewType together decide whether that tile exists and
 * where it sits, and onCreateViewHolder picks one of two layout sets from singleLayout. The add
 * tile reports to OnAddClickListener. Each picture tile loads its file into an image view, opens
 * PictureBrowseActivity on tap, and on delete removes its path from the shared items list and
 * rebinds the whole list. items and context are inherited fields, and context is set each time a
 * holder is created.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.write;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.gallery.browse.PictureBrowseActivity;
import com.brasavik.common.glide.GlideImageLoader;

import java.util.List;

public class PictureAdapter extends BaseListAdapter<String> {

    private OnAddClickListener clickListener;  // 添加照片的监听
    private OnDeleteClickListener deleteListener;  // 删除照片的监听

    /**
     * Chooses the item layouts: true uses the write_picture_add and write_picture_item pair, false
     * uses the _two pair; the one-argument constructor keeps true.
     */
    private boolean singleLayout = true;

    public PictureAdapter(List<String> pictures) {
        super(pictures);
    }

    public PictureAdapter(List<String> pictures, boolean singleLayout) {
        super(pictures);
        this.singleLayout = singleLayout;
    }

    @Override
    public int getItemCount() {
        // Exactly nine pictures means there is no add tile, so the count is the pictures alone;
        // otherwise one slot is added, so 3 pictures give 4 rows.
        if (9 == super.getItemCount()) {
            return super.getItemCount();
        }
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With nine pictures every position gets type 9, which is not 2, so onCreateViewHolder
        // builds picture holders for all of them.
        if (9 == super.getItemCount()) {
            return super.getItemCount();
        }
        // Otherwise the last position is the add tile (type 2) and the rest are pictures (type 1);
        // with 3 pictures, positions 0 to 2 are type 1 and position 3 is type 2.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for the image click that opens the picture browser.
        context = parent.getContext();
        if (singleLayout) {
            if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.write_picture_add, parent, false);
                return new AddViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.write_picture_item, parent, false);
                return new PictureViewHolder(view);
            }
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.write_picture_add_two, parent, false);
            return new AddTwoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.write_picture_item_two, parent, false);
            return new PictureTwoViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        // The add tile sits at position items.size() and has nothing to bind.
        if (position == items.size()) {
            return;
        }
        String item = items.get(position);
        if (holder instanceof PictureViewHolder) {
            PictureViewHolder holder1 = (PictureViewHolder) holder;
            // Loads the path as a file URI, with icon_loading_failed as the fallback image.
            ImageLoader2.getInstance().loadImage(GlideImageLoader.toFileUri(item), R.mipmap.icon_loading_failed, holder1.imageView);
        } else if (holder instanceof PictureTwoViewHolder) {
            PictureTwoViewHolder holder2 = (PictureTwoViewHolder) holder;
            ImageLoader2.getInstance().loadImage(GlideImageLoader.toFileUri(item), R.mipmap.icon_loading_failed, holder2.imageView);
        }
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnAddClickListener {
        void onAddClick(View view);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view);
    }


    private class AddViewHolder extends RecyclerView.ViewHolder {
        private AddViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAddClick(itemView);
                    }
                }
            });
        }
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteView;

        private PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.write_picture_item_image_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.write_picture_item_delete_iv);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first equal path, so if a path appears twice its
                    // first occurrence goes; the full refresh also brings back the add tile when
                    // the count drops from nine to eight.
                    String item = items.get(getAdapterPosition());
                    if (items.remove(item)) {

                        PictureAdapter.this.notifyDataSetChanged();

                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the tapped path by adapter position and opens it using the context
                    // saved in onCreateViewHolder.
                    String item = items.get(getAdapterPosition());
                    PictureBrowseActivity.launch(context, item);
                }
            });
        }
    }

    private class PictureTwoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, deleteView;

        private PictureTwoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.write_picture_two_item_image_iv);
            deleteView = (ImageView) itemView.findViewById(R.id.write_picture_two_item_delete_iv);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String item = items.get(getAdapterPosition());
                    if (items.remove(item)) {
                        PictureAdapter.this.notifyDataSetChanged();
                    }

                    // Only this two-layout holder notifies deleteListener, and it does so after
                    // the removal attempt whether or not anything was removed.
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(v);
                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String item = items.get(getAdapterPosition());
                    PictureBrowseActivity.launch(context, item);
                }
            });
        }
    }

    private class AddTwoViewHolder extends RecyclerView.ViewHolder {
        private AddTwoViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAddClick(itemView);
                    }
                }
            });
        }
    }
}
