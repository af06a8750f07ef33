package com.talladex.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.http.CommunityHandlers;
import standin.http.HttpStandin;

/**
 * A timeline tab as the tab card builds it: the posts of the unit's timeline URL (the community stand-in's hot
 * timeline) show a page at a time, a video post with its cover, and the next page comes in when the list is scrolled to
 * its load-more footer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on the start command's device
public class TimelineFragmentTest {

    private static final int POSTS = 25;

    @After
    public void stop() {
        HttpStandin.stop();
    }

    @Test
    public void postsShowAPageAndTheNextOnLoadMore() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        CommunityHandlers.reset();
        CommunityHandlers.state().posts.clear();
        for (int id = POSTS; id >= 2; id--) {
            CommunityHandlers.addPost(1, 1, "post " + id, "text " + id);
        }
        CommunityHandlers.addPost(1, 3, "", "text 1").videoUrl = "http://localhost:18090/community/video/1.mp4";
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
        // the video's cover, asked as its address with ?x-oss-process=video/snapshot
        SimpleDraweeView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_img);
        await(() -> cover.getHierarchy().hasImage());
        assertTrue(cover.getHierarchy().hasImage());

        list.scrollToPosition(adapter.getItemCount() - 1);
        await(adapter, POSTS);
        list.scrollToPosition(POSTS - 1);
        ShadowLooper.idleMainLooper();
        TextView lastTitle = list.findViewHolderForAdapterPosition(POSTS - 1).itemView.findViewById(R.id.release_title);
        assertEquals("post 25", lastTitle.getText().toString());
        // A short page ends paging: the footer goes and nothing more is asked for.
        assertEquals(POSTS, adapter.getItemCount());
    }

    /** Lets the request run and the main thread take its answer until the list holds count rows. */
    private static void await(RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        await(() -> countOfPosts(adapter) >= count);
        assertTrue("rows: " + countOfPosts(adapter), countOfPosts(adapter) >= count);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static int countOfPosts(RecyclerView.Adapter<?> adapter) {
        return ((TFTimeLineAdapter) adapter).getData().size();
    }
}
