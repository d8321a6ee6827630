// Stand-in for the backend's live-site diary and construction-site routes:
//   M  GET  /riji/api/diarybook/?style&start_index&count           books, newest first (style 0 = any)
//   M  GET  /riji/api/diarybook/diary/?diarybook_id&start_index&count  a book with its diaries
//   M  POST /riji/diarybook/info/ diarybook_id (a diary id)        one diary, its photos and comments
//   M  GET  /riji/api/diarybook/diary/detail/?diary_id (a book id) a book's fields for editing
//   M  GET  /riji/diarybook/status/                              (login) 10003 = the user has no book
//   M  POST /riji/diarybook/add/ | /update/ [diarybook_id],title,area,style,write_date,city_id  (login)
//   M  POST /tuce/img/upload/ multipart upfile                    (login) -> data.record.id
//   M  POST /riji/diary/add/ diarybook_id,content,fee,write_date[,photo_ids=[1,2]]  (login, own book)
//   M  GET  /shigong/live/?sign&start_index&count                 signed (Req.signatureValid) -> sites
//   M  GET  /ihome/api/site/detail/?site_id                       site with its 6 stages (state from its procedure)
//   M  GET  /ihome/api/procedure/detail/?procedure_id             a stage's lives and evaluation
//   W  POST /uc/service/construct/evaluate/ score,content,impression,procedure_id  (login)
// Data: diarybooks.json (style = one of the app's 14 diary styles, STYLES), diaries.json (total_fee = sum of fees),
// sites.json (site_id, site_name, community_name, procedure = current stage name, decorate_style option id, decorate_type,
// house_area, budget in 万元 (the detail's price is in 元), decorate_date, foreman_id/_name; owner_id = a user whose house
// (data/houses.json) gives all but the name and type, the procedure being the house's decorate_stage);
// comments on diaries go through ForumRoutes (/comment/add/, app_label riji, model diary).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DiaryRoutes implements Server.Area {
    static final String[] STAGES = {"开工前准备", "拆旧工程", "水电工程", "泥木工程", "油漆工程", "成品安装"};
    /** the stage (1..6, 7 = after them) of each decorate_stage option of a house, 1..18 (data/homeoptions.json) */
    static final int[] STAGE_OF_OPTION = {1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 4, 4, 5, 6, 7, 7, 7, 7};
    static final int STANDARD_DAYS = 10;
    /** A book's style ids are the app's 14 diary styles (DiaryEditPresenter.getStyleTexts), not the picture styles. */
    static final String[] STYLES = {"简约", "现代", "中式", "欧式", "美式", "田园", "新古典", "混搭", "地中海", "东南亚", "日式", "宜家", "北欧", "简欧"};

    private static String styleName(long id) {
        return id >= 1 && id <= STYLES.length ? STYLES[(int) id - 1] : "";
    }

    @Override
    public void register() {
        Server.get(Server.M, "/riji/api/diarybook/diary/detail/", DiaryRoutes::bookDetail);
        Server.get(Server.M, "/riji/api/diarybook/diary/", DiaryRoutes::book);
        Server.get(Server.M, "/riji/api/diarybook/", DiaryRoutes::books);
        Server.route("POST", Server.M, "/riji/diarybook/info/", DiaryRoutes::diary);
        Server.get(Server.M, "/riji/diarybook/status/", DiaryRoutes::status);
        Server.post(Server.M, "/riji/diarybook/add/", DiaryRoutes::saveBook);
        Server.post(Server.M, "/riji/diarybook/update/", DiaryRoutes::saveBook);
        Server.post(Server.M, "/tuce/img/upload/", ForumRoutes::upload);
        Server.post(Server.M, "/riji/diary/add/", DiaryRoutes::addDiary);
        Server.get(Server.M, "/shigong/live/", DiaryRoutes::live);
        Server.get(Server.M, "/ihome/api/site/detail/", DiaryRoutes::site);
        Server.get(Server.M, "/ihome/api/procedure/detail/", DiaryRoutes::procedure);
        Server.post(Server.W, "/uc/service/construct/evaluate/", DiaryRoutes::evaluate);
    }

    private static List<Map<String, Object>> diaries(long bookId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : Server.table("diaries")) {
            if (Server.lng(d, "diarybook_id") == bookId) out.add(0, d);
        }
        return out;
    }

    private static int commentCount(long diaryId) {
        int n = 0;
        for (Map<String, Object> c : Server.table("comments")) {
            if ("riji".equals(Server.str(c, "app_label")) && Server.lng(c, "object_id") == diaryId) n++;
        }
        return n;
    }

    private static List<Object> photos(Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        for (Object id : Server.list(d, "photo_ids")) {
            Map<String, Object> p = Server.find("uploads", "id", Long.parseLong(id.toString()));
            if (p != null) out.add(Json.obj("id", Server.lng(p, "id"), "title", "", "width", Server.lng(p, "width"),
                    "height", Server.lng(p, "height"), "url", Server.imageUrl(Server.str(p, "fpath")),
                    "favorite_count", 0, "visit_count", 0));
        }
        return out;
    }

    private static Map<String, Object> bookRecord(Map<String, Object> b) {
        long id = Server.lng(b, "diarybook_id");
        List<Map<String, Object>> ds = diaries(id);
        int comments = 0;
        double fee = 0;
        String cover = "";
        for (Map<String, Object> d : ds) {
            comments += commentCount(Server.lng(d, "id"));
            fee += Server.str(d, "fee").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(Server.str(d, "fee")) : 0;
            List<Object> ps = photos(d);
            if (cover.isEmpty() && !ps.isEmpty()) cover = Server.str(Res.map(ps.get(0)), "url");
        }
        Map<String, Object> u = Server.user(Server.lng(b, "user_id"));
        return Json.obj("diarybook_id", id, "title", Server.str(b, "title"), "content", ds.isEmpty() ? "" : Server.str(ds.get(0), "content"),
                "diary_count", ds.size(), "cover_url", cover, "write_date", Server.str(b, "write_date"),
                "city", Server.name("city", Server.lng(b, "city_id")), "city_id", Server.lng(b, "city_id"),
                "style", Server.lng(b, "style"), "area", Server.lng(b, "area"), "comment_count", comments, "total_fee", fee,
                "user_id", Server.lng(b, "user_id"), "nick_name", u == null ? "" : Server.str(u, "nick_name"),
                "avatar_url", u == null ? "" : Server.userRecord(u).get("avatar_url"));
    }

    static Res books(Req r) {
        long style = r.number("style", 0);
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = Server.table("diarybooks");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> b = all.get(i);
            if (!Server.matches(b, "style", style)) continue;
            Map<String, Object> rec = bookRecord(b);
            rec.put("style", styleName(Server.lng(b, "style")));
            out.add(rec);
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    static Res book(Req r) {
        Map<String, Object> b = Server.find("diarybooks", "diarybook_id", r.number("diarybook_id", 0));
        if (b == null) return Res.notFound("日记本不存在");
        Map<String, Object> rec = bookRecord(b);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : diaries(Server.lng(b, "diarybook_id"))) {
            rows.add(Json.obj("id", Server.lng(d, "id"), "content", Server.str(d, "content"),
                    "comment_count", commentCount(Server.lng(d, "id")), "case_id", Server.lng(d, "id"),
                    "write_date", Server.str(d, "write_date"), "fee", Server.str(d, "fee"),
                    "case_record", Json.obj("photoes", photos(d))));
        }
        Map<String, Object> data = Server.pageData(rows, r.integer("start_index", 0), r.integer("count", 30));
        data.put("cover_url", rec.get("cover_url"));
        data.put("default_cover_url", Server.imageUrl("diary/cover_640x360.png"));
        data.put("record", Json.obj("id", rec.get("diarybook_id"), "title", rec.get("title"), "diary_count", rec.get("diary_count"),
                "style", styleName(Server.lng(b, "style")), "area", rec.get("area"), "total_fee", rec.get("total_fee")));
        data.put("user_info", Json.obj("avatar_url", rec.get("avatar_url"), "user_id", rec.get("user_id")));
        return Res.ok(data);
    }

    static Res bookDetail(Req r) {
        Map<String, Object> b = Server.find("diarybooks", "diarybook_id", r.number("diary_id", 0));
        return b == null ? Res.notFound("日记本不存在") : Res.ok(bookRecord(b));
    }

    static Res diary(Req r) {
        Map<String, Object> d = Server.find("diaries", "id", r.number("diarybook_id", 0));
        if (d == null) return Res.notFound("日记不存在");
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : Server.table("comments")) {
            if (!"riji".equals(Server.str(c, "app_label")) || Server.lng(c, "object_id") != Server.lng(d, "id")) continue;
            Map<String, Object> u = Server.user(Server.lng(c, "user_id"));
            comments.add(Json.obj("id", Server.lng(c, "id"), "content", Server.str(c, "content"),
                    "text_content", Server.str(c, "content").replaceAll("<[^>]*>", ""), "user_id", Server.lng(c, "user_id"),
                    "avatar_url", u == null ? "" : Server.userRecord(u).get("avatar_url"),
                    "nick_name", u == null ? "" : Server.str(u, "nick_name")));
        }
        return Res.ok(Json.obj("record", Json.obj("id", Server.lng(d, "id"), "content", Server.str(d, "content")),
                "cases", Json.obj("photoes", photos(d)), "comment", comments));
    }

    private static Map<String, Object> ownBook(long userId) {
        for (Map<String, Object> b : Server.table("diarybooks")) {
            if (Server.lng(b, "user_id") == userId) return b;
        }
        return null;
    }

    static Res status(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        Map<String, Object> b = ownBook(r.userId());
        if (b == null) return Res.error(Res.NO_DIARY_BOOK, "还没有日记本");
        return Res.ok(Json.obj("diarybook_id", Server.lng(b, "diarybook_id")));
    }

    static Res saveBook(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        String title = r.str("title", "").trim();
        long area = r.number("area", 0);
        if (title.isEmpty()) return Res.error(Res.BAD_PARAMS, "标题不能为空");
        if (area < 30 || area > 500) return Res.error(Res.BAD_PARAMS, "面积应在30到500之间");
        Map<String, Object> b;
        if (r.path.contains("update")) {
            b = Server.find("diarybooks", "diarybook_id", r.number("diarybook_id", 0));
            if (b == null) return Res.notFound("日记本不存在");
            if (Server.lng(b, "user_id") != r.userId()) return Res.error(Res.BAD_PARAMS, "不是你的日记本");
        } else {
            if (ownBook(r.userId()) != null) return Res.error(Res.BAD_PARAMS, "已经有日记本了");
            b = Json.obj("diarybook_id", Server.nextId("diarybooks", "diarybook_id"), "user_id", r.userId());
            Server.table("diarybooks").add(b);
        }
        b.put("title", title);
        b.put("area", area);
        b.put("style", r.number("style", 0));
        b.put("write_date", r.str("write_date", ""));
        b.put("city_id", r.number("city_id", 0));
        return Res.ok(Json.obj("diarybook_id", Server.lng(b, "diarybook_id")));
    }

    static Res addDiary(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        Map<String, Object> b = Server.find("diarybooks", "diarybook_id", r.number("diarybook_id", 0));
        if (b == null || Server.lng(b, "user_id") != r.userId()) return Res.notFound("日记本不存在");
        String content = r.str("content", "").trim();
        if (content.isEmpty()) return Res.error(Res.BAD_PARAMS, "内容不能为空");
        List<Object> ids = new ArrayList<>();
        for (String s : r.str("photo_ids", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (s.isEmpty()) continue;
            Map<String, Object> p = Server.find("uploads", "id", Long.parseLong(s));
            if (p == null || Server.lng(p, "user_id") != r.userId()) return Res.error(Res.BAD_PARAMS, "图片不存在");
            ids.add(Long.parseLong(s));
        }
        Map<String, Object> d = Json.obj("id", Server.nextId("diaries", "id"), "diarybook_id", Server.lng(b, "diarybook_id"),
                "content", content, "fee", r.str("fee", ""), "write_date", r.str("write_date", ""), "photo_ids", ids);
        Server.table("diaries").add(d);
        return Res.ok("发布成功", Json.obj("id", Server.lng(d, "id")));
    }

    // ---- sites ----

    /** A site with its owner's house over it (data/houses.json): the user's own site follows his house. */
    static Map<String, Object> withHouse(Map<String, Object> s) {
        Map<String, Object> h = MyHomeRoutes.house(Server.lng(s, "owner_id"));
        if (h == null) return s;
        Map<String, Object> out = new java.util.HashMap<>(s);
        for (String k : new String[]{"house_area", "budget", "decorate_date", "decorate_style", "foreman_id", "foreman_name"}) out.put(k, h.get(k));
        out.put("community_name", h.get("community"));
        out.put("procedure", MyHomeRoutes.option("decorate_stage", Server.str(h, "decorate_stage")));
        return out;
    }

    /** the stage (1..6, 7 = all done) of the site's procedure: a stage name, or the house's decorate_stage option
     *  (data/homeoptions.json) it starts with: 1-8 before the works, 拆改, 水电, 泥瓦, 木工, 油漆, 安装, then 15-18 after */
    private static int stage(Map<String, Object> s) {
        String p = Server.str(s, "procedure");
        for (int i = 0; i < STAGES.length; i++) {
            if (p.equals(STAGES[i])) return i + 1;
        }
        for (int i = 1; i <= STAGE_OF_OPTION.length; i++) {
            String option = MyHomeRoutes.option("decorate_stage", String.valueOf(i));
            if (!option.isEmpty() && p.startsWith(option)) return STAGE_OF_OPTION[i - 1];
        }
        return 1;
    }

    /** the day the site's stage i starts: its decorate_date and STANDARD_DAYS for each stage before */
    private static String stageDate(Map<String, Object> s, int i) {
        try {
            return java.time.LocalDate.parse(Server.str(s, "decorate_date")).plusDays((i - 1) * STANDARD_DAYS).toString();
        } catch (java.time.format.DateTimeParseException e) {
            return Server.str(s, "decorate_date");
        }
    }

    static Res live(Req r) {
        if (!r.signatureValid()) return Res.error(Res.BAD_SIGN, "签名错误");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : Server.table("sites")) {
            Map<String, Object> s = withHouse(row);
            out.add(Json.obj("site_id", Server.lng(s, "site_id"), "site_name", Server.str(s, "site_name"),
                    "community_name", Server.str(s, "community_name"), "procedure", Server.str(s, "procedure"),
                    "photo_url", Server.imageUrl("site/" + Server.lng(s, "site_id") + "_400x300.png")));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 10));
    }

    /** Stage ids are site_id * 10 + stage (1..6); stages before the site's current one are done (3). */
    static Res site(Req r) {
        Map<String, Object> s = Server.find("sites", "site_id", r.number("site_id", 0));
        if (s == null) return Res.notFound("工地不存在");
        s = withHouse(s);
        long id = Server.lng(s, "site_id");
        int cur = stage(s);
        List<Object> procs = new ArrayList<>();
        for (int i = 1; i <= STAGES.length; i++) {
            int state = i < cur ? 3 : i == cur ? 1 : 0;
            procs.add(Json.obj("id", id * 10 + i, "name", STAGES[i - 1], "procedure_type", i, "current_state", state,
                    "current_state_display", state == 3 ? "已完成" : state == 1 ? "施工中" : "未开工", "standard_days", STANDARD_DAYS,
                    "plan_start", "", "plan_end", "", "real_start", "", "real_end", ""));
        }
        return Res.ok(Json.obj("site_info", Json.obj("id", id, "site_name", Server.str(s, "site_name"),
                "decorate_style", MyHomeRoutes.option("decorate_style", Server.str(s, "decorate_style")),
                "decorate_type", Server.str(s, "decorate_type"), "decorate_date", Server.str(s, "decorate_date"),
                "size", Server.lng(s, "house_area"), "city", "", "area", "", "price", Server.lng(s, "budget") * 10000,
                "address", Server.str(s, "community_name"), "foremen_id", Server.lng(s, "foreman_id"),
                "foremen", Server.str(s, "foreman_name"), "foremen_mobile", "", "supervisor_id", 0, "supervisor", "",
                "supervisor_mobile", "", "owner_id", Server.lng(s, "owner_id"), "owner_name", Server.str(s, "site_name"), "mobile", "",
                "procedures", procs)));
    }

    static Res procedure(Req r) {
        long pid = r.number("procedure_id", 0);
        Map<String, Object> s = Server.find("sites", "site_id", pid / 10);
        int i = (int) (pid % 10);
        if (s == null || i < 1 || i > STAGES.length) return Res.notFound("阶段不存在");
        s = withHouse(s);
        List<Object> lives = new ArrayList<>();
        if (i <= stage(s)) {
            lives.add(Json.obj("id", pid, "theme", STAGES[i - 1], "content", STAGES[i - 1] + (i < stage(s) ? "已完工" : "进行中"),
                    "remark", "", "create_date", stageDate(s, i), "live_type", 1, "comment_count", 0,
                    "process", java.util.Collections.singletonList(Json.obj("id", pid, "title", STAGES[i - 1] + "验收",
                            "content", "", "status", i < stage(s) ? 2 : 1, "status_display", i < stage(s) ? "完成" : "未完成")),
                    "photos", new ArrayList<>()));
        }
        Map<String, Object> ev = Server.find("evaluations", "procedure_id", pid);
        return Res.ok(Json.obj("evaluate", ev == null ? null : Json.obj("content", Server.str(ev, "content"),
                "impression", Server.str(ev, "impression"), "score", Server.lng(ev, "score")), "lives", lives));
    }

    static Res evaluate(Req r) {
        if (r.user() == null) return Res.notLoggedIn();
        long pid = r.number("procedure_id", 0);
        Map<String, Object> s = Server.find("sites", "site_id", pid / 10);
        if (s == null || pid % 10 < 1 || pid % 10 > STAGES.length) return Res.notFound("阶段不存在");
        if (pid % 10 >= stage(withHouse(s))) return Res.error(Res.BAD_PARAMS, "该阶段尚未完工");
        String content = r.str("content", "").trim();
        long score = r.number("score", 0);
        if (content.isEmpty()) return Res.error(Res.BAD_PARAMS, "内容不能为空");
        if (score < 1 || score > 5) return Res.error(Res.BAD_PARAMS, "评分错误");
        if (Server.find("evaluations", "procedure_id", pid) != null) return Res.error(Res.BAD_PARAMS, "已经评价过了");
        Server.table("evaluations").add(Json.obj("procedure_id", pid, "user_id", r.userId(), "score", score,
                "content", content, "impression", r.str("impression", "")));
        return Res.ok("评价成功", null);
    }
}
