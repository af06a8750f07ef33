package com.talladex.quote.fragment.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.RemoteConfigUpdater;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.quote.R;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import standin.http.HttpStandin;
import standin.market.MarketData;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The TF watch list (the velrodor market SDK's quote screens): a signed-in user's stocks, kept by
 * the user server, on the first group page with their quotes from the TAF market servants; one
 * deleted from its row's menu leaves the page and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockFragmentTest {
    private static TafStandIn server;
    private static int tcpPort;

    @BeforeClass
    public static void startStandIns() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        server = new TafStandIn();
        AppServants.register(server);
        tcpPort = server.startTcp(0);
        server.startHttp(0);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        server.close();
        HttpStandin.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The app's settings for a signed-in user, the watch-list store and the market SDK's servers, as the start sets them. */
    static Application signedIn(String custId) {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        SkinCompatManager.withoutActivity(app).addInflater(new SkinAppCompatViewInflater()).loadSkin();
        TAFManager.start(app, "pro");
        String address = "127.0.0.1:" + tcpPort + "@hq_basichq";
        MarketApi.setDebugAddress(app, address, 0);
        MarketApi.setDebugAddress(app, address, 1);
        DebugAddressStore.setWupAddress(app, server.httpAddress());
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, custId);
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        OptionalStockDao.getInstance().open(app);
        OptionalStockDao.getInstance().insertDefaultGroups();
        return app;
    }

    static OptionalStockApi.OptionalStockCallback into(List<List<TFOptionalStock>> answers) {
        return new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> stocks) {
                answers.add(stocks == null ? new ArrayList<>() : new ArrayList<>(stocks));
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }
        };
    }

    private static List<String> rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_stockname);
            TextView price = list.getChildAt(i).findViewById(R.id.tv_stockprice);
            if (name != null && name.getText().toString().trim().length() > 0) {
                rows.add(name.getText() + " " + price.getText());
            }
        }
        return rows;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aGuestsEmptyWatchListSuggestsTheConfiguredStocks() throws Exception {
        Application app = signedIn("0");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "false");
        // the operator's display config suggests two stocks; the app fetches it as at its start
        String config = "{\"recommendStockConfig\":[{\"setCode\":2,\"code\":\"00700\",\"name\":\"腾讯控股\"},"
                + "{\"setCode\":13,\"code\":\"AAPL\",\"name\":\"苹果\"}]}";
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + HttpStandin.DEFAULT_PORT + "/app/config").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        RemoteConfigUpdater.getInstance().start();
        waitFor(() -> config.equals(ConfigPrefs.getRemoteJson()));
        java.lang.reflect.Field read = ConfigRepository.class.getDeclaredField("instance");
        read.setAccessible(true);
        read.set(null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(com.talladex.base.R.style.TFBaseTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OptionalStockFragment.newInstance("0")).commitNow();
        View[] suggested = new View[1];
        waitFor(() -> (suggested[0] = activity.findViewById(R.id.recommend_layout)) != null && suggested[0].isShown());
        List<String> names = texts(activity.findViewById(R.id.recommend_content_layout));
        assertTrue(names.toString(), names.contains("腾讯控股") && names.contains("苹果"));
    }

    private static String price(int marketId, String code) {
        return String.format(Locale.ROOT, "%.3f", MarketData.get().find(marketId, code).last());
    }

    @Test
    public void theUsersStocksShowWithQuotesAndOneIsDeleted() throws Exception {
        Application app = signedIn(String.valueOf(System.nanoTime() % 1000000));
        List<List<TFOptionalStock>> added = new ArrayList<>();
        OptionalStockManager.getInstance().addStock(app, "00700", "腾讯控股", 2, 0, "0", into(added));
        waitFor(() -> added.size() == 1);
        OptionalStockManager.getInstance().addStock(app, "AAPL", "苹果", 13, 0, "0", into(added));
        waitFor(() -> added.size() == 2);
        // A new device: nothing stored locally, the watch list comes from the server.
        OptionalStockDao.getInstance().clearStocks();
        OptionalStockManager.getInstance().refreshGroupMap(true);

        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OptionalQuoteFragment.newInstance("自选", 0)).commitNow();
        String tencent = "腾讯控股 " + price(2002, "00700");
        String apple = "苹果 " + price(47000, "AAPL");
        ListView[] list = new ListView[1];
        waitFor(() -> {
            list[0] = activity.findViewById(R.id.lv_optional);
            return list[0] != null && rows(list[0]).contains(tencent) && rows(list[0]).contains(apple);
        });
        assertTrue(rows(list[0]).toString(), rows(list[0]).contains(tencent) && rows(list[0]).contains(apple));
        // the tab strip names the user's groups
        assertTrue(texts(activity.findViewById(R.id.tab_quote_optional)).contains("全部"));

        for (int i = 0; i < list[0].getChildCount(); i++) {
            View row = list[0].getChildAt(i);
            TextView name = row.findViewById(R.id.tv_stockname);
            if (name != null && "腾讯控股".contentEquals(name.getText())) {
                int position = list[0].getPositionForView(row);
                list[0].getOnItemLongClickListener().onItemLongClick(list[0], row, position, list[0].getItemIdAtPosition(position));
                break;
            }
        }
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_stock_del).performClick();
        waitFor(() -> rows(list[0]).equals(List.of(apple)));
        assertEquals(List.of(apple), rows(list[0]));

        List<List<TFOptionalStock>> kept = new ArrayList<>();
        OptionalStockApi.fetchOptionalStocks(app, into(kept));
        waitFor(() -> kept.size() == 1);
        assertEquals(1, kept.get(0).size());
        assertEquals("AAPL", kept.get(0).get(0).code);
    }
}
