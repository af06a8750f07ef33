package com.talladex.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.barteksc.pdfviewer.PDFView;
import com.talladex.base.TFPDFViewerActivity;
import com.talladex.trade.R;
import com.talladex.trade.TradeTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The account's daily fund statements, newest first; one opens in the PDF viewer from the fund server. */
@RunWith(RobolectricTestRunner.class)
public class FundStatementTest {

    @Before
    public void start() throws Exception {
        TradeTestApp.start();
        TradeTestApp.signIn();
    }

    @After
    public void stop() {
        TradeTestApp.stop();
    }

    @Test
    public void theDailyStatementsAreListedAndOneOpensInThePdfViewer() throws Exception {
        Intent daily = new Intent().putExtra("statement_type", 1);
        ActivityController<TFTradeFundStatementListActivity> controller =
                Robolectric.buildActivity(TFTradeFundStatementListActivity.class, daily);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFTradeFundStatementListActivity screen = controller.setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> statements = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TradeTestApp.await(() -> statements.getData().size() == 2);
        assertEquals(2, statements.getData().size());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.statement_time)).getText().toString().endsWith("结单"));

        list.getChildAt(0).performClick();
        TradeTestApp.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertTrue(viewer.getStringExtra("key_url").endsWith("/files/statement-80001-20231229.pdf"));
        TFPDFViewerActivity pdf = Robolectric.buildActivity(TFPDFViewerActivity.class, viewer).setup().get();
        PDFView pages = pdf.findViewById(com.talladex.base.R.id.pdfView);
        TradeTestApp.await(() -> pages.getPageCount() > 0);
        assertEquals(1, pages.getPageCount());
    }
}
