// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz;

/** Progress and abort token of a rendering run (not used by the platform renderer). */
public class Cookie {
}
