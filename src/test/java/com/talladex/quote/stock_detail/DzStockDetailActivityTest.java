package com.talladex.quote.stock_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.main.router.RouterRegistry;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.view.AccountSwitchDialog;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.quote.level2.Level2Start;
import com.talladex.quote.router.component.TFQuoteRouterComponent;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;
import com.velrodor.taf.TAFManager;

import net.valvarex.quote.sdk.entity.Tick;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import routing.ContextRouteHandler;
import routing.NativeRouteHandler;
import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.quote.QuoteStandIn;

/**
 * The Dz stock detail (the app's quote supplier 1) of an HK stock, opened by the quote route: the header quote (answered
 * before the pager has made the quote page, which shows it once made), the head's lot, amplitude, share capital,
 * turnover, order ratio and volume ratio, the five-day chart's days, the
 * intraday chart with its ticks, the handicap at the depth HK gives without quote access (one level) and the broker
 * queue, a pushed price in the header, K-lines by period, and the landscape detail with its chart and handicap, all
 * from the quote WebSocket stand-in; then an H share's A/H line, which shows its A listing. Before them, an A share's
 * ticks after the quote connection is authorised again.
 */
@RunWith(RobolectricTestRunner.class)
public class DzStockDetailActivityTest {
    private static QuoteStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = QuoteStandIn.startOnFreePort(MarketData.get());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        HttpStandin.stop();
        server.stop(1000);
    }

    /** The screens read the app's remote config once; later tests load their own. */
    @After
    public void forgetTheLoadedConfig() throws Exception {
        java.lang.reflect.Field instance = com.talladex.base.config.ConfigRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void await(String what, Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (done.get()) {
                return;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the innermost clickable view that shows the text. */
    private static boolean click(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        if (view.hasOnClickListeners() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A list's item count; 0 while its view is not shown yet. */
    private static int count(View parent, int recyclerId) {
        if (parent == null) {
            return 0;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Everything the chart's drawing wrote as text. */
    private static String drawnText(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1200, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text).append('\n');
        }
        return text.toString();
    }

    private static String price(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /** What the app's start does for the quote screens, then 00700's detail screen, not yet created. */
    private static ActivityController<DzStockDetailActivity> tencentDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        OptionalStockDb.getInstance().init(app);
        Level2Start.connect(app, server);
        ActivityController<DzStockDetailActivity> controller = Robolectric.buildActivity(DzStockDetailActivity.class,
                new Intent().putExtra("keys_stock", new StockBrief(2, 2002, "00700", "")));
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller;
    }

    @Test
    public void hkStockDetailShowsItsQuoteChartsHandicapTicksBrokersAndPushes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start does for the quote screens.
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        OptionalStockDb.getInstance().init(app);
        // A user without quote access: a guest, whom the level-2 start gives none (an earlier test in the same run may
        // have left a registered user with a level-2 pack in the settings).
        AppSettings.getInstance().setValue("is_registed", "false");
        Level2Start.connect(app, server);

        // A stock's detail address, as the lists send it, through the quote module's route handler.
        RouterRegistry.getInstance().register(new TFQuoteRouterComponent());
        ContextRouteHandler handler = (ContextRouteHandler) RouterRegistry.getInstance().getComponents()
                .get("TFQuoteRouterComponent").getHandlers(NativeRouteHandler.class.getSimpleName()).get(0);
        String url = "talladex://quote/detail";
        Postcard postcard = new Postcard("/talladex/nativejump", "talladex").withString("url", url)
                .withParcelable("keys_stock", new StockBrief(2, 2002, "00700", ""));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        handler.handle(from, url, postcard);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DzStockDetailActivity.class.getName(), started.getComponent().getClassName());
        // First an A share's detail (its ticks paged, no four-tick cut): when the app connects again with a new quote
        // token (as a sign-in does) and the connection is authorised, the list shows its first page once, not again
        // above itself.
        ActivityController<DzStockDetailActivity> aShare = Robolectric.buildActivity(DzStockDetailActivity.class,
                new Intent(started).putExtra("keys_stock", new StockBrief(0, 1, "600519", "")));
        aShare.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        View aPage = aShare.setup().get().findViewById(R.id.stock_detail_viewpager);
        Supplier<List<?>> ticks = () -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) find(aPage, DzStockTickView.class)
                .findViewById(R.id.tick_rv)).getAdapter()).getData();
        await("the A share's ticks", () -> find(aPage, DzStockTickView.class) != null && !ticks.get().isEmpty());
        int firstPage = ticks.get().size();
        Object first = ticks.get().get(0);
        app.sendBroadcast(new Intent(Level2Manager.ACTION_QUOTE_REQUEST_TOKEN));
        await("the ticks after the reconnect", () -> !ticks.get().isEmpty() && ticks.get().get(0) != first);
        // Time for a second page to come, were the authorisation reported twice or the subscription answered twice.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("the rows' first and last trades " + ((Tick) ticks.get().get(0)).index + ", "
                + ((Tick) ticks.get().get(ticks.get().size() - 1)).index, firstPage, ticks.get().size());
        // Each row's volume in the rise colour for a trade above the one before (the data set's flag 1), the fall colour below.
        RecyclerView tickRows = find(aPage, DzStockTickView.class).findViewById(R.id.tick_rv);
        List<MarketData.Tick> trades = MarketData.get().find(1, "600519").ticks();
        assertTrue(tickRows.getChildCount() > 0);
        for (int i = 0; i < tickRows.getChildCount(); i++) {
            int flag = trades.get(((Tick) ticks.get().get(tickRows.getChildAdapterPosition(tickRows.getChildAt(i)))).index).flag;
            assertEquals(flag == 1 ? MarketQuoteFormatter.getRiseColor() : flag == 2 ? MarketQuoteFormatter.getFallColor()
                    : MarketQuoteFormatter.getNormalColor(), ((TextView) tickRows.getChildAt(i).findViewById(R.id.stock_tick_vol)).getCurrentTextColor());
        }
        aShare.pause().stop().destroy();

        ActivityController<DzStockDetailActivity> controller = Robolectric.buildActivity(DzStockDetailActivity.class, started);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        // It resumes and asks for its quote before it is laid out: the snapshot comes before the pager has made the quote
        // page (the page keeps it and shows it when its views are made).
        DzStockDetailActivity screen = controller.create().start().postCreate(null).resume().get();
        View page = screen.findViewById(R.id.stock_detail_viewpager);
        MarketData.Symbol tencent = MarketData.get().find(2002, "00700");
        await("the header quote", () -> price(tencent.last()).equals(text(screen, R.id.tv_stockprice)));
        assertNull(find(page, DzStockHandicapView.class));
        controller.visible();
        await("the quote page", () -> find(page, DzRenderView.class) != null);
        assertEquals(tencent.name, text(screen, R.id.tv_stockname));
        assertEquals("00700", text(screen, R.id.tv_stockcode));
        // The head's fields: the lot, the amplitude (a ratio, shown in percent) and the share capital.
        await("the head's fields", () -> (tencent.lotSize + "股").equals(text(screen, R.id.tv_field_lotSize)));
        assertEquals(NumberFormatUtil.formatPercent(tencent.amplitude() / 100), text(screen, R.id.tv_field_priceAmplitude));
        assertEquals(NumberFormatUtil.formatWithChineseUnit(tencent.totalShares, 2, false), text(screen, R.id.tv_field_allCapital));
        assertEquals(NumberFormatUtil.formatWithChineseUnit(tencent.floatShares, 2, false), text(screen, R.id.tv_field_circCapital));
        // The turnover in percent of the float shares; the order ratio and the volume ratio given.
        assertEquals(String.format(Locale.ROOT, "%.2f%%", 100.0 * tencent.volume() / tencent.floatShares),
                text(screen, R.id.tv_field_tradeRate));
        assertNotEquals("0.00%", text(screen, R.id.tv_field_orderRate));
        assertNotEquals("--", text(screen, R.id.tv_field_volumeRate));

        // The intraday chart and its ticks (an HK stock without quote access shows the last four).
        await("the intraday chart", () -> find(page, DzRenderView.class) != null
                && drawnText(find(page, DzRenderView.class)).contains(price(tencent.high())));
        // Each wait looks its views up again, so a view shown only after the answers is found.
        await("the ticks", () -> count(find(page, DzStockTickView.class), R.id.tick_rv) == 4);

        // The handicap: one level (HK without quote access), and the HK broker queue.
        await("the handicap", () -> count(find(page, DzStockHandicapView.class), R.id.handicap_recycle) == 1);
        await("the broker queue", () -> count(find(page, DzStockHandicapView.class), R.id.broker_buy_recycle) > 0
                && count(find(page, DzStockHandicapView.class), R.id.broker_sell_recycle) > 0);

        // A pushed price reaches the header.
        double pushed = tencent.last() + 1.5;
        server.setPrice(2002, "00700", pushed);
        await("the pushed price", () -> price(pushed).equals(text(screen, R.id.tv_stockprice)));

        // Five days: a day label for each of the last five trade days.
        View tabs = screen.findViewById(R.id.stock_detail_tab);
        assertTrue(click(tabs, "五日"));
        List<String> days = MarketData.get().tradeDays();
        await("the five days", () -> find(page, DzRenderView.class) != null && days.subList(days.size() - 5, days.size())
                .stream().allMatch(day -> drawnText(find(page, DzRenderView.class)).contains(day.substring(4, 6) + "-" + day.substring(6))));

        // K-lines by period, labelled with their first bar's day: the data set's first day for the day K-line, the
        // last trade day of that week for the week K-line.
        LocalDate firstDay = LocalDate.parse(tencent.daily.get(0).day, DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate firstWeek = firstDay;
        for (MarketData.Bar bar : tencent.daily) {
            LocalDate day = LocalDate.parse(bar.day, DateTimeFormatter.BASIC_ISO_DATE);
            if (day.get(WeekFields.ISO.weekOfWeekBasedYear()) == firstDay.get(WeekFields.ISO.weekOfWeekBasedYear())) {
                firstWeek = day;
            }
        }
        DateTimeFormatter label = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        assertTrue(click(tabs, "日K"));
        try {
            await("the day K-line", () -> find(page, DzRenderView.class) != null
                    && drawnText(find(page, DzRenderView.class)).startsWith(label.format(firstDay)));
        } catch (AssertionError e) { // seen once in CI: what the chart drew then
            View chart = find(page, DzRenderView.class);
            throw new AssertionError(e.getMessage() + ", drawn: " + (chart == null ? "no chart" : drawnText(chart).replace('\n', '|')));
        }
        DzRenderView dayChart = find(page, DzRenderView.class);
        String weekLabel = label.format(firstWeek);
        assertTrue(click(tabs, "周K"));
        await("the week K-line", () -> find(page, DzRenderView.class) != dayChart
                && drawnText(find(page, DzRenderView.class)).startsWith(weekLabel));

        // The landscape detail: its head quote, chart and the one-level handicap (no depth switch for HK without
        // quote access).
        View fullscreen = page.findViewById(R.id.stock_fullscreen_view);
        fullscreen.performClick();
        Intent land = shadowOf(screen).getNextStartedActivity();
        assertEquals(DzStockDetailLandActivity.class.getName(), land.getComponent().getClassName());
        ActivityController<DzStockDetailLandActivity> landController = Robolectric.buildActivity(DzStockDetailLandActivity.class, land);
        landController.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        DzStockDetailLandActivity landscape = landController.setup().get();
        await("the landscape quote", () -> price(pushed).equals(text(landscape, R.id.stock_price)));
        View container = landscape.findViewById(R.id.container);
        await("the landscape chart", () -> find(container, DzRenderView.class) != null
                && drawnText(find(container, DzRenderView.class)).contains(price(tencent.high())));
        await("the landscape handicap", () -> count(find(container, DzStockLandHandicapView.class), R.id.resting_order_buy_recycle) == 1);
        assertEquals(View.GONE, find(container, DzStockLandHandicapView.class).findViewById(R.id.img_arrow).getVisibility());
        landController.pause().stop().destroy();
        controller.pause().stop().destroy();

        // An H share's A/H line (shown to a user with an account) quotes its A listing.
        AppSettings.getInstance().setValue("user_account", "80001");
        ActivityController<DzStockDetailActivity> hShare = Robolectric.buildActivity(DzStockDetailActivity.class,
                new Intent(started).putExtra("keys_stock", new StockBrief(2, 2002, "03968", "")));
        hShare.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        DzStockDetailActivity bank = hShare.setup().get();
        String aPrice = String.format(Locale.ROOT, "%.2f", MarketData.get().find(1, "600036").last());
        await("the A/H line", () -> aPrice.equals(text(bank, R.id.tv_stock_ah_price)));
        hShare.pause().stop().destroy();
    }

    @Test
    public void aNewIntentForAnotherStockShowsItsCode() throws Exception {
        ActivityController<DzStockDetailActivity> controller = tencentDetail();
        DzStockDetailActivity screen = controller.setup().get();
        controller.newIntent(new Intent().putExtra("keys_stock", new StockBrief(2, 2002, "03968", "")));
        assertEquals("03968", text(screen, R.id.tv_stockcode));
        controller.pause().stop().destroy();
    }

    /** With the sim option on (the app's config), a tap on the bottom bar's account switch opens the account dialog. */
    @Test
    public void theAccountSwitchOpensTheAccountDialog() throws Exception {
        ActivityController<DzStockDetailActivity> controller = tencentDetail();
        DzStockDetailActivity screen = controller.setup().get();
        await("the account switch", () -> screen.findViewById(R.id.accountSwitchLayout) != null);
        assertTrue(AppConfig.getInstance().getConfig().isSimOpen());
        screen.findViewById(R.id.accountSwitchLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountSwitchDialog);
        controller.pause().stop().destroy();
    }

    /** A drag back from the K-line's last candle moves the window at once, however far the finger went past it. */
    @Test
    public void aDragBackFromTheLastCandleMovesAtOnce() {
        ViewWindow window = new ViewWindow();
        window.setMaxCount(100);
        // 600 px wide: one candle is 10 px; the window already ends at the last candle, so 100 px go past it
        window.dragBy(100f, 600);
        window.dragBy(-10f, 600);
        assertEquals(99, window.getEndIndex());
    }
}
