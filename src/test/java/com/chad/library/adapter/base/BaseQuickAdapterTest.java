package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.community.model.living.TFLive;
import com.talladex.main.R;
import com.talladex.main.activity.TFCommonWebActivity;
import com.talladex.main.community.adapter.TFLivingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The community's live list as its screen fills it: the app's adapter shows a page of lives and the next one, a tap on
 * a live opens its link through the router, and a header goes above the lives.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    private static TFLive live(String id, String title) {
        TFLive live = new TFLive();
        live.setId(id);
        live.setTitle(title);
        live.setLiveDate("2026-12-16");
        live.setStaff("guest " + id);
        live.setLiveImg("http://localhost:1/" + id + ".png");
        live.setLiveLink("http://localhost:1/live/" + id);
        return live;
    }

    @Test
    public void liveListShowsItsPagesOpensATappedLiveAndTakesAHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null);
        TFLivingAdapter adapter = new TFLivingAdapter();
        list.setAdapter(adapter);
        adapter.replaceData(Arrays.asList(live("1", "a"), live("2", "b")));
        adapter.addData(Collections.singletonList(live("3", "c")));
        activity.setContentView(list);
        layout(list);

        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("b", ((TextView) row.findViewById(R.id.live_title)).getText().toString());
        assertEquals("特邀嘉宾：guest 2", ((TextView) row.findViewById(R.id.live_staff)).getText().toString());
        assertEquals("c", ((TextView) list.getChildAt(2).findViewById(R.id.live_title)).getText().toString());

        // the app's route interceptor hands the browser jump to its web page, on the main thread
        row.performClick();
        for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TFCommonWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:1/live/2", started.getStringExtra("key_url"));

        TextView header = new TextView(activity);
        adapter.addHeaderView(header);
        layout(list);
        assertEquals(4, list.getChildCount());
        assertSame(header, ((ViewGroup) list.getChildAt(0)).getChildAt(0));
        assertEquals("a", ((TextView) list.getChildAt(1).findViewById(R.id.live_title)).getText().toString());
    }

    @Test
    public void underAHeaderTheLastLiveTakesATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TFLivingAdapter adapter = new TFLivingAdapter();
        list.setAdapter(adapter);
        adapter.replaceData(Arrays.asList(live("1", "a"), live("2", "b")));
        adapter.addHeaderView(new TextView(activity));
        activity.setContentView(list);
        layout(list);

        // the tap reads its live at the row's position less the header (one past the lives would throw)
        list.getChildAt(2).performClick();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
    }
}
