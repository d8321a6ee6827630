// Stand-in for the backend's favourites service on apis.homeplan.example (and of the
// PictureService): per-user sets of object ids, one set a kind.
//   GET    /api/favorites/{kind}/{userId}/list          -> data = every id the user marked (strings, latest last)
//   GET    /api/favorites/{kind}/{userId}?oid=1[,2,...]  -> data = those of the given ids that are marked (strings)
//   PUT    /api/favorites/{kind}/{userId}?oid=1          -> mark
//   DELETE /api/favorites/{kind}/{userId}?oid=1          -> unmark
// kinds: designer-case (favourite design cases), designer-case-like, designer-designer (follows),
// picture-case (PictureService: addFavorite = PUT, removeFavorite = DELETE, checkFavorites = GET with oid=a,b,c).
// The path user must exist and match the caller's session/JWT when one is sent, else HTTP 401.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FavoriteRoutes implements Server.Area {
    static final List<String> KINDS = Arrays.asList("designer-case", "designer-case-like", "designer-designer", "picture-case");

    @Override
    public void register() {
        Server.get(Server.AH, "/api/favorites/{kind}/{id}/list", FavoriteRoutes::list);
        Server.get(Server.AH, "/api/favorites/{kind}/{id}", FavoriteRoutes::check);
        Server.put(Server.AH, "/api/favorites/{kind}/{id}", FavoriteRoutes::mark);
        Server.delete(Server.AH, "/api/favorites/{kind}/{id}", FavoriteRoutes::unmark);
    }

    /** The marks of the path user, or null when the caller may not use them. */
    private static Set<String> marks(Req r) {
        long uid = r.number("id", 0);
        Map<String, Object> caller = r.user();
        if (Server.user(uid) == null || (caller != null && Server.lng(caller, "user_id") != uid)) return null;
        return Server.marks(r.param("kind"), uid);
    }

    private static Res kindCheck(Req r) {
        return KINDS.contains(r.param("kind")) ? null : Res.http(404, "接口不存在: " + r.host + r.path);
    }

    static Res list(Req r) {
        Res bad = kindCheck(r);
        if (bad != null) return bad;
        Set<String> m = marks(r);
        return m == null ? Res.unauthorized() : Res.ok(new ArrayList<>(m));
    }

    static Res check(Req r) {
        Res bad = kindCheck(r);
        if (bad != null) return bad;
        Set<String> m = marks(r);
        if (m == null) return Res.unauthorized();
        List<Object> hit = new ArrayList<>();
        for (String s : r.str("oid", "").split(",")) {
            if (m.contains(s.trim())) hit.add(s.trim());
        }
        return Res.ok(hit);
    }

    static Res mark(Req r) {
        Res bad = kindCheck(r);
        if (bad != null) return bad;
        Set<String> m = marks(r);
        if (m == null) return Res.unauthorized();
        String oid = r.str("oid", "");
        if (oid.isEmpty()) return Res.error(Res.BAD_PARAMS, "参数错误");
        String table = r.param("kind").equals("designer-designer") ? "designers"
                : r.param("kind").equals("picture-case") ? "picturecases" : "designcases";
        try {
            if (Server.find(table, "id", Long.parseLong(oid)) == null) return Res.notFound("对象不存在");
        } catch (NumberFormatException e) {
            return Res.error(Res.BAD_PARAMS, "参数错误");
        }
        m.add(oid);
        return Res.ok(r.param("kind").equals("designer-designer") ? "关注成功" : "收藏成功", null);
    }

    static Res unmark(Req r) {
        Res bad = kindCheck(r);
        if (bad != null) return bad;
        Set<String> m = marks(r);
        if (m == null) return Res.unauthorized();
        m.remove(r.str("oid", ""));
        return Res.ok(r.param("kind").equals("designer-designer") ? "已取消关注" : "已取消收藏", null);
    }
}
