/*
 * Adapter for a fixed menu of ImageText entries: each row shows an icon, a label and a "free"
 * badge that appears when the entry is marked free. Row views are reused through a ViewHolder
 * stored in the view's tag. A click goes by row position, opening the designer list, the quote
 * screen, the style test or a web page.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.app.main.styletest.StyleTestActivity;
import com.teltedor.brasavik.designer.view.DesignerActivity;
import com.teltedor.brasavik.entity.ImageText;

import java.util.List;

public class HomeMenuAdapter extends BaseCountAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ImageText> datas;

	public HomeMenuAdapter(Context context, List<ImageText> datas) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never called for it.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		// Rows are inflated only when no recycled view is passed in; otherwise the holder is read
		// back from the tag.
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = inflater.inflate(R.layout.home_menu_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.home_menu_item_image);
			holder.textView = (TextView) convertView.findViewById(R.id.home_menu_item_text);
			holder.freeView = (TextView) convertView.findViewById(R.id.home_menu_item_free);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		ImageText entry = (ImageText) getItem(position);
		holder.imageView.setImageResource(entry.getResId());
		holder.textView.setText(entry.getText());
		holder.freeView.setVisibility(entry.isFree() ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a recycled row acts on its current position.
		convertView.setOnClickListener(new MenuItemClickListener(position));
		return convertView;
	}

	class MenuViewHolder {
		ImageView imageView;
		TextView textView;
		TextView freeView;
	}

	private class MenuItemClickListener implements View.OnClickListener {

		private int position;

		public MenuItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Actions depend only on the position, not on the entry's data; positions above 3 do
			// nothing.
			if(position==0){//查看设计师
				context.startActivity(new Intent(context, DesignerActivity.class));
			}else if(position==1){//报价
				QuoteActivity.start(context, 100701);
			}else if(position==2){//确定风格
				StyleTestActivity.start(context);
			}else if(position==3){//施工队
				WebViewActivity.start(context, "", "http://m.homedecor.example/company/list/");
			}
		}

	}

}
