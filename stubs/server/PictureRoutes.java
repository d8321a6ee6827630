// Stand-in for the backend's picture endpoints: single pictures, picture sets,
// panoramas and the favourite picture sets of PictureService (see FavoriteRoutes).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PictureRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.DD, "/api/designhome/designcase/getImages", PictureRoutes::singlePictures);
        Server.get(Server.M, "/tuce/case/list/", PictureRoutes::caseList);
        Server.get(Server.M, "/uc/tu/case/", PictureRoutes::favoriteCaseList);
        Server.get(Server.M, "/tuce/case/detail/", PictureRoutes::caseDetail);
        Server.get(Server.M, "/pano/design_list/", PictureRoutes::panoList);
        Server.get(Server.D3, "/pano/{id}/", PictureRoutes::panoPage);
    }

    /** One photo of a picture set, as the Volley parsers read it. */
    static Map<String, Object> photo(Map<String, Object> c, Map<String, Object> ph) {
        long id = Server.lng(ph, "id");
        int w = Server.integer(ph, "w");
        int h = Server.integer(ph, "h");
        return Json.obj("id", id, "title", Server.str(c, "title"), "width", w, "height", h,
                "url", Server.imageUrl("tuce/" + Server.lng(c, "id") + "/" + id + "_" + w + "x" + h + ".png"),
                "space", Server.lng(ph, "space"), "space_display", Server.name("space", Server.lng(ph, "space")),
                "favorite_count", Server.lng(c, "favorite_count"), "visit_count", Server.lng(c, "visit_count"));
    }

    /** A picture set (parsePictureCaseList / parsePictureCase): the cover is its first photo. */
    static Map<String, Object> pictureCase(Map<String, Object> c, boolean rich) {
        List<Object> photos = new ArrayList<>();
        for (Object o : Server.list(c, "photos")) photos.add(photo(c, Res.map(o)));
        Map<String, Object> cover = photos.isEmpty() ? Json.obj() : Res.map(photos.get(0));
        Map<String, Object> user = Server.user(Server.lng(c, "user_id"));
        Map<String, Object> rec = Json.obj("id", Server.lng(c, "id"), "title", Server.str(c, "title"),
                "width", cover.get("width"), "height", cover.get("height"), "url", cover.get("url"),
                "favorite_count", Server.lng(c, "favorite_count") + Server.markCount("picture-case", Server.lng(c, "id")),
                "visit_count", Server.lng(c, "visit_count"), "like_count", Server.lng(c, "like_count"),
                "style_type", Server.lng(c, "style_type"), "style_type_display", Server.name("style", Server.lng(c, "style_type")),
                "house_type", Server.lng(c, "house_type"), "area_type", Server.lng(c, "area_type"),
                "color_type", Server.lng(c, "color_type"), "photo_count", photos.size(),
                "user", Json.obj("user_ic", Server.lng(c, "user_id"), "nick_name", user == null ? "" : Server.str(user, "nick_name")));
        if (rich) rec.put("photoes", photos.isEmpty() ? null : photos); // a set not filled yet: no photo list
        return rec;
    }

    private static List<Map<String, Object>> filterCases(Req r, Set<String> only) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Server.table("picturecases")) {
            if (only != null && !only.contains(String.valueOf(Server.lng(c, "id")))) continue;
            if (Server.matches(c, "house_type", r.number("house_type", 0))
                    && Server.matches(c, "area_type", r.number("area_type", 0))
                    && Server.matches(c, "style_type", r.number("style_type", 0))
                    && Server.matches(c, "color_type", r.number("color_type", 0))) {
                out.add(c);
            }
        }
        return out;
    }

    private static Res caseRecords(Req r, List<Map<String, Object>> cases) {
        boolean rich = r.integer("rich", 0) == 1;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : cases) rows.add(pictureCase(c, rich));
        return Res.records(rows, r.integer("start_index", 0), r.integer("count", 30));
    }

    /** Picture sets, filtered by house/area/style/colour type (0 = all) */
    static Res caseList(Req r) {
        return caseRecords(r, filterCases(r, null));
    }

    /** With favourites=true: the logged-in user's favourite picture sets, latest first */
    static Res favoriteCaseList(Req r) {
        long uid = r.userId();
        if (uid <= 0) return Res.notLoggedIn();
        List<String> ids = new ArrayList<>(Server.marks("picture-case", uid));
        java.util.Collections.reverse(ids);
        List<Map<String, Object>> cases = filterCases(r, new java.util.HashSet<>(ids));
        cases.sort((a, b) -> ids.indexOf(String.valueOf(Server.lng(a, "id"))) - ids.indexOf(String.valueOf(Server.lng(b, "id"))));
        return caseRecords(r, cases);
    }

    /** One picture set with its photos; counts the visit */
    static Res caseDetail(Req r) {
        Map<String, Object> c = Server.find("picturecases", "id", r.number("cid", -1));
        if (c == null) return Res.notFound("图集不存在");
        c.put("visit_count", Server.lng(c, "visit_count") + 1);
        return Res.record(pictureCase(c, true));
    }

    /** Single pictures (fastjson SinglePicturelistBean): type = space, style; -1 or 0 = all; page from 0 */
    static Res singlePictures(Req r) {
        long space = r.number("type", -1);
        long style = r.number("style", -1);
        int page = r.integer("page", 0);
        int size = r.integer("size", 20);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> c : Server.table("picturecases")) {
            if (!Server.matches(c, "style_type", style)) continue;
            for (Object o : Server.list(c, "photos")) {
                Map<String, Object> ph = Res.map(o);
                if (!Server.matches(ph, "space", space)) continue;
                Map<String, Object> p = photo(c, ph);
                all.add(Json.obj("id", p.get("id"), "caseId", Server.lng(c, "id"), "width", p.get("width"),
                        "height", p.get("height"), "imageUrl", p.get("url"), "title", p.get("title")));
            }
        }
        List<Object> rows = Server.page(all, page, size);
        return Res.ok(Json.obj("content", rows, "number", page, "size", size, "numberOfElements", rows.size(),
                "totalElements", all.size(), "totalPages", size <= 0 ? 0 : (all.size() + size - 1) / size,
                "last", (page + 1) * size >= all.size()));
    }

    /** A panorama as parsePanoList reads it; url is its viewer page on the 3d host. */
    static Map<String, Object> pano(Map<String, Object> p) {
        long id = Server.lng(p, "id");
        return Json.obj("id", id, "title", Server.str(p, "title"), "url", Server.bool(p, "unpublished") ? "" : "http://" + Server.D3 + "/pano/" + id + "/",
                "thumbnail_url", Server.imageUrl("pano/" + id + "_640x360.png"),
                "style", Server.name("style", Server.lng(p, "style")),
                "area", Server.name("areaRange", Server.lng(p, "area_type")), "visit_count", Server.lng(p, "visit_count"));
    }

    /** Panoramas: page from 0, count a page, designStyle/areaType filters (0 = all) */
    static Res panoList(Req r) {
        int page = r.integer("page", 0);
        int count = r.integer("count", 10);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> p : Server.table("panos")) {
            if (Server.matches(p, "style", r.number("designStyle", 0)) && Server.matches(p, "area_type", r.number("areaType", 0))) {
                all.add(pano(p));
            }
        }
        return Res.records(all, page * count, count);
    }

    /** The panorama viewer page the WebView opens (no 3-D here: its title and facts). */
    static Res panoPage(Req r) {
        Map<String, Object> p = Server.find("panos", "id", r.number("id", -1));
        if (p == null) return Res.http(404, "全景不存在");
        Map<String, Object> v = pano(p);
        return Res.html(Server.str(v, "title"), Server.str(v, "style") + " · " + Server.str(v, "area"));
    }
}
