// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/** An open PDF file. */
public class Document {
    final PdfRenderer renderer;

    private Document(PdfRenderer renderer) {
        this.renderer = renderer;
    }

    public static Document openDocument(String filename) {
        try {
            return new Document(new PdfRenderer(ParcelFileDescriptor.open(new File(filename),
                    ParcelFileDescriptor.MODE_READ_ONLY)));
        } catch (IOException e) {
            throw new RuntimeException("cannot open document " + filename, e);
        }
    }

    public int countPages() {
        return renderer.getPageCount();
    }

    public Page loadPage(int number) {
        return new Page(this, number);
    }

    public void destroy() {
        renderer.close();
    }
}
