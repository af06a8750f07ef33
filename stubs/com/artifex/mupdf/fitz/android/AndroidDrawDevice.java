// Stand-in for MuPDF (com.artifex.mupdf.fitz), which no registry serves: written from the app's calls only. Pages are
// rendered by the platform's PdfRenderer instead of MuPDF's native code.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;

/** Draws pages into a Bitmap whose top-left corner is at (xOrigin, yOrigin) of the transformed page. */
public class AndroidDrawDevice extends NativeDevice {
    private final Bitmap bitmap;
    private final int xOrigin;
    private final int yOrigin;

    public AndroidDrawDevice(Bitmap bitmap, int xOrigin, int yOrigin) {
        this.bitmap = bitmap;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
    }

    /** The scale that makes the page {@code width} pixels wide. */
    public static Matrix fitPageWidth(Page page, int width) {
        Rect bounds = page.getBounds();
        return new Matrix(width / (bounds.x1 - bounds.x0));
    }

    @Override
    protected void render(PdfRenderer.Page page, Matrix ctm) {
        new Canvas(bitmap).drawColor(Color.WHITE);
        android.graphics.Matrix m = toAndroid(ctm);
        m.postTranslate(-xOrigin, -yOrigin);
        page.render(bitmap, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    }

    private static android.graphics.Matrix toAndroid(Matrix c) {
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setValues(new float[]{c.a, c.c, c.e, c.b, c.d, c.f, 0, 0, 1});
        return m;
    }
}
