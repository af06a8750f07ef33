package com.talladex.main.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.main.R;
import com.talladex.main.fund.fragment.FundHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import skin.support.content.res.SkinCompatResources;
import standin.http.HttpStandin;

@RunWith(RobolectricTestRunner.class)
public class FundHomeFragmentTest {

    private TabsAndTableTest.Host host;

    @Before
    public void start() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().init(app);
        com.talladex.base.util.CommonUtils.setApplication(app);
        AppSettings.getInstance().init(app);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        skin.support.SkinCompatManager.withoutActivity(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        ActivityController<TabsAndTableTest.Host> controller = Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        host = controller.setup().get();
        host.root.setId(View.generateViewId());
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    private FundHomeFragment show() throws Exception {
        FundHomeFragment fragment = FundHomeFragment.newInstance("基金");
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), fragment).commitNow();
        // CoreFragment calls onFragmentVisible, where the page loads, only when it is shown again
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        return fragment;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void fundPageShowsTheServersFundsByClassify() throws Exception {
        FundHomeFragment fragment = show();
        RecyclerView list = fragment.getView().findViewById(R.id.fund_rv);
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        await(() -> texts(list, R.id.fund_productName).size() == 2);

        // header + "稳健理财" (style 1: the list view) + "热门基金" (style 4: the double view)
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("稳健理财", "热门基金"), texts(list, R.id.classify_name_tv));
        assertEquals(List.of("华安货币A", "南方债券C"), texts(list, R.id.fund_productName));
        assertEquals(List.of("+2.35", "+4.10"), texts(list, R.id.fund_performance));
        assertEquals(List.of("环球科技"), texts(list, R.id.fund_advertisement_tv1));
        assertEquals(List.of("-3.25"), texts(list, R.id.fund_performance_tv1));
    }

    @Test
    public void titleTakesTheMainColourWhenTheListIsScrolledDownAfterTheTabShowsAgain() throws Exception {
        FundHomeFragment fragment = show();
        RecyclerView list = fragment.getView().findViewById(R.id.fund_rv);
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        list.scrollBy(0, 200);
        assertEquals(SkinCompatResources.getInstance().getColor(R.color.global_main_color),
                ((ColorDrawable) fragment.getView().findViewById(R.id.rl_title).getBackground()).getColor());
    }

    @Test
    public void classifyWhoseFundListIsEmptyGetsNoSection() throws Exception {
        List<Map<String, Object>> funds = HttpStandin.list("main.funds");
        Map<String, Object> hidden = funds.get(2);
        hidden.put("homeDisplayFlag", false);
        try {
            FundHomeFragment fragment = show();
            RecyclerView list = fragment.getView().findViewById(R.id.fund_rv);
            await(() -> list.getAdapter().getItemCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            hidden.put("homeDisplayFlag", true);
        }
    }

    @Test
    public void moreLogosScreenTakesTheEditTapWhileOffline() throws Exception {
        HttpStandin.stop();
        ActivityController<TFFundMoreLogoActivity> controller = Robolectric.buildActivity(TFFundMoreLogoActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFFundMoreLogoActivity screen = controller.setup().get();
        screen.findViewById(R.id.action_logo_edit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_logo_edit).getVisibility());
    }

    @Test
    public void moreLogosCancelShowsTheSavedLogosAgain() {
        com.talladex.base.config.helper.ConfigPrefs.setSaveFundLogos("[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4}]");
        try {
            ActivityController<TFFundMoreLogoActivity> controller = Robolectric.buildActivity(TFFundMoreLogoActivity.class);
            controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
            TFFundMoreLogoActivity screen = controller.setup().get();
            screen.findViewById(R.id.action_logo_edit).performClick();
            screen.onItemClick(0);
            screen.findViewById(R.id.edit_logo_cancel).performClick();
            RecyclerView mine = screen.findViewById(R.id.mine_recyclerView);
            assertEquals(4, mine.getAdapter().getItemCount());
        } finally {
            com.talladex.base.config.helper.ConfigPrefs.setSaveFundLogos("");
        }
    }
}
