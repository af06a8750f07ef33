package com.talladex.common.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.common.optional.model.TFGroupApi;
import com.talladex.common.optional.model.TFOptionalStockGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.http.HttpStandin;

/**
 * The TF watch list of a signed-in user kept by the user server (/user/api/optional/): groups made,
 * renamed, reordered and deleted, stocks uploaded with their groups and downloaded on a new device.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockSyncTest {
    private final List<Object> answers = new ArrayList<>();
    private final OptionalStockManager manager = OptionalStockManager.getInstance();
    private Application app;

    @After
    public void stopStandIn() {
        HttpStandin.stop();
    }

    private void await(int count) throws InterruptedException {
        BooleanSupplier done = () -> answers.size() >= count;
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(count, answers.size());
    }

    private OptionalStockApi.GroupEditCallback edited() {
        return new OptionalStockApi.GroupEditCallback() {
            @Override
            public void onSuccess(TFOptionalStockGroup group) {
                answers.add(group);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        };
    }

    private OptionalStockApi.OptionalStockCallback stocks() {
        return new OptionalStockApi.OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> list) {
                answers.add(list);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        };
    }

    private List<String> userGroups() throws InterruptedException {
        int count = answers.size() + 1;
        manager.fetchGroups(app, new OptionalStockApi.GroupListCallback() {
            @Override
            public void onSuccess(List<TFOptionalStockGroup> groups) {
                answers.add(groups);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        });
        await(count);
        List<String> names = new ArrayList<>();
        for (TFOptionalStockGroup group : manager.getGroups(false)) {
            names.add(group.groupId + " " + group.groupName);
        }
        return names;
    }

    @Test
    public void groupsAndStocksLiveOnTheServerPerUser() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(System.nanoTime() % 1000000));
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_ACCESS_TOKEN, "token");
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        OptionalStockDao.getInstance().open(app);
        OptionalStockDao.getInstance().insertDefaultGroups();

        // Two groups made (an empty id asks for a new one), the later one on top.
        manager.createGroup(app, "", "长线", manager.getNextGroupPosition(), edited());
        await(1);
        manager.createGroup(app, "", "短线", manager.getNextGroupPosition(), edited());
        await(2);
        assertEquals(List.of("7 短线", "6 长线"), userGroups());

        // Renamed, then moved below: the sort sends the groups' new positions.
        manager.createGroup(app, "7", "波段", 2, edited());
        await(4);
        List<TFGroupApi> order = new ArrayList<>();
        for (String[] g : new String[][]{{"6", "长线", "9"}, {"7", "波段", "8"}}) {
            TFGroupApi group = new TFGroupApi();
            group.groupId = Integer.parseInt(g[0]);
            group.groupName = g[1];
            group.position = Integer.parseInt(g[2]);
            order.add(group);
        }
        manager.createGroupsAndFetch(app, order, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                answers.add(response);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        });
        await(5);
        assertEquals(List.of("6 长线", "7 波段"), userGroups());

        // A stock added to group 6 is uploaded; a new device downloads it with its groups.
        manager.addStock(app, "00700", "腾讯控股", 2, 0, "6", stocks());
        await(7);
        OptionalStockDao.getInstance().clearStocks();
        manager.refreshGroupMap(true);
        manager.loadStocks(app, stocks());
        await(8);
        assertEquals("00700", manager.getStocksInGroup("6").get(0).code);
        assertEquals("00700", manager.getStocksInGroup("1").get(0).code);

        // The deleted group leaves the list and the stock's groups on the server.
        manager.deleteGroup(app, "6", new OptionalStockApi.GroupListCallback() {
            @Override
            public void onSuccess(List<TFOptionalStockGroup> groups) {
                answers.add(groups);
            }

            @Override
            public void onFailure(String message) {
                answers.add(message);
            }
        });
        await(9);
        assertEquals(List.of("7 波段"), userGroups());
        OptionalStockApi.fetchOptionalStocks(app, stocks());
        await(11);
        @SuppressWarnings("unchecked")
        List<TFOptionalStock> kept = (List<TFOptionalStock>) answers.get(10);
        assertEquals("1", kept.get(0).groupId);
        assertFalse(kept.get(0).groupPosition.contains("6_"));
        assertTrue(manager.getStocksInGroup("6").isEmpty());
    }
}
