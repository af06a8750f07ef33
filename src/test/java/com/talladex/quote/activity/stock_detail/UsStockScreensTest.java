package com.talladex.quote.activity.stock_detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsEtfActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsHistoryMoneyActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsInstitutionalActivity;
import com.talladex.quote.activity.stock_detail.activity.TFUsReportFormActivity;
import com.talladex.quote.activity.stock_detail.fragment.StockAnalysisFragment;
import com.talladex.quote.activity.stock_detail.view.InstitutionalTitleView;
import com.talladex.quote.hsgt.HsgtStockCache;
import com.talladex.quote.usstockinfo.model.TFUsReport;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.CompanyData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The US stock screens against the US stock data server: the detail's overview, finance and news pages, the ETFs
 * that hold the stock, its money flow by day, the statements by period and the institutional holdings of the
 * quarter picked in the options picker.
 */
@RunWith(RobolectricTestRunner.class)
public class UsStockScreensTest {
    private static TafStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int supplier;
    private final CompanyData.Company apple = CompanyData.get().company(47000, "AAPL");

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = new TafStandIn();
        AppServants.register(server);
        server.startTcp(0);
        server.startHttp(0);
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopStandIns() {
        server.close();
        HttpStandin.stop();
    }

    @Before
    public void pointAtStandIns() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        // The TF screens are the market SDK's (supplier 0).
        supplier = AppConfig.getInstance().getConfig().getQuoteSupplier();
        AppConfig.getInstance().getConfig().setQuoteSupplier(0);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        TAFManager.start(app, "pro");
        String address = server.tcpAddress() + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        HsgtStockCache.getInstance().init(app);
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        AppConfig.getInstance().getConfig().setQuoteSupplier(supplier);
    }

    /** A TF screen of Apple; the TF screens take set codes 13 to 15 as the US stock markets. */
    private <T extends Activity> T open(Class<T> type) {
        StockQuote stock = new StockQuote(13, "AAPL");
        stock.category = 6;
        stock.precise = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("keys_stock", stock);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        opened.add(controller);
        return controller.setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailPagesShowTheCompanyItsFinanceAndItsNews() throws Exception {
        TFStockDetailActivity screen = open(TFStockDetailActivity.class);
        ViewPager pager = screen.findViewById(R.id.stock_detail_viewpager);
        View root = screen.getWindow().getDecorView();

        // 简况/F10: the company, and the institutions of the newest quarter
        pager.setCurrentItem(1);
        await(() -> apple.name.equals(text(root, R.id.corporate_name)));
        await(() -> text(root, R.id.mechanismCount).equals(apple.institutions.get("2023-12-31").size() + "家"));

        // 财务: the newest period's main indicators
        pager.setCurrentItem(3);
        View indicators = root.findViewById(R.id.main_indicators);
        await(() -> apple.periodsNewestFirst().get(0).reportDate.equals(text(indicators, R.id.main_indicators_time_tv)));

        // 资讯: the articles, newest first (the first of the news, notice and report lists)
        pager.setCurrentItem(4);
        String newest = apple.articles("news").get(0).title;
        await(() -> {
            List<RecyclerView> lists = new ArrayList<>();
            collect(root, RecyclerView.class, lists);
            for (RecyclerView list : lists) {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
                if (list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.title) != null
                        && newest.equals(text(list.getChildAt(0), R.id.title))) {
                    return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == apple.articles("news").size();
                }
            }
            return false;
        });
    }

    @Test
    public void etfsMoneyHistoryAndStatementsByPeriod() throws Exception {
        // The ETFs that hold the stock, the largest weight first.
        TFUsEtfActivity etfs = open(TFUsEtfActivity.class);
        RecyclerView holds = etfs.findViewById(R.id.etf_hold_rv);
        await(() -> holds.getAdapter().getItemCount() == 2);
        holds.measure(0, 0);
        holds.layout(0, 0, 1080, 2000);
        assertEquals("8.92%", ((TextView) find(holds.getChildAt(0), "%")).getText().toString());

        // The money flow of past days, a page of 20.
        TFUsHistoryMoneyActivity history = open(TFUsHistoryMoneyActivity.class);
        ListView days = history.findViewById(R.id.money_his_list);
        await(() -> adapter(days) != null && adapter(days).getCount() == 20);

        // The income statement of every period, then of the fiscal years only.
        TFUsReportFormActivity report = open(TFUsReportFormActivity.class);
        ListView rows = report.findViewById(R.id.report_list);
        await(() -> adapter(rows) != null && adapter(rows).getCount() > 0);
        TFUsReport revenue = row(rows, "销售收入");
        assertEquals(apple.periods.size(), revenue.getValues().size());
        CompanyData.Period newest = apple.periodsNewestFirst().get(0);
        assertEquals(NumberFormatUtil.formatWithChineseUnit(newest.revenue, 2, false), revenue.getValues().get(0));
        report.findViewById(R.id.fy_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long years = apple.periods.stream().filter(p -> "FY".equals(p.period)).count();
        assertEquals(years, row(rows, "销售收入").getValues().size());
    }

    @Test
    public void institutionalHoldingsOfTheQuarterPickedInThePicker() throws Exception {
        TFUsInstitutionalActivity screen = open(TFUsInstitutionalActivity.class);
        ListView holders = screen.findViewById(R.id.etf_hold_list);
        Map<String, Long> newest = apple.institutions.get("2023-12-31");
        await(() -> adapter(holders) != null && adapter(holders).getCount() == newest.size());
        InstitutionalTitleView title = find(screen.getWindow().getDecorView(), InstitutionalTitleView.class, "2023年Q4");

        // The picker as the screen builds it: years, then that year's quarters; the first quarter of 2023.
        title.performClick();
        List<NumberPicker> wheels = wheels();
        assertArrayEquals(new String[]{"2023"}, wheels.get(0).getDisplayedValues());
        assertArrayEquals(new String[]{"Q4", "Q3", "Q2", "Q1"}, wheels.get(1).getDisplayedValues());
        turn(wheels.get(1), 3);
        submit().performClick();
        await(() -> adapter(holders).getCount() == apple.institutions.get("2023-03-31").size());
        assertEquals(title, find(screen.getWindow().getDecorView(), InstitutionalTitleView.class, "2023年Q1"));
    }

    @Test
    public void theAnalysisPageOfAStockBriefLoadsItsPage() {
        // supplier 1's detail hands the page a StockBrief
        AppConfig.getInstance().getConfig().setQuoteSupplier(1);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        opened.add(host);
        StockAnalysisFragment page = StockAnalysisFragment.newInstanceFromBean(new StockBrief(47000, 47, "AAPL", "苹果"));
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.webview);
        assertEquals(AddressConfig.getInstance().getUrl("US_ANALYSE"), shadowOf(web).getLastLoadedUrl());
    }

    /** A list's own adapter, without the list's header and footer rows. */
    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static TFUsReport row(ListView rows, String name) {
        @SuppressWarnings("unchecked")
        TwoDimensionAdapter<TFUsReport> adapter = (TwoDimensionAdapter<TFUsReport>) adapter(rows);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getName())) {
                return adapter.getItem(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The first text view whose text ends with the suffix. */
    private static View find(View view, String suffix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), suffix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of a type that shows the text. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && find(view, text) != null) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sets a wheel as a user's turn does: the value changes and its listener hears of it. */
    private static void turn(NumberPicker wheel, int value) throws ReflectiveOperationException {
        Method setValueInternal = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValueInternal.setAccessible(true);
        setValueInternal.invoke(wheel, value, true);
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), NumberPicker.class, out);
        return out;
    }

    private static Button submit() {
        List<Button> buttons = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), Button.class, buttons);
        return buttons.get(buttons.size() - 1);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
