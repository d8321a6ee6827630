// Stand-in for the backend's designer-home API on designer.homeplan.example (Retrofit DesignerApi,
// maps/api.md 2.1 #2, 2.2 #10, 2.3 #11 #13): design cases and designers, HttpResult envelope (data = array).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DesignerRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.DH, "/api/designhome/designcase/findAll", DesignerRoutes::designCases);
        Server.get(Server.DH, "/api/designhome/designer/findAll/{styleId}/{sort}", DesignerRoutes::designers);
        Server.get(Server.DH, "/api/designhome/owner/attentionDesigners", DesignerRoutes::designersByIds);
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

    /** #2/#10 design cases: houseType, style, areaRange, color filters (0 = all), page from 0, size */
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
     * #11 designers: styleId filter (0 = all); sort 1 = most viewed, 2 = most deals, 3 = most followed,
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

    /** #13 designers by id list "1, 2, 3", in that order */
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
}
