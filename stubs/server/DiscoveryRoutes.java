// Stand-in for the backend's home-tab side requests:
// special topics (themes), home search, free quote, free applications and their count, home icons.
// Data: themes.json + themetopics.json (theme -> forum topic of topics.json), designcases.json, designers.json,
// articles.json, quote.json, applications.json, icons.json.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DiscoveryRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.M, "/forum/theme/list/", DiscoveryRoutes::themeList);
        Server.get(Server.M, "/forum/theme/detail/", DiscoveryRoutes::themeDetail);
        Server.get(Server.DH, "/api/designhome/search/group", DiscoveryRoutes::searchGroup);
        Server.get(Server.DH, "/api/designhome/search/designer", DiscoveryRoutes::searchDesigners);
        Server.get(Server.DH, "/api/designhome/search/designCase", DiscoveryRoutes::searchCases);
        Server.get(Server.M, "/zxxq/apply/count/", DiscoveryRoutes::applyCount);
        Server.post(Server.M, "/zxxq/apply/submit/", DiscoveryRoutes::applySubmit);
        Server.post(Server.M, "/baojia/quote/", DiscoveryRoutes::quote);
        Server.get(Server.M, "/app/icons/", DiscoveryRoutes::icons);
    }

    static String themeCover(long id) {
        return Server.imageUrl("theme/" + id + "_750x300.png");
    }

    /** Every theme {id,title,cover_url} */
    static Res themeList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : Server.table("themes")) {
            long id = Server.lng(t, "id");
            out.add(Json.obj("id", id, "title", Server.str(t, "title"), "cover_url", themeCover(id)));
        }
        return Res.ok(Json.obj("records", out));
    }

    /** One theme and a page (start_index, count) of its topics */
    static Res themeDetail(Req r) {
        long id = r.number("id", 0);
        Map<String, Object> t = Server.find("themes", "id", id);
        if (t == null) return Res.notFound("专题不存在");
        List<Object> topics = new ArrayList<>();
        for (Map<String, Object> link : Server.table("themetopics")) {
            Map<String, Object> tp = Server.find("topics", "id", Server.lng(link, "topic"));
            if (Server.lng(link, "theme") == id && tp != null) topics.add(ForumRoutes.topicRow(tp));
        }
        List<Object> page = Server.slice(topics, r.integer("start_index", 0), r.integer("count", 10));
        return Res.ok(Json.obj(
                "theme", Json.obj("id", id, "title", Server.str(t, "title"),
                        "description", Server.str(t, "description"), "cover_url", themeCover(id)),
                "topics", Json.obj("topic_datas", page, "total_count", topics.size())));
    }

    private static boolean has(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** design cases whose title, description, block, style or house type contain the keyword */
    private static List<Object> findCases(String keyword, boolean withId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Server.table("designcases")) {
            String style = Server.name("style", Server.lng(c, "style"));
            String houseType = Server.name("houseType", Server.lng(c, "houseType"));
            if (has(Server.str(c, "title"), keyword) || has(Server.str(c, "description"), keyword)
                    || has(Server.str(c, "blockName"), keyword) || has(style, keyword) || has(houseType, keyword)) {
                long id = Server.lng(c, "id");
                Map<String, Object> m = Json.obj("houseTypeName", houseType, "coverImage", DesignerRoutes.caseCover(id),
                        "area", Server.lng(c, "area"), "content", Server.str(c, "title"));
                if (withId) m.put("id", id);
                out.add(m);
            }
        }
        return out;
    }

    /** designers whose name, city or styles contain the keyword; headImageKey is spelled differently by the two searches */
    private static List<Object> findDesigners(String keyword, String headImageKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : Server.table("designers")) {
            Map<String, Object> m = DesignerRoutes.designer(d);
            String style = Server.str(m, "designStyle");
            if (has(Server.str(d, "realName"), keyword) || has(Server.str(d, "cityName"), keyword) || has(style, keyword)) {
                out.add(Json.obj("id", Server.lng(d, "id"), "realName", Server.str(d, "realName"), "designStyle", style,
                        headImageKey, DesignerRoutes.headImage(Server.lng(d, "id")),
                        "company", Server.str(d, "level")));
            }
        }
        return out;
    }

    /** Cases, designers and articles matching keywords */
    static Res searchGroup(Req r) {
        String keyword = r.str("keywords", "");
        List<Object> arts = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Map<String, Object> a : Server.table("articles")) {
                if (has(Server.str(a, "title"), keyword) || has(Server.str(a, "summary"), keyword)) {
                    arts.add(ForumRoutes.articleRow(a));
                }
            }
        }
        return Res.ok(Json.obj("art", arts,
                "designCase", keyword.isEmpty() ? new ArrayList<>() : findCases(keyword, false),
                "designer", keyword.isEmpty() ? new ArrayList<>() : findDesigners(keyword, "headImge")));
    }

    /** Designers at the top level (data must be non-null) */
    static Res searchDesigners(Req r) {
        String keyword = r.str("keywords", "");
        return Res.json(200, Json.obj("code", Res.OK, "msg", "成功", "data", Json.obj(),
                "designer", keyword.isEmpty() ? new ArrayList<>() : findDesigners(keyword, "headImage")));
    }

    /** Design cases at the top level (data must be non-null) */
    static Res searchCases(Req r) {
        String keyword = r.str("keywords", "");
        return Res.json(200, Json.obj("code", Res.OK, "msg", "成功", "data", Json.obj(),
                "designCase", keyword.isEmpty() ? new ArrayList<>() : findCases(keyword, true)));
    }

    /** Number of applications (quotes and sign-ups) received so far */
    static Res applyCount(Req r) {
        return Res.ok(Json.obj("count", Server.table("applications").size()));
    }

    static boolean mobileOk(String mobile) {
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /** Free sign-up: name, mobile, city_id, page_id */
    static Res applySubmit(Req r) {
        String name = r.str("name", "");
        String mobile = r.str("mobile", "");
        long cityId = r.number("city_id", 0);
        if (name.isEmpty() || mobile.isEmpty()) return Res.error(Res.BAD_PARAMS, "称呼或手机号码不能为空");
        if (!mobileOk(mobile)) return Res.error(Res.BAD_PARAMS, "手机号码不正确");
        if (cityId <= 0) return Res.error(Res.BAD_PARAMS, "请选择城市");
        List<Map<String, Object>> apps = Server.table("applications");
        apps.add(Json.obj("id", Server.nextId("applications", "id"), "kind", "apply", "name", name, "mobile", mobile,
                "city_id", cityId, "service_type", r.number("service_type", 0), "page_id", r.number("page_id", 0)));
        return Res.ok("报名成功，我们会尽快与您联系", null);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Quote: price per m2 of the city times the area, split over the rooms of quote.json */
    @SuppressWarnings("unchecked")
    static Res quote(Req r) {
        long cityId = r.number("city_id", 0);
        long area = r.number("area", 0);
        String mobile = r.str("mobile", "");
        if (!mobileOk(mobile)) return Res.error(Res.BAD_PARAMS, "手机号码不正确");
        if (cityId <= 0) return Res.error(Res.BAD_PARAMS, "请选择城市");
        if (area < 30 || area > 500) return Res.error(Res.BAD_PARAMS, "房屋面积须在30到500之间");

        Map<String, Object> conf = Res.map(Server.data("quote"));
        Object unitValue = Res.map(conf.get("cities")).get(String.valueOf(cityId));
        double unit = unitValue instanceof Number ? ((Number) unitValue).doubleValue() : Server.dbl(conf, "default");
        double total = unit * area;

        Map<String, Object> data = Json.obj("total_price", round2(total), "approximate_total_price", round2(total * 1.1));
        List<Object> rooms = new ArrayList<>();
        for (Object o : (List<Object>) conf.get("rooms")) {
            Map<String, Object> room = Res.map(o);
            double roomPrice = total * Server.dbl(room, "share");
            data.put(Server.str(room, "key"), round2(roomPrice));
            List<Object> groups = new ArrayList<>();
            for (Object g : Server.list(room, "items")) {
                Map<String, Object> group = Res.map(g);
                List<Object> lines = new ArrayList<>();
                for (Object l : Server.list(group, "list")) {
                    Map<String, Object> line = Res.map(l);
                    long amount = Math.max(1, Math.round(area * Server.dbl(line, "per_m2")));
                    double linePrice = roomPrice * Server.dbl(line, "unit_share");
                    lines.add(Json.obj("des", Server.str(line, "des"), "note", Server.str(line, "note"),
                            "total_amount", amount, "unit_price", round2(linePrice / amount),
                            "total_price", round2(linePrice)));
                }
                groups.add(Json.obj("name", Server.str(group, "name"), "list", lines));
            }
            rooms.add(Json.obj("name", Server.str(room, "name"), "total_price", round2(roomPrice), "detail", groups));
        }
        data.put("detail", rooms);

        List<Map<String, Object>> apps = Server.table("applications");
        apps.add(Json.obj("id", Server.nextId("applications", "id"), "kind", "quote", "mobile", mobile,
                "city_id", cityId, "area", area, "page_id", r.number("page_id", 0),
                "total_price", String.format(Locale.ROOT, "%.2f", total)));
        return Res.ok(data);
    }

    /** home/tab icons of one type */
    static Res icons(Req r) {
        long type = r.number("type", 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : Server.table("icons")) {
            if (Server.lng(i, "type") == type) out.add(i);
        }
        return Res.ok(out);
    }
}
