// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz;

import android.graphics.pdf.PdfRenderer;

/** One page of a Document; its bounds are in points. */
public class Page {
    private final Document document;
    private final int number;
    private final float width;
    private final float height;

    Page(Document document, int number) {
        this.document = document;
        this.number = number;
        try (PdfRenderer.Page page = document.renderer.openPage(number)) {
            width = page.getWidth();
            height = page.getHeight();
        }
    }

    public Rect getBounds() {
        return new Rect(0, 0, width, height);
    }

    /** Draws the page through {@code ctm} onto the device. */
    public void run(Device device, Matrix ctm, Cookie cookie) {
        try (PdfRenderer.Page page = document.renderer.openPage(number)) {
            device.render(page, ctm);
        }
    }
}
