// Stand-in for the native part of the android-pdf-viewer fork (com.shockwave.pdfium, pdfium-android), whose JNI
// library cannot load on a JVM: written from the viewer's calls only. Pages are read and drawn by the platform's
// PdfRenderer; outlines, links and metadata are not read (empty).
package com.shockwave.pdfium;

import java.io.IOException;

/** The document needs a password. */
public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
