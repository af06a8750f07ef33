package com.talladex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.hybrid.plugin.Navigator;

import com.github.barteksc.pdfviewer.PDFView;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import standin.http.HttpStandin;

/** The PDF viewer as the app opens it (Navigator's Intent): it downloads the file from the server and shows it. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private String base;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinCompatManager.init(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        base = "http://127.0.0.1:" + HttpStandin.start(HttpStandin.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        HttpStandin.stop();
    }

    private static ActivityController<TFPDFViewerActivity> open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openPdfViewer(host, url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TFPDFViewerActivity.class, intent).setup();
    }

    /** The download and the page decoding run on their own threads and report to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTwoPagePdfIsDownloadedAndShownWithBothPages() throws Exception {
        ActivityController<TFPDFViewerActivity> screen = open(base + "/files/two-pages.pdf");
        TFPDFViewerActivity activity = screen.get();
        TextView tips = activity.findViewById(R.id.download_tips);
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        waitFor(() -> pdfView.getPageCount() > 0);

        assertEquals(2, pdfView.getPageCount());
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // back closes the screen, and the viewer lets go of the file
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void aBadUrlShowsTheDownloadError() throws Exception {
        TFPDFViewerActivity activity = open(base + "/files/missing.pdf").get();
        TextView tips = activity.findViewById(R.id.download_tips);
        String failed = activity.getString(R.string.pdf_file_download_failed);
        waitFor(() -> failed.equals(tips.getText().toString()));

        assertEquals(failed, tips.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(0, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
    }
}
