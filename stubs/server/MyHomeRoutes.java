// Stand-in for the backend's "my home" endpoints: the dashboard, the on-site foremen
// (data/siteforemen.json), the user's house (data/houses.json, one row per user; status 0 under review, 1 approved,
// 2 refused - the review itself is the operators' work, outside the app), option and region names
// (data/homeoptions.json, the ids the edit screen and the app's area list use), communities (data/communities.json)
// and house layouts (data/houselayouts.json; user_id 0 = public layouts found by search).
//
//   M  GET  /ihome/api/index/                       recommend{communities,articles,cases,sites}, myfuwo{house_info,site_info}
//                                                   (site_info.id: the site whose owner_id is the user, data/sites.json)
//   M  GET  /ihome/api/construct/foreman/list/      site_id,start,count -> data{start_index,count,total_count,records[]}
//                                                   (the foremen of the city of the site's house)
//   W  POST /uc/service/construct/confirm/          order_id (login, approved house) -> the site's foreman is that foreman
//   M  GET  /ihome/api/house/detail/                (login) -> data.record of the user's house
//   M  POST /ihome/api/house/save/                  every field required ("参数不能空"), mobile 11 digits starting 1
//   W  GET  /location/community/search/             start_index,count,query -> records[]{id,name}
//   D3 GET  /aijiajia/open/houses/list/             signed; city_id,keyword,page,page_size -> data[] (array)
//   D3 GET  /aijiajia/open/house/basedetail/        signed; id -> community with community_imgs and houselayout
//   D3 GET  /homeapp/houselayout/own/ | search/     start_index,count[,query required] -> records[]
//   M  POST /ihome/api/houselayout/update/          house_fpath (login) -> stored as the house's preview_url
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MyHomeRoutes implements Server.Area {

    static final String[] HOUSE_FIELDS = {"realname", "mobile", "area_id", "community", "house_area", "house_type",
            "budget", "decorate_date", "decorate_style", "decorate_stage"};

    @Override
    public void register() {
        Server.get(Server.M, "/ihome/api/index/", MyHomeRoutes::index);
        Server.get(Server.M, "/ihome/api/construct/foreman/list/", MyHomeRoutes::foremen);
        Server.post(Server.W, "/uc/service/construct/confirm/", MyHomeRoutes::confirm);
        Server.get(Server.M, "/ihome/api/house/detail/", MyHomeRoutes::houseDetail);
        Server.post(Server.M, "/ihome/api/house/save/", MyHomeRoutes::houseSave);
        Server.get(Server.W, "/location/community/search/", MyHomeRoutes::communitySearch);
        Server.get(Server.D3, "/aijiajia/open/houses/list/", MyHomeRoutes::communityList);
        Server.get(Server.D3, "/aijiajia/open/house/basedetail/", MyHomeRoutes::communityDetail);
        Server.get(Server.D3, "/homeapp/houselayout/own/", MyHomeRoutes::ownLayouts);
        Server.get(Server.D3, "/homeapp/houselayout/search/", MyHomeRoutes::searchLayouts);
        Server.post(Server.M, "/ihome/api/houselayout/update/", MyHomeRoutes::layoutUpdate);
    }

    static Map<String, Object> house(long userId) {
        return Server.find("houses", "user_id", userId);
    }

    static Map<String, Object> community(Map<String, Object> c) {
        return Json.obj("id", Server.lng(c, "id"), "cid", Server.lng(c, "id"), "name", Server.str(c, "name"),
                "address", Server.str(c, "address"), "province_name", Server.str(c, "province_name"),
                "city_name", Server.str(c, "city_name"), "area_name", Server.str(c, "area_name"),
                "cover_url", Server.imageUrl("community/" + Server.lng(c, "id") + "_640x400.png"),
                "preview_url", Server.imageUrl("community/" + Server.lng(c, "id") + "_640x400.png"),
                "developer", Server.str(c, "developer"), "building_category", Server.str(c, "building_category"),
                "kaipan_date", Server.str(c, "kaipan_date"), "ruzhu_date", Server.str(c, "ruzhu_date"),
                "description", Server.str(c, "description"), "average_price", Server.lng(c, "average_price"),
                "labels", Server.str(c, "labels"), "community_id", Server.lng(c, "id"), "visit_count", 0);
    }

    /** Display name of an option id the edit screen sends (data/homeoptions.json: house_type, decorate_style, decorate_stage, region). */
    static String option(String kind, String id) {
        Object all = Server.data("homeoptions");
        Object names = all instanceof Map ? Res.map(all).get(kind) : null;
        Object v = names instanceof Map ? Res.map(names).get(id.trim()) : null;
        return v == null ? "" : v.toString();
    }

    /** city id of an area id of the app's area list (district ids are the city id and two digits) */
    static String cityId(String areaId) {
        return areaId.length() > 4 ? areaId.substring(0, areaId.length() - 2) : areaId;
    }

    /** city and district of an area id of the app's area list */
    static String cityOf(String areaId) {
        return option("region", cityId(areaId));
    }

    /** a row (community, on-site foreman) of the city; "" = every city */
    static boolean inCity(Map<String, Object> row, String city) {
        return city.isEmpty() || String.valueOf(Server.lng(row, "city_id")).equals(city);
    }

    static Map<String, Object> article(Map<String, Object> a) {
        return Json.obj("id", Server.lng(a, "id"), "title", Server.str(a, "title"), "summary", Server.str(a, "summary"),
                "cover_url", Server.imageUrl("art/" + Server.lng(a, "id") + "_320x240.png"), "has_cover", true,
                "create_time", Server.str(a, "create_time"), "visit_count", Server.lng(a, "visit_count"),
                "tag", Server.str(a, "tag_name"));
    }

    static Map<String, Object> pictureCase(Map<String, Object> c) {
        Map<String, Object> rec = PictureRoutes.pictureCase(c, true);
        rec.put("style", Server.name("style", Server.lng(c, "style_type")));
        rec.put("cover_url", rec.get("url"));
        return rec;
    }

    /** up to three rows whose text (per pick) contains want */
    static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String want, java.util.function.Function<Map<String, Object>, String> text) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (!want.isEmpty() && text.apply(row).contains(want)) found.add(row);
        }
        return Server.slice(found, 0, 3);
    }

    /** Dashboard: recommendations (communities of the user's city: his house's, else his own); the user's house
     *  and site once the decoration info is saved */
    static Res index(Req r) {
        Map<String, Object> h = r.user() == null ? null : house(r.userId());
        String city = h != null ? cityId(Server.str(h, "area_id")) : r.user() != null ? Server.str(r.user(), "city_id") : "";
        List<Object> communities = new ArrayList<>();
        for (Map<String, Object> c : Server.table("communities")) {
            if (inCity(c, city) && communities.size() < 3) communities.add(community(c));
        }
        List<Object> articles = new ArrayList<>();
        for (Map<String, Object> a : Server.slice(Server.table("articles"), 0, 3)) articles.add(article(a));
        List<Object> cases = new ArrayList<>();
        for (Map<String, Object> c : Server.slice(Server.table("picturecases"), 0, 3)) cases.add(pictureCase(c));
        List<Object> sites = new ArrayList<>();
        for (Map<String, Object> row : Server.table("sites")) {
            Map<String, Object> s = DiaryRoutes.withHouse(row);
            sites.add(Json.obj("site_id", Server.lng(s, "site_id"), "community_name", Server.str(s, "community_name"),
                    "procedure", Server.str(s, "procedure"), "photo_url", Server.imageUrl("site/" + Server.lng(s, "site_id") + "_640x400.png")));
        }
        Map<String, Object> data = Json.obj("recommend", Json.obj("communities", communities, "articles", articles, "cases", cases, "sites", sites));
        if (h != null) {
            String area = Server.str(h, "area_id");
            String style = option("decorate_style", Server.str(h, "decorate_style"));
            String stage = option("decorate_stage", Server.str(h, "decorate_stage"));
            List<Object> myArticles = new ArrayList<>();
            for (Map<String, Object> a : pick(Server.table("articles"), stage, a -> Server.str(a, "tag_name"))) myArticles.add(article(a));
            List<Object> myCases = new ArrayList<>();
            for (Map<String, Object> c : pick(Server.table("picturecases"), style, c -> Server.name("style", Server.lng(c, "style_type")))) {
                myCases.add(pictureCase(c));
            }
            Map<String, Object> info = Json.obj("community_name", Server.str(h, "community"), "house_area", Server.str(h, "house_area"),
                    "decorate_style", style, "city_name", cityOf(area), "house_type", option("house_type", Server.str(h, "house_type")),
                    "area_name", option("region", area), "decorate_stage", stage, "preview_url", Server.str(h, "preview_url"));
            // status: 0 submitted and under review, 1 approved (choose the on-site foreman, then the site runs), 2 refused
            int status = Server.integer(h, "status");
            Map<String, Object> own = Server.find("sites", "owner_id", r.userId());
            Map<String, Object> site = Json.obj("id", own == null ? 0 : Server.lng(own, "site_id"), "status", status,
                    "house_area", Server.str(h, "house_area"), "foreman_id", Server.lng(h, "foreman_id"),
                    "foreman_name", Server.str(h, "foreman_name"), "area_name", option("region", area), "city_name", cityOf(area),
                    "community_name", Server.str(h, "community"), "decorate_date", Server.str(h, "decorate_date"),
                    "decorate_style", Server.str(h, "decorate_style"), "remark", "", "budget", Server.str(h, "budget"));
            if (status == 1 && Server.lng(h, "foreman_id") == 0) site.put("foreman_data", foremanPage(cityId(area), 0, 4));
            data.put("myfuwo", Json.obj("articles", myArticles, "cases", myCases, "house_info", info, "site_info", site));
        }
        return Res.ok(data);
    }

    /** the on-site foremen of a city, a page */
    static Map<String, Object> foremanPage(String cityId, int start, int count) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : Server.table("siteforemen")) {
            if (inCity(f, cityId)) all.add(f);
        }
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> f : Server.slice(all, start, count)) {
            long city = Server.lng(f, "city_id");
            records.add(Json.obj("user_id", Server.lng(f, "user_id"), "real_name", Server.str(f, "real_name"), "level", Server.lng(f, "level"),
                    "score", Server.lng(f, "score"), "signature", Server.str(f, "signature"), "role", "工长", "order_id", Server.lng(f, "user_id"),
                    "city_id", city, "city_name", option("region", String.valueOf(city)), "province_id", city / 100,
                    "province_name", Server.str(f, "province_name")));
        }
        return Json.obj("start_index", start, "count", records.size(), "total_count", all.size(), "records", records);
    }

    /** on-site foremen of the site's city to choose from, a page at a time */
    static Res foremen(Req r) {
        Map<String, Object> s = Server.find("sites", "site_id", r.number("site_id", 0));
        Map<String, Object> h = s == null ? null : house(Server.lng(s, "owner_id"));
        if (h == null) return Res.notFound("工地不存在");
        return Res.ok(foremanPage(cityId(Server.str(h, "area_id")), r.integer("start", 0), r.integer("count", 4)));
    }

    /** Confirm one on-site foreman (order_id = his offer) for the user's approved house */
    static Res confirm(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        Map<String, Object> f = Server.find("siteforemen", "user_id", r.number("order_id", 0));
        Map<String, Object> h = house(r.userId());
        if (f == null) return Res.notFound("没有该工长");
        if (h == null) return Res.error(Res.BAD_PARAMS, "请先填写装修信息");
        if (Server.integer(h, "status") != 1) return Res.error(Res.BAD_PARAMS, "装修信息还未通过审核");
        if (Server.lng(h, "foreman_id") != 0) return Res.error(Res.BAD_PARAMS, "已选择工长");
        h.put("foreman_id", Server.lng(f, "user_id"));
        h.put("foreman_name", Server.str(f, "real_name"));
        return Res.ok("确认成功", null);
    }

    /** The user's house */
    static Res houseDetail(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        Map<String, Object> h = house(r.userId());
        Map<String, Object> rec = Json.obj("user_id", r.userId());
        for (String k : HOUSE_FIELDS) rec.put(k, h == null ? "" : Server.str(h, k));
        return Res.record(rec);
    }

    /** Save the user's house; every field required, mobile 11 digits */
    static Res houseSave(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        for (String k : HOUSE_FIELDS) {
            if (r.str(k, "").trim().isEmpty()) return Res.error(Res.BAD_PARAMS, "参数不能空");
        }
        if (!r.str("mobile", "").matches("1\\d{10}")) return Res.error(Res.BAD_PARAMS, "手机号格式不正确");
        Map<String, Object> h = house(r.userId());
        if (h == null) {
            h = Json.obj("user_id", r.userId(), "status", 0, "foreman_id", 0);
            Server.table("houses").add(h);
        }
        for (String k : HOUSE_FIELDS) h.put(k, r.str(k, "").trim());
        if (Server.integer(h, "status") == 2) h.put("status", 0);
        return Res.ok("保存成功", null);
    }

    /** Community names containing query */
    static Res communitySearch(Req r) {
        String q = r.str("query", "").trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> c : Server.table("communities")) {
            if (Server.str(c, "name").contains(q)) found.add(Json.obj("id", Server.lng(c, "id"), "name", Server.str(c, "name")));
        }
        return Res.records(found, r.integer("start_index", 0), r.integer("count", 20));
    }

    /** Communities of a city (0 = all), name containing keyword; page from 1 */
    static Res communityList(Req r) {
        if (!r.signatureValid()) return Res.error(Res.BAD_SIGN, "签名错误");
        long city = r.number("city_id", 0);
        String kw = r.str("keyword", "").trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> c : Server.table("communities")) {
            if (city > 0 && Server.lng(c, "city_id") != city) continue;
            if (!Server.str(c, "name").contains(kw)) continue;
            found.add(community(c));
        }
        int size = r.integer("page_size", 30);
        int page = Math.max(1, r.integer("page", 1));
        return Res.ok(Server.slice(found, (page - 1) * size, size));
    }

    /** One community with its photos and house layouts */
    static Res communityDetail(Req r) {
        if (!r.signatureValid()) return Res.error(Res.BAD_SIGN, "签名错误");
        Map<String, Object> c = Server.find("communities", "id", r.number("id", 0));
        if (c == null) return Res.notFound("没有该楼盘");
        Map<String, Object> d = community(c);
        List<Object> imgs = new ArrayList<>();
        for (int i = 1; i <= Server.integer(c, "photos"); i++) {
            imgs.add(Json.obj("id", i, "url", Server.imageUrl("community/" + Server.lng(c, "id") + "_" + i + "_640x400.png")));
        }
        List<Object> layouts = new ArrayList<>();
        for (Object o : Server.list(c, "layouts")) {
            Map<String, Object> l = Res.map(o);
            layouts.add(Json.obj("id", Server.lng(l, "id"), "name", Server.str(l, "name"), "area", Server.lng(l, "area"),
                    "total_prices", Server.lng(l, "total_prices"), "house_type", Server.str(l, "house_type"), "is_collect", false,
                    "labels", "", "sales_status", "在售", "preview_url", Server.imageUrl("layout/" + Server.lng(l, "id") + "_400x300.png")));
        }
        d.put("community_imgs", imgs);
        d.put("houselayout", layouts);
        return Res.ok(d);
    }

    static Map<String, Object> layout(Map<String, Object> l) {
        return Json.obj("id", Server.lng(l, "id"), "community_name", Server.str(l, "community_name"),
                "city_name", Server.str(l, "city_name"), "area", Server.lng(l, "area"),
                "house_type_name", Server.str(l, "house_type_name"),
                "preview_url", Server.imageUrl("houselayout/" + Server.lng(l, "id") + "_400x300.png"));
    }

    /** The user's own layouts */
    static Res ownLayouts(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> l : Server.table("houselayouts")) {
            if (Server.lng(l, "user_id") == r.userId()) mine.add(layout(l));
        }
        return Res.records(mine, r.integer("start_index", 0), r.integer("count", 30));
    }

    /** Public layouts whose community contains query (required) */
    static Res searchLayouts(Req r) {
        String q = r.str("query", "").trim();
        if (q.isEmpty()) return Res.error(Res.BAD_PARAMS, "请输入关键字");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> l : Server.table("houselayouts")) {
            if (Server.lng(l, "user_id") == 0 && Server.str(l, "community_name").contains(q)) found.add(layout(l));
        }
        return Res.records(found, r.integer("start_index", 0), r.integer("count", 30));
    }

    /** The chosen layout picture becomes the house's picture */
    static Res layoutUpdate(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        String path = r.str("house_fpath", "").trim();
        if (path.isEmpty()) return Res.error(Res.BAD_PARAMS, "参数不能空");
        Map<String, Object> h = house(r.userId());
        if (h == null) return Res.error(Res.BAD_PARAMS, "请先填写装修信息");
        h.put("preview_url", path.startsWith("http") ? path : Server.imageUrl(path));
        return Res.ok("保存成功", null);
    }
}
