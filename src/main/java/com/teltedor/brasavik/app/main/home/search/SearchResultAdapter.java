/*
 * Binds search results of three kinds to one row layout with a highlighted title and a
 * description. The type field, set at construction, matters only in bindData, where it picks which
 * list of a DesignerDetailModel to show: 0 for cases, 1 for designers, anything else for articles.
 * onBindViewHolder instead decides per item by its class. setItems swaps the list and keyword and
 * redraws every row.
 */
package com.teltedor.brasavik.app.main.home.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignerDetailModel;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.util.TextHighlighter;

import java.util.List;

/**
 * 搜索结果: 0 案例, 1 设计师, 2 装修知识
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {

    private Context context;
    private List<?> items;
    private int type;
    /**
     * Keyword passed to TextHighlighter for titles; it stays null until setItems runs.
     */
    private String keyword;

    public SearchResultAdapter(Context context, List<?> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void bindData(DesignerDetailModel model, String keyword) {
        if (type == 0) {
            setItems(model.caseList, keyword);
        } else if (type == 1) {
            setItems(model.designerList, keyword);
        } else {
            setItems(model.artList, keyword);
        }
    }

    public void setItems(List<?> items, String keyword) {
        this.items = items;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data
        // arrives.
        return items != null ? items.size() : 0;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        Object item = items.get(position);
        // An item of none of the three classes leaves both title and desc null.
        String title = null, desc = null;
        if (item instanceof DesignCaseModel) {
            DesignCaseModel model = (DesignCaseModel) item;
            // Cases are titled by style and area, e.g. style 现代 with area 90 gives 现代 90㎡.
            title = model.getHouseStyle() + " " + model.getArea() + "㎡";
            desc = model.getStyleDesc();
        } else if (item instanceof DesignerModel) {
            DesignerModel model = (DesignerModel) item;
            title = model.getRealName();
            desc = model.getStyle() + " " + model.getCompany();
        } else if (item instanceof DesignerDetailModel.ArtItemModel) {
            DesignerDetailModel.ArtItemModel model = (DesignerDetailModel.ArtItemModel) item;
            title = model.title;
            desc = model.summary;
        }
        // The highlighter's output goes through Html.fromHtml, so any HTML tags it returns render
        // as styling rather than as text.
        holder.title.setText(Html.fromHtml(TextHighlighter.highlight(title, keyword)));
        holder.desc.setText(desc);
    }

    class ResultHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;

        ResultHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.search_result_title_tv);
            desc = (TextView) itemView.findViewById(R.id.search_result_desc_tv);
        }
    }
}
