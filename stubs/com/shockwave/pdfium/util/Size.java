// Stand-in for the native part of the android-pdf-viewer fork (com.shockwave.pdfium, pdfium-android), whose JNI
// library cannot load on a JVM: written from the viewer's calls only. Pages are read and drawn by the platform's
// PdfRenderer; outlines, links and metadata are not read (empty).
package com.shockwave.pdfium.util;

/** A size in whole pixels. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
