// Stand-in for Volley's multipart add-on entity (com.android.volley.entity.MultipartEntity), which no Volley
// artifact serves: collects string and file parts and writes them as a real multipart/form-data body.
package com.android.volley.entity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity {

    private static final String CRLF = "\r\n";

    private final String boundary = "----VolleyBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<Part> parts = new ArrayList<>();

    public void addStringPart(String name, String value) {
        parts.add(new Part(name, value, null));
    }

    public void addFilePart(String name, File file) {
        parts.add(new Part(name, null, file));
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            write(out, "--" + boundary + CRLF);
            if (part.file == null) {
                write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"" + CRLF);
                write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                write(out, part.value == null ? "" : part.value);
            } else {
                String type = URLConnection.guessContentTypeFromName(part.file.getName());
                write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                        + part.file.getName() + "\"" + CRLF);
                write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF);
                write(out, "Content-Transfer-Encoding: binary" + CRLF + CRLF);
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            }
            write(out, CRLF);
        }
        write(out, "--" + boundary + "--" + CRLF);
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return out.toByteArray();
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static class Part {
        final String name;
        final String value;
        final File file;

        Part(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
