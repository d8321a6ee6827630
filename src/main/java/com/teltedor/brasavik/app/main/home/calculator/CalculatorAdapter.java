/*
 * Backs the calculator grid with a list of Text entries, each shown as an image resource and a
 * label. A row view is inflated only when no recycled view is offered, using the layout picked by
 * layoutType. Its ImageView and TextView are then cached in a ViewHolder tag, so reused views skip
 * findViewById. A null list yields zero items.
 */
package com.teltedor.brasavik.app.main.home.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.Text;

import java.util.List;

public class CalculatorAdapter extends BaseCountAdapter{
	private LayoutInflater inflater;
	private List<Text> items;
	private int layoutType;
	
	public CalculatorAdapter(Context context, List<Text> items, int layoutType) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutType = layoutType;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null, which getView skips; a position outside a non-null
		// list still throws from the list.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// layoutType is read only when a view is first inflated, so recycled views keep
			// whichever layout they were created with.
			if (layoutType == 2) {
				convertView = inflater.inflate(R.layout.image_text_item_168, null);
			} else {
				convertView = inflater.inflate(R.layout.image_text_item_104, null);
			}
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_text_item_image);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.image_text_item_text);
			// The holder is stored as the view's tag so the recycled branch below can recover its
			// cached child views.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Text text = (Text) getItem(position);
		if (text != null) {
			// getId holds a drawable resource id, not a list index.
			viewHolder.imageView.setImageResource(text.getId());
			viewHolder.textView.setText(text.getText());
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
