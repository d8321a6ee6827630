// Stand-in for the backend's articles, forum and study-hub services:
//   M  GET  /art/list/?start_index&count&tag_name        articles whose tag contains tag_name (the guide's 装修预算,
//        the stage screen's 预算; "" = all), newest first
//   M  GET  /art/search/?start_index&count&query          articles whose title or summary has the query
//   M  GET  /art/detail/?id                                one article (counts a visit)
//   M  GET  /forum/group/topics/?group_id&start_index&count&top=1   topics of a group, pinned ones first
//   M  GET  /forum/topic/detail/?id                        one topic (counts a visit)
//   M  GET  /comment/list/?app_label&model&object_id&start_index&count   comments by floor
//   M  POST /comment/add/ app_label,model,object_id,[parent_id],content   (login; 10001 when empty)
//   W  POST /forum/topic/add/ title,content,group_id       (login; title and content required) -> data.id
//   W  POST /attachment/img/upload/ multipart upfile        (login) -> data.record{id,name,fpath,url,width,height}
//   M  POST /favorite/api/add/ | /favorite/api/delete/ app_label,model,object_id   (login)
//   M  GET  /favorite/api/exists/?app_label&model&object_id    10006 = favourited, 10000 = not
//   M  GET  /xzx/api/recommend/?page                      study hub: picture sets, articles, topics, sites in turn
//   M  GET  /uc/api/topic/post/?start_index&count         the caller's topics (login)
//   M  GET  /uc/api/topic/comment/?start_index&count      topics the caller commented on (login)
// Data: articles.json, topics.json, comments.json (any app_label/model, e.g. riji/diary too), uploads kept in
// memory. Favourites are Server.marks("art.art" | "forum.topic", userId), ids as strings, latest last.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ForumRoutes implements Server.Area {
    static final int STUDY_PAGE = 10;
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"");

    @Override
    public void register() {
        Server.get(Server.M, "/art/list/", ForumRoutes::articleList);
        Server.get(Server.M, "/art/search/", ForumRoutes::articleSearch);
        Server.get(Server.M, "/art/detail/", ForumRoutes::articleDetail);
        Server.get(Server.M, "/forum/group/topics/", ForumRoutes::groupTopics);
        Server.get(Server.M, "/forum/topic/detail/", ForumRoutes::topicDetail);
        Server.get(Server.M, "/comment/list/", ForumRoutes::commentList);
        Server.post(Server.M, "/comment/add/", ForumRoutes::commentAdd);
        Server.post(Server.W, "/forum/topic/add/", ForumRoutes::topicAdd);
        Server.post(Server.W, "/attachment/img/upload/", ForumRoutes::upload);
        Server.post(Server.M, "/favorite/api/add/", ForumRoutes::favoriteAdd);
        Server.post(Server.M, "/favorite/api/delete/", ForumRoutes::favoriteDelete);
        Server.get(Server.M, "/favorite/api/exists/", ForumRoutes::favoriteExists);
        Server.get(Server.M, "/xzx/api/recommend/", ForumRoutes::recommend);
        Server.get(Server.M, "/uc/api/topic/post/", ForumRoutes::myTopics);
        Server.get(Server.M, "/uc/api/topic/comment/", ForumRoutes::myReplies);
    }

    // ---- rows ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String cover(Map<String, Object> row) {
        Matcher m = IMG.matcher(Server.str(row, "content"));
        return m.find() ? m.group(1) : "";
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    private static String summary(Map<String, Object> row) {
        String s = Server.str(row, "summary");
        if (s.isEmpty()) s = text(Server.str(row, "content"));
        return s.length() > 60 ? s.substring(0, 60) : s;
    }

    /** Visible comments on one object, by floor. */
    static List<Map<String, Object>> comments(String label, String model, long objectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Server.table("comments")) {
            if (Server.str(c, "app_label").equals(label) && Server.str(c, "model").equals(model)
                    && Server.lng(c, "object_id") == objectId && Server.lng(c, "state") == 0) out.add(c);
        }
        out.sort((a, b) -> Long.compare(Server.lng(a, "floor"), Server.lng(b, "floor")));
        return out;
    }

    /** A topic as the lists read it. */
    static Map<String, Object> topicRow(Map<String, Object> t) {
        List<Map<String, Object>> cs = comments("forum", "topic", Server.lng(t, "id"));
        String commentTime = cs.isEmpty() ? Server.str(t, "create_time") : Server.str(cs.get(cs.size() - 1), "create_time");
        Map<String, Object> u = Server.user(Server.lng(t, "user_id"));
        Map<String, Object> rec = u == null ? Json.obj() : Server.userRecord(u);
        String cover = cover(t);
        return Json.obj("id", Server.lng(t, "id"), "title", Server.str(t, "title"), "summary", summary(t),
                "recommend", Server.lng(t, "recommend"), "top", Server.lng(t, "top"), "location", Server.str(t, "location"),
                "user_id", Server.lng(t, "user_id"), "nick_name", rec.get("nick_name"), "avatar_url", rec.get("avatar_url"),
                "comment_count", cs.size(), "visit_count", Server.lng(t, "visit_count"), "comment_time", commentTime,
                "create_time", Server.str(t, "create_time"), "has_cover", cover.isEmpty() ? 0 : 1, "cover_url", cover,
                "group_id", Server.lng(t, "group_id"));
    }

    /** An article in the same shape (its author is an editor name, not a user). */
    static Map<String, Object> articleRow(Map<String, Object> a) {
        long id = Server.lng(a, "id");
        return Json.obj("id", id, "title", Server.str(a, "title"), "summary", summary(a), "recommend", 0, "top", 0,
                "location", "", "user_id", 0, "nick_name", Server.str(a, "author"),
                "avatar_url", Server.imageUrl("avatar/editor_120x120.png"),
                "comment_count", comments("art", "art", id).size(), "visit_count", Server.lng(a, "visit_count"),
                "comment_time", Server.str(a, "create_time"), "create_time", Server.str(a, "create_time"),
                "has_cover", 1, "cover_url", Server.imageUrl("art/" + id + "_640x400.png"), "tag_name", Server.str(a, "tag_name"));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Server.str(b, "create_time").compareTo(Server.str(a, "create_time")));
        return out;
    }

    // ---- articles ----

    static Res articleList(Req r) {
        String tag = r.str("tag_name", "");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(Server.table("articles"))) {
            if (Server.str(a, "tag_name").contains(tag)) out.add(articleRow(a));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 20));
    }

    static Res articleSearch(Req r) {
        String q = r.str("query", "");
        if (q.isEmpty()) return Res.error(Res.BAD_PARAMS, "关键字不能为空");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(Server.table("articles"))) {
            if (Server.str(a, "title").contains(q) || Server.str(a, "summary").contains(q)) out.add(articleRow(a));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 20));
    }

    static Res articleDetail(Req r) {
        Map<String, Object> a = Server.find("articles", "id", r.number("id", 0));
        if (a == null) return Res.notFound("文章不存在");
        a.put("visit_count", Server.lng(a, "visit_count") + 1);
        Map<String, Object> rec = articleRow(a);
        rec.put("content", Server.str(a, "content"));
        rec.put("group_id", 0);
        rec.put("favorite_count", Server.markCount("art.art", Server.lng(a, "id")));
        rec.put("comment_able", 0);
        return Res.record(rec);
    }

    // ---- forum ----

    static Res groupTopics(Req r) {
        long group = r.number("group_id", 0);
        boolean withTop = r.integer("top", 0) == 1;
        List<Object> pinned = new ArrayList<>();
        List<Object> rest = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(Server.table("topics"))) {
            if (!Server.matches(t, "group_id", group)) continue;
            if (Server.lng(t, "top") > 0) {
                if (withTop) pinned.add(topicRow(t));
            } else {
                rest.add(topicRow(t));
            }
        }
        pinned.addAll(rest);
        return Res.records(pinned, r.integer("start_index", 0), r.integer("count", 10));
    }

    static Res topicDetail(Req r) {
        Map<String, Object> t = Server.find("topics", "id", r.number("id", 0));
        if (t == null) return Res.notFound("帖子不存在");
        t.put("visit_count", Server.lng(t, "visit_count") + 1);
        Map<String, Object> rec = topicRow(t);
        rec.put("content", Server.str(t, "content"));
        rec.put("favorite_count", Server.markCount("forum.topic", Server.lng(t, "id")));
        rec.put("comment_able", 1);
        return Res.record(rec);
    }

    /** The row a favourite or comment names, or null when app_label/model/object_id name nothing here. */
    private static Map<String, Object> target(Req r) {
        String kind = r.str("app_label", "") + "." + r.str("model", "");
        long id = r.number("object_id", 0);
        if (kind.equals("art.art")) return Server.find("articles", "id", id);
        if (kind.equals("forum.topic")) return Server.find("topics", "id", id);
        return null;
    }

    private static boolean knownKind(Req r) {
        String kind = r.str("app_label", "") + "." + r.str("model", "");
        return kind.equals("art.art") || kind.equals("forum.topic");
    }

    static Res commentList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : comments(r.str("app_label", ""), r.str("model", ""), r.number("object_id", 0))) {
            Map<String, Object> u = Server.user(Server.lng(c, "user_id"));
            Map<String, Object> rec = Json.obj("state", 0, "id", Server.lng(c, "id"), "user_id", Server.lng(c, "user_id"),
                    "avatar_url", u == null ? "" : Server.userRecord(u).get("avatar_url"),
                    "nick_name", u == null ? "" : Server.str(u, "nick_name"),
                    // images go out lazy-loaded, as the site sends them (the parser swaps them back)
                    "content", Server.str(c, "content").replace(" src=", " data-lazyload="),
                    "floor", Server.lng(c, "floor"), "like_count", Server.lng(c, "like_count"),
                    "create_time", Server.str(c, "create_time"), "parent_id", Server.lng(c, "parent_id"));
            Map<String, Object> p = Server.find("comments", "id", Server.lng(c, "parent_id"));
            if (p != null) {
                Map<String, Object> pu = Server.user(Server.lng(p, "user_id"));
                rec.put("parent", Json.obj("id", Server.lng(p, "id"), "user_id", Server.lng(p, "user_id"),
                        "avatar_url", pu == null ? "" : Server.userRecord(pu).get("avatar_url"),
                        "nick_name", pu == null ? "" : Server.str(pu, "nick_name"),
                        "text_content", text(Server.str(p, "content")), "floor", Server.lng(p, "floor")));
            }
            out.add(rec);
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 10));
    }

    static Res commentAdd(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        String label = r.str("app_label", "");
        String model = r.str("model", "");
        long objectId = r.number("object_id", 0);
        if (label.isEmpty() || model.isEmpty() || objectId <= 0) return Res.error(Res.BAD_PARAMS, "参数错误");
        if (knownKind(r) && target(r) == null) return Res.notFound("评论对象不存在");
        String content = r.str("content", "");
        if (text(content).isEmpty() && !IMG.matcher(content).find()) return Res.error(Res.BAD_PARAMS, "评论内容不能为空");
        long parent = r.number("parent_id", 0);
        Map<String, Object> p = parent > 0 ? Server.find("comments", "id", parent) : null;
        if (parent > 0 && (p == null || Server.lng(p, "object_id") != objectId)) return Res.notFound("回复的评论不存在");
        long floor = 0;
        for (Map<String, Object> c : Server.table("comments")) {
            if (Server.str(c, "app_label").equals(label) && Server.str(c, "model").equals(model)
                    && Server.lng(c, "object_id") == objectId) floor = Math.max(floor, Server.lng(c, "floor"));
        }
        Map<String, Object> c = Json.obj("id", Server.nextId("comments", "id"), "app_label", label, "model", model,
                "object_id", objectId, "user_id", Server.lng(u, "user_id"), "parent_id", parent, "floor", floor + 1,
                "like_count", 0, "state", 0, "create_time", now(), "content", content);
        Server.table("comments").add(c);
        return Res.ok("评论成功", Json.obj("id", c.get("id")));
    }

    static Res topicAdd(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        String title = r.str("title", "");
        String content = r.str("content", "");
        if (title.isEmpty()) return Res.error(Res.BAD_PARAMS, "请填写帖子标题");
        if (text(content).isEmpty() && !IMG.matcher(content).find()) return Res.error(Res.BAD_PARAMS, "请填写帖子内容");
        long group = r.number("group_id", 0);
        if (group <= 0) return Res.error(Res.BAD_PARAMS, "请选择版块");
        Map<String, Object> t = Json.obj("id", Server.nextId("topics", "id"), "group_id", group,
                "user_id", Server.lng(u, "user_id"), "top", 0, "recommend", 0,
                "location", Server.name("city", Server.lng(u, "city_id")), "create_time", now(), "visit_count", 0,
                "title", title, "content", content);
        Server.table("topics").add(t);
        return Res.ok("发帖成功", Json.obj("id", t.get("id")));
    }

    static Res upload(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        byte[] file = r.file("upfile");
        if (file == null || file.length == 0) return Res.error(Res.BAD_PARAMS, "没有上传文件");
        int w = 640;
        int h = 480;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (java.io.IOException e) {
            // not an image the JDK reads: keep the default size
        }
        List<Map<String, Object>> uploads = Server.table("uploads");
        long id = Server.nextId("uploads", "id");
        String fpath = "upload/" + Server.lng(u, "user_id") + "/" + id + "_" + w + "x" + h + ".png";
        Map<String, Object> rec = Json.obj("id", id, "name", r.param("upfile"), "fpath", fpath,
                "url", Server.imageUrl(fpath), "width", w, "height", h);
        Map<String, Object> row = new LinkedHashMap<>(rec);
        row.put("user_id", Server.lng(u, "user_id"));
        row.put("size", file.length);
        uploads.add(row);
        return Res.record(rec);
    }

    // ---- favourites ----

    private static Set<String> marks(Req r, Map<String, Object> u) {
        return Server.marks(r.str("app_label", "") + "." + r.str("model", ""), Server.lng(u, "user_id"));
    }

    static Res favoriteAdd(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        if (!knownKind(r)) return Res.error(Res.BAD_PARAMS, "参数错误");
        if (target(r) == null) return Res.notFound("收藏对象不存在");
        Set<String> m = marks(r, u);
        String id = String.valueOf(r.number("object_id", 0));
        if (m.contains(id)) return Res.error(Res.FAVORITED, "已经收藏过了");
        m.add(id);
        return Res.ok("收藏成功", null);
    }

    static Res favoriteDelete(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        if (!knownKind(r)) return Res.error(Res.BAD_PARAMS, "参数错误");
        if (!marks(r, u).remove(String.valueOf(r.number("object_id", 0)))) return Res.error(Res.NOT_FOUND, "没有收藏过");
        return Res.ok("取消成功", null);
    }

    static Res favoriteExists(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        if (!knownKind(r)) return Res.error(Res.BAD_PARAMS, "参数错误");
        return marks(r, u).contains(String.valueOf(r.number("object_id", 0)))
                ? Res.error(Res.FAVORITED, "已收藏") : Res.ok("未收藏", null);
    }

    // ---- study hub ----

    private static Map<String, Object> studyItem(int type, String tag, Map<String, Object> info) {
        return Json.obj("content_type", type, "content_tag", tag, "content_info", info);
    }

    private static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    static Res recommend(Req r) {
        int page = Math.max(1, r.integer("page", 1));
        List<Map<String, Object>> cases = Server.table("picturecases");
        List<Map<String, Object>> arts = newestFirst(Server.table("articles"));
        List<Map<String, Object>> topics = newestFirst(Server.table("topics"));
        List<Map<String, Object>> sites = Server.table("sites");
        List<Object> all = new ArrayList<>();
        int n = Math.max(Math.max(cases.size(), arts.size()), Math.max(topics.size(), sites.size()));
        for (int k = 0; k < n; k++) {
            if (k < cases.size()) {
                Map<String, Object> c = cases.get(k);
                List<Object> urls = new ArrayList<>();
                for (Object o : Server.list(c, "photos")) urls.add(PictureRoutes.photo(c, Res.map(o)).get("url"));
                all.add(studyItem(1, "图集", Json.obj("id", Server.lng(c, "id"), "title", Server.str(c, "title"),
                        "date", "", "visit_count", Server.lng(c, "visit_count"), "photo_urls", urls)));
            }
            if (k < arts.size()) {
                Map<String, Object> a = articleRow(arts.get(k));
                all.add(studyItem(2, "攻略", Json.obj("id", a.get("id"), "title", a.get("title"),
                        "date", day((String) a.get("create_time")), "visit_count", a.get("visit_count"),
                        "cover_url", a.get("cover_url"), "summary", a.get("summary"))));
            }
            if (k < topics.size()) {
                Map<String, Object> t = topicRow(topics.get(k));
                all.add(studyItem(3, "帖子", Json.obj("id", t.get("id"), "title", t.get("title"),
                        "date", day((String) t.get("create_time")), "visit_count", t.get("visit_count"),
                        "cover_url", t.get("cover_url"), "summary", t.get("summary"))));
            }
            if (k < sites.size()) {
                Map<String, Object> s = DiaryRoutes.withHouse(sites.get(k));
                long id = Server.lng(s, "site_id");
                all.add(studyItem(4, "工地", Json.obj("id", id, "title", Server.str(s, "site_name"), "date", "",
                        "cover_url", Server.imageUrl("site/" + id + "_640x400.png"),
                        "summary", Server.str(s, "community_name") + " · " + Server.str(s, "procedure"))));
            }
        }
        return Res.records(all, (page - 1) * STUDY_PAGE, STUDY_PAGE);
    }

    // ---- my topics ----

    private static Map<String, Object> mine(Map<String, Object> row) {
        return Json.obj("id", row.get("id"), "title", row.get("title"), "comment_count", row.get("comment_count"),
                "comment_time", row.get("comment_time"), "has_cover", row.get("has_cover"), "cover_url", row.get("cover_url"),
                "visit_count", row.get("visit_count"));
    }

    static Res myTopics(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(Server.table("topics"))) {
            if (Server.lng(t, "user_id") == Server.lng(u, "user_id")) out.add(mine(topicRow(t)));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    static Res myReplies(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : Server.table("comments")) {
            if (Server.lng(c, "user_id") == Server.lng(u, "user_id") && Server.str(c, "app_label").equals("forum")
                    && Server.str(c, "model").equals("topic") && Server.lng(c, "state") == 0) mine.add(c);
        }
        List<Object> out = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(mine)) {
            long id = Server.lng(c, "object_id");
            Map<String, Object> t = Server.find("topics", "id", id);
            if (t == null || seen.contains(id)) continue;
            seen.add(id);
            out.add(mine(topicRow(t)));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }
}
