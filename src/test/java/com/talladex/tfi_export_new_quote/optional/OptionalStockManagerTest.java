package com.talladex.tfi_export_new_quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talladex.base.R;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.http.HttpStandin;

/** The watch list of the Dz screens: OptionalStockManager against the HTTP stand-in's /api/optional. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(R.raw.app_config);
        AddressConfig.setResId(R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        // A signed-in customer of its own, so that the stand-in's state of other tests stays apart.
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(System.nanoTime() % 1000000));
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        OptionalStockDb.getInstance().init(app);
    }

    @After
    public void tearDown() {
        HttpStandin.stop();
    }

    /** Runs one manager call and waits for its callback on the main thread; returns the data or the failure. */
    private static <T> Object await(Consumer<ResponseCallback<T>> call) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        call.accept(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T data) {
                outcome.set(data == null ? "null" : data);
            }

            @Override
            public void onFailure(String message) {
                outcome.set("failure: " + message);
            }
        });
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return outcome.get();
    }

    private static Object call(Consumer<ResponseCallback<List<DzOptionalStockGroup>>> call) throws InterruptedException {
        return await(call);
    }

    private static List<String> codes(List<DzOptionalStock> stocks) {
        List<String> codes = new ArrayList<>();
        for (DzOptionalStock stock : stocks) {
            codes.add(stock.stockCode);
        }
        return codes;
    }

    @Test
    public void addedStockIsInItsMarketGroupAndGoneAfterDelete() throws Exception {
        OptionalStockManager manager = OptionalStockManager.getInstance();
        assertTrue(call(cb -> manager.addStock(app, 0, "00700", "腾讯控股", 2, 2002, 0, cb)) instanceof List);
        assertTrue(call(cb -> manager.addStock(app, 0, "AAPL", "苹果", 47, 47000, 0, cb)) instanceof List);

        assertTrue(manager.containsStock("00700", 2002));
        assertEquals(Collections.singletonList("00700"), codes(manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_HK)));
        assertEquals(Collections.singletonList("AAPL"), codes(manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_US)));

        // A fresh start reads the groups back from the server.
        manager.clearStocks();
        assertFalse(manager.containsStock("00700", 2002));
        assertTrue(call(cb -> manager.fetchGroups(app, cb)) instanceof List);
        assertEquals(2, manager.getStocks(0).size());

        DzOptionalStock tencent = manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_HK).get(0);
        assertTrue(call(cb -> manager.removeStocks(app, Collections.singletonList(tencent), cb)) instanceof List);
        assertFalse(manager.containsStock("00700", 2002));
        assertEquals(Collections.singletonList("AAPL"), codes(manager.getStocks(0)));
    }

    @Test
    public void customGroupTakesStocksMovesToTheTopAndIsDeleted() throws Exception {
        OptionalStockManager manager = OptionalStockManager.getInstance();
        Object added = await((ResponseCallback<DzAddGroupResponse> cb) -> manager.addGroup(app, "科技", cb));
        assertTrue(String.valueOf(added), added instanceof DzAddGroupResponse);
        int groupId = ((DzAddGroupResponse) added).groupInfo.groupId;
        assertEquals("科技", manager.getGroupName(groupId));
        assertEquals(Collections.singletonList(groupId), ids(manager.queryGroups(false)));

        call(cb -> manager.addStock(app, groupId, "600519", "贵州茅台", 0, 1, 0, cb));
        call(cb -> manager.addStock(app, groupId, "000858", "五粮液", 1, 1001, 0, cb));
        assertEquals(List.of("000858", "600519"), codes(manager.getStocks(groupId)));
        assertEquals(List.of("000858", "600519"), codes(manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_HS)));

        // Position 0 pins the stock at the head of the group.
        DzOptionalStock moutai = manager.getStocks(groupId).get(1);
        call(cb -> manager.updateStock(app, groupId, moutai, 0, cb));
        assertEquals(List.of("600519", "000858"), codes(manager.getStocks(groupId)));

        // A second group, moved first among the added groups.
        Object second = await((ResponseCallback<DzAddGroupResponse> cb) -> manager.addGroup(app, "消费", cb));
        int secondId = ((DzAddGroupResponse) second).groupInfo.groupId;
        assertEquals(List.of(groupId, secondId), ids(manager.queryGroups(false)));
        call(cb -> manager.sortGroups(app, secondId, 0, cb));
        assertEquals(List.of(secondId, groupId), ids(manager.queryGroups(false)));

        assertTrue(call(cb -> manager.deleteGroup(app, groupId, cb)) instanceof List);
        assertEquals(List.of(secondId), ids(manager.queryGroups(false)));
        assertEquals(2, manager.getStocks(DzOptionalStockGroup.OPTIONAL_GROUP_HS).size());
        // An unknown group is refused, and the manager keeps its state.
        assertTrue(String.valueOf(call(cb -> manager.deleteGroup(app, groupId, cb))).startsWith("failure"));
        assertEquals(2, manager.getStocks(0).size());
    }

    private static List<Integer> ids(List<DzOptionalStockGroup> groups) {
        List<Integer> ids = new ArrayList<>();
        for (DzOptionalStockGroup group : groups) {
            ids.add(group.groupId);
        }
        return ids;
    }
}
