/*
 * Lists discussion topics, each showing a title and a nested vertical list of its timeline threads
 * fed through a DiscussThreadAdapter. A touch that ends on the nested list is turned into a click
 * on the whole row. A row click builds the topic route from the configured "COMMUNITY_TOPIC"
 * template and navigates there. One click timestamp on the adapter throttles row clicks across all
 * rows.
 */
package com.talladex.main.community.adapter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.model.discuss.TFDiscussResponse;
import com.talladex.main.R;

import logging.Logger;

public class TFDiscussAdapter extends BaseQuickAdapter<TFDiscussResponse, BaseViewHolder> {

    private static final int CLICK_INTERVAL = 1000; // 点击间隔 毫秒

    private int[] poundSignIcons = {
            R.drawable.ic_pound_sign_2,
            R.drawable.ic_pound_sign_4,
            R.drawable.ic_pound_sign_3,
            R.drawable.ic_pound_sign_5,
            R.drawable.ic_pound_sign_6,
            R.drawable.ic_pound_sign_7,
            R.drawable.ic_pound_sign_8,
            R.drawable.ic_pound_sign_9,
            R.drawable.ic_pound_sign_10
    };

    private int[] cardBackgrounds = {
            R.drawable.bg_1a80a7fb_radius_4,
            R.drawable.bg_1af7b27e_radius_4,
            R.drawable.bg_1aed89ff_radius_4,
            R.drawable.bg_1a4dd7d4_radius_4,
            R.drawable.bg_1af79476_radius_4,
            R.drawable.bg_1a9d91fb_radius_4,
            R.drawable.bg_1a8dd478_radius_4,
            R.drawable.bg_1a7279f1_radius_4,
            R.drawable.bg_1af47272_radius_4
    };

    public TFDiscussAdapter() {
        super(R.layout.layout_community_discuss_item);
    }

    /**
     * Visibility is set in both branches because holders are recycled; a null or empty thread list
     * hides the nested list, so a previous topic's threads are not left showing.
     */
    private void bindItem(ViewHolder helper, TFDiscussResponse item) {
        if (item != null) {
            helper.titleView.setText(item.getTitle());
            if (item.getTimelines().getList() != null && !item.getTimelines().getList().isEmpty()) {
                helper.threadList.setVisibility(View.VISIBLE);
                helper.threadAdapter.setThreads(item.getTimelines().getList());
            } else {
                helper.threadList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The header view gets the library's plain holder, and only data rows get ViewHolder,
        // which is what the cast in convert relies on.
        if (view == getHeaderLayout()) {
            return super.createBaseViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TFDiscussResponse item) {
        bindItem((ViewHolder) helper, item);
    }

    /**
     * This timestamp is shared by every holder of this adapter, so the 1000 ms window applies
     * across rows. A click at 5000 ms blocks all rows until 6000 ms, and a click at exactly 6000
     * ms passes because the check is strictly less-than.
     */
    private long lastClickTime = 0;

    public class ViewHolder extends BaseViewHolder {

        private LinearLayout rootLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView threadList;
        private DiscussThreadAdapter threadAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            moreIcon = (ImageView) itemView.findViewById(R.id.more_iv);
            titleView = (TextView) itemView.findViewById(R.id.more_title);
            threadList = (RecyclerView) itemView.findViewById(R.id.more_thread_rv);
            // Each holder builds its own decoration, layout manager and thread adapter once;
            // bindItem only swaps the thread data.
            threadList.addItemDecoration(new SpaceItemDecoration());
            threadList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            threadAdapter = new DiscussThreadAdapter(mContext);
            threadList.setAdapter(threadAdapter);
            // 点击内部列表时转发为整条目的点击
            threadList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event to the nested list, so it can still scroll.
                    // The row click fires on every finger lift, including the end of a scroll.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rootLayout.performClick();
                    }
                    return false;
                }
            });
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    // Subtracting one turns the adapter position into a data index, so this
                    // expects exactly one row before the data. The topic id replaces the {topicId}
                    // placeholder; id 42, for example, fills in "42".
                    String url = AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", getData().get(getAdapterPosition() - 1).getId() + "");
                    Logger.log("topurl", url);
                    TFRouterProxy.route(url).navigation(mContext);
                }
            });
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first thread gets no offset and each later thread a 5 dp top gap, so space
            // appears only between threads.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }
            outRect.top = DisplayUtils.dpToPx(5.0F);
        }
    }
}
