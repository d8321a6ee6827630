// Stand-in for the backend of the 3D/2D experience hall (api.ExperienceService): the room
// list, one room's layers with their material choices, and the room's zip of layer images that the app unpacks into
// its "2D" cache (DisplayView reads the image sizes from there). Rooms are data/experiences.json; every image path
// carries its size (name_WxH.png), so the placeholder the image host serves for it has the same size as in the zip.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ExperienceRoutes implements Server.Area {
    private static final Pattern ZIP = Pattern.compile("room(\\d+)\\.zip");

    @Override
    public void register() {
        Server.get(Server.D3, "/api/experience/files/", ExperienceRoutes::files);
        Server.get(Server.D3, "/api/experience/list/", ExperienceRoutes::list);
        Server.get(Server.IMG, "/2D/{file}", ExperienceRoutes::zip);
    }

    /** The zip of a room, relative to the image host (FileDownloader puts the host in front). */
    static String zipPath(Map<String, Object> room) {
        return "2D/room" + Server.lng(room, "id") + ".zip";
    }

    private static String image(Map<String, Object> room, String name, long w, long h) {
        return "room" + Server.lng(room, "id") + "/" + name + "_" + w + "x" + h + ".png";
    }

    /** Rooms: data[]{id,name,url(cover),thumbnail(style),preview(area),fileName(zip below the cache)} */
    static Res files(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> room : Server.table("experiences")) {
            long id = Server.lng(room, "id");
            rows.add(Json.obj("id", id, "name", Server.str(room, "name"),
                    "url", Server.imageUrl("experience/room" + id + "_640x360.png"),
                    "thumbnail", Server.name("style", Server.lng(room, "style")), "preview", Server.str(room, "area"),
                    "fileName", zipPath(room)));
        }
        return Res.ok(rows);
    }

    /** One room: data{title = its zip, list[] = its layers, bottom first} */
    static Res list(Req r) {
        Map<String, Object> room = Server.find("experiences", "id", r.number("room", -1));
        if (room == null) return Res.notFound("体验馆不存在");
        List<Object> layers = Server.list(room, "layers");
        if (layers.isEmpty()) return Res.notFound("该体验馆正在布置中");
        List<Object> list = new ArrayList<>();
        for (int z = 0; z < layers.size(); z++) list.add(layer(room, Res.map(layers.get(z)), z));
        return Res.ok(Json.obj("title", zipPath(room), "list", list));
    }

    /**
     * A layer as ExperienceListResponse reads it: title = its image, coverUrl = its name, sort/count = its centre
     * (0 = at the top left corner), originalPrice/price/ratio = width/height factors, type = drawing order,
     * status 1 = has materials to choose. An item's value is the image that replaces the layer, its count the layer id.
     */
    private static Map<String, Object> layer(Map<String, Object> room, Map<String, Object> l, int z) {
        long w = Server.lng(l, "w");
        long h = Server.lng(l, "h");
        List<Object> categories = new ArrayList<>();
        for (Object o : Server.list(l, "categories")) {
            Map<String, Object> c = Res.map(o);
            List<Object> groups = new ArrayList<>();
            int total = 0;
            for (Object g : Server.list(c, "groups")) {
                List<Object> items = new ArrayList<>();
                for (Object name : Server.list(Res.map(g), "items")) {
                    items.add(Json.obj("index", total++, "label", image(room, name + "_s", 80, 80),
                            "value", image(room, name.toString(), w, h), "count", Server.lng(l, "id")));
                }
                groups.add(Json.obj("name", Server.str(Res.map(g), "name"), "items", items));
            }
            categories.add(Json.obj("id", Server.lng(c, "id"),
                    "name", image(room, "icon_" + Server.lng(c, "id"), 60, 60), "icon", Server.str(c, "name"),
                    "total", total, "groups", groups));
        }
        return Json.obj("id", Server.lng(l, "id"), "title", image(room, Server.str(l, "file"), w, h),
                "coverUrl", Server.str(l, "name"), "price", 1, "originalPrice", 1, "ratio", 1,
                "sort", Server.lng(l, "x"), "count", Server.lng(l, "y"), "type", z, "level", 0,
                "status", categories.isEmpty() ? 0 : 1, "categories", categories);
    }

    /** The room's zip: every layer image, category icon, item thumbnail and item image. */
    static Res zip(Req r) throws IOException {
        Matcher m = ZIP.matcher(r.param("file"));
        Map<String, Object> room = m.matches() ? Server.find("experiences", "id", Long.parseLong(m.group(1))) : null;
        if (room == null) return Res.http(404, "文件不存在");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<Object> layers = Server.list(room, "layers");
            for (int z = 0; z < layers.size(); z++) {
                Map<String, Object> l = layer(room, Res.map(layers.get(z)), z);
                put(zip, Server.str(l, "title"), Server.lng(l, "id"));
                for (Object c : Server.list(l, "categories")) {
                    put(zip, Server.str(Res.map(c), "name"), Server.lng(Res.map(c), "id"));
                    for (Object g : Server.list(Res.map(c), "groups")) {
                        for (Object i : Server.list(Res.map(g), "items")) {
                            put(zip, Server.str(Res.map(i), "label"), Server.lng(Res.map(i), "index"));
                            put(zip, Server.str(Res.map(i), "value"), Server.lng(Res.map(i), "index"));
                        }
                    }
                }
            }
        }
        return Res.bytes("application/zip", bytes.toByteArray());
    }

    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.png$");

    private static void put(ZipOutputStream zip, String path, long mark) throws IOException {
        Matcher m = SIZE.matcher(path);
        if (!m.find()) return;
        zip.putNextEntry(new ZipEntry(path));
        zip.write(Server.png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), String.valueOf(mark)));
        zip.closeEntry();
    }
}
