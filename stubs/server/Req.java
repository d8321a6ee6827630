// Stand-in for the backend's request handling: one HTTP request to the replacement server, with its
// query, form, multipart and JSON parameters, path variables, cookies and the logged-in user.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    public final String method;
    /** Host header, lower case, without port */
    public final String host;
    /** path with duplicate slashes and the trailing slash removed */
    public final String path;
    final Map<String, List<String>> headers;
    final byte[] body;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> vars = new LinkedHashMap<>();
    private Object json;

    Req(String method, String host, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parsePairs(rawQuery, query, true);
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.contains("json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            json = text.isEmpty() ? null : Json.parse(text);
        } else if (body.length > 0) {
            // Volley (x-requested-with) sends a=1&b=2 raw, not URL-encoded; others encode.
            boolean volley = "XMLHttpRequest".equalsIgnoreCase(header("x-requested-with"));
            parsePairs(new String(body, StandardCharsets.UTF_8), form, !volley);
        }
    }

    /** First value of a request header (names in any case), or null. */
    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** A parameter from the path ({name}), the form body, a multipart text part or the query, else null. */
    public String param(String name) {
        if (vars.containsKey(name)) return vars.get(name);
        if (form.containsKey(name)) return form.get(name);
        return query.get(name);
    }

    public String str(String name, String def) {
        String v = param(name);
        return v == null ? def : v.trim();
    }

    public int integer(String name, int def) {
        return (int) number(name, def);
    }

    public long number(String name, long def) {
        String v = param(name);
        if (v == null) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        String v = param(name);
        return v != null && !v.trim().isEmpty();
    }

    /** The JSON body (object or array), or null. */
    public Object json() {
        return json;
    }

    /** JSON body field, if the body is an object. */
    public Object jsonField(String name) {
        return json instanceof Map ? ((Map<?, ?>) json).get(name) : null;
    }

    /** Uploaded file part by part name (multipart), or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** Every sessionid cookie value sent, first first. */
    public List<String> sessionIds() {
        List<String> ids = new ArrayList<>();
        List<String> cookies = headers.get("Cookie");
        if (cookies == null) return ids;
        for (String line : cookies) {
            for (String part : line.split("[;,]")) {
                String p = part.trim();
                if (p.startsWith("sessionid=") && p.length() > 10) ids.add(p.substring(10));
            }
        }
        return ids;
    }

    /** The first known session among the cookies, or null. */
    public Server.Session session() {
        for (String id : sessionIds()) {
            Server.Session s = Server.session(id);
            if (s != null) return s;
        }
        return null;
    }

    /** The logged-in user: a session cookie with a user, else an Authorization JWT; null when none. */
    public Map<String, Object> user() {
        for (String id : sessionIds()) {
            Server.Session s = Server.session(id);
            if (s != null && s.userId > 0) {
                Map<String, Object> u = Server.user(s.userId);
                if (u != null) return u;
            }
        }
        String auth = header("Authorization");
        if (auth != null) {
            long uid = Server.jwtUser(auth.startsWith("Bearer ") ? auth.substring(7) : auth);
            if (uid > 0) return Server.user(uid);
        }
        return null;
    }

    public long userId() {
        Map<String, Object> u = user();
        return u == null ? 0 : Server.lng(u, "user_id");
    }

    /** Checks sign= of a signed query (ApiRequests.buildSignedQuery): see Server.sign. */
    public boolean signatureValid() {
        String sign = query.get("sign");
        if (sign == null) return false;
        Map<String, String> p = new LinkedHashMap<>(query);
        p.remove("sign");
        return sign.equalsIgnoreCase(Server.sign(p));
    }

    // ---- parsing ----

    private static void parsePairs(String text, Map<String, String> into, boolean decode) {
        if (text == null || text.isEmpty()) return;
        text = fixLatin1(text);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                k = decode(k);
                v = decode(v);
            }
            into.put(k, v);
        }
    }

    /** The JDK server reads the request line as ISO-8859-1: raw UTF-8 bytes come back as chars 0x80-0xFF. */
    private static String fixLatin1(String s) {
        boolean high = false;
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c > 0xFF) return s;
            if (c >= 0x80) high = true;
        }
        return high ? new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : s;
    }

    /** The request path: raw UTF-8 bytes and %XX escapes decoded ('+' stays), bad escapes kept. */
    static String decodePath(String raw) {
        return decode(fixLatin1(raw), false);
    }

    static String decode(String s) {
        return decode(s, true);
    }

    /** Lenient URL decoding: bad % escapes are kept as they are. */
    private static String decode(String s, boolean plus) {
        if (s.indexOf('%') < 0 && (!plus || s.indexOf('+') < 0)) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '+' && plus) {
                out.write(' ');
            } else if (c == '%' && k + 2 < s.length() && isHex(s.charAt(k + 1)) && isHex(s.charAt(k + 2))) {
                out.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = header("Content-Type").substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, data);
                    form.put(name, filename);
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split("[;\r\n]")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[k + j] != needle[j]) continue outer;
            }
            return k;
        }
        return -1;
    }
}
