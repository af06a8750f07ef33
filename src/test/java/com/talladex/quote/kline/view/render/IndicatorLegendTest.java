package com.talladex.quote.kline.view.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.talladex.quote.kline.view.MarketStockTrendView;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import skin.support.SkinCompatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.Arrays;
import java.util.List;

/**
 * The K-line's MACD and KDJ maths, read from the legend each indicator draws for the latest bar
 * (three decimals, the stock's precision).
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorLegendTest {
    private Context context;
    private MarketStockTrendView chart;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SkinCompatManager.withoutActivity((Application) context).loadSkin();
        chart = new MarketStockTrendView(context);
        chart.setPrecise(3);
    }

    private static UPMarketKLineData bar(double high, double low, double close) {
        UPMarketKLineData bar = new UPMarketKLineData();
        bar.highPrice = high;
        bar.lowPrice = low;
        bar.closePrice = close;
        bar.openPrice = close;
        return bar;
    }

    private static String legend(IndicatorRender render, List<UPMarketKLineData> bars) {
        render.setKlineData(1, bars);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        render.drawMainLayer(canvas, new Paint(), 600, 200);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text).append(' ');
        }
        return text.toString();
    }

    @Test
    public void macdOfARise() {
        // EMA12 = (2*11 + 11*10)/13, EMA26 = (2*11 + 25*10)/27, DIFF = 0.0798; DEA starts from 0:
        // 2*DIFF/10 = 0.0160; MACD = 2*(DIFF - DEA) = 0.1276.
        String text = legend(new MacdRenderer(context, chart, IndicatorRender.FLAG_LAYER_16, null),
                Arrays.asList(bar(10, 10, 10), bar(11, 11, 11)));
        assertTrue(text, text.contains("MACD:0.128 "));
        assertTrue(text, text.contains("DIFF:0.080 "));
        assertTrue(text, text.contains("DEA:0.016 "));
    }

    @Test
    public void kdjOfTheNineBarRange() {
        // RSV = (11 - 8)/(12 - 8) = 75; K = 75/3 = 25, D = 25/3 = 8.333, J = 3K - 2D = 58.333.
        String text = legend(new KdjRenderer(context, chart, IndicatorRender.FLAG_LAYER_16, null),
                Arrays.asList(bar(10, 8, 9), bar(12, 9, 11)));
        assertTrue(text, text.contains("K:25.000 "));
        assertTrue(text, text.contains("D:8.333 "));
        assertTrue(text, text.contains("J:58.333 "));
    }

    @Test
    public void kdjOfAFlatRangeIsZero() {
        String text = legend(new KdjRenderer(context, chart, IndicatorRender.FLAG_LAYER_16, null),
                Arrays.asList(bar(10, 10, 10), bar(10, 10, 10)));
        assertTrue(text, text.contains("K:0.000 "));
        assertTrue(text, text.contains("J:0.000 "));
    }

    @Test
    public void klineSkipsANullBar() {
        KLineRender render = new KLineRender(context, chart, 0, null);
        render.setKlineData(1, Arrays.asList(bar(10, 10, 10), null, bar(11, 11, 11)));
        assertEquals(2, render.getDataCount());
    }
}
