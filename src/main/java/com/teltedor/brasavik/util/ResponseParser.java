/*
 * Turns JSON response bodies into the app's entity objects: communities, sites, topics, comments,
 * picture cases, diaries, foremen, designers, quotes, cities, MyHome and HomeData. Most public
 * methods take the body as a string, return null when it is empty or cannot be parsed, and
 * otherwise return an HttpResponse. That response gets its code and msg from fillStatus, and its
 * data is built from the root data member when that member has the expected shape. The methods
 * that take a JSONObject work on an already unwrapped object, read no status, and mostly expect
 * their nested arrays and objects to be present. Private helpers for community, article,
 * picture-case, site and single-picture arrays return null for a missing array and are reused by
 * parseMyHome and parseHomeData. Every method is static and the class keeps no state, so each
 * result depends only on its input.
 */
package com.teltedor.brasavik.util;

import android.text.TextUtils;

import com.teltedor.brasavik.app.main.decorate.study.model.ArticleItem;
import com.teltedor.brasavik.app.main.decorate.study.model.SiteItem;
import com.teltedor.brasavik.app.main.decorate.study.model.PhotoItem;
import com.teltedor.brasavik.app.main.decorate.study.model.TopicItem;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.entity.Activity;
import com.teltedor.brasavik.entity.AppInfo;
import com.teltedor.brasavik.entity.Article;
import com.teltedor.brasavik.entity.Banner;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.CloudeDesignDetailInfo;
import com.teltedor.brasavik.entity.CloudeDesignInfo;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.ConstructScheme;
import com.teltedor.brasavik.entity.ConstructSchemeDetailsInfo;
import com.teltedor.brasavik.entity.Designer;
import com.teltedor.brasavik.entity.DesignerDetails;
import com.teltedor.brasavik.entity.Diary;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.Evaluate;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.entity.HomeData;
import com.teltedor.brasavik.entity.HouseType;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Live;
import com.teltedor.brasavik.entity.MessageInfo;
import com.teltedor.brasavik.entity.MyHome;
import com.teltedor.brasavik.entity.PageData;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.Procedure;
import com.teltedor.brasavik.entity.Quote;
import com.teltedor.brasavik.entity.QuoteDetail;
import com.teltedor.brasavik.entity.Site;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.entity.WeixinToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so no call leaves state behind that could change the
 * result of a later one; each method builds fresh entity objects from the JSON it is given.
 */
public class ResponseParser {

    /**
     * Builds the message list from data.records. There is no empty-string guard here: an empty
     * body reaches the JSONObject constructor, which throws JSONException, and the catch returns
     * null without printing the trace. When data or data.records is missing or JSON null, the
     * response comes back with code and msg but no data, not with an empty list.
     */
    public static HttpResponse<List<MessageInfo>> parseMessages(String json) {
        try {
            HttpResponse<List<MessageInfo>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);

            // Status is copied before any data check so that both early returns below still give
            // the caller the code and msg.
            fillStatus(root, response);

            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // ends here.
            if (root.isNull("data")) {
                return response;
            }

            JSONObject data = root.optJSONObject("data");
            // The list is only attached after the loop; if records is absent the method returns
            // before that, and the response keeps no data at all.
            List<MessageInfo> messageList = new ArrayList<>();

            if (data.isNull("records")) {
                return response;
            }

            JSONArray records = data.optJSONArray("records");
            JSONObject item;
            MessageInfo info;

            // Each record becomes one MessageInfo in server order; every element must be a JSON
            // object, because the result of optJSONObject is used without a null check.
            for (int i = 0; i < records.length(); i++) {
                item = records.optJSONObject(i);
                // optString yields an empty string and optInt yields 0 for a missing key, so
                // absent fields become blank text and category 0 rather than errors.
                String id = item.optString("id");
                String content = item.optString("content");
                String createTime = item.optString("create_time");
                int category = item.optInt("category");
                String userId = item.optString("user_id");
                String avatarUrl = item.optString("avatar_url");
                int readed = item.optInt("readed");

                info = new MessageInfo();
                info.setId(id);
                info.setContent(content);
                info.setAvatarUrl(avatarUrl);
                // Only a readed value of exactly 1 marks the message as read; 0, 2 or a missing
                // key, which optInt turns into 0, all give false.
                info.setReader(readed == 1);
                info.setCreateTime(createTime);
                info.setCategory(category);
                info.setUserId(userId);
                messageList.add(info);
            }
            response.setData(messageList);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies just code and msg and ignores any data. An empty or malformed body makes the
     * JSONObject constructor throw, so the trace is printed and null is returned; a null result
     * means the body could not be parsed, not that the status was an error.
     */
    public static HttpResponse<Object> parseStatus(String json) {
        try {
            HttpResponse<Object> response = new HttpResponse<>();

            fillStatus(new JSONObject(json), response);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads data as a bare JSON array of community summaries, unlike the paged parsers that look
     * under data.records. An empty body returns null before parsing; when data is missing or is
     * not an array, optJSONArray returns null and the response carries only code and msg.
     */
    public static HttpResponse<List<Community>> parseCommunities(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<List<Community>> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);

            fillStatus(root, response);

            JSONArray data = root.optJSONArray("data");

            if (data != null) {
                List<Community> communityList = new ArrayList<>();

                JSONObject item;
                Community community;

                String name;
                float averagePrice;
                String labels;
                long id;
                String cityName;
                String coverUrl;
                String address;

                // The array length is read once into length. Each element must be a JSON object,
                // since the result of optJSONObject is dereferenced directly.
                for (int i = 0, length = data.length(); i < length; i++) {
                    item = data.optJSONObject(i);
                    name = item.optString("name");
                    // optDouble returns NaN when average_price is missing or not numeric, and the
                    // float cast keeps NaN, so a community with no price ends up with NaN rather
                    // than 0.
                    averagePrice = (float) item.optDouble("average_price");
                    labels = item.optString("labels");
                    id = item.optLong("id");
                    // In this response shape area_name fills the city name and preview_url the
                    // cover; parseCommunityArray reads city_name and cover_url for the same
                    // setters.
                    cityName = item.optString("area_name");
                    coverUrl = item.optString("preview_url");
                    address = item.optString("address");

                    community = new Community();

                    community.setId(id);
                    community.setCoverUrl(coverUrl);
                    community.setName(name);

                    community.setAveragePrice(averagePrice);
                    community.setCityName(cityName);
                    community.setAddress(address);
                    // The record id and community_id are stored separately; both come from the
                    // same record and default to 0 when absent.
                    community.setCommunityId(item.optLong("community_id"));

                    communityList.add(community);
                }

                response.setData(communityList);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one Community with its photo gallery as Banner objects and its house layouts as
     * HouseType objects. Empty or malformed bodies give null; without a data object only code and
     * msg are set.
     */
    public static HttpResponse<Community> parseCommunityDetail(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<Community> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray dataArray;

            fillStatus(root, response);

            data = root.optJSONObject("data");

            if (data != null) {
                String name;
                String address;
                String coverUrl;
                String developer;  //开发商
                String building_category;  //物业类别
                String kaipan_date;  //楼盘开盘日期
                String ruzhu_date;  //楼盘入住时间
                String description;  //描述
                String province_name;  //省名字
                String city_name;  //城市名字

                Community community = new Community();
                // optLong returns 0 when id is missing, so a detail without an id still produces a
                // Community.
                community.setId(data.optLong("id"));

                name = data.optString("name");
                community.setName(name);

                coverUrl = data.optString("preview_url");
                community.setCoverUrl(coverUrl);

                address = data.optString("address");
                community.setAddress(address);

                developer = data.optString("developer");
                community.setDeveloper(developer);

                building_category = data.optString("building_category");
                community.setBuildCategory(building_category);

                kaipan_date = data.optString("kaipan_date");
                community.setKaipanDate(kaipan_date);

                ruzhu_date = data.optString("ruzhu_date");
                community.setRuzhuDate(ruzhu_date);

                description = data.optString("description");
                community.setDescription(description);

                province_name = data.optString("province_name");
                community.setProvinceName(province_name);

                city_name = data.optString("city_name");
                community.setCityName(city_name);

                //小区图片集
                JSONArray jsonArray = data.optJSONArray("community_imgs");
                // The banner list is attached only when community_imgs has at least one element;
                // for a missing or empty gallery setmBannerList is never called.
                if (jsonArray != null && jsonArray.length() > 0) { //判断非空
                    JSONObject jo = null;
                    ArrayList<Banner> bannerList = new ArrayList<>();
                    long ids;  //小区图片集图片主键id

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jo = jsonArray.optJSONObject(i);
                        ids = jo.optLong("id");
                        // coverUrl is reused as a scratch variable for each gallery image; the
                        // community's own cover was already passed to setCoverUrl above, so the
                        // reassignment does not change it.
                        coverUrl = jo.optString("url");

                        Banner banner = new Banner();
                        banner.setId(ids);
                        banner.setImageUrl(coverUrl);
                        // Every banner built from this response is flagged with setServer(true),
                        // the same flag parseHomeData sets on its banners.
                        banner.setServer(true);

                        bannerList.add(banner);
                    }
                    community.setmBannerList(bannerList);
                }

                //户型
                dataArray = data.optJSONArray("houselayout");
                // Unlike the gallery, the layout list is always attached: the null test sits in
                // the loop condition, so a missing houselayout just gives an empty list.
                ArrayList<HouseType> houseTypeArrayList = new ArrayList<>();

                JSONObject housetypeJSONObject;
                String area_tmp;                       //面积
                String total_prices;                 //总价
                String preview_url_tmp;              //预览图
                String house_type_tmp;                 //格局
                String id_tmp;                //户型id
                String name_tmp;
                boolean is_collect;
                String labels_tmp;

                for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                    housetypeJSONObject = dataArray.optJSONObject(i);
                    name_tmp = housetypeJSONObject.optString("name");
                    area_tmp = housetypeJSONObject.optString("area");
                    total_prices = housetypeJSONObject.optString("total_prices");  //总价
                    preview_url_tmp = housetypeJSONObject.optString("preview_url");  //预览图
                    house_type_tmp = housetypeJSONObject.optString("house_type");  //格局
                    // optString turns a numeric id into its text, so an id of 12 reaches the
                    // HouseType constructor as "12".
                    id_tmp = housetypeJSONObject.optString("id");
                    // optBoolean accepts a boolean or the strings "true" and "false"; any other
                    // value, including the number 1, or a missing key gives false.
                    is_collect = housetypeJSONObject.optBoolean("is_collect");
                    labels_tmp = housetypeJSONObject.optString("labels");
                    HouseType houseType = new HouseType(id_tmp, name_tmp);
                    houseType.setCollection(is_collect);
                    houseType.setArea(area_tmp);
                    houseType.setTotalPrice(total_prices);
                    houseType.setPreviewUrl(preview_url_tmp);
                    houseType.setHouseType(house_type_tmp);
                    String sales_status = housetypeJSONObject.optString("sales_status");//销售状态
                    houseType.setIsSale(sales_status);
                    // Splits the comma-separated labels into at most three label fields. For
                    // "south,lift" ss is {"south","lift"}, so labe1 is south and labe2 is lift;
                    // the last branch takes the first three parts, so "a,b,c,d" sets a, b and c
                    // and drops d. String.split drops trailing empty parts, so "a,," counts as one
                    // label.
                    if (!TextUtils.isEmpty(labels_tmp)) {
                        String[] ss = labels_tmp.split(",");
                        if (ss.length == 1) {
                            houseType.setLabe1(ss[0]);
                        } else if (ss.length == 2) {
                            houseType.setLabe1(ss[0]);
                            houseType.setLabe2(ss[1]);
                        } else {
                            houseType.setLabe1(ss[0]);
                            houseType.setLabe2(ss[1]);
                            houseType.setLabe3(ss[2]);
                        }
                    }
                    // Each layout is added even when its labels string is empty; only the label
                    // setters are skipped.
                    houseTypeArrayList.add(houseType);
                }
                community.setHouseTypeArrayList(houseTypeArrayList);

                response.setData(community);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads paged site summaries from data.records. The site_name field goes into communityName
     * here, whereas parseSiteArray reads community_name for the same setter. The data field is set
     * only when both data and records are present.
     */
    public static HttpResponse<List<Site>> parseSites(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;

            List<Site> sites;
            Site site;

            HttpResponse<List<Site>> response = new HttpResponse<>();

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");
                if (records != null) {
                    sites = new ArrayList<>();

                    // Elements of records must be JSON objects; the optJSONObject result is used
                    // without a null check.
                    for (int i = 0, n = records.length(); i < n; i++) {
                        JSONObject item = records.optJSONObject(i);
                        site = new Site();
                        site.setId(item.optLong("site_id"));
                        site.setCommunityName(item.optString("site_name"));
                        site.setProcedure(item.optString("procedure"));
                        site.setCoverUrl(item.optString("photo_url"));
                        sites.add(site);
                    }
                    response.setData(sites);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the foreman's overall score and the individual comments in one list. Whenever data
     * is present, element 0 is a Comment holding only foreman_score, with no content, id or user,
     * and elements 1 onward are the records in order. A data object without records therefore
     * yields a one-element list, so counting real comments means skipping index 0.
     */
    public static HttpResponse<List<Comment>> parseScoredComments(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;

            HttpResponse<List<Comment>> response = new HttpResponse<>();
            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");

                Comment total = new Comment();
                List<Comment> comments = new ArrayList<>();

                // A missing foreman_score makes this score NaN, since optDouble defaults to NaN.
                total.setScore((float) data.optDouble("foreman_score"));
                comments.add(total);

                if (records != null) {
                    for (int i = 0, n = records.length(); i < n; i++) {
                        JSONObject item = records.optJSONObject(i);

                        Comment comment = new Comment();
                        comment.setContent(item.optString("content"));
                        comment.setId(item.optLong("id"));
                        comment.setScore((float) item.optDouble("score"));

                        // Each comment gets its own User built only from avatar and nickname; no
                        // user id is read here.
                        User user = new User();
                        user.setAvatarUrl(item.optString("avatar_url"));
                        user.setNickName(item.optString("nick_name"));

                        comment.setUser(user);

                        comments.add(comment);
                    }
                }

                response.setData(comments);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns search hits typed as List<Object>; every element added here is a Community. The list
     * is set whenever data is an object, so a search with no matches gives an empty list rather
     * than no data.
     */
    public static HttpResponse<List<Object>> parseCommunitySearch(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;

            HttpResponse<List<Object>> response = new HttpResponse<>();

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");

                List<Object> results = new ArrayList<>();

                if (records != null && records.length() > 0) {
                    for (int i = 0, n = records.length(); i < n; i++) {
                        JSONObject item = records.optJSONObject(i);
                        Community community = new Community();
                        community.setId(item.optLong("id"));
                        community.setCoverUrl(item.optString("preview_url"));
                        // Search records name the community with community_name and carry a layout
                        // name and an area, which the summary parser does not read.
                        community.setName(item.optString("community_name"));
                        community.setCityName(item.optString("city_name"));
                        // optDouble gives NaN for a missing area, so the stored area is NaN rather
                        // than 0.
                        community.setArea((float) item.optDouble("area"));
                        community.setHouseTypeName(item.optString("house_type_name"));

                        results.add(community);
                    }
                }
                response.setData(results);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pulls a single string from data.record.url. Data stays unset unless both data and
     * data.record are objects; a record without url gives an empty string, so both null and empty
     * need checking.
     */
    public static HttpResponse<String> parseUrl(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<String> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                JSONObject record = data.optJSONObject("record");
                if (record != null) {
                    String url = record.optString("url");
                    response.setData(url);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the data object to AppInfo: version is the display name, version_code the numeric code,
     * 0 if missing, desc the description, and fpath the location stored through setUrl.
     */
    public static HttpResponse<AppInfo> parseAppInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<AppInfo> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                AppInfo info = new AppInfo();
                info.setVersionName(data.optString("version"));
                info.setVersionCode(data.optInt("version_code"));
                info.setDesc(data.optString("desc"));
                info.setUrl(data.optString("fpath"));
                response.setData(info);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a mixed list whose element class depends on each record's content_type. The response
     * must contain data.records, and each handled record a content_info object, since both are
     * dereferenced without null checks.
     */
    public static HttpResponse<List<Object>> parseStudyContents(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<List<Object>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                List<Object> items = new ArrayList<>();
                records = data.optJSONArray("records");
                JSONObject record;
                PhotoItem item_c;
                ArticleItem item_e;
                TopicItem item_b;
                SiteItem item_d;
                int position;

                for (int i = 0, n = records.length(); i < n; i++) {
                    record = records.optJSONObject(i);
                    position = record.optInt("content_type");

                    // content_type selects the item class: 1 PhotoItem, 2 ArticleItem, 3
                    // TopicItem, 4 SiteItem. Any other value, including 0 from a missing key,
                    // matches no case and adds nothing, so the list can be shorter than records.
                    switch (position) {
                        case 1:
                            item_c = new PhotoItem();
                            // Each item stores its content_type through setPosition, so the type
                            // code travels with the item.
                            item_c.setPosition(position);
                            item_c.setSource(record.optString("content_tag"));

                            JSONObject content = record.optJSONObject("content_info");
                            // The date string is stored through setThumbnail and visit_count
                            // through setKind, the same mapping the article and topic branches
                            // use.
                            item_c.setThumbnail(content.optString("date"));
                            item_c.setCaseId(content.optInt("id"));
                            item_c.setTitle(content.optString("title"));
                            item_c.setKind(content.optInt("visit_count"));
                            // photo_urls must be present; it is copied into a String array of the
                            // same length, so ["a.jpg","b.jpg"] becomes a two-element array in the
                            // same order.
                            JSONArray images = content.optJSONArray("photo_urls");
                            String images_string[] = new String[images.length()];
                            for (int j = 0, m = images.length(); j < m; j++) {
                                images_string[j] = images.optString(j);
                            }
                            item_c.setImages(images_string);
                            items.add(item_c);
                            break;
                        case 2:
                            item_e = new ArticleItem();
                            item_e.setPosition(position);
                            item_e.setSource(record.optString("content_tag"));

                            JSONObject content_e = record.optJSONObject("content_info");
                            item_e.setCoverUrl(content_e.optString("cover_url"));
                            item_e.setThumbnail(content_e.optString("date"));
                            item_e.setCaseId(content_e.optInt("id"));
                            item_e.setSummary(content_e.optString("summary"));
                            item_e.setTitle(content_e.optString("title"));
                            item_e.setKind(content_e.optInt("visit_count"));
                            items.add(item_e);
                            break;
                        case 3:
                            item_b = new TopicItem();
                            item_b.setPosition(position);
                            item_b.setSource(record.optString("content_tag"));

                            JSONObject content_b = record.optJSONObject("content_info");
                            item_b.setCoverUrl(content_b.optString("cover_url"));
                            item_b.setThumbnail(content_b.optString("date"));
                            item_b.setCaseId(content_b.optInt("id"));
                            item_b.setSummary(content_b.optString("summary"));
                            item_b.setTitle(content_b.optString("title"));
                            item_b.setKind(content_b.optInt("visit_count"));
                            items.add(item_b);
                            break;
                        // The site branch reads the same fields as the article and topic branches
                        // except visit_count, so setKind is never called on a SiteItem here.
                        case 4:
                            item_d = new SiteItem();
                            item_d.setPosition(position);
                            item_d.setSource(record.optString("content_tag"));

                            JSONObject content_d = record.optJSONObject("content_info");
                            item_d.setCoverUrl(content_d.optString("cover_url"));
                            item_d.setThumbnail(content_d.optString("date"));
                            item_d.setCaseId(content_d.optInt("id"));
                            item_d.setSummary(content_d.optString("summary"));
                            item_d.setTitle(content_d.optString("title"));
                            items.add(item_d);
                            break;
                    }
                }
                response.setData(items);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a list of special topics from data.records, keeping only cover_url, title and id.
     * records must be present, since its length is read without a null check.
     */
    public static HttpResponse<List<SpecialTopicItem>>
    parseSpecialTopics(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<List<SpecialTopicItem>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                List<SpecialTopicItem> items
                        = new ArrayList<>();
                records = data.optJSONArray("records");
                JSONObject record;
                SpecialTopicItem item;

                for (int i = 0, n = records.length(); i < n; i++) {
                    item = new SpecialTopicItem();
                    record = records.optJSONObject(i);
                    item.setImageUrl(record.optString("cover_url"));
                    item.setTitle(record.optString("title"));
                    item.setId(record.optInt("id"));
                    items.add(item);
                }
                response.setData(items);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one special topic from data.theme plus its article list from data.topics.topic_datas.
     * theme, topics and topic_datas must all be present, as each is dereferenced without a null
     * check.
     */
    public static HttpResponse<SpecialTopicItem>
    parseSpecialTopic(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<SpecialTopicItem> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject item_data;
            JSONArray topics_data;
            JSONObject tmp;

            fillStatus(root, response);
            item_data = root.optJSONObject("data");
            if (item_data != null) {
                SpecialTopicItem item
                        = new SpecialTopicItem();
                tmp = item_data.optJSONObject("theme");
                // The theme's description is stored as the item's title and the theme's title as
                // its summary.
                item.setTitle(tmp.optString("description"));
                item.setImageUrl(tmp.optString("cover_url"));
                item.setSummary(tmp.optString("title"));
                item.setId(tmp.optInt("id"));

                tmp = item_data.optJSONObject("topics");
                topics_data = tmp.optJSONArray("topic_datas");

                // The topic list is only attached when topic_datas has entries; for an empty array
                // setTopics is never called.
                if (topics_data.length() > 0) {
                    List<Topic> items = new ArrayList<>();
                    JSONObject topics_item;
                    Topic topic_item;
                    for (int i = 0, n = topics_data.length(); i < n; i++) {
                        topic_item = new Topic();
                        topics_item = topics_data.optJSONObject(i);
                        topic_item.setId(topics_item.optInt("id"));
                        topic_item.setSummary(topics_item.optString("summary"));
                        topic_item.setCoverUrl(topics_item.optString("cover_url"));
                        topic_item.setTitle(topics_item.optString("title"));
                        topic_item.setVisitCount(topics_item.optInt("visit_count"));
                        topic_item.setCreateTime(topics_item.optString("create_time"));
                        // Any has_cover greater than 0 counts as having a cover; 0 or a missing
                        // key means none.
                        topic_item.setHasCover(topics_item.optInt("has_cover") > 0);
                        items.add(topic_item);
                    }
                    item.setTopics(items);
                }
                response.setData(item);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Raw-typed counterpart of parseStatus that returns a payload-less HttpResponse. Unlike
     * parseStatus it returns null for an empty body before trying to parse.
     */
    public static HttpResponse parseRaw(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse response = new HttpResponse();
            JSONObject root = new JSONObject(json);

            fillStatus(root, response);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the records array of an already unwrapped object into topic summaries with comment
     * counts and the last comment time. It does no status handling, never returns null, and
     * requires records to exist, since its length is read without a null check.
     */
    public static ArrayList<Topic> parseTopicList(JSONObject root){
        JSONArray fileds = root.optJSONArray("records");
        ArrayList<Topic> list = new ArrayList<Topic>();
        Topic model;
        JSONObject d2;
        long id;
        String title;
        int commentCount, hasCover;
        String commentTime ;
        String coverUrl ;


        for(int i = 0; i < fileds.length(); i++) {
            d2 = fileds.optJSONObject(i);
             id = d2.optLong("id");
             title = d2.optString("title");
             commentCount =  d2.optInt("comment_count");
             commentTime = d2.optString("comment_time");
             hasCover = d2.optInt("has_cover");
             coverUrl = d2.optString("cover_url");

            model = new Topic();
            model.setId(id);
            model.setTitle(title);
            model.setCommentTime(commentTime);
            // has_cover must equal exactly 1 here; parseTopics and parseArticles accept any value
            // above 0, so a has_cover of 2 is false in this list but true there.
            model.setHasCover(hasCover == 1);
            model.setCoverUrl(coverUrl);
            model.setCommentCount(commentCount);
            model.setVisitCount(d2.optInt("visit_count"));
            list.add(model);
        }
        return list;
    }

    /**
     * Used by parseMyHome for recommended communities. Returns null, not an empty list, when the
     * array is missing, and skips elements that are not objects, so the result can be shorter than
     * the input.
     */
    private static List<Community> parseCommunityArray(JSONArray datas) {
        if (datas != null) {
            List<Community> communities = new ArrayList<>();

            Community community;
            JSONObject data;

            for (int i = 0, n = datas.length(); i < n; i++) {
                data = datas.optJSONObject(i);
                if (data != null) {
                    community = new Community();
                    community.setId(data.optLong("id"));
                    // cid is stored apart from id through setcId; both default to 0 when absent.
                    community.setcId(data.optLong("cid"));
                    community.setName(data.optString("name"));
                    community.setAddress(data.optString("address"));
                    community.setProvinceName(data.optString("province_name"));
                    community.setCityName(data.optString("city_name"));
                    community.setFloor(data.optString("floor"));
                    community.setAreaName(data.optString("area_name"));
                    community.setCoverUrl(data.optString("cover_url"));
                    community.setPmCompany(data.optString("pm_company"));
                    community.setBuildCategory(data.optString("building_category"));
                    community.setKaipanDate(data.optString("kaipan_date"));
                    community.setRuzhuDate(data.optString("ruzhu_date"));
                    community.setDescription(data.optString("description"));
                    community.setDeveloper(data.optString("developer"));
                    community.setVisitCount(data.optInt("visit_count"));
                    // As in the other community parsers, a missing average_price becomes NaN.
                    community.setAveragePrice((float) data.optDouble("average_price"));
                    communities.add(community);
                }
            }
            return communities;
        }
        return null;
    }

    /**
     * Copies code and msg onto the response as strings. optString turns a numeric code such as 200
     * into "200" and a missing one into "", so the code is compared as text. Every parser here
     * that returns an HttpResponse calls this, and it does nothing if either argument is null.
     */
    private static void fillStatus(JSONObject root, HttpResponse response) {
        if (root != null && response != null) {
            response.setCode(root.optString("code"));
            response.setMsg(root.optString("msg"));
        }
    }

    /**
     * Reads the profile under data.record. The data field stays unset unless both levels are
     * objects; user_id is read as a long, city_id as an int and sex as a string.
     */
    public static HttpResponse<User> parseUser(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<User> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject tmp;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                tmp = data.optJSONObject("record");

                if (tmp != null) {
                    User user = new User();
                    user.setId(tmp.optLong("user_id"));
                    user.setAvatarUrl(tmp.optString("avatar_url"));
                    user.setNickName(tmp.optString("nick_name"));
                    user.setSex(tmp.optString("sex"));
                    user.setCityId(tmp.optInt("city_id"));

                    response.setData(user);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like parseTopicList but keeps summary and create_time instead of comment counts and
     * comment time. The same rules apply: no status, no null result, and records must be present.
     */
    public static ArrayList<Topic> parseTopicSummaries(JSONObject root) {
        JSONArray fileds = root.optJSONArray("records");
        ArrayList<Topic> list = new ArrayList<>();
        Topic model;
        JSONObject d2;

        long id;
        String title;
        String summary;
        int hasCover;
        String coverUrl;
        String createTime;
        int visitCount;

        for (int i = 0; i < fileds.length(); i++) {
            d2 = fileds.optJSONObject(i);

            id = d2.optLong("id");
            title = d2.optString("title");
            summary = d2.optString("summary");
            hasCover = d2.optInt("has_cover");
            coverUrl = d2.optString("cover_url");
            createTime = d2.optString("create_time");
            visitCount = d2.optInt("visit_count");

            model = new Topic();
            model.setId(id);
            model.setTitle(title);
            model.setSummary(summary);
            // Again only a has_cover of exactly 1 counts as true.
            model.setHasCover(hasCover == 1);
            model.setCoverUrl(coverUrl);
            model.setCreateTime(createTime);
            model.setVisitCount(visitCount);
            list.add(model);
        }
        return list;
    }

    /**
     * Used by parseMyHome for both the recommended and the personal article lists. A missing array
     * gives null; elements that are not objects are skipped.
     */
    private static List<Article> parseArticles(JSONArray filed) {
        if (filed != null) {
            List<Article> articleList = new ArrayList<>();

            Article article;
            JSONObject data;

            for (int i = 0, n = filed.length(); i < n; i++) {
                data = filed.optJSONObject(i);

                if (data != null) {
                    article = new Article();
                    article.setId(data.optLong("id"));
                    article.setTitle(data.optString("title"));
                    article.setCoverUrl(data.optString("cover_url"));
                    article.setHasCover(data.optInt("has_cover") > 0);
                    article.setSummary(data.optString("summary"));
                    article.setCreateTime(data.optString("create_time"));
                    article.setVisitCount(data.optInt("visit_count"));
                    // The article's tag field is stored as its keyword.
                    article.setKeyword(data.optString("tag"));
                    articleList.add(article);
                }
            }
            return articleList;
        } else {
            return null;
        }
    }

    /**
     * Same envelope as parseUser but returns only data.record.avatar_url; the data field stays
     * unset unless data and record are both objects.
     */
    public static HttpResponse<String> parseAvatarUrl(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<String> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject tmp;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                tmp = data.optJSONObject("record");

                if (tmp != null) {
                    String avatarUrl = tmp.optString("avatar_url");

                    response.setData(avatarUrl);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds cloud design summaries from records. records must be present and each element an
     * object; the nested houselayout is optional, and when it is absent none of the house fields
     * are set.
     */
    public static ArrayList<CloudeDesignInfo> parseCloudDesigns(JSONObject root) {
        JSONArray fileds = root.optJSONArray("records");
        ArrayList<CloudeDesignInfo> list = new ArrayList<>();

        for (int i = 0; i < fileds.length(); i++) {
            JSONObject object = fileds.optJSONObject(i);

            String id = object.optString("id");
            String no = object.optString("no");
            String name = object.optString("name");
            String style = object.optString("style");
            int style_id = object.optInt("style_id");
            String photo_url = object.optString("photo_url");
            String thumbnail_url = object.optString("thumbnail_url");
            String floorplan_url = object.optString("floorplan_url");

            // The constructor takes id, number, style, style id and three image URLs; name is set
            // separately afterwards.
            CloudeDesignInfo bean = new CloudeDesignInfo(id, no, style,
                    style_id, photo_url, thumbnail_url, floorplan_url);

            bean.setName(name);
            JSONObject houselayout = object.optJSONObject("houselayout");

            if (houselayout != null) {
                String houseid = houselayout.optString("id");
                String houseno = houselayout.optString("no");
                String areas = houselayout.optString("area");
                String cityName = houselayout.optString("city_name");
                String communityName = houselayout.optString("community_name");
                String layout = houselayout.optString("layout");
                String layoutId = houselayout.optString("layout_id");
                String houseName = houselayout.optString("name");

                bean.setHouseId(houseid);
                bean.setHouseNo(houseno);
                bean.setHouseLayout(layout);
                bean.setHouseName(houseName);
                // houselayout.area is stored as a string through setAera.
                bean.setAera(areas);
                bean.setCommunityName(communityName);
                bean.setLayoutId(layoutId);
                bean.setCityName(cityName);
            }

            list.add(bean);
        }
        return list;
    }

    /**
     * Used by parseMyHome. Returns null for a missing array; each case's photoes become
     * PictureSingle entries that carry the case id plus their position and count.
     */
    private static List<PictureCase> parsePictureCases(JSONArray filed) {
        if (filed != null) {
            List<PictureCase> list = new ArrayList<>();

            JSONObject object;
            JSONArray photos;

            PictureCase d1;
            PictureSingle d2;

            for (int i = 0, n = filed.length(); i < n; i++) {
                object = filed.optJSONObject(i);

                if (object != null) {
                    d1 = new PictureCase();
                    d1.setId(object.optInt("id"));
                    d1.setStyle(object.optString("style"));
                    d1.setTitle(object.optString("title"));
                    d1.setUrl(object.optString("cover_url"));

                    photos = object.optJSONArray("photoes");

                    if (photos != null) {
                        List<PictureSingle> photoList = new ArrayList<>();
                        for (int j = 0, m = photos.length(); j < m; j++) {
                            // The outer object variable is reused for each photo; the case fields
                            // were all read into d1 before this loop, so nothing below needs the
                            // case record again.
                            object = photos.optJSONObject(j);
                            if (object != null) {
                                d2 = new PictureSingle();
                                d2.setTitle(object.optString("title"));
                                d2.setUrl(object.optString("url"));
                                // The photo takes the case id back from d1, so it matches the int
                                // already parsed for the case.
                                d2.setCaseId(d1.getId());
                                // Number is the raw array index and total the raw array length.
                                // With three entries where entry 1 is not an object, the kept
                                // photos are numbered 0 and 2 and both have total 3.
                                d2.setNumber(j);
                                d2.setTotal(m);
                                photoList.add(d2);
                            }
                        }
                        d1.setList(photoList);
                    }
                    list.add(d1);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Builds one cloud design detail from an already unwrapped object, with the house layout and
     * three kinds of render lists. It declares JSONException instead of catching it, so the caller
     * handles a failure.
     */
    public static CloudeDesignDetailInfo parseCloudDesignDetail(JSONObject root) throws JSONException {

        String style = root.optString("style");
        String no = root.optString("no");
        String name = root.optString("name");
        String preview_url = root.optString("preview_url");
        JSONObject houselayout = root.optJSONObject("houselayout");

        CloudeDesignDetailInfo bean = new CloudeDesignDetailInfo();
        bean.setStyle(style);
        bean.setDesignNo(no);
        bean.setName(name);
        bean.setPreview_url(preview_url);
        // House fields are only set when houselayout is present, as in parseCloudDesigns.
        if (houselayout != null) {
            String houseid = houselayout.optString("id");
            String houseno = houselayout.optString("no");
            String areas = houselayout.optString("area");
            String cityName = houselayout.optString("city_name");
            String communityName = houselayout.optString("community_name");
            String layout = houselayout.optString("layout");
            String layoutId = houselayout.optString("layout_id");
            String houseName = houselayout.optString("name");


            bean.setHouseId(houseid);
            bean.setHouseNo(houseno);
            bean.setHouseLayout(layout);
            bean.setHouseName(houseName);
            bean.setAera(areas);
            bean.setCommunityName(communityName);
            bean.setLayoutId(layoutId);
            bean.setCityName(cityName);
        }


        // An absent renders object is replaced with an empty one so the three lookups below simply
        // return null; the normal, overlook and panorama lists are then still set, each empty.
        JSONObject renders = root.optJSONObject("renders");
        if (renders == null) {
            renders = new JSONObject();
        }

        //普通效果图
        JSONArray jsonArray = renders.optJSONArray("normal");
        ArrayList<String> normalImgUrlList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // get cannot go out of range because of the loop bound, but the cast requires every
            // element to be a JSON object and throws ClassCastException otherwise.
            JSONObject object = (JSONObject) jsonArray.get(i);
            String photo_url = object.optString("photo_url");
            normalImgUrlList.add(photo_url);
        }
        bean.setNormalImgUrlList(normalImgUrlList);


        //鸟瞰图
        jsonArray = renders.optJSONArray("overlook");
        ArrayList<String> overlookImgUrlList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // Overlook renders are read the same way as normal ones, keeping only photo_url.
            JSONObject object = (JSONObject) jsonArray.get(i);
            String photo_url = object.optString("photo_url");
            overlookImgUrlList.add(photo_url);
        }
        bean.setOverlookImgUrlList(overlookImgUrlList);


        //全景图
        jsonArray = renders.optJSONArray("panorama");
        ArrayList<Pano> panoList = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            String photo_url = object.optString("photo_url");
            // A panorama keeps both its url and its photo_url, the latter as the thumbnail.
            String url = object.optString("url");
            Pano pano = new Pano();
            pano.setUrl(url);
            pano.setThumbnailUrl(photo_url);
            panoList.add(pano);
        }
        bean.setPanoramaImgUrlList(panoList);


        return bean;
    }

    /**
     * Flattens a provinces array into one list of cities. There is no status envelope: provinces
     * sits at the root. An empty body, malformed JSON or a missing provinces array gives null;
     * provinces or cities that are not objects are skipped.
     */
    public static List<City> parseCity(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONArray data = new JSONObject(json).optJSONArray("provinces");
            if (data == null) {
                return null;
            }

            List<City> cities = new ArrayList<>();

            City city;
            JSONObject item;
            JSONArray cityArray;

            String parentName;
            int parentId;

            String slug;

            // For {provinceName:"P", provinceId:5, cities:[{cityName:"C", cityId:9,
            // citySlug:"cee"}]} the result is one City named C with id 9, letter C, and parent P
            // with parent id 5.
            for (int i = 0, n = data.length(); i < n; i++) {//遍历省/自治区
                item = data.optJSONObject(i);
                if (item != null) {
                    parentName = item.optString("provinceName");
                    parentId = item.optInt("provinceId");

                    cityArray = item.optJSONArray("cities");
                    if (cityArray != null) {
                        for (int j = 0, m = cityArray.length(); j < m; j++) {//遍历城市
                            // item is reused for each city; parentName and parentId were copied
                            // out of the province first, so every city of that province still gets
                            // them.
                            item = cityArray.optJSONObject(j);
                            if (item != null) {
                                city = new City();

                                city.setParentName(parentName);
                                city.setParentId(parentId);

                                city.setCode(item.optString("cityCode"));
                                slug = item.optString("citySlug");

                                // The index letter is the slug's first character upper-cased, so
                                // "beijing" gives "B"; an empty slug, which is what optString
                                // returns for a missing key, leaves the letter unset.
                                if (slug != null && slug.length() > 0) {
                                    city.setLetter(slug.substring(0, 1).toUpperCase());
                                }

                                city.setSlug(slug);
                                city.setName(item.optString("cityName"));
                                city.setId(item.optInt("cityId"));

                                cities.add(city);
                            }
                        }
                    }
                }
            }
            return cities;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used by parseMyHome. Reads site_id, community_name, procedure and photo_url; a missing array
     * gives null and elements that are not objects are skipped.
     */
    private static List<Site> parseSiteArray(JSONArray datas) {
        if (datas != null) {
            List<Site> sites = new ArrayList<>();

            Site site;
            JSONObject data;

            for (int i = 0, n = datas.length(); i < n; i++) {
                data = datas.optJSONObject(i);
                if (data != null) {
                    site = new Site();
                    site.setId(data.optLong("site_id"));
                    site.setCommunityName(data.optString("community_name"));
                    site.setProcedure(data.optString("procedure"));
                    site.setCoverUrl(data.optString("photo_url"));
                    sites.add(site);
                }
            }
            return sites;
        } else {
            return null;
        }
    }

    /**
     * Builds a Quote with its summary prices and a three-level breakdown from data.detail. Prices
     * are floats, and any missing one is NaN because optDouble defaults to NaN.
     */
    public static HttpResponse<Quote> parseQuote(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<Quote> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray dataArray;
            JSONArray dataArray2;
            JSONArray dataArray3;

            fillStatus(root, response);

            data = root.optJSONObject("data");

            if (data != null) {

                float approximateTotalPrice; //上下限总价
                float totalPrice; //总价
                float kitchenPrice; //厨房的单价
                float bedroomPrice; //卧室的单价
                float balconyPeice; //阳台的单价
                float restRoomPrice; //卫生间的单价
                float parlourDiningRoomPrice; //厅单价
                float otherPrice; //其余单价

                Quote quote = new Quote();
                // All top-level prices must be read here, before the breakdown, because the loops
                // below reassign data to each nested element.
                approximateTotalPrice = (float) data.optDouble("approximate_total_price"); //上下限总价
                totalPrice = (float) data.optDouble("total_price");
                otherPrice = (float) data.optDouble("other_price");
                kitchenPrice = (float) data.optDouble("kitchen_price");
                bedroomPrice = (float) data.optDouble("bedroom_price");
                balconyPeice = (float) data.optDouble("balcony_price");
                restRoomPrice = (float) data.optDouble("rest_room_price");
                parlourDiningRoomPrice = (float) data.optDouble("parlour_dining_room_price");

                quote.setApproximateTotalPrice(approximateTotalPrice);
                quote.setTotalPrice(totalPrice);
                quote.setOtherPrice(otherPrice);
                quote.setKitchenPrice(kitchenPrice);
                quote.setBedroomPrice(bedroomPrice);
                quote.setBalconyPeice(balconyPeice);
                quote.setRestRoomPrice(restRoomPrice);
                quote.setParlourDiningRoomPrice(parlourDiningRoomPrice);

                // The breakdown nests as detail, then each entry's detail, then each of those
                // entries' list. Level one keeps a name and total price, level two only a name,
                // level three the price, amount, unit price, description and note.
                dataArray = data.optJSONArray("detail");

                if (dataArray != null) {

                    String name;
                    String name2;
                    String des;
                    String note;
                    int totalAmount;
                    float unitPrice;
                    List<QuoteDetail> quoteDetailList = new ArrayList<>();
                    for (int i = 0, n = dataArray.length(); i < n; i++) {
                        // From here data no longer refers to the top-level object; it is
                        // overwritten with each level-one entry and then with deeper entries.
                        data = dataArray.optJSONObject(i);
                        if (data != null) {
                            QuoteDetail quoteDetail = new QuoteDetail();

                            // totalPrice is reused as scratch; the quote's own total was already
                            // set above.
                            totalPrice = (float) data.optDouble("total_price");
                            name = data.optString("name");
                            quoteDetail.setTotalPrice(totalPrice);
                            quoteDetail.setName(name);
                            dataArray2 = data.optJSONArray("detail");

                            if (dataArray2 != null) {
                                List<QuoteDetail> quoteDetailList2 = new ArrayList<>();

                                // A level-two entry is added even when it has no list, in which
                                // case setQuoteDetailList is not called on it.
                                for (int j = 0, n2 = dataArray2.length(); j < n2; j++) {
                                    data = dataArray2.optJSONObject(j);

                                    if (data != null) {
                                        QuoteDetail quoteDetail2 = new QuoteDetail();
                                        name2 = data.optString("name");
                                        quoteDetail2.setName(name2);
                                        dataArray3 = data.optJSONArray("list");

                                        if (dataArray3 != null) {
                                            List<QuoteDetail> quoteDetailList3 = new ArrayList<>();

                                            for (int k = 0, n3 = dataArray3.length(); k < n3; k++) {
                                                data = dataArray3.optJSONObject(k);
                                                if (data != null) {
                                                    QuoteDetail quoteDetail3 = new QuoteDetail();
                                                    totalPrice = (float) data.optDouble("total_price");
                                                    // total_amount is read as an int, so optInt
                                                    // truncates a fractional amount: 2.5 becomes 2.
                                                    totalAmount = data.optInt("total_amount");
                                                    des = data.optString("des");
                                                    unitPrice = (float) data.optDouble("unit_price");
                                                    note = data.optString("note");
                                                    quoteDetail3.setTotalPrice(totalPrice);
                                                    quoteDetail3.setTotalAmount(totalAmount);
                                                    quoteDetail3.setDes(des);
                                                    quoteDetail3.setUnitPrice(unitPrice);
                                                    quoteDetail3.setNote(note);
                                                    quoteDetailList3.add(quoteDetail3);
                                                }
                                            }
                                            quoteDetail2.setQuoteDetailList(quoteDetailList3);
                                        }
                                        quoteDetailList2.add(quoteDetail2);
                                    }
                                }
                                quoteDetail.setQuoteDetailList(quoteDetailList2);
                            }
                            quoteDetailList.add(quoteDetail);
                        }
                    }
                    quote.setQuoteDetailList(quoteDetailList);
                }
                response.setData(quote);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds designer cards from records. records must be present, and each record must hold an
     * info object and a meitu_topic array whose entries each hold a photo_url string array; none
     * of these is null-checked.
     */
    public static ArrayList<Designer> parseDesigners(JSONObject root) {
        ArrayList<Designer> list = new ArrayList<>();
        JSONArray filedsArray = root.optJSONArray("records");
        String nick_name;
        String avatar_url;
        String level;
        String signature;
        String user_id;
        String service_position;
        int appointment;
        String design_style_str;
        int seniority;

        for (int i = 0; i < filedsArray.length(); i++) {
            JSONObject d1 = filedsArray.optJSONObject(i);
            JSONObject info = d1.optJSONObject("info");

            nick_name = info.optString("nick_name");
            avatar_url = info.optString("avatar_url");
            level = info.optString("level");
            signature = info.optString("signature");
            user_id = info.optString("user_id");

            // Designer is constructed from user_id and nick_name, both from the nested info
            // object; the rest of the card comes from the outer record.
            Designer designer = new Designer(user_id, nick_name);
            designer.setAvatarUrl(avatar_url);
            designer.setLevel(level);
            designer.setSignature(signature);

            service_position = d1.optString("service_position");
            appointment = d1.optInt("appointment");
            design_style_str = d1.optString("design_style_str");
            seniority = d1.optInt("seniority");

            designer.setDesignStyle(design_style_str);
            designer.setServicePosition(service_position);
            designer.setAppointmentNum(appointment);
            designer.setSeniority(seniority);

            JSONArray picArray = d1.optJSONArray("meitu_topic");

            ArrayList<ConstructScheme> schemeList = new ArrayList<>();
            // Each meitu_topic entry becomes a ConstructScheme with its id, title and photo list
            // in server order.
            for (int j = 0; j < picArray.length(); j++) {
                JSONObject object = picArray.optJSONObject(j);
                String id = object.optString("id");
                String title = object.optString("title");

                JSONArray array = object.optJSONArray("photo_url");
                ArrayList<String> uriList = new ArrayList<>();
                for (int k = 0; k < array.length(); k++) {
                    uriList.add(array.optString(k));
                }

                ConstructScheme scheme = new ConstructScheme();
                scheme.setId(id);
                scheme.setTitle(title);
                scheme.setPicList(uriList);
                schemeList.add(scheme);

            }
            designer.setConstructSchemList(schemeList);

            list.add(designer);
        }
        return list;

    }

    /**
     * Used by parseHomeData. Reads title and image_url, the latter stored through setUrl; a
     * missing array gives null and elements that are not objects are skipped.
     */
    private static List<PictureSingle> parsePictureSingles(JSONArray filed) {
        if (filed == null) {
            return null;
        } else {
            List<PictureSingle> list = new ArrayList<>();
            JSONObject object;
            PictureSingle d1;

            for (int i = 0, n = filed.length(); i < n; i++) {
                object = filed.optJSONObject(i);
                if (object != null) {
                    d1 = new PictureSingle();
                    d1.setTitle(object.optString("title"));
                    d1.setUrl(object.optString("image_url"));
                    list.add(d1);
                }
            }
            return list;
        }
    }

    /**
     * Builds a designer's full profile: basics from the root, identity from designer_info, and
     * three optional lists of panoramas, schemes and cases. designer_info must be present. Each of
     * the three lists is set in any case, empty when its array is absent.
     */
    public static DesignerDetails parseDesignerDetails(JSONObject root){
        DesignerDetails design = new DesignerDetails();
        String design_style;
        int seniority;
        int appointment;
        String service_position;
        JSONObject designer_info;
        String avatar_url;
        String nick_name;
        String level;
        String email;
        String signature ;
        String user_id;
        String city_id;
        // design_style is read as a string here, whereas parseDesigners uses design_style_str.
        design_style = root.optString("design_style");
        seniority = root.optInt("seniority");
        appointment = root.optInt("appointment");
        service_position = root.optString("service_position");

        designer_info = root.optJSONObject("designer_info");
        avatar_url = designer_info.optString("avatar_url");
        nick_name = designer_info.optString("nick_name");
        level = designer_info.optString("level");
        email = designer_info.optString("email");
        signature = designer_info.optString("signature");
        user_id = designer_info.optString("user_id");
        // city_id is kept as a string, so a numeric id such as 3 is stored as "3".
        city_id = designer_info.optString("city_id");

        design.setDesignerId(user_id);
        design.setNickName(nick_name);
        design.setLevel(level);
        design.setAvatarUrl(avatar_url);
        design.setEmail(email);
        design.setSignature(signature);
        design.setCity_id(city_id);


        design.setDesignStyle(design_style);
        design.setSeniority(seniority);
        design.setAppointment(appointment);
        design.setServicePosition(service_position);


        JSONArray pano_records = root.optJSONArray("pano_records");
        ArrayList<Pano> panoList = new ArrayList<>();
        if(pano_records != null) {
            String vr_url;
            String thumbnail;
            String style ;
            float area;
            int area_type;
            int style_type ;
            JSONObject pano;
            for (int i = 0; i < pano_records.length(); i++) {
                pano = pano_records.optJSONObject(i);
                // A missing area gives NaN through optDouble.
                area = (float) pano.optDouble("area");
                area_type = pano.optInt("area_type");
                thumbnail = pano.optString("cover_url");
                vr_url = pano.optString("vr_url");
                style = pano.optString("style");
                style_type = pano.optInt("style_type");

                Pano p = new Pano();
                p.setUrl(vr_url);
                p.setThumbnailUrl(thumbnail);
                // The panorama's style name is stored as its title, cover_url becomes the
                // thumbnail and vr_url the url.
                p.setTitle(style);
                p.setArea(area);
                panoList.add(p);
            }
        }
        design.setPanoList(panoList);

        JSONArray meitu_topic_records = root.optJSONArray("meitu_topic_records");
        ArrayList<ConstructScheme> schemeList = new ArrayList<>();
        if(meitu_topic_records != null){
            JSONObject meitu_topic_record;
            String id;
            String title;
            JSONArray photo_url;
            ArrayList<String> uriList;
            String area;
            String city;
            String price;
            String province;
            int visit_count;

            for(int i = 0; i < meitu_topic_records.length(); i++){
                ConstructScheme scheme = new ConstructScheme();
                meitu_topic_record = meitu_topic_records.optJSONObject(i);
                id = meitu_topic_record.optString("id");
                title = meitu_topic_record.optString("title");
                area = meitu_topic_record.optString("area");
                city = meitu_topic_record.optString("city");
                price = meitu_topic_record.optString("price");
                province = meitu_topic_record.optString("province");
                visit_count = meitu_topic_record.optInt("visit_count");

                photo_url = meitu_topic_record.optJSONArray("photo_url");
                uriList = new ArrayList<>();
                // Each scheme record must hold a photo_url array; it is read without a null check.
                for(int j = 0; j < photo_url.length(); j++){
                    uriList.add(photo_url.optString(j));
                }

                scheme.setId(id);
                scheme.setPicList(uriList);
                scheme.setTitle(title);
                scheme.setProvince(province);
                scheme.setCity(city);
                scheme.setArea(area);
                scheme.setPrice(price);

                schemeList.add(scheme);

            }
        }
        design.setConstructSchemeList(schemeList);

        JSONArray case_records = root.optJSONArray("case_records");
        ArrayList<PictureCase> caseList = new ArrayList<>();
        // Cases are parsed inline rather than through parsePictureCases, keeping only id, title
        // and photo URLs; photo titles, numbers and totals are not set.
        if(case_records != null){
            JSONObject case_record;
            int id;
            String title;
            JSONArray photoes;
            ArrayList<PictureSingle> pictureSingleList;
            String url;
            for(int i = 0; i < case_records.length(); i++){
               case_record = case_records.optJSONObject(i);
               id = case_record.optInt("id");
               title = case_record.optString("title");
                photoes = case_record.optJSONArray("photoes");
                pictureSingleList = new ArrayList<>();
                // Each case must carry a photoes array whose elements are objects; neither is
                // null-checked.
                for(int j = 0; j < photoes.length(); j++){
                    JSONObject temp = photoes.optJSONObject(j);
                    url = temp.optString("url");
                    PictureSingle pictureSingle = new PictureSingle();
                    pictureSingle.setUrl(url);
                    pictureSingleList.add(pictureSingle);
                }

                PictureCase pictureCase = new PictureCase();
                pictureCase.setId(id);
                pictureCase.setTitle(title);
                pictureCase.setList(pictureSingleList);
                caseList.add(pictureCase);

            }
        }
        design.setCaseList(caseList);

        return design;
    }

    /**
     * Reads panoramas from data.records. style is stored as the style type name and area as a
     * string; data is set only when records exists, and entries that are not objects are skipped.
     */
    public static HttpResponse<List<Pano>> parsePanoList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<List<Pano>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            fillStatus(root, response);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                JSONArray records = data.optJSONArray("records");
                if (records != null) {
                    JSONObject record;
                    Pano pano;
                    List<Pano> panoList = new ArrayList<>();
                    for (int i = 0, l = records.length(); i < l; i++) {
                        record = records.optJSONObject(i);
                        if (record != null) {
                            pano = new Pano();
                            pano.setTitle(record.optString("title"));
                            pano.setUrl(record.optString("url"));
                            pano.setThumbnailUrl(record.optString("thumbnail_url"));
                            pano.setStyleTypeName(record.optString("style"));
                            pano.setAreaData(record.optString("area"));
                            panoList.add(pano);
                        }
                    }
                    response.setData(panoList);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Maps an already unwrapped scheme object to ConstructSchemeDetailsInfo; every field is read
     * as a string, so missing ones become empty strings. It does no status handling.
     */
    public static ConstructSchemeDetailsInfo parseConstructSchemeDetails(JSONObject root) {
        String id;  //施工方案Id
        String title;  //施工方案标题
        String area;  //面积
        String price; //价格
        String cover_url; //封面图片url
        String content;  //施工方案内容
        id = root.optString("id");
        title = root.optString("title");
        area = root.optString("area");
        price = root.optString("price");
        cover_url = root.optString("cover_url");
        content = root.optString("content");



        ConstructSchemeDetailsInfo bean =  new ConstructSchemeDetailsInfo(id,title);
        bean.setArea(area);
        bean.setPrice(price);
        bean.setCoverUrl(cover_url);
        bean.setContent(content);
        return bean;
    }

    /**
     * Reads data.count. When data is an object but count is missing, the data is 0; when data
     * itself is absent, the data is left unset.
     */
    public static HttpResponse<Integer> parseCount(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            HttpResponse<Integer> response = new HttpResponse<>();
            int count;
            JSONObject root = new JSONObject(json);

            fillStatus(root,response);

            JSONObject data = root.optJSONObject("data");
            if(data != null){
                count = data.optInt("count");
                response.setData(count);
            }

            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads token fields from a body with no code and msg envelope; all fields sit at the root. A
     * body lacking these keys still produces a WeixinToken, with empty strings and an expiry of 0,
     * so an error shows only in the token's fields.
     */
    public static WeixinToken parseWeixinToken(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }

        try {
            String accessToken;
            long expireIn;
            String refreshToken;
            String openId;
            String scope;

            JSONObject root = new JSONObject(json);
            accessToken = root.optString("access_token");
            expireIn = root.optLong("expires_in");
            refreshToken = root.optString("refresh_token");
            openId = root.optString("openid");
            scope = root.optString("scope");

            WeixinToken weixinToken = new WeixinToken();
            weixinToken.setAccessToken(accessToken);
            weixinToken.setExpiresIn(expireIn);
            weixinToken.setRefreshToken(refreshToken);
            weixinToken.setOpenId(openId);
            weixinToken.setScope(scope);
            return weixinToken;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds foreman cards from records. records may be missing, giving an empty list, but each
     * record must hold an info object and a meitu_topic array with photo_url arrays, none of them
     * null-checked.
     */
    public static ArrayList<Foreman> parseForemen(JSONObject root) {
        ArrayList<Foreman> list = new ArrayList<>();
        JSONArray recordsArray = root.optJSONArray("records");
        if(recordsArray != null){
            JSONObject object;
            String province;
            int serviceCount;
            String signature;
            int seniority;
            JSONObject info;
            String avatarUrl ;
            String nickName ;
            String userId ;
            JSONArray meituArray;
            for(int i = 0; i < recordsArray.length(); i++){
                object = recordsArray.optJSONObject(i);
                province = object.optString("province");
                serviceCount = object.optInt("service_count");
                signature = object.optString("signature");
                seniority = object.optInt("seniority");
                info = object.optJSONObject("info");
                // Avatar, nickname and user id come from the nested info object; province, counts
                // and signature come from the outer record.
                avatarUrl = info.optString("avatar_url");
                nickName = info.optString("nick_name");
                userId = info.optString("user_id");


                Foreman foreman = new Foreman();

                foreman.setUserId(userId);
                foreman.setNickName(nickName);
                foreman.setAvatarUrl(avatarUrl);
                foreman.setProvince(province);
                foreman.setServiceCount(serviceCount);
                foreman.setSeniority(seniority);
                foreman.setSignature(signature);

                ArrayList<ConstructScheme> schemeList = new ArrayList<>();
                meituArray = object.optJSONArray("meitu_topic");

                for(int j = 0; j < meituArray.length(); j++){
                    ConstructScheme scheme = new ConstructScheme();
                    JSONObject temp = meituArray.optJSONObject(j);

                    String id  = temp.optString("id");
                    String title  = temp.optString("title");


                    String area  = temp.optString("area");

                    String city = temp.optString("city");

                    String price = temp.optString("price");

                    String provinceTemp  = temp.optString("province");

                    int  visitCount = temp.optInt("visit_count");

                    JSONArray photoUrl = temp.optJSONArray("photo_url");

                    ArrayList<String> uriList = new ArrayList<>();

                    for(int k = 0; k < photoUrl.length(); k++){
                        uriList.add(photoUrl.optString(k));
                    }


                    scheme.setId(id);
                    scheme.setPicList(uriList);
                    scheme.setTitle(title);
                    scheme.setProvince(provinceTemp);
                    scheme.setCity(city);
                    scheme.setArea(area);
                    scheme.setPrice(price);
                    schemeList.add(scheme);
                }

                // The foreman's scheme list is handed over through setPicList.
                foreman.setPicList(schemeList);

                list.add(foreman);
            }
        }
        return list;
    }

    /**
     * Reads a page of picture cases with their photos from data.records. Cases titled exactly
     * "default" are dropped, so the list can be shorter than records; records and photos that are
     * not objects are skipped.
     */
    public static HttpResponse<List<PictureCase>> parsePictureCaseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<List<PictureCase>> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            JSONObject record;
            JSONObject tmp;
            JSONArray photoes;
            JSONObject photo;

            PictureCase pictureCase;
            User user;
            PictureSingle pictureSingle;
            String title;
            List<PictureCase> cases;
            List<PictureSingle> list;

            int i;
            int n;
            int j;
            int m;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");
                if (records != null) {
                    cases = new ArrayList<>();

                    for (i = 0, n = records.length(); i < n; i++) {
                        record = records.optJSONObject(i);
                        if (record != null) {
                            pictureCase = new PictureCase();
                            pictureCase.setId(record.optInt("id"));

                            title = record.optString("title");

                            // A case whose title equals "default" is not added at all; the
                            // comparison is case-sensitive, so "Default" is kept.
                            if (!"default".equals(title)) {
                                pictureCase.setTitle(title);
                                pictureCase.setWidth(record.optInt("width"));
                                pictureCase.setHeight(record.optInt("height"));
                                pictureCase.setUrl(record.optString("url"));
                                pictureCase.setFavoriteCount(record.optInt("favorite_count"));
                                pictureCase.setVisitCount(record.optInt("visit_count"));
                                pictureCase.setLikeCount(record.optInt("like_count"));
                                pictureCase.setStyle(record.optString("style_type_display"));

                                tmp = record.optJSONObject("user");
                                if (tmp != null) {
                                    user = new User();
                                    // The user id is read from the key user_ic as it stands; if
                                    // that key is absent optLong gives 0.
                                    user.setId(tmp.optLong("user_ic"));
                                    user.setNickName(tmp.optString("nick_name"));
                                    pictureCase.setUser(user);
                                }

                                photoes = record.optJSONArray("photoes");
                                if (photoes != null) {
                                    list = new ArrayList<>();

                                    m = photoes.length();

                                    for (j = 0; j < m; j++) {
                                        photo = photoes.optJSONObject(j);
                                        if (photo != null) {
                                            pictureSingle = new PictureSingle();
                                            pictureSingle.setId(photo.optInt("id"));
                                            // Each photo takes its title from the case, not from
                                            // the photo record.
                                            pictureSingle.setTitle(pictureCase.getTitle());
                                            pictureSingle.setWidth(photo.optInt("width"));
                                            pictureSingle.setHeight(photo.optInt("height"));
                                            pictureSingle.setUrl(photo.optString("url"));
                                            pictureSingle.setFavoriteCount(
                                                    photo.optInt("favorite_count"));
                                            pictureSingle.setVisitCount(photo.optInt("visit_count"));
                                            // Number is the raw index and total the raw length of
                                            // photoes, as in parsePictureCases.
                                            pictureSingle.setNumber(j);
                                            pictureSingle.setTotal(m);
                                            pictureSingle.setCaseId(pictureCase.getId());
                                            pictureSingle.setNumber(j);
                                            pictureSingle.setTotal(m);
                                            list.add(pictureSingle);
                                        }
                                    }
                                    pictureCase.setList(list);
                                }
                                cases.add(pictureCase);
                            }
                        }
                    }
                    response.setData(cases);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a mixed list: element 0 is the Foreman and the remaining elements are
     * ConstructScheme entries from meitu_topic_records. foreman, foreman_info and
     * meitu_topic_records must all be present; only comment_info is optional.
     */
    public static ArrayList<Object> parseForemanInfo(JSONObject root) {

        ArrayList<Object> datas = new ArrayList<>();
        String province;
        int seniority ;
        int service_count;
        JSONObject info ;
        String avatar_url;
        String nick_name;
        String user_id;
        String signature;

        JSONObject foreman = root.optJSONObject("foreman");
        province = foreman.optString("province");
        seniority = foreman.optInt("seniority");
        service_count = foreman.optInt("service_count");


        info = root.optJSONObject("foreman_info");
        avatar_url = info.optString("avatar_url");
        nick_name = info.optString("nick_name");
        user_id = info.optString("user_id");

        signature = info.optString("signature");


        // Foreman is constructed with the nickname first and the user id second.
        Foreman foreman1 = new Foreman(nick_name,user_id);
        foreman1.setProvince(province);
        foreman1.setServiceCount(service_count);
        foreman1.setSeniority(seniority);
        foreman1.setAvatarUrl(avatar_url);
        foreman1.setSignature(signature);

        // The score comes from the foreman object, not from comment_info; a missing score becomes
        // NaN.
        double score = foreman.optDouble("score");
        foreman1.setCommentScore((float) score);

        JSONObject comment_info = root.optJSONObject("comment_info");

        if(comment_info != null){
            int total_count = comment_info.optInt("total_count");

            foreman1.setCommentCount(total_count);
            JSONArray records = comment_info.optJSONArray("records");
            // Only the first comment record is kept; total_count still records how many there are.
            if(records != null && records.length() > 0){

                JSONObject object = records.optJSONObject(0);
                long id = object.optLong("id");
                double score2 = object.optDouble("score");
                String content = object.optString("content");
                String avatar_url2 = object.optString("avatar_url");
                String nick_name2 = object.optString("nick_name");

                User user = new User();
                user.setAvatarUrl(avatar_url2);
                user.setNickName(nick_name2);

                Comment comment = new Comment();
                comment.setId(id);
                comment.setScore((float) score2);
                comment.setContent(content);
                comment.setUser(user);
                foreman1.setComment(comment);

            }
        }
        // The foreman is added first, so index 0 holds the Foreman and indexes 1 onward hold the
        // schemes in server order.
        datas.add(foreman1);
        List<ConstructScheme> meituArrayList = new ArrayList<>();
        JSONArray meitu_topic_records = root.optJSONArray("meitu_topic_records");
        // The scheme loop reads meitu_topic_records without a null check; each entry must have a
        // photo_url array.
        for(int i = 0; i < meitu_topic_records.length(); i++){

            ConstructScheme topic = new ConstructScheme();
            JSONObject temp = meitu_topic_records.optJSONObject(i);
            String id = temp.optString("id");
            String title = temp.optString("title");

            String area  = temp.optString("area");

            String city = temp.optString("city");

            String price = temp.optString("price");

            String provinceTemp  = temp.optString("province");

            int  visitCount = temp.optInt("visit_count");

            JSONArray photoUrl = temp.optJSONArray("photo_url");

            ArrayList<String> uriList = new ArrayList<>();

            for(int k = 0; k < photoUrl.length(); k++){
                uriList.add(photoUrl.optString(k));
            }


            topic.setId(id);
            topic.setPicList(uriList);
            topic.setTitle(title);
            topic.setProvince(provinceTemp);
            topic.setCity(city);
            topic.setArea(area);
            topic.setPrice(price);

            meituArrayList.add(topic);
        }
        datas.addAll(meituArrayList);
        return datas;
    }

    /**
     * Reads one picture case from data.record with its photos. Unlike parsePictureCaseList, a case
     * titled "default" is kept and each photo keeps its own title.
     */
    public static HttpResponse<PictureCase> parsePictureCase(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<PictureCase> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject record;
            JSONArray photoes;
            JSONObject photo;
            JSONObject tmp;

            PictureCase pictureCase;
            User user;
            PictureSingle pictureSingle;
            List<PictureSingle> list;

            int i;
            int n;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                record = data.optJSONObject("record");
                if (record != null) {
                    pictureCase = new PictureCase();
                    pictureCase.setId(record.optInt("id"));
                    pictureCase.setTitle(record.optString("title"));
                    pictureCase.setWidth(record.optInt("width"));
                    pictureCase.setHeight(record.optInt("height"));
                    pictureCase.setUrl(record.optString("url"));
                    pictureCase.setFavoriteCount(record.optInt("favorite_count"));
                    pictureCase.setVisitCount(record.optInt("visit_count"));
                    pictureCase.setLikeCount(record.optInt("like_count"));
                    pictureCase.setStyle(record.optString("style_type_display"));

                    tmp = record.optJSONObject("user");

                    if (tmp != null) {
                        user = new User();
                        // As in the list parser, the user id comes from the key user_ic.
                        user.setId(tmp.optLong("user_ic"));
                        user.setNickName(tmp.optString("nick_name"));

                        pictureCase.setUser(user);
                    }

                    photoes = record.optJSONArray("photoes");
                    if (photoes != null) {
                        list = new ArrayList<>();
                        n = photoes.length();
                        for (i = 0; i < n; i++) {
                            photo = photoes.optJSONObject(i);

                            if (photo != null) {
                                pictureSingle = new PictureSingle();

                                pictureSingle.setId(photo.optInt("id"));
                                pictureSingle.setTitle(photo.optString("title"));
                                pictureSingle.setWidth(photo.optInt("width"));
                                pictureSingle.setHeight(photo.optInt("height"));
                                pictureSingle.setUrl(photo.optString("url"));
                                pictureSingle.setFavoriteCount(photo.optInt("favorite_count"));
                                pictureSingle.setVisitCount(photo.optInt("visit_count"));
                                // i and n are the raw index and length of photoes, so entries that
                                // are not objects leave gaps in the numbering.
                                pictureSingle.setNumber(i);
                                pictureSingle.setTotal(n);
                                pictureSingle.setCaseId(pictureCase.getId());

                                list.add(pictureSingle);
                            }
                        }
                        pictureCase.setList(list);
                    }
                    response.setData(pictureCase);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a page of topics with their authors from data.records; records that are not objects
     * are skipped and data is set only when records exists.
     */
    public static HttpResponse<List<Topic>> parseTopics(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<List<Topic>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            JSONObject record;
            Topic topic;
            List<Topic> topics;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");
                if (records != null) {
                    topics = new ArrayList<>();
                    int i;
                    int n = records.length();
                    for (i = 0; i < n; i++) {
                        record = records.optJSONObject(i);
                        if (record != null) {
                            topic = new Topic();
                            topic.setId(record.optLong("id"));
                            topic.setTitle(record.optString("title"));
                            topic.setSummary(record.optString("summary"));
                            // recommend and top become booleans, true for any value above 0.
                            topic.setRecommend(record.optInt("recommend") > 0);
                            topic.setTop(record.optInt("top") > 0);
                            topic.setLocation(record.optString("location"));

                            User user = new User();
                            user.setId(record.optLong("user_id"));
                            user.setNickName(record.optString("nick_name"));
                            user.setAvatarUrl(record.optString("avatar_url"));

                            topic.setUser(user);
                            topic.setCommentCount(record.optInt("comment_count"));
                            topic.setVisitCount(record.optInt("visit_count"));
                            topic.setCommentTime(record.optString("comment_time"));
                            topic.setCreateTime(record.optString("create_time"));
                            topic.setHasCover(record.optInt("has_cover") > 0);

                            String coverUrl = record.optString("cover_url");
                            // A cover URL containing "empty.jpg" is replaced by null, so the topic
                            // carries no cover URL even if has_cover was positive.
                            if (coverUrl != null && coverUrl.contains("empty.jpg")) {
                                coverUrl = null;
                            }

                            topic.setCoverUrl(coverUrl);

                            topics.add(topic);
                        }
                    }
                    response.setData(topics);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one topic in detail from data.record, including content, group id, counts and flags;
     * the author User gets nickname and avatar but no id.
     */
    public static HttpResponse<Topic> parseTopic(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<Topic> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject topic;
            Topic item;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                topic = data.optJSONObject("record");
                if (topic != null) {
                    item = new Topic();
                    item.setId(topic.optLong("id"));

                    User user = new User();
                    user.setNickName(topic.optString("nick_name"));
                    user.setAvatarUrl(topic.optString("avatar_url"));
                    item.setUser(user);

                    item.setTitle(topic.optString("title"));
                    item.setContent(topic.optString("content"));
                    item.setGroupId(topic.optLong("group_id"));
                    item.setLocation(topic.optString("location"));
                    item.setCreateTime(topic.optString("create_time"));
                    item.setCommentCount(topic.optInt("comment_count"));
                    item.setVisitCount(topic.optInt("visit_count"));
                    item.setFavoriteCount(topic.optInt("favorite_count"));
                    // comment_able, recommend and has_cover all become true for any value above 0.
                    item.setCommentAble(topic.optInt("comment_able") > 0);
                    item.setRecommend(topic.optInt("recommend") > 0);
                    item.setHasCover(topic.optInt("has_cover") > 0);

                    String coverUrl = topic.optString("cover_url");
                    // Same "empty.jpg" rule as in parseTopics.
                    if (coverUrl != null && coverUrl.contains("empty.jpg")) {
                        coverUrl = null;
                    }

                    item.setCoverUrl(coverUrl);
                    item.setSummary(topic.optString("summary"));
                    response.setData(item);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a page of comments from data.records, keeping only records whose state is 0, and
     * attaches a short parent comment when one is embedded.
     */
    public static HttpResponse<List<Comment>> parseCommentList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<List<Comment>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            JSONObject item;

            Comment comment;
            Comment parentComment;
            User user;
            User parentUser;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");
                if (records != null) {
                    List<Comment> list = new ArrayList<>();

                    int i;
                    int n;

                    for (i = 0, n = records.length(); i < n; i++) {
                        item = records.optJSONObject(i);
                        // Records with any state other than 0 are dropped, so the list can be
                        // shorter than records. A missing state reads as 0 through optInt and
                        // passes this test.
                        if (item != null && item.optInt("state") == 0) {
                            comment = new Comment();

                            user = new User();
                            user.setId(item.optLong("user_id"));
                            user.setAvatarUrl(item.optString("avatar_url"));
                            user.setNickName(item.optString("nick_name"));

                            comment.setUser(user);

                            comment.setId(item.optLong("id"));
                            // state must be present: getInt, unlike optInt, throws JSONException
                            // when the key is absent, and that exception makes the whole call
                            // return null.
                            comment.setState(item.getInt("state"));

                            // 交换 src 与 data-lazyload 属性
                            String content = item.optString("content");
                            // Swaps the two attribute names through a placeholder. Tracing <img
                            // src="a" data-lazyload="b">: the first replace gives temp="a"
                            // data-lazyload="b", the second temp="a" src="b", the third
                            // data-lazyload="a" src="b".
                            if(!TextUtils.isEmpty(content)){
                                content = content.replace("src", "temp");
                                content = content.replace("data-lazyload", "src");
                                content = content.replace("temp", "data-lazyload");
                            }
                            comment.setContent(content);

                            comment.setFloor(item.optInt("floor"));
                            comment.setLikeCount(item.optInt("like_count"));
                            comment.setCreateTime(item.optString("create_time"));

                            // parent_id is required: getLong throws JSONException when it is
                            // missing or not numeric, and the whole parse then returns null.
                            comment.setParentId(item.getLong("parent_id"));

                            // item now points at the embedded parent; all of the comment's own
                            // fields were read above, so nothing later needs the outer record.
                            item = item.optJSONObject("parent");

                            if (item != null) {
                                parentComment = new Comment();
                                parentUser = new User();

                                parentUser.setId(item.optLong("user_id"));
                                parentUser.setAvatarUrl(item.optString("avatar_url"));
                                parentUser.setNickName(item.optString("nick_name"));

                                parentComment.setUser(parentUser);

                                parentComment.setId(item.optLong("id"));
                                // The parent's text comes from text_content rather than content.
                                parentComment.setContent(item.optString("text_content"));
                                parentComment.setFloor(item.optInt("floor"));
                                comment.setParentComment(parentComment);
                            }
                            list.add(comment);
                        }
                    }
                    response.setData(list);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a page of diary books with their authors from data.records; records that are not
     * objects are skipped.
     */
    public static HttpResponse<List<DiaryBook>> parseDiaryBooks(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<List<DiaryBook>> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            JSONObject item;

            DiaryBook diaryBook;
            User user;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");

                if (records != null) {
                    List<DiaryBook> books = new ArrayList<>();
                    int i;
                    int n;
                    for (i = 0, n = records.length(); i < n; i++) {

                        item = records.optJSONObject(i);

                        if (item != null) {
                            diaryBook = new DiaryBook();
                            diaryBook.setId(item.optLong("diarybook_id"));
                            diaryBook.setTitle(item.optString("title"));
                            diaryBook.setContent(item.optString("content"));
                            diaryBook.setDiaryCount(item.optInt("diary_count"));
                            diaryBook.setCoverUrl(item.optString("cover_url"));
                            diaryBook.setWriteTime(item.optString("write_date"));
                            diaryBook.setCity(item.optString("city"));
                            diaryBook.setStyle(item.optString("style"));
                            // area and total_fee pass 0 as the default to optDouble, so a missing
                            // value becomes 0 instead of the NaN the other parsers produce.
                            diaryBook.setArea((float) item.optDouble("area", 0));
                            diaryBook.setCommentCount(item.optInt("comment_count"));
                            diaryBook.setTotalFee((float) item.optDouble("total_fee", 0));

                            user = new User();

                            user.setId(item.optLong("user_id"));
                            user.setNickName(item.optString("nick_name"));
                            user.setAvatarUrl(item.optString("avatar_url"));

                            diaryBook.setUser(user);

                            books.add(diaryBook);
                        }
                    }
                    response.setData(books);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one diary book: cover URLs from data, book fields from data.record, the author from
     * data.user_info, and its diaries, each with case photos, from data.records. Each part is
     * optional; a missing part leaves those fields unset.
     */
    public static HttpResponse<DiaryBook> parseDiaryBook(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<DiaryBook> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject userInfo;
            JSONObject record;
            User user;
            DiaryBook diaryBook;
            Diary diary;
            List<Diary> diaries;
            PictureSingle pictureSingle;
            List<PictureSingle> pictureSingles;
            JSONObject item;
            JSONArray records;
            JSONArray photoes;
            JSONObject photo;

            int i;
            int n;
            int j;
            int m;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                diaryBook = new DiaryBook();

                // Both covers are read from data itself, outside record, so they are set even when
                // record is absent.
                diaryBook.setCoverUrl(data.optString("cover_url"));
                diaryBook.setDefaultCoverUrl(data.optString("default_cover_url"));

                record = data.optJSONObject("record");
                if (record != null) {
                    diaryBook.setId(record.optLong("id"));
                    diaryBook.setTitle(record.optString("title"));
                    diaryBook.setDiaryCount(record.optInt("diary_count"));
                    diaryBook.setStyle(record.optString("style"));
                    diaryBook.setArea((float) record.optDouble("area", 0));
                    diaryBook.setTotalFee((float) record.optDouble("total_fee", 0));
                }

                userInfo = data.optJSONObject("user_info");
                if (userInfo != null) {
                    user = new User();
                    user.setAvatarUrl(userInfo.optString("avatar_url"));
                    // user_info supplies only the avatar and the id; no nickname is read here.
                    user.setId(userInfo.optInt("user_id"));
                    diaryBook.setUser(user);
                }

                records = data.optJSONArray("records");
                if (records != null) {
                    diaries = new ArrayList<>();
                    for (i = 0, n = records.length(); i < n; i++) {
                        item = records.optJSONObject(i);
                        if (item != null) {
                            diary = new Diary();
                            diary.setId(item.optLong("id"));
                            diary.setContent(item.optString("content"));
                            diary.setCommentCount(item.optInt("comment_count"));
                            diary.setCaseId(item.optInt("case_id"));
                            // write_date is stored as the diary's create time, and a missing fee
                            // becomes 0 through the explicit default.
                            diary.setCreateTime(item.optString("write_date"));
                            diary.setFee((float) item.optDouble("fee", 0));

                            // item is reassigned to the nested case_record after all diary fields
                            // are read; the diary is still added below whether or not case_record
                            // exists.
                            item = item.optJSONObject("case_record");
                            if (item != null) {
                                photoes = item.optJSONArray("photoes");
                                if (photoes != null) {
                                    pictureSingles = new ArrayList<>();
                                    m = photoes.length();
                                    for (j = 0; j < m; j++) {
                                        photo = photoes.optJSONObject(j);
                                        if (photo != null) {
                                            pictureSingle = new PictureSingle();
                                            pictureSingle.setId(photo.optInt("id"));
                                            pictureSingle.setTitle(photo.optString("title"));
                                            pictureSingle.setWidth(photo.optInt("width"));
                                            pictureSingle.setHeight(photo.optInt("height"));
                                            pictureSingle.setUrl(photo.optString("url"));
                                            pictureSingle
                                                    .setFavoriteCount(photo.optInt("favorite_count"));
                                            pictureSingle.setVisitCount(photo.optInt("visit_count"));
                                            // j and m are the raw index and length of photoes, as
                                            // in the other photo parsers.
                                            pictureSingle.setNumber(j);
                                            pictureSingle.setTotal(m);
                                            pictureSingles.add(pictureSingle);
                                        }
                                    }
                                    diary.setPhotoSingleList(pictureSingles);
                                }
                            }
                            diaries.add(diary);
                        }
                    }
                    diaryBook.setDiaryList(diaries);
                }

                response.setData(diaryBook);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one diary with its case photos and comments: data.record supplies the id and content,
     * data.cases.photoes the photos, and data.comment the comments. Each part is optional.
     */
    public static HttpResponse<Diary> parseDiary(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<Diary> response = new HttpResponse<>();

            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject record;
            JSONObject cases;
            JSONArray photoes;
            PictureSingle single;
            List<PictureSingle> photoList;
            int i;
            int n;
            JSONObject item;
            JSONArray commentList;
            List<Comment> commentArrayList;
            Diary diary;
            User user;
            Comment comment;

            fillStatus(root, response);

            data = root.optJSONObject("data");

            if (data != null) {
                diary = new Diary();

                record = data.optJSONObject("record");
                if (record != null) {
                    diary.setId(record.optInt("id"));
                    diary.setContent(record.optString("content"));
                }

                cases = data.optJSONObject("cases");
                if (cases != null) {
                    photoes = cases.optJSONArray("photoes");
                    if (photoes != null) {
                        photoList = new ArrayList<>();
                        for (i = 0, n = photoes.length(); i < n; i++) {
                            // record is reused for each photo; the diary's id and content were
                            // already read from it.
                            record = photoes.optJSONObject(i);
                            if (record != null) {
                                single = new PictureSingle();
                                single.setId(record.optInt("id"));
                                single.setTitle(record.optString("title"));
                                single.setWidth(record.optInt("width"));
                                single.setHeight(record.optInt("height"));
                                single.setUrl(record.optString("url"));
                                single.setFavoriteCount(record.optInt("favorite_count"));
                                single.setVisitCount(record.optInt("visit_count"));
                                single.setNumber(i);
                                single.setTotal(n);
                                photoList.add(single);
                            }
                        }
                        diary.setPhotoSingleList(photoList);
                    }
                }

                // Comments sit under the singular key comment; each keeps both its content and its
                // text_content.
                commentList = data.optJSONArray("comment");

                if (commentList != null) {
                    commentArrayList = new ArrayList<>();

                    for (i = 0, n = commentList.length(); i < n; i++) {
                        item = commentList.optJSONObject(i);
                        if (item != null) {
                            comment = new Comment();

                            comment.setId(item.optLong("id"));
                            comment.setContent(item.optString("content"));
                            comment.setTextContent(item.optString("text_content"));

                            user = new User();
                            user.setId(item.optLong("user_id"));
                            user.setAvatarUrl(item.optString("avatar_url"));
                            user.setNickName(item.optString("nick_name"));

                            comment.setUser(user);

                            commentArrayList.add(comment);
                        }
                    }
                    diary.setCommentList(commentArrayList);
                }
                response.setData(diary);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns data.diarybook_id as a long; it is 0 if the key is missing, and no data is set if
     * data is absent.
     */
    public static HttpResponse<Long> parseDiaryBookId(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<Long> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                response.setData(data.optLong("diarybook_id"));
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one diary book's details straight from data, with no nested record.
     */
    public static HttpResponse<DiaryBook> parseDiaryBookDetail(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<DiaryBook> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            DiaryBook diaryBook;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                diaryBook = new DiaryBook();

                diaryBook.setId(data.optLong("diarybook_id"));
                diaryBook.setTitle(data.optString("title"));
                diaryBook.setContent(data.optString("content"));
                diaryBook.setDiaryCount(data.optInt("diary_count"));
                diaryBook.setWriteTime(data.optString("write_date"));
                diaryBook.setCity(data.optString("city"));
                diaryBook.setCityId(data.optInt("city_id"));
                diaryBook.setStyle(data.optString("style"));
                // The same style key feeds both the text style and the numeric style id; optInt
                // gives 0 when it cannot read the value as a number, so "3" yields 3 while a word
                // yields 0.
                diaryBook.setStyleId(data.optInt("style"));
                diaryBook.setArea((float) data.optDouble("area", 0));
                diaryBook.setCommentCount(data.optInt("comment_count"));
                diaryBook.setTotalFee((float) data.optDouble("total_fee", 0));

                response.setData(diaryBook);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns data.record.id as an int; no data is set unless data and record are both objects.
     */
    public static HttpResponse<Integer> parseRecordId(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<Integer> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject record;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                record = data.optJSONObject("record");
                if (record != null) {
                    response.setData(record.optInt("id"));
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a MyHome from two optional blocks: recommend, with communities, articles, cases and
     * sites, and myfuwo, with the user's own articles, cases, site and house. Order matters when
     * both are present: myfuwo runs second, clears the recommend flag and replaces the article and
     * case lists, while the recommended communities and sites stay.
     */
    public static HttpResponse<MyHome> parseMyHome(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<MyHome> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject recommend;
            JSONObject myFuwo;
            JSONObject siteInfo;
            JSONArray foremanRecords;

            PageData<Foreman> pageData;
            MyHome myHome;
            Site site;
            Foreman foreman;
            int i;
            int n;

            fillStatus(root, response);

            data = root.optJSONObject("data");

            if (data != null) {
                myHome = new MyHome();
                recommend = data.optJSONObject("recommend");

                if (recommend != null) {
                    // The flag is set true only here; myfuwo below sets it false, so with both
                    // blocks present the final value is false.
                    myHome.setRecommend(true);
                    myHome.setCommunityList(parseCommunityArray(recommend.optJSONArray("communities")));
                    myHome.setArticleList(parseArticles(recommend.optJSONArray("articles")));
                    myHome.setPictureCaseList(parsePictureCases(recommend.optJSONArray("cases")));
                    myHome.setSiteList(parseSiteArray(recommend.optJSONArray("sites")));
                }

                myFuwo = data.optJSONObject("myfuwo");
                if (myFuwo != null) {
                    myHome.setRecommend(false);

                    myHome.setArticleList(parseArticles(myFuwo.optJSONArray("articles")));
                    myHome.setPictureCaseList(parsePictureCases(myFuwo.optJSONArray("cases")));

                    siteInfo = myFuwo.optJSONObject("site_info");

                    // state starts at -1 so that, with no site_info, the house block still records
                    // -1 rather than 0.
                    int state = -1;
                    if (siteInfo != null) {
                        site = new Site();
                        site.setId(siteInfo.optLong("id"));
                        state = siteInfo.optInt("status");
                        site.setState(state);
                        // house_area and budget are kept as doubles here; a missing one is NaN.
                        site.setHouseArea(siteInfo.optDouble("house_area"));
                        site.setForemanId(siteInfo.optLong("foreman_id"));
                        site.setForemanName(siteInfo.optString("foreman_name"));
                        site.setAreaName(siteInfo.optString("area_name"));
                        site.setCityName(siteInfo.optString("city_name"));
                        site.setCommunityName(siteInfo.optString("community_name"));
                        site.setDecorateDate(siteInfo.optString("decorate_date"));
                        site.setDecorateStyle(siteInfo.optInt("decorate_style"));
                        site.setRemark(siteInfo.optString("remark"));
                        site.setBudget(siteInfo.optDouble("budget"));

                        myHome.setSite(site);

                        // siteInfo is reused for foreman_data; the site was already filled from
                        // the outer object above.
                        siteInfo = siteInfo.optJSONObject("foreman_data");

                        // Page metadata is set from foreman_data even when its records array is
                        // missing, in which case the page has no list.
                        if (siteInfo != null) {
                            pageData = new PageData<>();
                            pageData.setStart(siteInfo.optInt("start_index"));
                            pageData.setCount(siteInfo.optInt("count"));
                            pageData.setTotalCount(siteInfo.optInt("total_count"));
                            foremanRecords = siteInfo.optJSONArray("records");
                            if (foremanRecords != null) {
                                List<Foreman> foremanList = new ArrayList<>();
                                for (i = 0, n = foremanRecords.length(); i < n; i++) {
                                    // siteInfo is overwritten again for each foreman record.
                                    siteInfo = foremanRecords.optJSONObject(i);
                                    if (siteInfo != null) {
                                        foreman = new Foreman();
                                        foreman.setId(siteInfo.optLong("user_id"));
                                        foreman.setName(siteInfo.optString("real_name"));
                                        foreman.setLevel((float) siteInfo.optDouble("level"));
                                        foreman.setScore(siteInfo.optInt("score"));
                                        foreman.setSignature(siteInfo.optString("signature"));
                                        foreman.setRole(siteInfo.optString("role"));
                                        foreman.setOrderId(siteInfo.optLong("order_id"));
                                        foreman.setCityId(siteInfo.optInt("city_id"));
                                        foreman.setCityName(siteInfo.optString("city_name"));
                                        foreman.setProvinceId(siteInfo.optInt("province_id"));
                                        foreman.setProvinceName(siteInfo.optString("province_name"));
                                        foremanList.add(foreman);
                                    }
                                }
                                pageData.setList(foremanList);
                            }
                            site.setForemanList(pageData);
                        }
                    }

                    // siteInfo now points at house_info; these house fields go onto MyHome
                    // directly, not onto the Site.
                    siteInfo = myFuwo.optJSONObject("house_info");
                    if (siteInfo != null) {
                        myHome.setCommunityName(siteInfo.optString("community_name"));
                        myHome.setHouseArea(siteInfo.optInt("house_area"));
                        myHome.setDecorateStyle(siteInfo.optString("decorate_style"));
                        myHome.setCityName(siteInfo.optString("city_name"));
                        myHome.setHouseType(siteInfo.optString("house_type"));
                        myHome.setAreaName(siteInfo.optString("area_name"));
                        myHome.setDecorateProcedure(siteInfo.optString("decorate_stage"));
                        myHome.setCoverUrl(siteInfo.optString("preview_url"));

                        // The site state reaches MyHome only when house_info exists; without
                        // site_info it is the -1 set above.
                        myHome.setState(state);
                    }
                }
                response.setData(myHome);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only the id and name of each community from data.records; records that are not objects
     * are skipped.
     */
    public static HttpResponse<List<Community>> parseCommunityBriefs(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<List<Community>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            JSONObject record;
            List<Community> communityList;
            Community community;
            int i;
            int n;
            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                records = data.optJSONArray("records");
                if (records != null) {
                    communityList = new ArrayList<>();
                    for (i = 0, n = records.length(); i < n; i++) {
                        record = records.optJSONObject(i);
                        if (record != null) {
                            community = new Community();
                            community.setId(record.optLong("id"));
                            community.setName(record.optString("name"));
                            communityList.add(community);
                        }
                    }
                    response.setData(communityList);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a saved house profile from data.record. Style, layout and stage are read as numeric
     * ids here, whereas parseMyHome reads decorate_style and decorate_stage as text; realname
     * fills name and mobile fills phone.
     */
    public static HttpResponse<MyHome> parseMyHomeRecord(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<MyHome> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject record;
            MyHome myHome;

            fillStatus(root, response);

            data = root.optJSONObject("data");
            if (data != null) {
                record = data.optJSONObject("record");
                if (record != null) {
                    myHome = new MyHome();
                    myHome.setAreaId(record.optInt("area_id"));
                    myHome.setName(record.optString("realname"));
                    myHome.setHouseArea(record.optInt("house_area"));
                    myHome.setCommunityName(record.optString("community"));
                    myHome.setDecorateStyleId(record.optInt("decorate_style"));
                    myHome.setHouseTypeId(record.optInt("house_type"));
                    myHome.setDecorateProcedureId(record.optInt("decorate_stage"));
                    myHome.setUserId(record.optLong("user_id"));
                    myHome.setPhone(record.optString("mobile"));
                    myHome.setDecorateDate(record.optString("decorate_date"));
                    // budget is read with optInt, so a value of 12.5 is truncated to 12.
                    myHome.setBudget(record.optInt("budget"));
                    response.setData(myHome);
                }
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one page of foremen with start, count and total from data. The page object is set
     * whenever data exists, even without records; each foreman gets the same fields parseMyHome
     * reads from foreman_data.
     */
    public static HttpResponse<PageData<Foreman>> parseForemanPage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<PageData<Foreman>> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray records;
            PageData<Foreman> pageData;
            List<Foreman> foremanList;
            Foreman foreman;
            JSONObject record;
            int i;
            int n;
            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                pageData = new PageData<>();
                pageData.setStart(data.optInt("start_index"));
                pageData.setCount(data.optInt("count"));
                pageData.setTotalCount(data.optInt("total_count"));
                records = data.optJSONArray("records");

                if (records != null) {
                    foremanList = new ArrayList<>();
                    for (i = 0, n = records.length(); i < n; i++) {
                        record = records.optJSONObject(i);
                        if (record != null) {
                            foreman = new Foreman();
                            foreman.setId(record.optLong("user_id"));
                            foreman.setName(record.optString("real_name"));
                            // level is a float, NaN if missing, and score an int.
                            foreman.setLevel((float) record.optDouble("level"));
                            foreman.setScore(record.optInt("score"));
                            foreman.setSignature(record.optString("signature"));
                            foreman.setRole(record.optString("role"));
                            foreman.setOrderId(record.optLong("order_id"));
                            foreman.setCityId(record.optInt("city_id"));
                            foreman.setCityName(record.optString("city_name"));
                            foreman.setProvinceId(record.optInt("province_id"));
                            foreman.setProvinceName(record.optString("province_name"));
                            foremanList.add(foreman);
                        }
                    }
                    pageData.setList(foremanList);
                }
                response.setData(pageData);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a site's full detail: the cover from data, everything else from data.site_info,
     * including the people involved and the ordered procedures. The Site is set whenever data
     * exists, even without site_info.
     */
    public static HttpResponse<Site> parseSiteDetail(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<Site> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONObject siteInfo;
            JSONArray array;
            List<Procedure> procedureList;
            Procedure procedure;
            JSONObject procedureInfo;
            Site site;
            int i;
            int n;

            fillStatus(root, response);

            data = root.optJSONObject("data");

            if (data != null) {
                site = new Site();
                site.setCoverUrl(data.optString("cover_url"));

                siteInfo = data.optJSONObject("site_info");

                if (siteInfo != null) {
                    site.setId(siteInfo.optLong("id"));
                    site.setName(siteInfo.optString("site_name"));
                    site.setDecorateStyleText(siteInfo.optString("decorate_style"));
                    site.setDecorateTypeText(siteInfo.optString("decorate_type"));
                    site.setDecorateDate(siteInfo.optString("decorate_date"));
                    // size and price are read as ints here, unlike parseMyHome's double house_area
                    // and budget, so fractional values are truncated.
                    site.setHouseArea(siteInfo.optInt("size"));
                    site.setCityName(siteInfo.optString("city"));
                    site.setAreaName(siteInfo.optString("area"));
                    site.setBudget(siteInfo.optInt("price"));
                    site.setAddress(siteInfo.optString("address"));

                    // Foreman fields use the foremen_ keys, while the owner's phone comes from
                    // mobile.
                    site.setForemanId(siteInfo.optLong("foremen_id"));
                    site.setForemanName(siteInfo.optString("foremen"));
                    site.setForemanPhone(siteInfo.optString("foremen_mobile"));

                    site.setSupervisorId(siteInfo.optLong("supervisor_id"));
                    site.setSupervisorName(siteInfo.optString("supervisor"));
                    site.setSupervisorPhone(siteInfo.optString("supervisor_mobile"));

                    site.setOwnerId(siteInfo.optLong("owner_id"));
                    site.setOwnerName(siteInfo.optString("owner_name"));
                    site.setOwnerPhone(siteInfo.optString("mobile"));

                    array = siteInfo.optJSONArray("procedures");

                    if (array != null) {
                        procedureList = new ArrayList<>();

                        // Procedures keep server order; each has planned and real start and end
                        // dates as strings and its state as both a code and display text.
                        for (i = 0, n = array.length(); i < n; i++) {
                            procedureInfo = array.optJSONObject(i);

                            if (procedureInfo != null) {
                                procedure = new Procedure();
                                procedure.setId(procedureInfo.optLong("id"));
                                procedure.setName(procedureInfo.optString("name"));
                                procedure.setType(procedureInfo.optInt("procedure_type"));
                                procedure.setState(procedureInfo.optInt("current_state"));
                                procedure.setStateName(procedureInfo.optString("current_state_display"));
                                procedure.setDuration(procedureInfo.optInt("standard_days"));
                                procedure.setStartDate(procedureInfo.optString("plan_start"));
                                procedure.setEndDate(procedureInfo.optString("plan_end"));
                                procedure.setRealStartDate(procedureInfo.optString("real_start"));
                                procedure.setRealEndDate(procedureInfo.optString("real_end"));
                                procedureList.add(procedure);
                            }
                        }
                        site.setProcedureList(procedureList);
                    }
                }
                response.setData(site);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one procedure's evaluation and its lives, with their inspection processes and photos,
     * from data. The Procedure and its Evaluate are set whenever data exists.
     */
    public static HttpResponse<Procedure> parseProcedureDetail(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            HttpResponse<Procedure> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray liveList;
            JSONObject item;
            JSONObject processInfo;

            List<Live> lives;
            Live live;

            JSONObject evaluateInfo;
            Evaluate evaluate;

            List<com.teltedor.brasavik.entity.Process> processList;
            com.teltedor.brasavik.entity.Process process;

            JSONArray jsonArray;
            JSONArray photos;

            List<PictureSingle> photoList;
            PictureSingle photo;

            Procedure procedure;
            int i;
            int j;
            int n;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                procedure = new Procedure();
                evaluateInfo = data.optJSONObject("evaluate");
                // An Evaluate is attached even without an evaluate object, so after this parse the
                // procedure does not lack one.
                evaluate = new Evaluate();

                if (evaluateInfo != null) {
                    // The evaluated flag depends only on the content key being present; an empty
                    // content string still counts.
                    if (evaluateInfo.has("content")) {
                        evaluate.setEvaluate(true);
                    }
                    evaluate.setContent(evaluateInfo.optString("content"));
                    evaluate.setImpression(evaluateInfo.optInt("impression"));
                    evaluate.setScore(evaluateInfo.optInt("score"));
                }

                procedure.setEvaluate(evaluate);

                liveList = data.optJSONArray("lives");
                if (liveList != null) {
                    lives = new ArrayList<>();

                    // 倒序遍历
                    for (i = liveList.length(); i >= 0; i--) {
                        item = liveList.optJSONObject(i);
                        if (item != null) {
                            live = new Live();
                            live.setId(item.optLong("id"));
                            live.setTitle(item.optString("theme"));
                            live.setContent(item.optString("content"));
                            live.setRemark(item.optString("remark"));
                            live.setCreateDate(item.optString("create_date"));
                            live.setType(item.optInt("live_type"));
                            live.setCommentCount(item.optInt("comment_count"));

                            jsonArray = item.optJSONArray("process");
                            if (jsonArray != null) {
                                // n is reused for the process count and then for the photo count;
                                // the outer loop counts down to 0 and does not depend on it.
                                n = jsonArray.length();
                                processList = new ArrayList<>();

                                for (j = 0; j < n; j++) {
                                    processInfo = jsonArray.optJSONObject(j);
                                    if (processInfo != null) {
                                        process = new com.teltedor.brasavik.entity.Process();

                                        process.setId(processInfo.optLong("id")); //流程id
                                        process.setTitle(processInfo.optString("title")); //流程标题
                                        process.setContent(processInfo.optString("content")); //流程描述
                                        // status is the numeric inspection result and
                                        // status_display its text.
                                        process.setState(processInfo.optInt("status")); //质检结果
                                        process.setStateText(processInfo.optString("status_display")); //质检的中文描述

                                        processList.add(process);
                                    }
                                }
                                live.setProcessList(processList);
                            }

                            photos = item.optJSONArray("photos");

                            if (photos != null) {
                                photoList = new ArrayList<>();

                                for (j = 0, n = photos.length(); j < n; j++) {
                                    // item is reassigned to each photo; all live fields were read
                                    // before this loop, so lives.add still adds the live built
                                    // above.
                                    item = photos.optJSONObject(j);

                                    if (item != null) {
                                        photo = new PictureSingle();
                                        photo.setId(item.optInt("id"));
                                        photo.setUrl(item.optString("url"));
                                        photoList.add(photo);
                                    }
                                }
                                live.setPictureSingleList(photoList);
                            }
                            lives.add(live);
                        }
                    }
                    procedure.setLiveList(lives);
                }
                response.setData(procedure);
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds HomeData from several optional blocks under data: banners, search keys, panoramas,
     * three photo groups, the first special topic, the first popup activity and the first live
     * site. Each block is independent; a missing one leaves its part of HomeData unset.
     */
    public static HttpResponse<HomeData> parseHomeData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            HttpResponse<HomeData> response = new HttpResponse<>();
            JSONObject root = new JSONObject(json);
            JSONObject data;
            JSONArray jsonArray;
            JSONObject item;

            Banner banner;
            List<Banner> list;
            List<String> keys;
            List<Pano> panoList;
            List<List<PictureSingle>> photoList;
            List<SpecialTopicItem> topicList;
            int i, n;
            Pano pano;

            fillStatus(root, response);
            data = root.optJSONObject("data");
            if (data != null) {
                HomeData homeData = new HomeData();
                // HomeData is attached before any block is parsed; the later setData calls pass
                // the same homeData object again.
                response.setData(homeData);

                item = data.optJSONObject("banner_records");
                if (item != null) {
                    // Banners sit under banner_records.resources; each keeps img_url as its image
                    // and target_url as its link, and is flagged with setServer(true).
                    jsonArray = item.optJSONArray("resources");
                    if (jsonArray != null) {
                        list = new ArrayList<>();
                        for (i = 0, n = jsonArray.length(); i < n; i++) {
                            item = jsonArray.optJSONObject(i);
                            if (item != null) {
                                banner = new Banner();
                                banner.setId(item.optLong("id"));
                                banner.setTitle(item.optString("title"));
                                banner.setDescribe(item.optString("describe"));
                                banner.setImageUrl(item.optString("img_url"));
                                banner.setTargetUrl(item.optString("target_url"));
                                banner.setServer(true);
                                list.add(banner);
                            }
                        }
                        homeData.setBannerList(list);
                    }
                }

                // Search keys are the name of each key_records entry, in server order.
                jsonArray = data.optJSONArray("key_records");
                if (jsonArray != null) {
                    keys = new ArrayList<>();
                    for (i = 0, n = jsonArray.length(); i < n; i++) {
                        item = jsonArray.optJSONObject(i);
                        if (item != null) {
                            keys.add(item.optString("name"));
                        }
                    }
                    homeData.setSearchTagList(keys);
                }

                // For each panorama cover_url becomes the thumbnail and url the url, and title is
                // kept as well.
                jsonArray = data.optJSONArray("pano_records");
                if (jsonArray != null) {
                    panoList = new ArrayList<>();
                    for (i = 0, n = jsonArray.length(); i < n; i++) {
                        item = jsonArray.optJSONObject(i);
                        if (item != null) {
                            pano = new Pano();
                            pano.setThumbnailUrl(item.optString("cover_url"));
                            pano.setUrl(item.optString("url"));
                            pano.setTitle(item.optString("title"));
                            panoList.add(pano);
                        }
                    }
                    homeData.setPanoList(panoList);
                }

                item = data.optJSONObject("xgt_records");
                if (item != null) {
                    photoList = new ArrayList<>();
                    // The three groups are added in the order photoHouse, photo, photoStyle, so
                    // their positions are 0, 1 and 2; a missing group is stored as a null element.
                    photoList.add(parsePictureSingles(item.optJSONArray("photoHouse")));
                    photoList.add(parsePictureSingles(item.optJSONArray("photo")));
                    photoList.add(parsePictureSingles(item.optJSONArray("photoStyle")));
                    homeData.setPhotoList(photoList);
                    response.setData(homeData);
                }
                jsonArray = data.optJSONArray("theme_records");
                if (jsonArray != null) {
                    SpecialTopicItem topic;
                    topicList = new ArrayList<>();
                    // 只取第一个专题
                    for (i = 0, n = Math.min(1, jsonArray.length()); i < n; i++) {
                        topic = new SpecialTopicItem();
                        item = jsonArray.optJSONObject(i);
                        topic.setImageUrl(item.optString("cover_url"));
                        topic.setId(item.optInt("id"));
                        // The summary is a fixed text rather than a value from the response.
                        topic.setSummary("参考欣赏");

                        topicList.add(topic);
                    }
                    homeData.setSpecialTopicList(topicList);
                    response.setData(homeData);
                }

                item = data.optJSONObject("activity_popup_records");
                // jsonArray is reset first so that, when activity_popup_records is absent, the
                // array left over from theme_records is not read as activities.
                jsonArray = null;
                if (item != null) {
                    jsonArray = item.optJSONArray("resources");
                }
                if (jsonArray != null) {
                    for (i = 0, n = jsonArray.length(); i < n; i++) {
                        item = jsonArray.optJSONObject(i);
                        if (item != null) {
                            Activity activity = new Activity();
                            activity.setId(item.optLong("id"));
                            activity.setTitle(item.optString("title"));
                            activity.setDescribe(item.optString("describe"));
                            activity.setHoverUrl(item.optString("img_url"));
                            activity.setUrl(item.optString("target_url"));
                            // Only the first object entry becomes the activity, and break ends the
                            // loop right after it; img_url is stored as the hover URL and
                            // target_url as the URL.
                            homeData.setActivity(activity);
                            break;
                        }
                    }
                }

                jsonArray = data.optJSONArray("zb_records");
                // Only the first zb_records entry becomes the Live, taking site_id as id,
                // site_name as title, and community_name, procedure and photo_url as they are;
                // that entry must be an object.
                if (jsonArray != null && jsonArray.length() > 0) {
                    Live live;
                    item = jsonArray.optJSONObject(0);
                    live = new Live();
                    // site_id is read with optInt and widened for setId.
                    live.setId(item.optInt("site_id"));
                    live.setCommunityName(item.optString("community_name"));
                    live.setTitle(item.optString("site_name"));
                    live.setProcedure(item.optString("procedure"));
                    live.setCoverUrl(item.optString("photo_url"));
                    homeData.setLive(live);
                }
            }

            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
