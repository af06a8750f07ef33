/*
 * Shows the user's community messages as a paged list, filtered by a row of fixed tags. Tag
 * clicks, pull-to-refresh and load-more all end in loadData, which fetches one page and then calls
 * markAllMessagesRead. The page and tag fields are shared by these paths. Each response is checked
 * against those fields, so answers for a tag or page that is no longer current are dropped.
 * setupContent must build the tags before the views, because the tag adapter is created around
 * that list.
 */
package com.talladex.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.tag.TFTagLayout;
import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.message.TFCommunityMessage;
import com.talladex.common.community.model.message.TFMessageResonse;
import com.talladex.common.community.model.message.TFMessageTag;
import com.talladex.main.R;
import com.talladex.main.community.adapter.TFMessageAdapter;

import java.util.ArrayList;

@Route(path = "/app/messagelist")
public class TFCommunityMessageDetailActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView messageList;
    private TFTagLayout tagLayout;
    private TFMessageAdapter messageAdapter;
    private ArrayList<TFMessageTag> tags;
    /**
     * Id of the selected tag, sent as the filter on each request. It starts at 0, matching the tag
     * that initTags marks as checked.
     */
    private int checkedTagId = 0;

    /**
     * One-based index of the next page to request. Tag changes and refreshes set it back to 1, and
     * only a successful full page moves it forward.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Created with the activity and bound to the thread that constructs it. It is used only to
     * close the refresh header after a fixed delay.
     */
    private Handler handler = new Handler();

    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * List order sets display order, so ids do not match positions: position 1 holds id 2 and
     * position 2 holds id 1.
     */
    private void initTags() {
        tags = new ArrayList<>();
        TFMessageTag tag0 = new TFMessageTag();
        tag0.setId(0);
        tag0.setTagName("全部");
        tag0.setChecked(true);
        tags.add(tag0);


        TFMessageTag tag2 = new TFMessageTag();
        tag2.setId(2);
        tag2.setTagName("@我");
        tags.add(tag2);

        TFMessageTag tag1 = new TFMessageTag();
        tag1.setId(1);
        tag1.setTagName("评论");
        tags.add(tag1);

        TFMessageTag tag3 = new TFMessageTag();
        tag3.setId(3);
        tag3.setTagName("点赞");
        tags.add(tag3);

        TFMessageTag tag4 = new TFMessageTag();
        tag4.setId(4);
        tag4.setTagName("关注");
        tags.add(tag4);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));
        refreshLayout.setFooterHeight(45.0F);
        refreshLayout.setFooterMaxDragRate(4.0F);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));

        tagLayout = findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);
        tagLayout.setAdapter(new TagAdapter<TFMessageTag, TagViewHolder>(R.layout.adapter_mark_select_tag_item, tags) {
            @Override
            protected void convert(TagViewHolder holder, TFMessageTag tag) {
                holder.setText(R.id.tag_item, tag.getTagName());
                holder.getView(R.id.tag_item).setSelected(tag.isChecked());
            }
        });
        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout layout, View itemView, int position) {
                // The tag is read from the adapter's own data by position. Clicking the tag that
                // is already selected returns early, so no duplicate request is made.
                TFMessageTag item = (TFMessageTag) tagLayout.getAdapter().getData().get(position);
                if (checkedTagId == item.getId()) {
                    return;
                }
                checkedTagId = item.getId();
                // Resets paging and clears the no-more-data state, so the new filter starts from
                // page 1 and the footer can load again.
                pageIndex = 1;
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });

        messageList = findViewById(R.id.message_rv);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new TFMessageAdapter();
        messageList.setAdapter(messageAdapter);
        if (messageAdapter != null) {
            messageAdapter.replaceData(new ArrayList<TFCommunityMessage>());
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshFromStart();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadData();
            }
        });
    }

    /**
     * markAllMessagesRead is called with no callback on every load, load-more included, right
     * after the page request is sent.
     */
    private void loadData() {
        requestMessagePage();
        requestSummary();
    }

    private void requestSummary() {
        CommunityApi.markAllMessagesRead(this, null);
    }

    private void requestMessagePage() {
        // Snapshots taken when the request is sent. Suppose tag 0 page 1 is in flight when the
        // user picks tag 2: on arrival requestTagId 0 differs from checkedTagId 2, so the result
        // is ignored rather than mixed into the new list.
        final int requestTagId = checkedTagId;
        final int requestPage = pageIndex;
        CommunityApi.getMessages(this, pageIndex, pageSize, checkedTagId, new ResponseCallback<TFMessageResonse>() {
            @Override
            public void onSuccess(TFMessageResonse data) {
                if (data == null || requestTagId != checkedTagId || requestPage != pageIndex) {
                    return;
                }
                ArrayList<TFCommunityMessage> messages = data.getList();
                // An empty first page clears the list and ends loading without marking no more
                // data.
                if (messages.size() == 0 && pageIndex == 1) {
                    messageAdapter.replaceData(new ArrayList<TFCommunityMessage>());
                    refreshLayout.finishLoadMore();
                    return;
                }

                // With pageSize 20, a reply of 20 items with hasNextPage true keeps load-more
                // open. A reply of 12 items, or any reply with hasNextPage false, shows the
                // no-more-data footer.
                if (messages.size() >= pageSize && data.isHasNextPage()) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (messages.size() > 0) {
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (pageIndex == 1) {
                        messageAdapter.replaceData(messages);
                    } else {
                        messageAdapter.addData(messages);
                    }
                }
                // Only a full page advances the index: 20 items on page 1 make it 2. A short page
                // leaves it unchanged.
                if (messages.size() >= pageSize) {
                    ++pageIndex;
                }

            }

            @Override
            public void onFailure(String msg) {
                // The footer ends in a failed state. pageIndex is untouched, so the next load-more
                // asks for the same page again.
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * The header is closed after REFRESH_DELAY_MS whether or not the page response has arrived.
     */
    protected void refreshFromStart() {
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        loadData();

        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_message);
        initTags();
        initViews();
        loadData();
    }
}
