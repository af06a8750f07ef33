package com.talladex.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.component.widget.gallery.TFGalleryActivity;
import com.talladex.component.widget.gallery.zoomableview.zoomable.ZoomableDraweeView;
import com.talladex.main.R;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.main.community.activity.TFVideoActivity;
import com.talladex.main.community.adapter.TFMessageAdapter;
import com.talladex.main.community.fragment.DiscussFragment;
import com.talladex.main.community.fragment.ExtraFragment;
import com.talladex.main.community.fragment.FollowFragment;
import com.talladex.main.community.fragment.HotFragment;
import com.talladex.main.community.fragment.LivingFragment;
import com.talladex.main.community.fragment.MessageFragment;
import com.talladex.main.community.dialog.FollowUserDialog;
import com.talladex.main.community.video.CommentDialog;
import com.talladex.main.community.video.VideoHttpClient;
import com.talladex.main.menus.BottomMenuManager;
import com.talladex.main.webview.handler.OpenVideoEventHandler;
import com.talladex.user.activity.TFUserLoginActivity;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.tool.DebugAddressStore;
import com.velrodor.taf.TAFManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import skin.support.SkinCompatManager;
import standin.http.CommunityHandlers;
import standin.http.HttpStandin;
import standin.taf.AppServants;
import standin.taf.TafStandIn;

/**
 * The community tab's pages, publish dialog and video page against the community stand-in, signed in as one of its
 * users.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private static final int ME = 2;
    private TabsAndTableTest.Host host;

    @Before
    public void start() throws Exception {
        HttpStandin.start(HttpStandin.DEFAULT_PORT);
        CommunityHandlers.reset();
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.setApplication(app);
        ConfigManager.getInstance().init(app);
        AppSettings.getInstance().init(app);
        AppConfig.setResId(com.talladex.base.R.raw.app_config);
        AddressConfig.setResId(com.talladex.base.R.raw.app_address);
        skin.support.SkinCompatManager.withoutActivity(app);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        com.velrodor.taf.TAFManager.initIfNeeded(app, "pro");
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, String.valueOf(ME));
        ActivityController<TabsAndTableTest.Host> controller =
                Robolectric.buildActivity(TabsAndTableTest.Host.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        host = controller.setup().get();
        host.root.setId(View.generateViewId());
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Taps a view whose click passes through ClickThrottle, once its window (1 s of the wall clock that it reads) has
     * passed since any earlier tap, as a user's taps are spaced: taps of this or an earlier test may have set it.
     */
    private static void spacedTap(View view) throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() <= end) {
            Thread.sleep(Math.max(1, end + 1 - System.currentTimeMillis()));
        }
        view.performClick();
    }

    private static CommunityHandlers.Post post(int authorId, int type) {
        for (CommunityHandlers.Post post : CommunityHandlers.state().posts) {
            if (post.authorId == authorId && post.type == type) {
                return post;
            }
        }
        throw new AssertionError("no post");
    }

    @Test
    public void publishButtonOpensTheEditorPageWhoseToolbarAndBridgeCallsReachEachOther() throws Exception {
        FollowFragment page = FollowFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.hot_timeline_rv);
        // the posts of the users followed
        await(() -> list.getAdapter().getItemCount() == 2);
        page.getView().findViewById(R.id.publish_iv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.publish_short_layout).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.webview);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("http://localhost:18090/h5/community-publish?articleType=short&topicId=&topicName=&theme=white",
                shadowWeb.getLastLoadedUrl());
        // the toolbar waits for the page, then sends the editor's commands to it
        View loading = dialog.findViewById(com.talladex.trade.R.id.loading_view);
        dialog.findViewById(R.id.publish_photo_layout).performClick();
        assertFalse(shadowWeb.getLastLoadedUrl().startsWith("javascript:"));
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());
        dialog.findViewById(R.id.publish_photo_layout).performClick();
        assertEquals("javascript:richEditor.uploadImg()", shadowWeb.getLastLoadedUrl());
        dialog.findViewById(R.id.publish_b).performClick();
        assertEquals("javascript:richEditor.formatBold(true)", shadowWeb.getLastLoadedUrl());
        dialog.findViewById(R.id.publish_full_layout).performClick();
        assertEquals("javascript:richEditor.articleSwitch()", shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.publish_style_layout).getVisibility());

        // the page's bridge calls: hide the toolbar, open a topic's editor, play a video, close after publishing
        TFAbstractJavaScriptContext bridge = (TFAbstractJavaScriptContext) shadowWeb.getJavascriptInterface("nativeObject");
        bridge.handleMsgWithParam("bottomToolBarHidden", "{\"hidden\":\"true\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dialog.findViewById(R.id.bottom_tool_bar_layout).getVisibility());
        bridge.handleMsgWithParam("publishShow", "{\"articleType\":\"short\",\"topicId\":\"1\",\"topicName\":\"港股打新\"}");
        ShadowLooper.idleMainLooper();
        Dialog topicEditor = ShadowDialog.getLatestDialog();
        assertTrue(topicEditor != dialog && topicEditor.isShowing());
        assertEquals("http://localhost:18090/h5/community-publish?articleType=short&topicId=1&topicName=港股打新&theme=white",
                shadowOf((WebView) topicEditor.findViewById(R.id.webview)).getLastLoadedUrl());
        int video = post(1, 3).id;
        bridge.handleMsgWithParam("playVideo", "{\"userId\":1,\"timelineId\":" + video + "}");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TFVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getIntExtra("community_timelineid", 0));
        // published: the editor closes and the page shows the new post
        CommunityHandlers.addPost(1, 2, "", "刚发布的动态");
        bridge.handleMsgWithParam("publishCancel", "{\"publishCancel\":\"1\"}");
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPostsVideoPlaysAndItsLikeCollectFollowAndCommentsReachTheServer() throws Exception {
        CommunityHandlers.Post video = post(4, 3);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        Intent intent = new Intent(host, TFVideoActivity.class)
                .putExtra("community_timelineid", video.id)
                .putExtra("community_custid", video.authorId);
        TFVideoActivity activity = Robolectric.buildActivity(TFVideoActivity.class, intent).setup().get();

        // the player's views join the page once the video's detail has come and its row is laid out
        await(() -> {
            SeekBar seek = activity.findViewById(R.id.video_seek_bar);
            return seek != null && seek.getMax() == 12000;
        });
        assertEquals(DataSource.toDataSource(video.videoUrl), shadowOf(players.get(players.size() - 1)).getDataSource());
        TextView content = activity.findViewById(R.id.tvVideoContent);
        assertEquals("美股开盘速览", content.getText().toString());
        // the title and the counts, the lowest texts of their columns, sit above the seek bar and the comment bar
        View seekBar = activity.findViewById(R.id.seek_bar_layout);
        seekBar.setVisibility(View.VISIBLE); // as the first frame shows it
        ShadowLooper.idleMainLooper();
        int[] bar = new int[2];
        int[] text = new int[2];
        seekBar.getLocationOnScreen(bar);
        for (int id : new int[] {R.id.tvVideoContent, R.id.tvCollectionNum}) {
            activity.findViewById(id).getLocationOnScreen(text);
            assertTrue(text[1] + activity.findViewById(id).getHeight() <= bar[1]);
        }

        activity.findViewById(R.id.ivLike).performClick();
        activity.findViewById(R.id.ivCollection).performClick();
        activity.findViewById(R.id.follow_layout).performClick();
        await(() -> video.likes.contains(ME) && video.collects.contains(ME) && CommunityHandlers.relation(ME, 4) == 1);
        // the count shows once the like's answer reaches the main thread, after the server has it
        await(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.tvLikeNum)).getText()));

        // the comment bar under the video posts a comment on it
        activity.findViewById(R.id.send_comment_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TFClearEditText) sheet.findViewById(R.id.edit_comment)).setText("好视频");
        spacedTap(sheet.findViewById(R.id.send_comment));
        await(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.tvCommentNum)).getText()));
        CommunityHandlers.Comment comment = CommunityHandlers.state().comments.get(CommunityHandlers.state().comments.size() - 1);
        assertEquals("好视频", comment.content);
        assertEquals(video.id, comment.resourceId);
        // the video's comment list, a dark sheet in the black skin: a reply to that comment
        SkinCompatManager.getInstance().loadSkin("night", null, 1);
        activity.findViewById(R.id.ivComment).performClick();
        ShadowLooper.idleMainLooper();
        CommentDialog comments = (CommentDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentDialog).findFirst().get();
        assertEquals(0xFF1A1A1A, ((ColorDrawable) comments.getView().getBackground()).getColor());
        RecyclerView commentRows = comments.getView().findViewById(R.id.recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) commentRows.getAdapter()).getData().size() == 1);
        commentRows.measure(0, 0);
        commentRows.layout(0, 0, 480, 800);
        commentRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_content).performClick();
        Dialog replyInput = ShadowDialog.getLatestDialog();
        ((TFClearEditText) replyInput.findViewById(R.id.edit_comment)).setText("谢谢");
        spacedTap(replyInput.findViewById(R.id.send_comment));
        await(() -> CommunityHandlers.state().comments.stream().anyMatch(c -> c.orgCommentId == comment.id && c.content.equals("谢谢")));
        // the comment's row offers its reply, and opens it
        View commentRow = commentRows.findViewHolderForAdapterPosition(0).itemView;
        await(() -> "展开1条回复".contentEquals(((TextView) commentRow.findViewById(R.id.tv_shrink)).getText()));
        assertTrue(commentRow.findViewById(R.id.ocLayout).isShown());
        commentRow.findViewById(R.id.shrink_layout).performClick();
        RecyclerView replies = commentRow.findViewById(R.id.comment_reply_rv);
        await(() -> replies.getAdapter().getItemCount() == 1);
        // closed with 关闭, the sheet leaves the page, so it does not show again when the page comes back
        comments.getView().findViewById(R.id.dialog_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CommentDialog));
        // its author hears of the like, the follow and the comment
        List<Integer> types = new ArrayList<>();
        for (CommunityHandlers.Message m : CommunityHandlers.state().messages) {
            if (m.toUser == 4) {
                types.add(m.msgType);
            }
        }
        assertEquals(Set.of(1, 3, 4), new HashSet<>(types));
        assertEquals(3, types.size());
    }

    @Test
    public void messagePageFiltersByTagMarksAMessageReadAndFollowsBack() throws Exception {
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, "1");
        MessageFragment page = MessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.message_rv);
        TFMessageAdapter messages = (TFMessageAdapter) list.getAdapter();
        // a follow from user 2 and a comment from user 3
        await(() -> messages.getData().size() == 2);

        ViewGroup tags = page.getView().findViewById(R.id.tag_layout);
        tags.getChildAt(2).performClick();
        await(() -> messages.getData().size() == 1 && messages.getData().get(0).getMsgType() == 1);
        // the chosen tag alone in the highlight blue
        assertEquals(0xFF1F6FE5, ((TextView) tags.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) tags.getChildAt(0)).getCurrentTextColor());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        await(() -> messages.getData().get(0).getMsgRead() == 1);
        assertTrue(CommunityHandlers.state().messages.stream().anyMatch(m -> m.msgType == 1 && m.read));

        tags.getChildAt(4).performClick();
        await(() -> messages.getData().size() == 1 && messages.getData().get(0).getMsgType() == 4);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.follow_layout).performClick();
        await(() -> CommunityHandlers.relation(1, 2) == 2);
        await(() -> "互关".contentEquals(((TextView) row.findViewById(R.id.follow_state)).getText()));
    }

    @Test
    public void followPageAsksASignedOutUserToLogInThenShowsTheFollowedPosts() throws Exception {
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "false");
        FollowFragment page = FollowFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), page).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.nologin_layout).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.refresh_layout).getVisibility());

        spacedTap(page.getView().findViewById(R.id.login_btn));
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(TFUserLoginActivity.class.getName(), login.getComponent().getClassName());
        // logged in: the result reaches the page as the community tab hands it on
        AppSettings.getInstance().setValue(AppSettings.KEY_IS_REGISTED, "true");
        page.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(View.GONE, page.getView().findViewById(R.id.nologin_layout).getVisibility());
        RecyclerView list = page.getView().findViewById(R.id.hot_timeline_rv);
        await(() -> list.getAdapter().getItemCount() == 2);
        // the strip after the posts lays out the users to follow, three a row
        RecyclerView users = row(list, 1).findViewById(R.id.follow_user_rv);
        await(() -> users.getChildCount() == 3);
        assertEquals(users.getChildAt(0).getTop(), users.getChildAt(2).getTop());
        assertEquals("价值投资者", ((TextView) users.getChildAt(1).findViewById(R.id.user_nick_name)).getText().toString());
    }

    @Test
    public void communityTabShowsItsSixPagesEachLoadedFromTheServerAndPagesOn() throws Exception {
        TafStandIn taf = startMarkets();
        try {
            for (int i = 1; i <= 25; i++) {
                CommunityHandlers.addPost(3, 2, "", "短评 " + i);
            }
            TFMainActivity main = openCommunityTab();
            ViewPager pages = main.findViewById(R.id.pager_community_main);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                titles.add(String.valueOf(pages.getAdapter().getPageTitle(i)));
            }
            assertEquals(List.of("关注", "热门", "精选", "讨论", "直播", "消息"), titles);

            // the hot page first: a page of the 30 posts under the hot topics and the guess with its stock's quote
            assertEquals(1, pages.getCurrentItem());
            HotFragment hot = page(pages, HotFragment.class);
            RecyclerView hotList = hot.getView().findViewById(R.id.hot_timeline_rv);
            BaseQuickAdapter<?, ?> hotRows = (BaseQuickAdapter<?, ?>) hotList.getAdapter();
            await(() -> hotRows.getData().size() == 20);
            TextView price = hot.getView().findViewById(R.id.guess_stockprice);
            await(() -> price.getText().length() > 0);
            assertEquals("恒生指数", ((TextView) hot.getView().findViewById(R.id.guess_stockname)).getText().toString());
            assertEquals(3, ((RecyclerView) hot.getView().findViewById(R.id.hot_topic_rv)).getAdapter().getItemCount());
            ((SmartRefreshLayout) hot.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
            await(() -> hotRows.getData().size() == 30);

            pages.setCurrentItem(0);
            RecyclerView followed = page(pages, FollowFragment.class).getView().findViewById(R.id.hot_timeline_rv);
            await(() -> followed.getAdapter().getItemCount() == 2);
            pages.setCurrentItem(2);
            RecyclerView videos = page(pages, ExtraFragment.class).getView().findViewById(R.id.list_player_recyclerview);
            await(() -> videos.getAdapter().getItemCount() == 2);
            pages.setCurrentItem(3);
            BaseQuickAdapter<?, ?> topics = (BaseQuickAdapter<?, ?>) ((RecyclerView) page(pages, DiscussFragment.class).getView()
                    .findViewById(R.id.discuss_rv)).getAdapter();
            await(() -> topics.getData().size() == 3);
            pages.setCurrentItem(4);
            RecyclerView livingList = page(pages, LivingFragment.class).getView().findViewById(R.id.living_rv);
            BaseQuickAdapter<?, ?> lives = (BaseQuickAdapter<?, ?>) livingList.getAdapter();
            await(() -> lives.getData().size() == 3);
            assertEquals("特邀嘉宾：港股研究员", ((TextView) row(livingList, 0).findViewById(R.id.live_staff)).getText().toString());
            // its chosen tag, 全部, in the highlight blue
            ViewGroup liveTags = page(pages, LivingFragment.class).getView().findViewById(R.id.tag_layout);
            await(() -> liveTags.getChildCount() > 1);
            assertEquals(0xFF1F6FE5, ((TextView) liveTags.getChildAt(0)).getCurrentTextColor());
            pages.setCurrentItem(5);
            View empty = page(pages, MessageFragment.class).getView().findViewById(R.id.layout_empty_message);
            await(() -> empty.getVisibility() == View.VISIBLE);
        } finally {
            taf.close();
        }
    }

    /** The market servants on the TAF stand-in, where the quotes come from. */
    private static TafStandIn startMarkets() throws Exception {
        TafStandIn taf = new TafStandIn();
        AppServants.register(taf);
        taf.startTcp(0);
        taf.startHttp(0);
        Application app = RuntimeEnvironment.getApplication();
        TAFManager.start(app, "pro");
        MarketApi.setDebugAddress(app, taf.tcpAddress() + "@hq_basichq", 0);
        MarketApi.setDebugAddress(app, taf.tcpAddress() + "@hq_basichq", 1);
        DebugAddressStore.setWupAddress(app, taf.httpAddress());
        return taf;
    }

    /** The main screen, on its community tab. */
    private static TFMainActivity openCommunityTab() {
        com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityController<TFMainActivity> controller = Robolectric.buildActivity(TFMainActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFMainActivity main = controller.setup().get();
        ((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(BottomMenuManager.getInstance().getPositionForFunction("1-5"));
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void oneTapFollowFollowsTheSuggestedUsersLeftSelected() throws Exception {
        AppSettings.getInstance().setValue(AppSettings.KEY_USER_CUST_ID, "4");
        TafStandIn taf = startMarkets();
        try {
            openCommunityTab();
            // user 4 follows nobody: the suggestions come up, six a page, all selected
            await(() -> ShadowDialog.getLatestDialog() instanceof FollowUserDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView users = dialog.findViewById(R.id.follow_user_rv);
            users.measure(0, 0);
            users.layout(0, 0, 480, 800);
            assertEquals(3, users.getAdapter().getItemCount());
            users.findViewHolderForAdapterPosition(0).itemView.performClick();
            dialog.findViewById(R.id.follow_btn).performClick();
            await(() -> CommunityHandlers.relation(4, 2) == 1 && CommunityHandlers.relation(4, 3) == 1);
            assertEquals(0, CommunityHandlers.relation(4, 1));
            await(() -> !dialog.isShowing());
        } finally {
            taf.close();
        }
    }

    @Test
    public void hotPageVotesOnTheGuessFollowsAnAuthorOpensAnImageAndDeletesOnesOwnPost() throws Exception {
        TafStandIn taf = startMarkets();
        try {
            TFMainActivity main = openCommunityTab();
            HotFragment hot = page(main.findViewById(R.id.pager_community_main), HotFragment.class);
            View view = hot.getView();
            RecyclerView list = view.findViewById(R.id.hot_timeline_rv);
            BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
            await(() -> rows.getData().size() == 5 && view.findViewById(R.id.unguess_layout).isShown());

            view.findViewById(R.id.fl_guess_option1).performClick();
            await(() -> view.findViewById(R.id.guess_state_layout).isShown());
            assertEquals(Integer.valueOf(1), CommunityHandlers.state().votes.get(ME));
            assertEquals("100% 已猜涨", ((TextView) view.findViewById(R.id.tv_guess_option1)).getText().toString());

            // rows follow the header, newest first: row 1 is user 4's video, row 4 my own post
            assertEquals(View.GONE, row(list, 4).findViewById(R.id.user_layout).findViewById(R.id.follow_layout).getVisibility());
            row(list, 1).findViewById(R.id.follow_layout).performClick();
            await(() -> CommunityHandlers.relation(ME, 4) == 1);
            await(() -> "已关注".contentEquals(((TextView) row(list, 1).findViewById(R.id.follow_state)).getText()));
            row(list, 1).findViewById(R.id.follow_layout).performClick();
            await(() -> CommunityHandlers.relation(ME, 4) == 0);

            // the video row's like, its collection from the more menu, and a tap opens its video page
            CommunityHandlers.Post video = post(4, 3);
            row(list, 1).findViewById(R.id.fabulous_layout).performClick();
            await(() -> video.likes.contains(ME)
                    && "1".contentEquals(((TextView) row(list, 1).findViewById(R.id.fabulous_num_tv)).getText()));
            row(list, 1).findViewById(R.id.other_iv).performClick();
            TextView collect = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.collect);
            collect.performClick();
            await(() -> video.collects.contains(ME) && "已收藏".contentEquals(collect.getText()));
            // the highlight reads on the pop-up's own background
            int back = ((ColorDrawable) ((View) collect.getParent()).getBackground()).getColor();
            assertTrue(ColorUtils.calculateContrast(collect.getCurrentTextColor(), back) > 3);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // earlier starts are not this test's
            }
            row(list, 1).findViewById(R.id.root_layout).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(TFVideoActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(video.id, started.getIntExtra("community_timelineid", 0));

            // my post's four served images: three shown, "+1" over the third, which opens the gallery there
            View images = row(list, 4);
            assertEquals("+1", ((TextView) images.findViewById(R.id.release_imgmore_tv)).getText().toString());
            images.findViewById(R.id.release_imgs3_layout).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(TFGalleryActivity.class.getName(), opened.getComponent().getClassName());
            ViewPager gallery = (ViewPager) ((ViewGroup) Robolectric.buildActivity(TFGalleryActivity.class, opened).setup().get()
                    .findViewById(R.id.image_gallery_layout)).getChildAt(0);
            assertEquals(4, gallery.getAdapter().getCount());
            assertEquals(2, gallery.getCurrentItem());

            row(list, 4).findViewById(R.id.other_iv).performClick();
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals("删除", ((TextView) menu.findViewById(R.id.report)).getText().toString());
            menu.findViewById(R.id.report).performClick();
            await(() -> rows.getData().size() == 4);
            assertTrue(CommunityHandlers.state().posts.stream().noneMatch(p -> p.authorId == ME));
        } finally {
            taf.close();
        }
    }

    @Test
    public void playVideoWithoutATimelineIdOpensNothing() throws Exception {
        new OpenVideoEventHandler().handleEvent(host, null, "{\"userId\":1}");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void videoClientCallWithoutACallbackIsAnsweredQuietly() throws Exception {
        VideoHttpClient.getInstance().get("http://localhost:18090/community/api/recommend/checkFollow", null);
        // the stand-in answers code 200; the answer reaches the main looper within this time
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void videoClientPostSendsAPost() throws Exception {
        HttpStandin.register("/test/video/method", r -> r.method);
        String body = videoClientAnswer(callback -> VideoHttpClient.getInstance()
                .post("http://localhost:18090/test/video/method", java.util.Map.of("custId", "2"), callback));
        assertEquals("POST", new org.json.JSONObject(body).getString("data"));
    }

    @Test
    public void videoClientSendsAParameterValueWhole() throws Exception {
        HttpStandin.register("/test/video/query", r -> r.query);
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("keyword", "A&B =#1");
        String body = videoClientAnswer(callback -> VideoHttpClient.getInstance()
                .getWithParams("http://localhost:18090/test/video/query", params, callback));
        assertEquals("{\"keyword\":\"A&B =#1\"}", new org.json.JSONObject(body).getJSONObject("data").toString());
    }

    @Test
    public void videoClientReportsAnAnswerItCannotRead() throws Exception {
        HttpStandin.register("/test/video/text", r -> "busy".getBytes());
        HttpStandin.register("/test/video/bare", r -> "{\"code\":\"500\"}".getBytes());
        assertTrue(videoClientAnswer(callback -> VideoHttpClient.getInstance()
                .get("http://localhost:18090/test/video/text", callback)).startsWith("failed: "));
        assertTrue(videoClientAnswer(callback -> VideoHttpClient.getInstance()
                .get("http://localhost:18090/test/video/bare", callback)).startsWith("failed: "));
    }

    @Test
    public void aZoomedPictureFollowsTheFingerLeftOnItAfterAPinch() throws Exception {
        ZoomableDraweeView view = new ZoomableDraweeView(host);
        view.layout(0, 0, 1000, 1000);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] {0}, 400));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                new int[] {0, 1}, 400, 600));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] {0, 1}, 200, 800));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] {0, 1}, 100, 900));
        assertTrue(view.getScale() > 1);
        // the first finger lifts; the other one moves 10 px left
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, new int[] {0, 1}, 100, 900));
        java.lang.reflect.Field field = ZoomableDraweeView.class.getDeclaredField("transform");
        field.setAccessible(true);
        float[] before = new float[9];
        ((Matrix) field.get(view)).getValues(before);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] {1}, 890));
        float[] after = new float[9];
        ((Matrix) field.get(view)).getValues(after);
        assertEquals(-10, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
    }

    /** A touch event of the given pointers at the given x, all at y 500. */
    private static MotionEvent touch(int action, int[] ids, float... xs) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 1, 1, 0, 0, 0, 0);
    }

    /** What a video client call hands its callback: the body, or "failed: " and the error. */
    private static String videoClientAnswer(java.util.function.Consumer<VideoHttpClient.ResponseCallback> call)
            throws InterruptedException {
        String[] answer = new String[1];
        call.accept(new VideoHttpClient.ResponseCallback() {
            @Override
            public void onSuccess(okhttp3.Request request, String body) {
                answer[0] = body;
            }

            @Override
            public void onFailure(okhttp3.Request request, java.io.IOException e) {
                answer[0] = "failed: " + e.getMessage();
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** A list's row, scrolled into the screen. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T> T page(ViewPager pages, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Object fragment : ((androidx.fragment.app.FragmentActivity) pages.getContext()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityFragment) {
                for (Object child : ((CommunityFragment) fragment).getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
