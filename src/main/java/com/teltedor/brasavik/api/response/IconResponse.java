/*
 * Parses a response whose data is a JSON array into IconInfo objects after the base HttpResult
 * parsing. The result is passed to setList and read back through getIcons. A missing or non-array
 * data key leaves setList uncalled, and non-object entries are skipped.
 */
package com.teltedor.brasavik.api.response;

import com.teltedor.brasavik.app.common.cache.IconInfo;
import com.brasavik.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图标列表: data[]{type,name,id,version,startTime,endTime,filePath,textColorNormal,textColorSelected}
 */
public class IconResponse extends HttpResult<IconInfo> {

    public IconResponse(String json) {
        super(json);
    }

    /**
     * Returns the same list as the base getList, under an icon-specific name.
     */
    public List<IconInfo> getIcons() {
        return getList();
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return;
        }
        List<IconInfo> icons = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            IconInfo icon = new IconInfo();
            icon.setType(item.optInt("type"));
            icon.setName(item.optString("name"));
            // id is read as a string here, unlike the int ids in the other response parsers.
            icon.setId(item.optString("id"));
            // version, startTime and endTime are longs; a missing key gives 0.
            icon.setVersion(item.optLong("version"));
            icon.setStartTime(item.optLong("startTime"));
            icon.setEndTime(item.optLong("endTime"));
            icon.setFilePath(item.optString("filePath"));
            // Text colours are stored as the raw strings from the JSON, without being converted to
            // colour ints.
            icon.setTextColorNormal(item.optString("textColorNormal"));
            icon.setTextColorSelected(item.optString("textColorSelected"));
            icons.add(icon);
        }
        setList(icons);
    }
}
