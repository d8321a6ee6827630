/*
 * Shows a fixed list of tool entries and opens the matching screen when one is tapped. Creating
 * ToolsPresenter in initData immediately pushes its list into showTools, which builds a
 * ToolsAdapter on the first call and later only swaps its items. A tap is routed by the item's
 * title text, so the titles built in ToolsPresenter.getTools and the strings compared in
 * itemClickListener have to stay identical.
 */
package com.teltedor.brasavik.app.main.info.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.experience.Experience2DActicity;
import com.teltedor.brasavik.app.main.home.calculator.CalculatorActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.app.main.styletest.StyleTestActivity;
import com.teltedor.brasavik.app.main.task.DecorateTaskActivity;
import com.teltedor.brasavik.entity.ToolInfo;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.framework.TitleActivity;

import java.util.List;

public class ToolsActivity extends TitleActivity implements ToolListView {
    /**
     * Launches this screen from any Context; no extras are passed because the tool list is built
     * locally.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ToolsActivity.class);
        context.startActivity(intent);
    }

    private ToolsPresenter presenter;

    private RecyclerView recyclerView;
    private ToolsAdapter adapter;

    @Override
    public void showTools(List<ToolInfo> toolInfos) {
        // The first call creates the adapter and attaches the click listener once; later calls
        // reuse it, so the listener is not reattached and the RecyclerView keeps the same adapter.
        if (adapter == null) {
            adapter = new ToolsAdapter(toolInfos);
            recyclerView.setAdapter(adapter);


            adapter.setItemClickListener(itemClickListener);
        } else adapter.setItems(toolInfos);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.tools_title);
        addTitleIcon(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // recyclerView is assigned here because showTools dereferences it, and showTools runs as
        // soon as initData creates the presenter.
        recyclerView = (RecyclerView) findViewById(R.id.item_rc);
    }

    @Override
    protected void initData() {
        // The presenter constructor calls showTools synchronously, so the adapter is already set
        // when the layout manager and divider are added below.
        presenter = new ToolsPresenter(this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // Adds a divider 1dp thick, converted to pixels, between rows, coloured with colorDivider.
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1,
                DensityUtils.dpToPx(1.0F), R.color.colorDivider));
    }

    private BaseListAdapter.OnItemClickListener<ToolInfo> itemClickListener = new BaseListAdapter.OnItemClickListener<ToolInfo>() {
        @Override
        public void onItemClick(View view, int position, ToolInfo item) {
            // Dispatch is by exact title match; an item whose text matches none of the branches is
            // ignored, and a null text also falls through because equals is called on the literal.
            String text = item.getText();
            if ("2D体验馆".equals(text)) {
                Intent intent = new Intent(getApplicationContext(), Experience2DActicity.class);
                startActivity(intent);
            } else if ("装修任务".equals(text)) {
                DecorateTaskActivity.start(ToolsActivity.this);
            } else if ("风格测试".equals(text)) {
                StyleTestActivity.start(ToolsActivity.this);
            } else if ("算报价".equals(text)) {
                QuoteActivity.start(ToolsActivity.this, 100701);
            } else if ("材料计算器".equals(text)) {
                CalculatorActivity.start(ToolsActivity.this);
            }
        }
    };
}
