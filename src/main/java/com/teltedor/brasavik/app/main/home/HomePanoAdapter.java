/*
 * RecyclerView adapter for a horizontal-looking strip of panoramas: each item shows a thumbnail
 * and a title. Tapping an item opens PanoDetailActivity with the pano's title and URL and logs an
 * analytics event. The bind step sets margins so the first and last items get wider outer spacing.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoaderUtil;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.util.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomePanoAdapter extends BaseListAdapter<Pano> {

	/**
	 * Taken from the parent in onCreateViewHolder and used later by the item click handler.
	 */
	private Context context;

	public HomePanoAdapter(List<Pano> items) {
		super(items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		context = parent.getContext();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_pano_item, parent, false);
		return new PanoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Skips holders of any other type.
		if (holder == null || !(holder instanceof PanoViewHolder)) {
			return;
		}
		Pano pano = items.get(position);
		PanoViewHolder viewHolder = (PanoViewHolder) holder;
		ImageLoaderUtil.getInstance().displayImage(pano.getThumbnailUrl(), R.mipmap.bg_default_loading, viewHolder.imageView);
		viewHolder.titleView.setText(pano.getTitle());
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
		// The first item gets a 16 dp left margin and the others 8 dp; the last item also gets a
		// 16 dp right margin.
		params.leftMargin = position == 0 ? DensityUtils.dp2px(16) : DensityUtils.dp2px(8);
		if (position == items.size() - 1) {
			params.rightMargin = DensityUtils.dp2px(16);
		}
		viewHolder.itemView.setLayoutParams(params);
	}

	private class PanoViewHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView titleView;

		PanoViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.home_pano_item_image_iv);
			titleView = (TextView) itemView.findViewById(R.id.home_pano_item_name_tv);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition gives the item's position when it is tapped, not its
					// position at bind time.
					Pano item = items.get(getAdapterPosition());
					PanoDetailActivity.start(context, item.getTitle(), item.getUrl());
					MobclickAgent.onEvent(context,"recommend_single_click");
				}
			});
		}
	}

}
