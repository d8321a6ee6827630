// Stand-in for the backend's endpoints of the Me tab's favourites, cloud designs, messages and the style test
// Data: data/clouddesigns.json, data/messages.json; the style
// tests posted are kept in the table "style_tests" (memory only).
//
//   M  GET  /uc/art/favorite/?start_index&count        the caller's favourite articles, latest first (login)
//   M  GET  /uc/api/topic/favorite/?start_index&count  the caller's favourite topics, latest first (login)
//        (both read Server.marks("art.art" | "forum.topic", user), which ForumRoutes' /favorite/api/add|delete/ keep)
//   M  GET  /uc/design/own/?start_index&count          the caller's cloud designs (login)
//   D3 GET  /design/{no}/                               one design: houselayout and renders {normal, overlook, panorama}
//   D3 GET  /pano/render/{no}/{k}/                      panorama k of a design (an HTML page)
//   M  GET  /message/api/get_own/?start_index&count&readed&category   the caller's messages, newest first (login);
//        readed -1 = all, 0 = unread, 1 = read; category 0 = all
//   M  GET  /message/fresh/?[category]   data: how many of the caller's messages of the category are unread (login);
//        the category defaults to the one the app's message list shows (MessagePresenter.messageType, LISTED)
//   M  POST /message/read/    id, category   marks the caller's message read (login)
//   M  POST /message/delete/  id             deletes the caller's message (login)
//   MA POST /zxxq/app/style_tests/  JSON {houseAreaRange, sex, ageRange, decorationStyle, city, phoneNumber, source, userId}
//        stores the test and answers it with its id; HTTP 400 when an answer is missing
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ToolsRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.M, "/uc/art/favorite/", ToolsRoutes::favoriteArticles);
        Server.get(Server.M, "/uc/api/topic/favorite/", ToolsRoutes::favoriteTopics);
        Server.get(Server.M, "/uc/design/own/", ToolsRoutes::ownDesigns);
        Server.get(Server.D3, "/design/{no}/", ToolsRoutes::designDetail);
        Server.get(Server.D3, "/pano/render/{no}/{k}/", ToolsRoutes::panoRender);
        Server.get(Server.M, "/message/api/get_own/", ToolsRoutes::messages);
        Server.get(Server.M, "/message/fresh/", ToolsRoutes::freshMessages);
        Server.post(Server.M, "/message/read/", ToolsRoutes::readMessage);
        Server.post(Server.M, "/message/delete/", ToolsRoutes::deleteMessage);
        Server.post(Server.MA, "/zxxq/app/style_tests/", ToolsRoutes::styleTest);
    }

    // ---- favourites ----

    /** The rows of table whose ids the user marked in kind, latest mark first. */
    private static List<Map<String, Object>> marked(String kind, String table, long userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : Server.marks(kind, userId)) {
            Map<String, Object> row = Server.find(table, "id", Long.parseLong(id));
            if (row != null) out.add(0, row);
        }
        return out;
    }

    static Res favoriteArticles(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : marked("art.art", "articles", Server.lng(u, "user_id"))) {
            Map<String, Object> row = ForumRoutes.articleRow(a);
            out.add(Json.obj("id", row.get("id"), "title", row.get("title"), "summary", row.get("summary"),
                    "has_cover", row.get("has_cover"), "cover_url", row.get("cover_url"),
                    "create_time", row.get("create_time"), "visit_count", row.get("visit_count")));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    static Res favoriteTopics(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : marked("forum.topic", "topics", Server.lng(u, "user_id"))) {
            Map<String, Object> row = ForumRoutes.topicRow(t);
            out.add(Json.obj("id", row.get("id"), "title", row.get("title"), "comment_count", row.get("comment_count"),
                    "comment_time", row.get("comment_time"), "has_cover", row.get("has_cover"),
                    "cover_url", row.get("cover_url"), "visit_count", row.get("visit_count")));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    // ---- cloud designs ----

    private static String designImage(Map<String, Object> d, String kind, int k) {
        return Server.imageUrl("design/" + Server.str(d, "no") + "/" + kind + "_" + k + "_800x600.png");
    }

    static Res ownDesigns(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : Server.table("clouddesigns")) {
            if (Server.lng(d, "user_id") != Server.lng(u, "user_id")) continue;
            out.add(Json.obj("id", Server.lng(d, "id"), "no", Server.str(d, "no"), "name", Server.str(d, "name"),
                    "style", Server.str(d, "style"), "style_id", Server.lng(d, "style_id"),
                    "photo_url", designImage(d, "preview", 0), "thumbnail_url", designImage(d, "thumb", 0),
                    "floorplan_url", designImage(d, "floorplan", 0), "houselayout", d.get("houselayout")));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    private static Map<String, Object> designByNo(String no) {
        for (Map<String, Object> d : Server.table("clouddesigns")) {
            if (Server.str(d, "no").equals(no)) return d;
        }
        return null;
    }

    static Res designDetail(Req r) {
        Map<String, Object> d = designByNo(r.param("no"));
        if (d == null) return Res.notFound("设计不存在");
        List<Object> normal = new ArrayList<>();
        List<Object> overlook = new ArrayList<>();
        List<Object> panorama = new ArrayList<>();
        for (int k = 1; k <= Server.integer(d, "normal"); k++) normal.add(Json.obj("photo_url", designImage(d, "normal", k)));
        for (int k = 1; k <= Server.integer(d, "overlook"); k++) overlook.add(Json.obj("photo_url", designImage(d, "overlook", k)));
        for (int k = 1; k <= Server.integer(d, "panorama"); k++) {
            panorama.add(Json.obj("photo_url", designImage(d, "panorama", k),
                    "url", "http://" + Server.D3 + "/pano/render/" + Server.str(d, "no") + "/" + k + "/"));
        }
        return Res.record(Json.obj("no", Server.str(d, "no"), "name", Server.str(d, "name"), "style", Server.str(d, "style"),
                "preview_url", designImage(d, "preview", 0), "houselayout", d.get("houselayout"),
                "renders", Json.obj("normal", normal, "overlook", overlook, "panorama", panorama)));
    }

    static Res panoRender(Req r) {
        Map<String, Object> d = designByNo(r.param("no"));
        int k = (int) r.number("k", 0);
        if (d == null || k < 1 || k > Server.integer(d, "panorama")) return Res.http(404, "全景不存在");
        return Res.html(Server.str(d, "name") + " 全景 " + k, Server.str(d, "style"));
    }

    // ---- messages ----

    static Res messages(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        int readed = r.integer("readed", -1);
        long category = r.number("category", 0);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : Server.table("messages")) {
            if (Server.lng(m, "user_id") != Server.lng(u, "user_id") || !Server.matches(m, "category", category)) continue;
            if (readed >= 0 && Server.integer(m, "readed") != readed) continue;
            mine.add(m);
        }
        mine.sort((a, b) -> Server.str(b, "create_time").compareTo(Server.str(a, "create_time")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            out.add(Json.obj("id", Server.lng(m, "id"), "content", Server.str(m, "content"),
                    "create_time", Server.str(m, "create_time"), "category", Server.lng(m, "category"),
                    "user_id", Server.lng(m, "user_id"), "avatar_url", Server.imageUrl("avatar/system_120x120.png"),
                    "readed", Server.integer(m, "readed")));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 20));
    }

    /** the category of the app's message list (the other, 1, holds notices the app never lists) */
    static final long LISTED = 2;

    static Res freshMessages(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        long category = r.number("category", LISTED);
        int unread = 0;
        for (Map<String, Object> m : Server.table("messages")) {
            if (Server.lng(m, "user_id") == Server.lng(u, "user_id") && Server.matches(m, "category", category)
                    && Server.integer(m, "readed") == 0) unread++;
        }
        return Res.ok("ok", unread);
    }

    /** The caller's message named by id, or null. */
    private static Map<String, Object> ownMessage(Req r, Map<String, Object> u) {
        Map<String, Object> m = Server.find("messages", "id", r.number("id", 0));
        return m != null && Server.lng(m, "user_id") == Server.lng(u, "user_id") ? m : null;
    }

    static Res readMessage(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        Map<String, Object> m = ownMessage(r, u);
        if (m == null) return Res.notFound("消息不存在");
        m.put("readed", 1);
        return Res.ok("已读", null);
    }

    static Res deleteMessage(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        Map<String, Object> m = ownMessage(r, u);
        if (m == null) return Res.notFound("消息不存在");
        Server.table("messages").remove(m);
        return Res.ok("删除成功", null);
    }

    // ---- style test ----

    static Res styleTest(Req r) {
        Object body = r.json();
        if (!(body instanceof Map)) return Res.http(400, "参数错误");
        Map<String, Object> test = Res.map(body);
        String[][] required = {{"houseAreaRange", "请选择房屋面积"}, {"sex", "请选择性别"}, {"ageRange", "请选择年龄"},
                {"decorationStyle", "请选择风格"}, {"city", "请选择城市"}};
        for (String[] field : required) {
            if (Server.str(test, field[0]).trim().isEmpty()) return Res.http(400, field[1]);
        }
        Map<String, Object> row = Json.obj("id", Server.nextId("style_tests", "id"),
                "house_area_range", Server.str(test, "houseAreaRange"), "sex", Server.str(test, "sex"),
                "age_range", Server.str(test, "ageRange"), "decoration_style", Server.str(test, "decorationStyle"),
                "city", Server.str(test, "city"), "phone_number", Server.str(test, "phoneNumber"),
                "source", Server.str(test, "source"), "user_id", Server.lng(test, "userId"),
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Server.table("style_tests").add(row);
        return Res.ok("提交成功", row);
    }
}
