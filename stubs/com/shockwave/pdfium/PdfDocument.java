// Stand-in for the native part of the android-pdf-viewer fork (com.shockwave.pdfium, pdfium-android), whose JNI
// library cannot load on a JVM: written from the viewer's calls only. Pages are counted and sized from the file's own
// page tree and drawn by the platform's PdfRenderer where it can open the file; outlines, links and metadata are not
// read (empty).
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An open document: its file, each page's size in points, and the platform renderer once a page is drawn. */
public class PdfDocument {
    /** A page without a MediaBox anywhere up its tree: US Letter. */
    private static final float[] DEFAULT_SIZE = {612f, 792f};
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern TYPE = Pattern.compile("/Type\\s*/(\\w+)");
    private static final Pattern PAGES_REF = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    final ParcelFileDescriptor fd;
    final float[] pageWidths;
    final float[] pageHeights;
    PdfRenderer renderer;
    private boolean rendererTried;

    PdfDocument(ParcelFileDescriptor fd, List<float[]> pageSizes) {
        this.fd = fd;
        int count = pageSizes.size();
        pageWidths = new float[count];
        pageHeights = new float[count];
        for (int i = 0; i < count; i++) {
            pageWidths[i] = pageSizes.get(i)[0];
            pageHeights[i] = pageSizes.get(i)[1];
        }
    }

    /** The platform renderer over a copy of the file descriptor, or null where it cannot open the file. */
    synchronized PdfRenderer renderer() {
        if (!rendererTried) {
            rendererTried = true;
            try {
                renderer = new PdfRenderer(fd.dup());
            } catch (Exception | LinkageError e) {
                renderer = null;
            }
        }
        return renderer;
    }

    /**
     * Each page's {width, height} in points, in the order of the page tree that the catalog names
     * (a MediaBox is inherited from the page's parents); empty when the tree is not in plain objects.
     */
    static List<float[]> readPageSizes(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Map<Integer, String> objects = new HashMap<>();
        Integer root = null;
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(2);
            objects.put(Integer.valueOf(object.group(1)), body);
            Matcher pages = PAGES_REF.matcher(body);
            if ("Catalog".equals(typeOf(body)) && pages.find()) {
                root = Integer.valueOf(pages.group(1));
            }
        }
        List<float[]> sizes = new ArrayList<>();
        if (root != null) {
            addPages(objects, root, DEFAULT_SIZE, new HashSet<>(), sizes);
        }
        return sizes;
    }

    private static void addPages(Map<Integer, String> objects, int number, float[] inherited, Set<Integer> seen,
                                 List<float[]> sizes) {
        String body = objects.get(number);
        if (body == null || !seen.add(number)) {
            return;
        }
        float[] size = inherited;
        Matcher box = MEDIA_BOX.matcher(body);
        if (box.find()) {
            size = new float[]{
                    Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                    Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))};
        }
        String kind = typeOf(body);
        if ("Page".equals(kind)) {
            sizes.add(size);
        } else if ("Pages".equals(kind)) {
            Matcher kids = KIDS.matcher(body);
            if (kids.find()) {
                Matcher ref = REF.matcher(kids.group(1));
                while (ref.find()) {
                    addPages(objects, Integer.parseInt(ref.group(1)), size, seen, sizes);
                }
            }
        }
    }

    /** The object's /Type among Catalog, Pages and Page (nested dictionaries have types of their own). */
    private static String typeOf(String body) {
        Matcher type = TYPE.matcher(body);
        while (type.find()) {
            String name = type.group(1);
            if (name.equals("Catalog") || name.equals("Pages") || name.equals("Page")) {
                return name;
            }
        }
        return "";
    }

    /** Title, author and the like (not read). */
    public static class Meta {
    }

    /** An outline entry (not read). */
    public static class Bookmark {
    }

    /** A link on a page (not read). */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
