/*
 * Shows the user's messages in a paged, pull-to-refresh list filtered by a fixed row of five type
 * tags, with an empty view when there is nothing to show or the user is not registered. initTags
 * builds the tag data, which initView hands to the tag adapter. For a registered user, tag taps,
 * pull-to-refresh, load-more, first visibility and each resume all reach requestMessages through
 * loadMessages. requestMessages remembers the tag and page it asked for and ignores a reply if
 * either has changed by the time it arrives, so a late reply cannot overwrite the list.
 * currentPage, selectedTagId and the refresh layout's no-more-data flag are the shared paging
 * state.
 */
package com.talladex.main.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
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

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;

public class MessageFragment extends CommunityBaseFragment implements View.OnClickListener, Observer {

    /**
     * Fixed time after which stopRefresh closes the pull-down spinner, whether or not the message
     * request has returned.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This view carries the top offset for the whole tab; the refresh layout sits below it.
     */
    private HorizontalScrollView tagScrollView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shown in place of the list when page 1 comes back empty or the user is not registered.
     */
    private LinearLayout emptyLayout;
    private TFMessageAdapter messageAdapter;

    private TFTagLayout tagLayout;


    private Handler handler = new Handler();

    /**
     * The value 0 matches the id of the first tag built in initTags, which starts out checked.
     */
    private int selectedTagId = 0;

    // 当前页
    private int currentPage = 1;
    // 分页大小
    private int pageSize = 20;

    /**
     * Filled by initTags and handed to the tag adapter in initView.
     */
    private ArrayList<TFMessageTag> tagList;

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_message;
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Re-applies the themed background on each skin change; the observer is registered at the
        // end of initView, after refreshLayout is set.
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    @Override
    public void initView(View view) {
        // Must run before the tag adapter is created below, because that adapter receives tagList.
        initTags();

        tagScrollView = view.findViewById(R.id.tag_scroll_view);
        // 设置顶部边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagScrollView.getLayoutParams();
        // Same 74dp-plus-status-bar offset as the other tabs; the cast requires the scroll view's
        // parent to be a LinearLayout.
        layoutParams.topMargin = DisplayUtils.dpToPx(74.0F) + DisplayUtils.getStatusBarHeight();
        tagScrollView.setLayoutParams(layoutParams);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        refreshLayout.setFooterHeight(45.0F);
        refreshLayout.setFooterMaxDragRate(4.0F);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));

        // 设置标签
        tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);

        emptyLayout = view.findViewById(R.id.layout_empty_message);

        // The adapter is given tagList itself, and this row is built once and never reloaded.
        tagLayout.setAdapter(new TagAdapter<TFMessageTag, TagViewHolder>(R.layout.adapter_mark_select_tag_item, tagList) {
            @Override
            protected void convert(TagViewHolder holder, TFMessageTag item) {
                holder.setText2(R.id.tag_item, item.getTagName());
                View tagView = holder.getView(R.id.tag_item);
                tagView.setSelected(item.isChecked());
            }
        });

        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout parent, View view, int position) {
                TFMessageTag messageTag = (TFMessageTag) tagLayout.getAdapter().getData().get(position);
                // 当前选中类型不再加载
                if (selectedTagId == messageTag.getId()) {
                    return;
                }
                // The id of the tapped tag becomes the filter sent with every later request until
                // another tag is tapped.
                selectedTagId = messageTag.getId();

                currentPage = 1;
                // Clears a no-more-data state left from the previous tag; page 1 makes the reply
                // replace the list.
                refreshLayout.setNoMoreData(false);
                loadMessages();
            }
        });

        recyclerView = view.findViewById(R.id.message_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new TFMessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        if (messageAdapter != null) {
            // The list starts empty and fills from the first reply.
            messageAdapter.replaceData(new ArrayList<>());
        }

        // 设置刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshContent();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMessages();
            }
        });
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        // 如果未注册
        if (AppSettings.getInstance().isNotRegistered()) {
            // An unregistered user sees the empty view with the list hidden and cleared, and no
            // request is sent.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            currentPage = 1;
            messageAdapter.replaceData(new ArrayList<>());
        } else {
            loadMessages();
        }
    }

    @Override
    public void onFragmentHidden() {

    }

    @Override
    public void onFragmentResumed() {
        // 如果未注册
        if (AppSettings.getInstance().isNotRegistered()) {
            // The same unregistered handling as on first visibility, applied on every resume.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            currentPage = 1;
            messageAdapter.replaceData(new ArrayList<>());
        } else {
            // For a registered user, every resume reloads page 1 with no-more-data cleared, so
            // returning to the tab refreshes the list.
            currentPage = 1;
            refreshLayout.setNoMoreData(false);
            loadMessages();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Display order differs from id order: the second tag has id 2 and the third id 1. The id is
     * sent as the filter, so keep each id with its name when editing.
     */
    private void initTags() {
        tagList = new ArrayList<>();
        TFMessageTag tag0 = new TFMessageTag();
        tag0.setId(0);
        tag0.setTagName("全部");
        tag0.setChecked(true);
        tagList.add(tag0);

        TFMessageTag tag1 = new TFMessageTag();
        tag1.setId(2);
        tag1.setTagName("@我");
        tagList.add(tag1);

        TFMessageTag tag2 = new TFMessageTag();
        tag2.setId(1);
        tag2.setTagName("评论");
        tagList.add(tag2);

        TFMessageTag tag3 = new TFMessageTag();
        tag3.setId(3);
        tag3.setTagName("点赞");
        tagList.add(tag3);

        TFMessageTag tag4 = new TFMessageTag();
        tag4.setId(4);
        tag4.setTagName("关注");
        tagList.add(tag4);
    }

    @Override
    protected void refreshContent() {
        currentPage = 1;
        // A refresh keeps the selected tag and reloads only its first page.
        refreshLayout.setNoMoreData(false);
        loadMessages();
        // 1秒后停止刷新
        handler.postDelayed(this::stopRefresh, REFRESH_DELAY_MS);
    }

    /**
     * Every entry point calls this wrapper instead of requestMessages.
     */
    private void loadMessages() {
        requestMessages();
    }

    private void requestMessages() {
        // The tag and page are captured here and compared with the live fields when the reply
        // arrives.
        final int requestTagId = selectedTagId;
        final int requestPage = currentPage;
        CommunityApi.getMessages(getActivity(), currentPage, pageSize, selectedTagId, new ResponseCallback<TFMessageResonse>() {
            @Override
            public void onSuccess(TFMessageResonse res) {
                // Drops stale or null replies: if the user taps tag 2 while page 1 of tag 0 is in
                // flight, selectedTagId is now 2 and the tag-0 reply is ignored; a reply whose
                // page no longer matches currentPage is dropped too.
                if (res != null && requestTagId == selectedTagId && requestPage == currentPage) {
                    ArrayList<TFCommunityMessage> lists = res.getList();
                    // An empty page 1 shows the empty view and hides the list, but leaves the
                    // adapter's old rows in place behind it.
                    if (lists.size() == 0 && currentPage == 1) {
                        refreshLayout.finishLoadMore();
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Load-more stays open only when the page is full and the server reports a
                    // next page; for example, 20 items with hasNextPage false still mark
                    // no-more-data.
                    if (lists.size() >= pageSize && res.isHasNextPage()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // A non-empty page 1 replaces the rows (a new tag, refresh or resume); later
                    // pages append.
                    if (lists.size() > 0) {
                        if (currentPage == 1) {
                            messageAdapter.replaceData(lists);
                        } else {
                            messageAdapter.addData(lists);
                        }
                    }
                    // The page advances after any full page, even when hasNextPage was false.
                    if (lists.size() >= pageSize) {
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure only closes the footer; the page and rows stay, so the next pull
                // retries the same page.
                refreshLayout.finishLoadMore();
            }
        });
    }
}
