// Stand-in for the backend's home feed: GET m.decor.example/app/, read by
// ResponseParser.parseHomeData for HomeFragment/HomePresenter.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeRoutes implements Server.Area {

    @Override
    public void register() {
        Server.get(Server.M, "/app/", HomeRoutes::home);
    }

    /** start_index/count page the panorama strip; the rest is whole. */
    static Res home(Req r) {
        int start = r.integer("start_index", 0);
        int count = r.integer("count", 30);

        List<Object> banners = new ArrayList<>();
        List<Object> popups = new ArrayList<>();
        for (Map<String, Object> b : Server.table("banners")) {
            Map<String, Object> item = Json.obj("id", Server.lng(b, "id"), "title", Server.str(b, "title"),
                    "describe", Server.str(b, "describe"),
                    "img_url", Server.imageUrl("banner/" + Server.lng(b, "id") + "_750x360.png"),
                    "target_url", Server.str(b, "target_url"));
            ("popup".equals(Server.str(b, "kind")) ? popups : banners).add(item);
        }

        List<Object> keys = new ArrayList<>();
        for (Map<String, Object> k : Server.table("hotwords")) keys.add(Json.obj("name", Server.str(k, "name")));

        List<Object> panos = new ArrayList<>();
        for (Map<String, Object> p : Server.slice(Server.table("panos"), start, count)) {
            Map<String, Object> item = PictureRoutes.pano(p);
            panos.add(Json.obj("cover_url", item.get("thumbnail_url"), "url", item.get("url"), "title", item.get("title")));
        }

        List<Object> themes = new ArrayList<>();
        for (Map<String, Object> t : Server.table("themes")) {
            themes.add(Json.obj("id", Server.lng(t, "id"), "title", Server.str(t, "title"),
                    "cover_url", Server.imageUrl("theme/" + Server.lng(t, "id") + "_750x300.png")));
        }

        List<Object> sites = new ArrayList<>();
        for (Map<String, Object> row : Server.table("sites")) {
            Map<String, Object> s = DiaryRoutes.withHouse(row);
            sites.add(Json.obj("site_id", Server.lng(s, "site_id"), "community_name", Server.str(s, "community_name"),
                    "site_name", Server.str(s, "site_name"), "procedure", Server.str(s, "procedure"),
                    "photo_url", Server.imageUrl("site/" + Server.lng(s, "site_id") + "_640x400.png")));
        }

        Map<String, Object> xgt = Json.obj(
                "photoHouse", groupPhotos("house_type", "houseType"),
                "photo", groupPhotos(null, "space"),
                "photoStyle", groupPhotos("style_type", "style"));

        Map<String, Object> data = Json.obj(
                "banner_records", Json.obj("resources", banners),
                "key_records", keys,
                "pano_records", panos,
                "xgt_records", xgt,
                "theme_records", themes,
                "activity_popup_records", Json.obj("resources", popups),
                "zb_records", sites);
        return Res.ok(data);
    }

    /**
     * Up to 4 picture groups {title, image_url}: one per value of the case field (or of the photo's space
     * when caseField is null) in dictionary order, each shown by its first picture.
     */
    private static List<Object> groupPhotos(String caseField, String dict) {
        List<Object> out = new ArrayList<>();
        for (String id : Server.dict(dict).keySet()) {
            long want = Long.parseLong(id);
            Map<String, Object> hit = null;
            for (Map<String, Object> c : Server.table("picturecases")) {
                for (Object o : Server.list(c, "photos")) {
                    Map<String, Object> ph = Res.map(o);
                    long v = caseField == null ? Server.lng(ph, "space") : Server.lng(c, caseField);
                    if (v == want) {
                        hit = PictureRoutes.photo(c, ph);
                        break;
                    }
                }
                if (hit != null) break;
            }
            if (hit != null) out.add(Json.obj("title", Server.name(dict, want), "image_url", hit.get("url")));
            if (out.size() == 4) break;
        }
        return out;
    }
}
