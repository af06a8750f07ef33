// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz;

import android.graphics.pdf.PdfRenderer;

/** Where a page is drawn. */
public abstract class Device {
    protected abstract void render(PdfRenderer.Page page, Matrix ctm);

    public void close() {
    }

    public void destroy() {
    }
}
