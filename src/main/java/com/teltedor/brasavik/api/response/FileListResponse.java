/*
 * Parses a response whose data is a JSON array into ExperienceFile objects after the base
 * HttpResult parsing, then passes them to setList.
 */
package com.teltedor.brasavik.api.response;

import com.teltedor.brasavik.app.main.experience.model.ExperienceFile;
import com.brasavik.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验馆文件列表: data[]{id,name,url,thumbnail,preview,fileName}
 */
public class FileListResponse extends HttpResult<ExperienceFile> {

    public FileListResponse(String json) {
        super(json);
    }

    @Override
    public void onParseJson(JSONObject jsonObject) {
        super.onParseJson(jsonObject);
        JSONArray data = jsonObject.optJSONArray("data");
        // A missing or non-array data key skips setList entirely, while an empty array sets an
        // empty list.
        if (data == null) {
            return;
        }
        List<ExperienceFile> files = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Non-object entries are skipped, so the file list can be shorter than the JSON array.
            if (item == null) {
                continue;
            }
            ExperienceFile file = new ExperienceFile();
            // A missing id becomes 0, and missing string fields become empty strings.
            file.setId(item.optInt("id"));
            file.setName(item.optString("name"));
            file.setUrl(item.optString("url"));
            file.setThumbnail(item.optString("thumbnail"));
            file.setPreview(item.optString("preview"));
            file.setFileName(item.optString("fileName"));
            files.add(file);
        }
        setList(files);
    }
}
