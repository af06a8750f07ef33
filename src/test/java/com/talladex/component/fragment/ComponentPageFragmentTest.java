package com.talladex.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonParser;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.R;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.http.HttpStandin;

/**
 * The find page of server-configured cards: pulled to refresh, it asks the card server for its page and shows each
 * card with the components of its units.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentPageFragmentTest {

    private static final String CARDS = "[{\"id\":1,\"cardTitle\":\"今日要闻\",\"cardDesc\":\"\",\"cardType\":1,\"cardStyle\":1,"
            + "\"idx\":0,\"bgImg\":\"\",\"jumpUrl\":\"\",\"jumpDesc\":\"\",\"version\":\"1\",\"ucLogin\":0,\"tradeLogin\":0,"
            + "\"updateTime\":\"\",\"units\":[{\"id\":7,\"unitTitle\":\"\",\"unitDesc\":\"\",\"unitType\":1,\"unitSubType\":7,"
            + "\"idx\":0,\"bgImg\":\"\",\"jumpUrl\":\"\",\"jumpDesc\":\"\",\"version\":\"1\",\"ucLogin\":0,\"tradeLogin\":0,"
            + "\"updateTime\":\"\",\"style\":{\"styleId\":9,\"unitId\":7,\"version\":\"1\"},"
            + "\"fills\":[{\"content\":\"港股通额度充足\",\"jumpUrl\":\"\"}]}]}]";

    @After
    public void stop() {
        HttpStandin.stop();
    }

    @Test
    public void refreshedPageShowsItsCardsAndTheirUnits() throws Exception {
        List<String> asked = new ArrayList<>();
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.register("/card/conf/card/get/", request -> {
            asked.add(request.param("page"));
            return JsonParser.parseString(CARDS);
        });
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
        Fresco.initialize(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        TAFManager.initIfNeeded(app, "pro");
        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TabsAndTableTest.Host host = controller.setup().get();
        host.root.setId(View.generateViewId());

        ComponentPageFragment page = ComponentPageFragment.newInstance(2, "发现");
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        View view = page.getView();
        assertEquals("发现", ((TextView) view.findViewById(R.id.title)).getText().toString());
        RecyclerView cards = view.findViewById(R.id.componentRv);
        // What the refresh layout's pull listener runs (its header animation does not run here).
        page.onRefreshRequested();
        for (int i = 0; i < 500 && cards.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(List.of("2"), asked);
        assertEquals(1, cards.getAdapter().getItemCount());
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 1600);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今日要闻", ((TextView) card.findViewById(R.id.title)).getText().toString());
        TextView word = card.findViewById(R.id.word);
        assertTrue(word != null && word.isShown());
        assertEquals("港股通额度充足", word.getText().toString());
    }
}
