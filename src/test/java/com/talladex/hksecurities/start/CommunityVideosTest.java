package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talladex.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import device.Phone;

/**
 * The community tab's page 2, signed in: the community's videos, newest first, one screen each with its author and
 * title, and the chosen tab light on the dark bar, over a dark bottom bar; a swipe up shows the next, which plays. On
 * another tab it pauses; back from there, the community shows on the dark bar where it was left and the video plays on;
 * a swipe back to 热门 makes the bottom bar light again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityVideosTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void pageTwoShowsTheVideosOneScreenEach() throws Exception {
        Phone phone = SignInTest.signIn("13900000050");

        phone.tap("社区");
        assertTrue(phone.await(() -> phone.texts().contains("跳过")));
        phone.tap("跳过").swipe("left", "#pager_community_main");
        assertTrue(phone.await(() -> phone.texts().containsAll(List.of("短线客", "美股开盘速览"))));
        assertFalse(phone.texts().contains("一分钟看懂港股通"));
        // the black page's chosen tab is light by day too
        ArrayList<View> chosen = new ArrayList<>();
        phone.top().findViewById(R.id.tab_community_main).findViewsWithText(chosen, "精选", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(Color.parseColor("#FFE6E6E6"), ((TextView) chosen.get(0)).getCurrentTextColor());
        View bar = phone.top().findViewById(R.id.layout_footer_bar);
        assertEquals(Color.parseColor("#FF1A1A1A"), ((ColorDrawable) bar.getBackground()).getColor());
        phone.swipe("up", "#list_player_recyclerview");
        assertTrue(phone.await(() -> phone.texts().containsAll(List.of("港股研究员", "一分钟看懂港股通"))));
        assertFalse(phone.texts().contains("美股开盘速览"));
        // the shown video plays: once its first frame shows, its seek bar moves on
        SeekBar seek = phone.top().findViewById(R.id.video_seek_bar);
        assertTrue(phone.await(() -> seek.isShown() && seek.getProgress() > 0));
        // on another bottom tab it pauses, and plays on when the community is back
        phone.tap("发现");
        int progress = seek.getProgress();
        phone.waitFor(3000);
        assertEquals(progress, seek.getProgress());
        phone.tap("社区");
        assertTrue(phone.await(() -> seek.getProgress() > progress));
        assertTrue(phone.await(() -> phone.texts().containsAll(List.of("+关注", "港股研究员", "一分钟看懂港股通"))));
        phone.swipe("right", "#pager_community_main");
        assertTrue(phone.await(() -> ((ColorDrawable) bar.getBackground()).getColor() == Color.WHITE));
    }
}
