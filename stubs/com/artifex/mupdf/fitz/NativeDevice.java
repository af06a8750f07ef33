// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz;

/** A device that draws into pixels. */
public abstract class NativeDevice extends Device {
}
