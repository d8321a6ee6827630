/*
 * Turns a JSON response into a page title plus a list of ExperienceDetail objects, each carrying a
 * tree of categories, groups and items. onParseJson lets HttpResult parse first, then reads
 * data.title and data.list. It calls parseDetail for each list entry, and parseDetail calls
 * parseGroups for each category. The finished list is passed to setList. All reads use opt
 * getters, so missing keys yield 0 or empty strings instead of throwing, and non-object array
 * entries are skipped.
 */
package com.teltedor.brasavik.api.response;

import com.teltedor.brasavik.app.main.experience.model.ExperienceCategory;
import com.teltedor.brasavik.app.main.experience.model.ExperienceDetail;
import com.teltedor.brasavik.app.main.experience.model.ExperienceGroup;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.brasavik.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验数据: data{title, list[]{ExperienceDetail, categories[]{groups[]{items[]}}}}
 */
public class ExperienceListResponse extends HttpResult<ExperienceDetail> {

    /**
     * Set only when a data object is present, and null otherwise.
     */
    private String title;

    public ExperienceListResponse(String json) {
        super(json);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // Without a data object, title stays null and setList is never called.
        if (data == null) {
            return;
        }
        title = data.optString("title");
        JSONArray list = data.optJSONArray("list");
        // When data exists but list is missing, an empty list is still passed to setList.
        List<ExperienceDetail> details = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    details.add(parseDetail(item));
                }
            }
        }
        setList(details);
    }

    /**
     * Decimal fields pass an explicit default of 0, so a missing price, originalPrice or ratio
     * reads as 0.0 instead of optDouble's usual NaN.
     */
    private ExperienceDetail parseDetail(JSONObject item) {
        ExperienceDetail detail = new ExperienceDetail();
        detail.setId(item.optInt("id"));
        detail.setTitle(item.optString("title"));
        detail.setPrice(item.optDouble("price", 0));
        detail.setOriginalPrice(item.optDouble("originalPrice", 0));
        detail.setSort(item.optInt("sort"));
        detail.setCoverUrl(item.optString("coverUrl"));
        detail.setRatio(item.optDouble("ratio", 0));
        detail.setCount(item.optInt("count"));
        detail.setType(item.optInt("type"));
        detail.setLevel(item.optInt("level"));
        detail.setStatus(item.optInt("status"));
        detail.setPageCount(item.optInt("pageCount"));
        detail.setPageSize(item.optInt("pageSize"));
        detail.setRowCount(item.optInt("rowCount"));
        detail.setColumnCount(item.optInt("columnCount"));
        detail.setSpanCount(item.optInt("spanCount"));

        // A missing categories key leaves an empty list, and null entries are skipped, so this
        // list can be shorter than the JSON array.
        List<ExperienceCategory> categories = new ArrayList<>();
        JSONArray categoryArray = item.optJSONArray("categories");
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject c = categoryArray.optJSONObject(i);
                if (c == null) {
                    continue;
                }
                ExperienceCategory category = new ExperienceCategory();
                category.setId(c.optInt("id"));
                category.setNameValue(c.optString("name"));
                category.setIcon(c.optString("icon"));
                category.setTotal(c.optInt("total"));
                // parseGroups never returns null. A missing groups key gives an empty list.
                category.setGroups(parseGroups(c.optJSONArray("groups")));
                categories.add(category);
            }
        }
        detail.setCategories(categories);
        return detail;
    }

    private List<ExperienceGroup> parseGroups(JSONArray array) {
        List<ExperienceGroup> groups = new ArrayList<>();
        // A null array, from a missing or non-array groups key, yields an empty list rather than
        // null.
        if (array == null) {
            return groups;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject g = array.optJSONObject(i);
            if (g == null) {
                continue;
            }
            ExperienceGroup group = new ExperienceGroup();
            group.setName(g.optString("name"));
            List<ExperienceItem> items = new ArrayList<>();
            JSONArray itemArray = g.optJSONArray("items");
            if (itemArray != null) {
                // Inner loop over one group's items; non-object entries are skipped the same way
                // as groups.
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject it = itemArray.optJSONObject(j);
                    if (it == null) {
                        continue;
                    }
                    ExperienceItem item = new ExperienceItem();
                    // A missing index or count becomes 0, and a missing label or value becomes an
                    // empty string.
                    item.setIndex(it.optInt("index"));
                    item.setLabel(it.optString("label"));
                    item.setValue(it.optString("value"));
                    item.setCount(it.optInt("count"));
                    items.add(item);
                }
            }
            // Each group always gets a non-null item list, even when the items key is absent.
            group.setItems(items);
            groups.add(group);
        }
        return groups;
    }
}
