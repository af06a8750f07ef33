// Stand-in for the native part of the android-pdf-viewer fork (com.shockwave.pdfium, pdfium-android), whose JNI
// library cannot load on a JVM: written from the viewer's calls only. Pages are read and drawn by the platform's
// PdfRenderer; outlines, links and metadata are not read (empty).
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

/** An open document: the platform renderer over its file, and each page's size in points. */
public class PdfDocument {
    final ParcelFileDescriptor fd;
    final PdfRenderer renderer;
    final float[] pageWidths;
    final float[] pageHeights;

    PdfDocument(ParcelFileDescriptor fd, PdfRenderer renderer) {
        this.fd = fd;
        this.renderer = renderer;
        int count = renderer.getPageCount();
        pageWidths = new float[count];
        pageHeights = new float[count];
        for (int i = 0; i < count; i++) {
            try (PdfRenderer.Page page = renderer.openPage(i)) {
                pageWidths[i] = page.getWidth();
                pageHeights[i] = page.getHeight();
            }
        }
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
