// Stand-in for the backend's designer-home API on designer.homeplan.example (Retrofit DesignerApi):
// design cases and designers, case details,
// counts and comments, a designer's home page with the design packages, HttpResult envelope.
// Data: designers, designcases, casecomments (comments added by posts), designpackages (shared with OrderRoutes),
// designservices (the optional package is the cheapest of them); likes, favourites and follows are
// Server.marks("designer-case-like" / "designer-case" / "designer-designer") kept by FavoriteRoutes.
//   POST casecomment/add {caseId, content} needs the user (Authorization JWT), else HTTP 401; empty content -> 10001.
// Also the legacy designer pages on m.decor.example (Volley): designers of a city, a designer's
// panoramas, picture sets and construction schemes (data/designerschemes.json), one scheme.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class DesignerRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.DH, "/api/designhome/designcase/findAll", DesignerRoutes::designCases);
        Server.get(Server.DH, "/api/designhome/designer/findAll/{styleId}/{sort}", DesignerRoutes::designers);
        Server.get(Server.DH, "/api/designhome/owner/attentionDesigners", DesignerRoutes::designersByIds);
        Server.get(Server.DH, "/api/designhome/owner/collectionCases", DesignerRoutes::casesByIds);
        Server.get(Server.DH, "/api/designhome/designcase/caseDetail/{id}", DesignerRoutes::caseDetail);
        Server.get(Server.DH, "/api/designhome/order/ownerCaseDetail/{id}", DesignerRoutes::caseDetail);
        Server.get(Server.DH, "/api/designhome/designcase/getCounts/{id}", DesignerRoutes::caseCounts);
        Server.get(Server.DH, "/api/designhome/designcase/recommend", DesignerRoutes::recommendCases);
        Server.get(Server.DH, "/api/designhome/casecomment/findCaseComments/{id}", DesignerRoutes::caseComments);
        Server.post(Server.DH, "/api/designhome/casecomment/add", DesignerRoutes::addCaseComment);
        Server.get(Server.DH, "/api/designhome/casecomment/isCommented/{id}", DesignerRoutes::isCommented);
        Server.get(Server.DH, "/api/designhome/package/findConstantPackages/{id}", DesignerRoutes::designerHome);
        Server.get(Server.DH, "/api/designhome/package/findAll", DesignerRoutes::designerHome);
        Server.get(Server.DH, "/api/designhome/package/findAllOptionalPackage", DesignerRoutes::optionalPackage);
        Server.get(Server.M, "/pro/api/sjs/list/", DesignerRoutes::cityDesigners);
        Server.get(Server.M, "/pro/api/sjs/detail/", DesignerRoutes::legacyDesigner);
        Server.get(Server.M, "/case/detail/", DesignerRoutes::scheme);
    }

    static String headImage(long designerId) {
        return "designer/" + designerId + "/head_200x200.png";
    }

    static String caseCover(long caseId) {
        return "case/" + caseId + "/cover_800x600.png";
    }

    /** A design case as DesignCaseListHandler reads it (image paths relative: the adapters add the host). */
    static Map<String, Object> designCase(Map<String, Object> c) {
        long id = Server.lng(c, "id");
        long designerId = Server.lng(c, "designerId");
        Map<String, Object> d = Server.find("designers", "id", designerId);
        return Json.obj("id", id, "title", Server.str(c, "title"), "image", caseCover(id),
                "cityName", Server.str(c, "cityName"), "blockName", Server.str(c, "blockName"),
                "headImage", headImage(designerId), "designerId", designerId,
                "designerName", d == null ? "" : Server.str(d, "realName"),
                "style", Server.name("style", Server.lng(c, "style")),
                "houseType", Server.name("houseType", Server.lng(c, "houseType")), "area", Server.lng(c, "area"),
                "collections", Server.lng(c, "collections") + Server.markCount("designer-case", id),
                "clicks", Server.lng(c, "clicks"));
    }

    /** Design cases: houseType, style, areaRange, color filters (0 = all), page from 0, size */
    static Res designCases(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> c : Server.table("designcases")) {
            if (Server.matches(c, "houseType", r.number("houseType", 0))
                    && Server.matches(c, "style", r.number("style", 0))
                    && Server.matches(c, "areaRange", r.number("areaRange", 0))
                    && Server.matches(c, "color", r.number("color", 0))) {
                all.add(designCase(c));
            }
        }
        return Res.ok(Server.page(all, r.integer("page", 0), r.integer("size", 20)));
    }

    /** A designer as DesignerListHandler reads it; imageUrls are the covers of the designer's cases, else works. */
    static Map<String, Object> designer(Map<String, Object> d) {
        long id = Server.lng(d, "id");
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> c : Server.table("designcases")) {
            if (Server.lng(c, "designerId") == id) images.add(caseCover(Server.lng(c, "id")));
        }
        for (int k = 1; images.size() < 3; k++) images.add("designer/" + id + "/work" + k + "_400x300.png");
        List<Object> styles = new ArrayList<>();
        for (Object s : Server.list(d, "styles")) styles.add(Server.name("style", ((Number) s).longValue()));
        return Json.obj("id", id, "realName", Server.str(d, "realName"), "headImage", headImage(id),
                "coverImage", "designer/" + id + "/cover_750x400.png", "level", Server.str(d, "level"),
                "multiple", Server.dbl(d, "multiple"), "certification", Server.bool(d, "certification"),
                "designExperience", Server.lng(d, "designExperience"), "cityName", Server.str(d, "cityName"),
                "pageViews", Server.lng(d, "pageViews"), "dealCount", Server.lng(d, "dealCount"),
                "fansCount", Server.lng(d, "fansCount") + Server.markCount("designer-designer", id),
                "designStyle", String.join(" ", styles.stream().map(Object::toString).toArray(String[]::new)),
                "imageUrls", images);
    }

    /**
     * Designers: styleId filter (0 = all); sort 1 = most viewed, 2 = most deals, 3 = most followed,
     * otherwise by id; page from 0, size.
     */
    static Res designers(Req r) {
        long style = r.number("styleId", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : Server.table("designers")) {
            boolean ok = style <= 0;
            for (Object s : Server.list(d, "styles")) ok |= ((Number) s).longValue() == style;
            if (ok) rows.add(designer(d));
        }
        String key = new String[]{"id", "pageViews", "dealCount", "fansCount"}[(int) Math.max(0, Math.min(3, r.number("sort", 0)))];
        Comparator<Map<String, Object>> by = Comparator.comparingLong(m -> Server.lng(m, key));
        rows.sort(key.equals("id") ? by : by.reversed());
        return Res.ok(Server.page(rows, r.integer("page", 0), r.integer("size", 20)));
    }

    /** Designers by id list "1, 2, 3", in that order */
    static Res designersByIds(Req r) {
        List<Object> out = new ArrayList<>();
        for (String s : r.str("ids", "").replace("[", "").replace("]", "").split(",")) {
            try {
                Map<String, Object> d = Server.find("designers", "id", Long.parseLong(s.trim()));
                if (d != null) out.add(designer(d));
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return Res.ok(out);
    }

    /** Design cases by id list "1, 2, 3", in that order */
    static Res casesByIds(Req r) {
        List<Object> out = new ArrayList<>();
        for (String s : r.str("ids", "").split(",")) {
            try {
                Map<String, Object> c = Server.find("designcases", "id", Long.parseLong(s.trim()));
                if (c != null) out.add(designCase(c));
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return Res.ok(out);
    }

    private static List<Map<String, Object>> commentsOf(long caseId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> cm : Server.table("casecomments")) {
            if (caseId <= 0 || Server.lng(cm, "caseId") == caseId) rows.add(cm);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> Server.lng(m, "id")).reversed());
        return rows;
    }

    /** A case comment as CommentListParser reads it. */
    private static Map<String, Object> comment(Map<String, Object> cm) {
        long uid = Server.lng(cm, "userId");
        Map<String, Object> u = Server.user(uid);
        return Json.obj("id", Server.lng(cm, "id"), "userName", u == null ? "用户" + uid : Server.str(u, "nick_name"),
                "headImage", "avatar/user_" + uid + "_120x120.png", "content", Server.str(cm, "content"),
                "createTime", Server.str(cm, "createTime"));
    }

    private static long likes(Map<String, Object> c) {
        return Server.lng(c, "likes") + Server.markCount("designer-case-like", Server.lng(c, "id"));
    }

    private static long collections(Map<String, Object> c) {
        return Server.lng(c, "collections") + Server.markCount("designer-case", Server.lng(c, "id"));
    }

    /** A case in the short form of similar and recommended cases. */
    private static Map<String, Object> caseSummary(Map<String, Object> c) {
        long id = Server.lng(c, "id");
        return Json.obj("designCaseId", id, "style", Server.name("style", Server.lng(c, "style")),
                "area", Server.lng(c, "area"), "imageUrl", caseCover(id));
    }

    /** A case: designer, counts, one block of pictures a room, the latest comments, two similar cases */
    static Res caseDetail(Req r) {
        long id = r.number("id", 0);
        Map<String, Object> c = Server.find("designcases", "id", id);
        if (c == null) return Res.notFound("案例不存在");
        long designerId = Server.lng(c, "designerId");
        Map<String, Object> d = Server.find("designers", "id", designerId);
        List<Object> rooms = new ArrayList<>();
        for (Object room : Server.list(c, "rooms")) {
            long roomId = ((Number) room).longValue();
            List<Object> images = new ArrayList<>();
            for (int k = 1; k <= 2; k++) {
                images.add(Json.obj("image", "case/" + id + "/room" + roomId + "_" + k + "_800x600.png", "link", ""));
            }
            rooms.add(Json.obj("type", Server.name("space", roomId), "description",
                    Server.name("space", roomId) + "：" + Server.str(c, "description"), "images", images));
        }
        List<Map<String, Object>> all = commentsOf(id);
        List<Object> latest = new ArrayList<>();
        for (Map<String, Object> cm : Server.slice(all, 0, 3)) latest.add(comment(cm));
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> o : Server.table("designcases")) {
            if (Server.lng(o, "id") != id) others.add(o);
        }
        long style = Server.lng(c, "style");
        others.sort(Comparator.comparingLong((Map<String, Object> o) -> Server.lng(o, "style") == style ? 0 : 1)
                .thenComparingLong(o -> Math.abs(Server.lng(o, "area") - Server.lng(c, "area"))));
        List<Object> similar = new ArrayList<>();
        for (Map<String, Object> o : Server.slice(others, 0, 2)) similar.add(caseSummary(o));
        return Res.ok(Json.obj("designCaseId", id, "cityName", Server.str(c, "cityName"),
                "blockName", Server.str(c, "blockName"), "headImage", headImage(designerId),
                "designStyle", Server.name("style", style), "collections", collections(c),
                "designerId", designerId, "designerName", d == null ? "" : Server.str(d, "realName"),
                "coverImage", caseCover(id), "companyName", d == null ? "" : Server.str(d, "level"),
                "designExperience", d == null ? 0 : Server.lng(d, "designExperience"), "area", Server.lng(c, "area"),
                "likes", likes(c), "comments", all.size(),
                "houseType", Server.name("houseType", Server.lng(c, "houseType")),
                "imageList", rooms, "caseComments", latest, "similarCase", similar));
    }

    /** Likes, favourites and comments of a case */
    static Res caseCounts(Req r) {
        Map<String, Object> c = Server.find("designcases", "id", r.number("id", 0));
        if (c == null) return Res.notFound("案例不存在");
        return Res.ok(Json.obj("likes", likes(c), "collections", collections(c),
                "comments", commentsOf(Server.lng(c, "id")).size()));
    }

    /** The four most favoured cases */
    static Res recommendCases(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>(Server.table("designcases"));
        rows.sort(Comparator.comparingLong((Map<String, Object> c) -> collections(c)).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Server.slice(rows, 0, 4)) out.add(caseSummary(c));
        return Res.ok(out);
    }

    /** Comments of a case, newest first; page from 0, size */
    static Res caseComments(Req r) {
        long id = r.number("id", 0);
        if (Server.find("designcases", "id", id) == null) return Res.notFound("案例不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : Server.page(commentsOf(id), r.integer("page", 0), r.integer("size", 20))) {
            out.add(comment(cm));
        }
        return Res.ok(out);
    }

    /** The logged-in user comments a case */
    static Res addCaseComment(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.unauthorized();
        Map<String, Object> body = Res.map(r.json());
        long caseId = body == null ? 0 : Server.lng(body, "caseId");
        String content = body == null ? "" : Server.str(body, "content").trim();
        if (content.isEmpty()) return Res.error(Res.BAD_PARAMS, "评论内容不可以为空");
        if (Server.find("designcases", "id", caseId) == null) return Res.notFound("案例不存在");
        Server.table("casecomments").add(Json.obj("id", Server.nextId("casecomments", "id"), "caseId", caseId,
                "userId", Server.lng(u, "user_id"), "content", content,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return Res.ok("评论成功", null);
    }

    /** Data = [caseId] when user oid has commented the case, else [] */
    static Res isCommented(Req r) {
        long id = r.number("id", 0);
        long uid = r.number("oid", 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cm : commentsOf(id)) {
            if (Server.lng(cm, "userId") == uid) {
                out.add(String.valueOf(id));
                break;
            }
        }
        return Res.ok(out);
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A fixed package as DesignHomeParser reads it, prices by the designer's multiple k. */
    private static Map<String, Object> designPackage(Map<String, Object> p, double k) {
        long id = Server.lng(p, "id");
        List<Object> goods = new ArrayList<>();
        for (Object o : Server.list(p, "goods")) {
            Map<String, Object> g = Res.map(o);
            goods.add(Json.obj("id", Server.lng(g, "id"), "name", Server.str(g, "name"), "content", Server.str(g, "content"),
                    "originalPrice", money(Server.dbl(g, "originalPrice") * k), "realPrice", money(Server.dbl(g, "realPrice") * k),
                    "multiple", k, "number", Server.lng(g, "number")));
        }
        return Json.obj("id", id, "name", Server.str(p, "name"), "content", Server.str(p, "content"),
                "imageUrl", "package/" + id + "/cover_750x400.png", "limitInformation", Server.str(p, "limitInformation"),
                "originalPrice", money(Server.dbl(p, "originalPrice") * k), "realPrice", money(Server.dbl(p, "realPrice") * k),
                "multiple", k, "goods", goods);
    }

    /**
     * A designer's home page (path id = designer): the designer, the latest comment on the designer's cases and
     * the packages at the designer's prices; the same without a designer (all comments, base prices).
     */
    static Res designerHome(Req r) {
        Map<String, Object> d = null;
        if (r.has("id")) {
            d = Server.find("designers", "id", r.number("id", 0));
            if (d == null) return Res.notFound("设计师不存在");
        }
        long designerId = d == null ? 0 : Server.lng(d, "id");
        double k = d == null || Server.dbl(d, "multiple") <= 0 ? 1 : Server.dbl(d, "multiple");
        List<Object> packages = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        for (Map<String, Object> p : Server.table("designpackages")) {
            packages.add(designPackage(p, k));
            long pid = Server.lng(p, "id");
            banners.add(Json.obj("packageId", pid, "backgroundImageUrl", "package/" + pid + "/banner_750x300.png",
                    "title", Server.str(p, "name"), "content", Server.str(p, "content")));
        }
        Map<String, Object> latest = null;
        Map<String, Object> latestCase = null;
        for (Map<String, Object> cm : commentsOf(0)) {
            Map<String, Object> c = Server.find("designcases", "id", Server.lng(cm, "caseId"));
            if (c != null && (designerId == 0 || Server.lng(c, "designerId") == designerId)) {
                latest = cm;
                latestCase = c;
                break;
            }
        }
        Map<String, Object> comment = null;
        if (latest != null) {
            comment = comment(latest);
            comment.put("area", Server.lng(latestCase, "area"));
            comment.put("cityName", Server.str(latestCase, "cityName"));
        }
        Map<String, Object> designer = d == null ? null : designer(d);
        String announcement = d == null ? "选择设计套餐，平台为你匹配设计师"
                : Server.str(d, "realName") + "：" + Server.str(d, "level") + "，" + Server.lng(d, "designExperience") + "年设计经验";
        return Res.ok(Json.obj("announcement", announcement, "banners", banners, "comment", comment,
                "designer", designer, "package", packages));
    }

    /** The optional package: services picked one by one, from the cheapest service */
    static Res optionalPackage(Req r) {
        double min = 0;
        List<String> names = new ArrayList<>();
        for (Map<String, Object> s : Server.table("designservices")) {
            double price = Server.dbl(s, "realPrice");
            min = names.isEmpty() ? price : Math.min(min, price);
            names.add(Server.str(s, "name"));
        }
        return Res.ok(Json.obj("package", Json.arr(Json.obj("id", 0, "name", "自选服务", "content", String.join(";", names),
                "imageUrl", "package/0/cover_750x400.png", "limitInformation", names.size() + "项服务可选",
                "originalPrice", money(min), "realPrice", money(min), "multiple", 1.0))));
    }

    // ---- legacy designer pages (m.decor.example) ----

    private static String styleNames(Map<String, Object> d) {
        List<String> names = new ArrayList<>();
        for (Object s : Server.list(d, "styles")) names.add(Server.name("style", ((Number) s).longValue()));
        return String.join(" ", names);
    }

    private static boolean hasStyle(Map<String, Object> d, long style) {
        for (Object s : Server.list(d, "styles")) {
            if (((Number) s).longValue() == style) return true;
        }
        return false;
    }

    private static Map<String, Object> legacyInfo(Map<String, Object> d) {
        long id = Server.lng(d, "id");
        return Json.obj("user_id", String.valueOf(id), "nick_name", Server.str(d, "realName"),
                "avatar_url", Server.imageUrl(headImage(id)), "level", Server.str(d, "level"),
                "signature", Server.lng(d, "designExperience") + "年设计经验，擅长" + styleNames(d));
    }

    private static List<Map<String, Object>> schemesOf(long designerId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sc : Server.table("designerschemes")) {
            if (Server.lng(sc, "designerId") == designerId) rows.add(sc);
        }
        return rows;
    }

    private static List<Object> schemePhotos(Map<String, Object> sc) {
        List<Object> urls = new ArrayList<>();
        for (int k = 1; k <= 3; k++) urls.add(Server.imageUrl("scheme/" + Server.lng(sc, "id") + "_" + k + "_400x300.png"));
        return urls;
    }

    /** Designers of the city city_id (dict "city"), by deals; start_index, count */
    static Res cityDesigners(Req r) {
        String city = Server.name("city", r.number("city_id", 3511));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : Server.table("designers")) {
            if (Server.str(d, "cityName").equals(city)) rows.add(d);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> d) -> Server.lng(d, "dealCount")).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : rows) {
            List<Object> topics = new ArrayList<>();
            for (Map<String, Object> sc : schemesOf(Server.lng(d, "id"))) {
                topics.add(Json.obj("id", String.valueOf(Server.lng(sc, "id")), "title", Server.str(sc, "title"),
                        "photo_url", schemePhotos(sc)));
            }
            out.add(Json.obj("info", legacyInfo(d), "service_position", Server.str(d, "cityName"),
                    "appointment", Server.lng(d, "dealCount"), "design_style_str", styleNames(d),
                    "seniority", Server.lng(d, "designExperience"), "meitu_topic", topics));
        }
        return Res.records(out, r.integer("start_index", 0), r.integer("count", 30));
    }

    /** One designer: panoramas and picture sets in the designer's styles, the designer's construction schemes */
    static Res legacyDesigner(Req r) {
        Map<String, Object> d = Server.find("designers", "id", r.number("id", 0));
        if (d == null) return Res.error(Res.NOT_FOUND, "设计师不存在");
        Map<String, Object> info = legacyInfo(d);
        info.put("email", "designer" + Server.lng(d, "id") + "@decor.example");
        info.put("city_id", "");
        for (Map.Entry<String, Object> e : Server.dict("city").entrySet()) {
            if (String.valueOf(e.getValue()).equals(Server.str(d, "cityName"))) info.put("city_id", e.getKey());
        }
        List<Object> panos = new ArrayList<>();
        for (Map<String, Object> p : Server.table("panos")) {
            if (!hasStyle(d, Server.lng(p, "style"))) continue;
            long pid = Server.lng(p, "id");
            panos.add(Json.obj("area", 60 + 20 * Server.lng(p, "area_type"), "area_type", Server.lng(p, "area_type"),
                    "cover_url", Server.imageUrl("pano/" + pid + "_640x360.png"), "vr_url", "http://" + Server.D3 + "/pano/" + pid + "/",
                    "style", Server.str(p, "title"), "style_type", Server.lng(p, "style")));
        }
        List<Object> cases = new ArrayList<>();
        for (Map<String, Object> c : Server.table("picturecases")) {
            if (!hasStyle(d, Server.lng(c, "style_type"))) continue;
            List<Object> photos = new ArrayList<>();
            for (Object o : Server.list(c, "photos")) {
                photos.add(Json.obj("url", PictureRoutes.photo(c, Res.map(o)).get("url")));
            }
            cases.add(Json.obj("id", Server.lng(c, "id"), "title", Server.str(c, "title"), "photoes", photos));
        }
        List<Object> schemes = new ArrayList<>();
        for (Map<String, Object> sc : schemesOf(Server.lng(d, "id"))) {
            schemes.add(Json.obj("id", String.valueOf(Server.lng(sc, "id")), "title", Server.str(sc, "title"),
                    "area", String.valueOf(Server.lng(sc, "area")), "city", Server.str(sc, "city"),
                    "price", String.valueOf(Server.dbl(sc, "price")), "province", Server.str(sc, "province"),
                    "visit_count", Server.lng(sc, "visitCount"), "photo_url", schemePhotos(sc)));
        }
        return Res.ok(Json.obj("design_style", styleNames(d), "seniority", Server.lng(d, "designExperience"),
                "appointment", Server.lng(d, "dealCount"), "service_position", Server.str(d, "cityName"),
                "designer_info", info, "pano_records", panos, "case_records", cases, "meitu_topic_records", schemes));
    }

    /** One construction scheme */
    static Res scheme(Req r) {
        Map<String, Object> sc = Server.find("designerschemes", "id", r.number("id", 0));
        if (sc == null) return Res.error(Res.NOT_FOUND, "方案不存在");
        long id = Server.lng(sc, "id");
        return Res.record(Json.obj("id", String.valueOf(id), "title", Server.str(sc, "title"),
                "area", String.valueOf(Server.lng(sc, "area")), "price", String.valueOf(Server.dbl(sc, "price")),
                "cover_url", Server.imageUrl("scheme/" + id + "_1_400x300.png"), "content", Server.str(sc, "content")));
    }
}
