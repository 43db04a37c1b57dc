// Stand-in for the shop server's file side: generated images and APK, uploads, multipart parsing.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/** Files the server hands out: PNGs drawn from their name, a small APK, and stored uploads. */
final class ShopFiles {

    /** One part of a multipart/form-data body. */
    record Part(String name, String fileName, String contentType, byte[] data) {}

    /** An uploaded file. */
    record Stored(String contentType, byte[] data) {}

    private final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private final Map<String, Stored> uploads = new ConcurrentHashMap<>();

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    /** A PNG of w x h whose colours follow from key; the same key always gives the same bytes. */
    byte[] png(String key, int w, int h) {
        return generated.computeIfAbsent("png:" + key + ":" + w + "x" + h, k -> draw(key, w, h));
    }

    private static byte[] draw(String key, int w, int h) {
        int hash = key.hashCode();
        float hue = ((hash >>> 8) & 0xff) / 255f;
        Color a = Color.getHSBColor(hue, 0.35f, 0.95f);
        Color b = Color.getHSBColor((hue + 0.12f) % 1f, 0.55f, 0.55f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, a, w, h, b));
        g.fillRect(0, 0, w, h);
        // veins, so stone images look like stone and differ from each other
        java.util.Random r = new java.util.Random(hash);
        g.setStroke(new BasicStroke(Math.max(1f, w / 160f)));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(255, 255, 255, 60 + r.nextInt(120)));
            int x = r.nextInt(Math.max(1, w)), y = 0;
            while (y < h) {
                int nx = x + r.nextInt(Math.max(2, w / 8)) - w / 16, ny = y + Math.max(2, h / 10);
                g.drawLine(x, y, nx, ny);
                x = nx;
                y = ny;
            }
        }
        try {
            g.setColor(new Color(0, 0, 0, 150));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, Math.min(w, h) / 8)));
            g.drawString(key, Math.max(4, w / 20), h - Math.max(6, h / 12));
        } catch (Throwable noFonts) {
            // a JDK without fonts still gives the picture, just without its label
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small installable-looking package (a zip holding a manifest, a dex and an icon). */
    byte[] apk(String versionName, int versionCode) {
        byte[] icon = png("tinymall", 96, 96); // outside the computation: the map allows no nested update
        return generated.computeIfAbsent("apk:" + versionName + ":" + versionCode, k -> {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    // A real Android package stores AndroidManifest.xml as compiled binary XML,
                    // has compiled code in classes.dex and is signed. This package differs on all
                    // three: its manifest is plain text, its classes.dex is random bytes seeded by
                    // versionCode behind a fixed first eight bytes, and it has no signature.
                    // Android would therefore refuse to install it, so it only serves size and
                    // download checks.
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("<manifest package=\"com.fentara.tinymall\" android:versionCode=\"" + versionCode
                            + "\" android:versionName=\"" + versionName + "\"/>").getBytes(StandardCharsets.UTF_8));
                    zip.putNextEntry(new ZipEntry("classes.dex"));
                    byte[] dex = new byte[48 * 1024];
                    new java.util.Random(versionCode).nextBytes(dex);
                    System.arraycopy("dex\n035\0".getBytes(StandardCharsets.ISO_8859_1), 0, dex, 0, 8);
                    zip.write(dex);
                    zip.putNextEntry(new ZipEntry("res/mipmap/ic_launcher.png"));
                    zip.write(icon);
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Keeps an upload under a new id; returns its path relative to the files root. */
    String store(String fileName, String contentType, byte[] data) {
        String safe = (fileName == null || fileName.isBlank() ? "file" : fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/" + (uploads.size() + 1) + "-" + Long.toHexString(System.nanoTime()) + "/" + safe;
        uploads.put(path, new Stored(contentType == null ? "application/octet-stream" : contentType, data));
        return path;
    }

    Stored upload(String path) {
        return uploads.get(path);
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) return parts;
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null, fileName = null, type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            parts.add(new Part(name, fileName, type, data));
            pos = next + 2;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
