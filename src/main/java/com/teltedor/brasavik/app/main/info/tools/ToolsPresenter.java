/*
 * Builds the static list of five tool entries and hands it to a ToolListView. Only the
 * two-argument constructor pushes data: it stores the view and calls showTools right away, on the
 * caller's thread, before returning.
 */
package com.teltedor.brasavik.app.main.info.tools;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.ToolInfo;
import com.teltedor.brasavik.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolsPresenter extends BaseRequestManager {
    private ToolListView view;

    public ToolsPresenter(Context context) {
        super(context);
    }

    public ToolsPresenter(Context context, ToolListView view) {
        this(context);
        this.view = view;
        this.view.showTools(getTools());
    }

    /**
     * Returns a fresh list on each call; every entry has an icon resource, the drawable flag set,
     * a title and a description, and the title is what ToolsActivity matches on tap.
     */
    public List<ToolInfo> getTools() {
        List<ToolInfo> temp = new ArrayList<>();


        temp.add(new ToolInfo(R.mipmap.icon_2d, true, "2D体验馆", "一键替换硬软装材质，直观查看效果图", "", null, 0, DensityUtils.dpToPx(80.0F), 4));
        temp.add(new ToolInfo(R.mipmap.icon_task, true, "装修任务", "最全装修任务清单，准确记录装修事项", "", null, 0, DensityUtils.dpToPx(80.0F), 4));
        temp.add(new ToolInfo(R.mipmap.icon_test, true, "风格测试", "快来测试你家适合什么风格的装修", "", null, 0, DensityUtils.dpToPx(80.0F), 4));
        temp.add(new ToolInfo(R.mipmap.icon_offer, true, "算报价", "3秒快速获取装修报价", "", null, 0, DensityUtils.dpToPx(80.0F), 4));
        temp.add(new ToolInfo(R.mipmap.icon_calculator, true, "材料计算器", "精准计算地砖、地板、涂料、壁纸、墙砖、窗帘消耗量", "", null, 0, DensityUtils.dpToPx(80.0F), 4));

        return temp;
    }
}
