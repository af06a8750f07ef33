package com.talladex.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.component.R;
import com.talladex.component.model.UnitWaterfallVo;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.http.HttpStandin;

/**
 * A timeline tab as the tab card builds it: the posts of the unit's timeline URL show a page at a time, and the next
 * page comes in when the list is scrolled to its load-more footer.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {

    private static final int POSTS = 25;

    @After
    public void stop() {
        HttpStandin.stop();
    }

    @Test
    public void postsShowAPageAndTheNextOnLoadMore() throws Exception {
        List<String> pagesAsked = new ArrayList<>();
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        HttpStandin.register("/community/timeline/hot", request -> {
            int page = Integer.parseInt(request.param("pageNum"));
            int size = Integer.parseInt(request.param("pageSize"));
            pagesAsked.add(request.param("type") + ":" + page);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id = (page - 1) * size + 1; id <= Math.min(page * size, POSTS); id++) {
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("id", id);
                post.put("type", 1);
                post.put("title", "post " + id);
                post.put("content", "text " + id);
                post.put("nickName", "user " + id);
                post.put("releaseTime", "2026-12-16 09:00:00");
                list.add(post);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pageNum", page);
            answer.put("total", POSTS);
            answer.put("list", list);
            return answer;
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

        UnitWaterfallVo waterfall = new UnitWaterfallVo();
        waterfall.setTimelineUrl("http://localhost:" + HttpStandin.DEFAULT_PORT + "/community/timeline/hot?type=1");
        TimelineFragment page = TimelineFragment.newInstance(1, waterfall, 0);
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        await(adapter, 20);
        TextView firstContent = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.release_content);
        assertEquals("text 1", firstContent.getText().toString());

        list.scrollToPosition(adapter.getItemCount() - 1);
        await(adapter, POSTS);
        assertEquals(List.of("1:1", "1:2"), pagesAsked);
        list.scrollToPosition(POSTS - 1);
        ShadowLooper.idleMainLooper();
        TextView lastTitle = list.findViewHolderForAdapterPosition(POSTS - 1).itemView.findViewById(R.id.release_title);
        assertEquals("post 25", lastTitle.getText().toString());
        // A short page ends paging: the footer goes and nothing more is asked for.
        assertEquals(POSTS, adapter.getItemCount());
        assertEquals(2, pagesAsked.size());
    }

    /** Lets the request run and the main thread take its answer until the list holds count rows. */
    private static void await(RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        for (int i = 0; i < 500 && countOfPosts(adapter) < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("rows: " + countOfPosts(adapter), countOfPosts(adapter) >= count);
    }

    private static int countOfPosts(RecyclerView.Adapter<?> adapter) {
        return ((TFTimeLineAdapter) adapter).getData().size();
    }
}
