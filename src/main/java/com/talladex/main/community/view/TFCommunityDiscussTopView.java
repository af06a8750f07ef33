/*
 * A LinearLayout that inflates the discussion-page layout, wires three sections and, at
 * construction, starts three independent requests for hot discussions, banners and new
 * discussions, each of whose callbacks fills or hides its own section. Hot results keep the first
 * item as the featured topic with its thread list and pass the rest to a second list. Banners are
 * filtered by their effect period and shown in an auto-scrolling pager with matching dots, and up
 * to three new discussions fill fixed rows. Click handlers read the response lists saved by those
 * callbacks, and doRefresh repeats all three requests.
 */
package com.talladex.main.community.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.base.widget.view.tagtextview.TagTextView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.common.community.model.discuss.TFDiscussHotResponse;
import com.talladex.common.community.model.discuss.TFDiscussNewResponse;
import com.talladex.main.R;
import com.talladex.main.community.adapter.BannerPagerAdapter;
import com.talladex.main.community.adapter.HotDiscussAdapter;
import com.talladex.main.community.adapter.DiscussThreadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 社区讨论页头部控件
 */

public class TFCommunityDiscussTopView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout discussHotRootLayout;
    private RelativeLayout discussHotLayout;
    private RecyclerView discussHotThreadRV;
    private DiscussThreadAdapter discussHotThreadAdapter;
    private RecyclerView discussHotTopicRV;
    private HotDiscussAdapter discussHotTopicAdapter;
    private TextView discussHotTitleTV, discussNewCommentNum1;
    private TagTextView discussNewTitle1, discussNewTitle2, discussNewTitle3;

    private ViewPager bannerViewPager;
    private BannerPagerAdapter discussBannerAdapter;
    private TFNoticeBarView noticeBarView;

    /**
     * Drives the banner pager: message 1 is sent to start or resume scrolling, and message 2 is
     * sent when the user starts dragging.
     */
    private AutoScrollHandler autoScrollHandler;
    /**
     * Holds the banners left after the date filter; the same list object is handed to the banner
     * adapter.
     */
    private ArrayList<TFCommunityBanner> bannerModels = new ArrayList<>();
    private RelativeLayout bannerLayout;
    /**
     * Minimum gap in milliseconds between two handled banner clicks; see ViewPagerListener.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * Saved by the hot and new callbacks so onClick can map a tapped row to its topic id; empty
     * until the first success.
     */
    private ArrayList<TFDiscussHotResponse> hotResponses = new ArrayList<>();
    private ArrayList<TFDiscussNewResponse> newResponses = new ArrayList<>();

    public TFCommunityDiscussTopView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in initView, so building this view starts network requests at once.
     */
    public TFCommunityDiscussTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with this view as parent, so the layout's views are attached here and the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_community_discuss_top, this);
        discussHotRootLayout = findViewById(R.id.hot_root_layout);
        discussHotLayout = findViewById(R.id.discuss_hot_layout);
        discussHotTitleTV = findViewById(R.id.discuss_hot_title);
        discussHotThreadRV = findViewById(R.id.discuss_hot_thread_rv);
        discussHotThreadRV.addItemDecoration(new ThreadSpaceItemDecoration());
        discussHotThreadRV.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        discussHotThreadAdapter = new DiscussThreadAdapter(mContext);
        discussHotThreadRV.setAdapter(discussHotThreadAdapter);

        discussHotTopicRV = findViewById(R.id.discuss_hot_topic_rv);
        discussHotTopicRV.addItemDecoration(new SpaceItemDecoration());
        discussHotTopicRV.setNestedScrollingEnabled(false);
        discussHotTopicAdapter = new HotDiscussAdapter(mContext);
        discussHotTopicRV.setAdapter(discussHotTopicAdapter);

        bannerLayout = findViewById(R.id.banner_layout);
        bannerViewPager = (ViewPager) findViewById(R.id.vPager);
        noticeBarView = (TFNoticeBarView) findViewById(R.id.noticebar_view);
        // banner height: screen width minus 32dp, aspect ratio 2.64
        int bannerHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(32.0F)) / 2.64);
        LinearLayout.LayoutParams paramsBannerLayout = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        paramsBannerLayout.height = bannerHeight;
        bannerLayout.setLayoutParams(paramsBannerLayout);

        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(bannerViewPager);
        // ViewPagerListener receives banner taps from the adapter and does the debouncing,
        // analytics and routing.
        discussBannerAdapter = new BannerPagerAdapter(mContext, new ViewPagerListener());
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                noticeBarView.selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // resume auto-scroll after 5 seconds
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Sent as soon as a drag starts; the 5-second message above is queued
                        // again when the pager returns to idle.
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                }
            }
        });
        bannerViewPager.setAdapter(discussBannerAdapter);

        discussNewTitle1 = findViewById(R.id.discuss_new_title1);
        discussNewCommentNum1 = findViewById(R.id.discuss_new_comment_num);
        discussNewTitle2 = findViewById(R.id.discuss_new_title2);
        discussNewTitle3 = findViewById(R.id.discuss_new_title3);

        // The hot block and the three new rows all route through onClick, which tells them apart
        // by view id.
        discussHotLayout.setOnClickListener(this);
        findViewById(R.id.discuss_new_layout1).setOnClickListener(this);
        findViewById(R.id.discuss_new_layout2).setOnClickListener(this);
        findViewById(R.id.discuss_new_layout3).setOnClickListener(this);

        loadData();
    }

    /**
     * Starts the three requests without waiting on one another; their callbacks may finish in any
     * order, and each touches only its own section.
     */
    private void loadData() {
        CommunityApi.getHotDiscussions(mContext, new ResponseCallback<ArrayList<TFDiscussHotResponse>>() {
            @Override
            public void onSuccess(ArrayList<TFDiscussHotResponse> responses) {
                setDiscussHots(responses);
            }

            @Override
            public void onFailure(String failureMessage) {
                // On failure the whole hot section is hidden; a later success through
                // setDiscussHots shows it again.
                discussHotRootLayout.setVisibility(GONE);
            }
        });
        loadDiscussBanner();
        loadDiscussNew();
    }

    private void loadDiscussBanner() {
        CommunityApi.getCommunityBanners(mContext, new ResponseCallback<ArrayList<TFCommunityBanner>>() {
            @Override
            public void onSuccess(ArrayList<TFCommunityBanner> tfCommunityBanners) {
                if (tfCommunityBanners == null || tfCommunityBanners.isEmpty()) {
                    bannerLayout.setVisibility(GONE);
                    return;
                }
                bannerModels.clear();
                bannerModels.addAll(tfCommunityBanners);

                // Removing through the iterator drops every banner for which
                // DateUtil.isNowBetweenStrings rejects its effect start and end, without a
                // ConcurrentModificationException.
                Iterator<TFCommunityBanner> iterator = bannerModels.iterator();
                while (iterator.hasNext()) {
                    TFCommunityBanner banner = iterator.next();
                    if (!DateUtil.isNowBetweenStrings(banner.getEffectStart(), banner.getEffectEnd())) {
                        iterator.remove();
                    }
                }

                // Every banner can be filtered out even when the response was not empty; the
                // section is then hidden, as for an empty response.
                if (bannerModels.isEmpty()) {
                    bannerLayout.setVisibility(GONE);
                    return;
                }
                bannerLayout.setVisibility(VISIBLE);
                // Dot count, selected dot and adapter data are all set from the filtered list so
                // they agree.
                noticeBarView.setNum(bannerModels.size());
                noticeBarView.selectDot(0);
                discussBannerAdapter.setBanners(bannerModels);

                // start banner auto-scroll
                autoScrollHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String failureMessage) {
                bannerLayout.setVisibility(GONE);
            }
        });

    }

    private void loadDiscussNew() {
        CommunityApi.getNewDiscussions(mContext, new ResponseCallback<ArrayList<TFDiscussNewResponse>>() {
            @Override
            public void onSuccess(ArrayList<TFDiscussNewResponse> discussNewResponses) {
                // A null or empty list hides the whole new-discussions block, and the rows are
                // then not touched.
                if (discussNewResponses == null || discussNewResponses.isEmpty()) {
                    findViewById(R.id.discuss_new_layout).setVisibility(GONE);
                    return;
                }
                findViewById(R.id.discuss_new_layout).setVisibility(VISIBLE);
                newResponses.clear();
                newResponses.addAll(discussNewResponses);

                // Row 1 always shows the first entry and is the only row with a discussion count;
                // each title is prefixed with a space after the tag drawable.
                discussNewTitle1.setTextWithTag(mContext, R.drawable.ic_pound_sign_005, " " + discussNewResponses.get(0).getTitle(), 10, 10);
                discussNewCommentNum1.setText(discussNewResponses.get(0).getTimelineNo() + "个讨论");
                // Rows 2 and 3 follow the list size: with 2 entries row 2 shows and row 3 is
                // hidden, with 1 entry both are hidden, and entries past the third are ignored.
                if (discussNewResponses.size() >= 2) {
                    findViewById(R.id.discuss_new_layout2).setVisibility(VISIBLE);
                    discussNewTitle2.setTextWithTag(mContext, R.drawable.ic_pound_sign_005, " " + discussNewResponses.get(1).getTitle(), 10, 10);
                    if (discussNewResponses.size() >= 3) {
                        discussNewTitle3.setTextWithTag(mContext, R.drawable.ic_pound_sign_005, " " + discussNewResponses.get(2).getTitle(), 10, 10);
                        findViewById(R.id.discuss_new_layout3).setVisibility(VISIBLE);
                    } else {
                        findViewById(R.id.discuss_new_layout3).setVisibility(GONE);
                    }
                } else {
                    findViewById(R.id.discuss_new_layout2).setVisibility(GONE);
                    findViewById(R.id.discuss_new_layout3).setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                findViewById(R.id.discuss_new_layout).setVisibility(GONE);
            }
        });
    }

    /**
     * Repeats all three requests; a section hidden by an earlier failure is shown again when its
     * new data is usable.
     */
    public void doRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Each row opens the COMMUNITY_TOPIC address with {topicId} replaced by its entry's id, so
        // id 42 puts the text 42 there. Row n reads newResponses index n-1 and the hot block reads
        // hotResponses index 0, relying on the load callbacks to show a row only when its entry
        // exists.
        if (v.getId() == R.id.discuss_new_layout1) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", "" + newResponses.get(0).getId())).navigation(mContext);
        } else if (v.getId() == R.id.discuss_new_layout2) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", "" + newResponses.get(1).getId())).navigation(mContext);
        } else if (v.getId() == R.id.discuss_new_layout3) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", "" + newResponses.get(2).getId())).navigation(mContext);
        } else if (v.getId() == R.id.discuss_hot_layout) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", "" + hotResponses.get(0).getId())).navigation(mContext);
        }
    }

    /**
     * Item 0 becomes the featured topic, and its title and timelines list go to the thread list.
     * Items from index 1 on are copied into a new list for the topic list: with 4 items, items 1
     * to 3 go there, and with 1 item that list is hidden.
     */
    public void setDiscussHots(ArrayList<TFDiscussHotResponse> discussHots) {
        if (discussHots == null || discussHots.isEmpty()) {
            discussHotRootLayout.setVisibility(GONE);
            return;
        }
        hotResponses.clear();
        hotResponses.addAll(discussHots);
        discussHotRootLayout.setVisibility(VISIBLE);
        discussHotTitleTV.setText(discussHots.get(0).getTitle());
        discussHotThreadAdapter.setThreads(discussHots.get(0).getTimelines().getList());
        if (discussHots.size() > 1) {
            ArrayList<TFDiscussHotResponse> hotTopics = new ArrayList<>();
            for (int i = 1; i < discussHots.size(); i++) {
                hotTopics.add(discussHots.get(i));
            }
            discussHotTopicAdapter.setTopics(hotTopics);
            discussHotTopicRV.setVisibility(VISIBLE);
        } else {
            discussHotTopicRV.setVisibility(GONE);
        }
    }

    /**
     * Handles banner taps passed from BannerPagerAdapter.
     */
    private class ViewPagerListener implements BannerPagerAdapter.BannerClickListener {
        @Override
        public void clickJumpDetail(Object obj) {
            // Taps less than 1000 ms after the last handled one are dropped, so taps at 0 ms and
            // 600 ms open only one page. The time is recorded before the null check, so a null tap
            // also starts the window.
            if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) return;

            lastClickTime = System.currentTimeMillis();
            if (obj == null) return;

            Map<String, Object> map = new HashMap<>();
            TFCommunityBanner banner = (TFCommunityBanner) obj;
            map.put("bannerId", banner.getId());
            map.put("bannerName", banner.getName());
            // Records an analytics entry under id 5007 with the banner's id and name before
            // navigating.
            AnalyticsUtils.addCustomIdToMap(mContext, 5007, map);

            String url = banner.getJumpUrl();
            // The banner name travels as the key_title extra; the same url is passed again to
            // navigation alongside the prepared Postcard.
            Postcard build = TFRouterProxy.route(url).withString("key_title", banner.getName());
            TFRouterProxy.navigation(mContext, url, build);
        }
    }


    /**
     * Adds a 5dp top gap above each thread except the one at adapter position 0, so the list
     * starts flush with its top edge.
     */
    public class ThreadSpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) return;

            outRect.top = DisplayUtils.dp2px(5.0F);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even adapter positions get no left inset and odd ones get 10dp, so positions 0 and 2
            // sit at 0 while 1 and 3 are shifted; every item gets 5dp on top.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
            } else {
                outRect.left = DisplayUtils.dp2px(10.0F);
            }
            outRect.top = DisplayUtils.dp2px(5.0F);
        }
    }

}
