// Stand-in for the native part of the android-pdf-viewer fork (com.shockwave.pdfium, pdfium-android), whose JNI
// library cannot load on a JVM: written from the viewer's calls only. Pages are counted and sized from the file's own
// page tree and drawn by the platform's PdfRenderer where it can open the file; outlines, links and metadata are not
// read (empty).
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Opens documents and draws their pages; sizes are in pixels at the screen's density (points * dpi / 72). */
public class PdfiumCore {
    private final int densityDpi;
    private final File cacheDir;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        cacheDir = context.getCacheDir();
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        if (password != null && !password.isEmpty()) {
            throw new PdfPasswordException("password-protected documents are not supported");
        }
        List<float[]> sizes = PdfDocument.readPageSizes(read(fd));
        if (sizes.isEmpty()) {
            // a page tree inside compressed object streams: only the platform renderer reads it
            sizes = new ArrayList<>();
            try (PdfRenderer renderer = new PdfRenderer(fd.dup())) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        sizes.add(new float[]{page.getWidth(), page.getHeight()});
                    }
                }
            } catch (SecurityException e) {
                throw new PdfPasswordException(String.valueOf(e.getMessage()));
            } catch (RuntimeException e) {
                throw new IOException("not a readable PDF", e);
            }
        }
        return new PdfDocument(fd, sizes);
    }

    /** The whole file, read at absolute positions so that the descriptor's own offset stays at the start. */
    private static byte[] read(ParcelFileDescriptor fd) throws IOException {
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) {
            // reads on
        }
        return buffer.array();
    }

    /** The platform renderer reads files only: the bytes go to a cache file first. */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        File file = File.createTempFile("pdfium", ".pdf", cacheDir);
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageWidths.length;
    }

    /** Pages are opened when drawn; the handle is the page's index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return new Size(toPixels(doc.pageWidths[index]), toPixels(doc.pageHeights[index]));
    }

    private int toPixels(float points) {
        return Math.round(points * densityDpi / 72f);
    }

    /** Draws the page scaled to drawSizeX x drawSizeY with its top-left corner at (startX, startY) of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Matrix transform = new Matrix();
        transform.setScale(drawSizeX / doc.pageWidths[pageIndex], drawSizeY / doc.pageHeights[pageIndex]);
        transform.postTranslate(startX, startY);
        int mode = PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY;
        synchronized (doc) {
            PdfRenderer renderer = doc.renderer();
            if (renderer == null) {
                // the platform renderer cannot open this file: the page shows as a blank sheet
                Paint white = new Paint();
                white.setColor(Color.WHITE);
                new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, white);
                return;
            }
            try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
                if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                    page.render(bitmap, null, transform, mode);
                } else {
                    // the platform renderer draws into ARGB_8888 only
                    Bitmap argb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(argb, null, transform, mode);
                    new Canvas(bitmap).drawBitmap(argb, 0, 0, null);
                    argb.recycle();
                }
            }
        }
    }

    /** Maps a rectangle in page points (origin bottom-left) to the pixels of the page drawn at (startX, startY). */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float w = doc.pageWidths[pageIndex];
        float h = doc.pageHeights[pageIndex];
        float left = startX + coords.left / w * sizeX;
        float right = startX + coords.right / w * sizeX;
        float top = startY + (1 - coords.top / h) * sizeY;
        float bottom = startY + (1 - coords.bottom / h) * sizeY;
        return new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.renderer != null) {
            doc.renderer.close();
        }
        try {
            doc.fd.close();
        } catch (IOException | RuntimeException ignored) {
            // already closed, or (on a JVM, whose java.io is closed to reflection) not closable by the platform code
        }
    }
}
