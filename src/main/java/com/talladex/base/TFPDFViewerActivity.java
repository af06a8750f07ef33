/*
 * Shows a PDF whose url comes from the launching intent, downloading it into an external cache
 * folder when no cached copy exists yet. setupContent reads the url, binds the views and calls
 * loadFile. loadFile either renders the cached file with PDFView at once or starts a DownloadTask,
 * whose callbacks update the progress text and render the file once it completes. localFile is
 * shared by the download, the renderer and onDestroy, which cancels an unfinished download and
 * deletes its partial file. The nested PageAdapter separately rasterises MuPDF pages into bitmaps
 * and reuses bitmaps of equal size.
 */
package com.talladex.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Matrix;
import com.artifex.mupdf.fitz.NativeDevice;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.github.barteksc.pdfviewer.PDFView;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.dialog.ToastDialog;
import com.velrodor.base.utils.NumberFormatUtils;
import com.velrodor.taf.http.DownloadTask;

import java.io.File;

public class TFPDFViewerActivity extends BaseActivity implements View.OnClickListener, DownloadTask.Callback {
    private View backIcon;
    private PDFView pdfView;
    private View progressBar;
    private DownloadTask downloader;
    private TextView pdfTitleView;
    private TextView downloadTipsView;
    private TextView filePlaceView;
    private File localFile;
    private String url;

    /**
     * Page index handed to defaultPage when the PDF is opened; nothing shown here changes it from
     * 0, so the viewer starts on the first page.
     */
    private int pendingPage = 0;

    /**
     * Existence of the cache file is the only test for a usable copy, which is why onDestroy
     * deletes the file when a download is left unfinished.
     */
    private void loadFile() {
        localFile = getCacheFile();
        if (localFile.exists()) {
            showPdf();
        } else {
            startDownload();
        }
    }

    /**
     * The progress bar and tip text are shown here and hidden again only by onDownloadComplete; a
     * failure keeps the tip visible so it can show the error text.
     */
    private void startDownload() {
        downloader = new DownloadTask(url, localFile, this);
        downloader.start();
        downloadTipsView.setVisibility(View.VISIBLE);
        downloadTipsView.setText("下载中");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the "pdf" folder under the external cache dir if needed and names the file
     * NumberFormatUtils.hash(url) plus ".pdf", so loadFile finds the same file again for the same
     * url.
     */
    private File getCacheFile() {
        File file = new File(getExternalCacheDir(), "pdf");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, NumberFormatUtils.hash(url) + ".pdf");
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent intent = getIntent();
        String url = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.getQueryParameter("url");
            }
        }
        this.url = url;
        // The url is taken from the "url" query parameter of the intent data first, then from the
        // "key_url" extra; if both are empty the activity finishes before any view is set up.
        if (TextUtils.isEmpty(this.url) && (TextUtils.isEmpty(this.url = getIntent().getStringExtra("key_url")))) {
            finish();
            return;
        }

        setContentView(R.layout.activity_pdfviewer_layout);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        backIcon = findViewById(R.id.back_icon);
        pdfTitleView = (TextView) findViewById(R.id.title);
        filePlaceView = (TextView) findViewById(R.id.file_place);
        downloadTipsView = (TextView) findViewById(R.id.download_tips);
        progressBar = findViewById(R.id.progress_bar);
        backIcon.setOnClickListener(this);
        filePlaceView.setOnClickListener(this);
        filePlaceView.setVisibility(View.GONE);//隐藏位置
        loadFile();
    }

    private void showFilePathDialog(String filePath) {
        String msg = getString(R.string.pdf_file_path_msg, filePath);
        new ToastDialog(this)
                .build()
                .setMessage(msg)
                .show();
    }

    /**
     * Renders localFile with annotations, a draggable scroll handle and 10 units of spacing
     * between pages, opening at pendingPage.
     */
    private void showPdf() {
        pdfView.fromFile(localFile)
                .defaultPage(pendingPage)
                .enableAnnotationRendering(true)
                .scrollHandle(new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }

    @Override
    public void onDownloadComplete(DownloadTask downloader) {
        downloadTipsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        showPdf();
    }

    @Override
    public void onDownloadProgress(DownloadTask downloader, int progress) {
        // Clamps the reported value to 0..100 before formatting it into the progress text, so 120
        // shows as 100 and -5 as 0.
        progress = Math.max(0, Math.min(progress, 100));
        downloadTipsView.setText(getResources().getString(R.string.pdf_file_downloading_progress, progress));
    }

    @Override
    public void onDownloadFailed(DownloadTask downloader, Exception e) {
        downloadTipsView.setText(R.string.pdf_file_download_failed);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            finish();
        } else if (v == filePlaceView) {
            if (!TextUtils.isEmpty(localFile.getAbsolutePath())) {
                showFilePathDialog(localFile.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a download that has not reached STATE_FINISHED is cancelled, and its partial file
        // is deleted so a later loadFile does not treat it as a complete cached PDF.
        if (downloader != null && downloader.getState() != DownloadTask.STATE_FINISHED) {
            downloader.cancel();
            localFile.delete();
        }
    }

    /**
     * Pager adapter that draws each MuPDF page into a bitmap the width of the screen, keeping up
     * to 6 released bitmaps in a cache keyed by size.
     */
    static class PageAdapter extends PagerAdapter {
        final Document document;
        final SparseArray<Bitmap> bitmapCache;

        public PageAdapter(Document document) {
            this.document = document;
            this.bitmapCache = new SparseArray<Bitmap>(6);
        }

        /**
         * Key is w * 31 + h, for example 1080 x 1500 gives 33480 + 1500 = 34980. A cached bitmap
         * is removed from the cache when handed out, so two pages never share one; on a miss a new
         * ARGB_8888 bitmap is made.
         */
        private Bitmap obtainBitmap(int w, int h) {
            final int key = w * 31 + h;
            final int index = bitmapCache.indexOfKey(key);
            Bitmap bmp = null;
            if (index >= 0) {
                bmp = bitmapCache.valueAt(index);
                bitmapCache.removeAt(index);
            }
            if (bmp == null) {
                bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            return bmp;
        }

        private void recycleBitmap(Bitmap bmp) {
            // SparseArray keeps keys sorted, so when 6 bitmaps are held the one with the smallest
            // key is dropped to make room; a bitmap of a size already cached replaces the older
            // one under the same key.
            if (bitmapCache.size() >= 6) {
                bitmapCache.removeAt(0);
            }

            final int w = bmp.getWidth();
            final int h = bmp.getHeight();
            final int key = w * 31 + h;

            bitmapCache.put(key, bmp);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View pageView = (View) object;
            // The bitmap was stored as the view's tag in instantiateItem; clearing the tag after
            // recycling keeps the view from holding a bitmap that may be handed to another page.
            Bitmap tag = (Bitmap) pageView.getTag();
            recycleBitmap(tag);
            pageView.setTag(null);
            container.removeView(pageView);
        }

        @Override
        public int getCount() {
            // A null document yields 0 pages, so the pager shows nothing.
            return document != null ? document.countPages() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Page page = document.loadPage(position);
            // The matrix scales the page to the screen width in pixels; transforming the page
            // bounds with it gives the pixel size of the bitmap to draw into.
            Matrix matrix = AndroidDrawDevice.fitPageWidth(page, container.getResources().getDisplayMetrics().widthPixels);
            Rect transformed = page.getBounds().transform(matrix);
            Bitmap bitmap = obtainBitmap((int) (transformed.x1 - transformed.x0), (int) (transformed.y1 - transformed.y0));
            NativeDevice dev = new AndroidDrawDevice(bitmap, (int) transformed.x0, (int) transformed.y0);
            page.run(dev, matrix, null);
            // The draw device is closed and destroyed once page.run has drawn into the bitmap,
            // before the bitmap is put on screen.
            dev.close();
            dev.destroy();
            ImageView iv = new com.velrodor.sdk.hybrid.widget.photoview.PhotoView(container.getContext());
            iv.setImageBitmap(bitmap);
            // Tagging the view with its bitmap lets destroyItem return that bitmap to the cache.
            iv.setTag(bitmap);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity
            // comparison is enough.
            return view.equals(object);
        }
    }
}
