/*
 * Shows a paged, pull-to-refresh list of live rooms under a banner, filtered by a row of tags that
 * comes from the server. onFirstVisible and refreshContent request the tags and the first page of
 * rooms side by side. Tapping a tag changes selectedTagId, resets paging and reloads, and
 * load-more asks for the next page of the same tag. selectedTagId, currentPage and the refresh
 * layout's no-more-data flag are the shared paging state: the entry points reset it and
 * loadLiveList advances it. SpacingItemDecoration insets items by the parity of their adapter
 * position and spaces every row after the first two items.
 */
package com.talladex.main.community.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tag.TFTagLayout;
import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.living.TFLive;
import com.talladex.common.community.model.living.TFLiveResonse;
import com.talladex.common.community.model.living.TFLiveTag;
import com.talladex.main.R;
import com.talladex.main.community.adapter.TFLivingAdapter;
import com.talladex.main.community.view.TFCommunityLivingBannerView;

import java.util.ArrayList;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;

public class LivingFragment extends CommunityBaseFragment implements Observer {

    /**
     * Fixed time after which stopRefresh closes the pull-down spinner, independent of when the tag
     * and room requests return.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    public static LivingFragment newInstance() {
        Bundle args = new Bundle();
        LivingFragment fragment = new LivingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TFLivingAdapter livingAdapter;

    private TFCommunityLivingBannerView bannerView;

    private TFTagLayout tagLayout;

    private Handler handler = new Handler();

    /**
     * The value 0 matches the id of the tag that loadTags puts first, so the default and
     * refreshContent's reset both request that tag's rooms.
     */
    private int selectedTagId = 0;

    // 当前页
    private int currentPage = 1;
    // 分页大小
    private int pageSize = 20;

    /**
     * The null check covers a delayed call that arrives before initView has assigned the layout.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_living;
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Re-applies the themed background on each skin change; the color is the same one initView
        // sets.
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // 设置顶部边距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Same 74dp-plus-status-bar offset as the other tabs; the cast requires the layout's
        // parent to be a FrameLayout.
        layoutParams.topMargin = DisplayUtils.dpToPx(74.0F) + DisplayUtils.getStatusBarHeight();
        refreshLayout.setLayoutParams(layoutParams);

        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(getActivity()));
        refreshLayout.setFooterHeight(45.0F);
        refreshLayout.setFooterMaxDragRate(4.0F);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));

        // 设置标签
        tagLayout = view.findViewById(R.id.tag_layout);
        tagLayout.setTagCheckedMode(1);
        tagLayout.setOnTagClickListener(new TFTagLayout.OnTagClickListener() {
            @Override
            public void onTagClick(TFTagLayout parent, View view, int position) {
                // Reads the tapped tag from the adapter's data, so a tap is only possible after
                // loadTags has installed an adapter.
                TFLiveTag liveTag = (TFLiveTag) tagLayout.getAdapter().getData().get(position);
                // Tapping the tag that is already selected does nothing, so it cannot restart
                // paging.
                if (selectedTagId == liveTag.getId()) {
                    return;
                }
                selectedTagId = liveTag.getId();

                currentPage = 1;
                // Clears a no-more-data state left from the previous tag, so load-more works
                // again; page 1 makes the response replace the list.
                refreshLayout.setNoMoreData(false);
                loadLiveList();
            }
        });

        recyclerView = view.findViewById(R.id.living_rv);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        livingAdapter = new TFLivingAdapter();
        recyclerView.setAdapter(livingAdapter);
        // The list starts empty, so rows appear only once the first room response arrives.
        if (livingAdapter != null) {
            livingAdapter.replaceData(new ArrayList<>());
        }

        // The banner is refreshed only from refreshContent; tag taps and load-more leave it alone.
        bannerView = view.findViewById(R.id.living_banner_view);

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
                // Requests the next page for the selected tag; currentPage was advanced only if
                // the last page was full.
                loadLiveList();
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
        // Tags and rooms are requested independently, so the first rooms load with tag 0 even
        // before the tag row exists.
        loadTags();
        loadLiveList();
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 5006);
    }

    @Override
    public void onFragmentHidden() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 5008);
    }

    @Override
    public void onFragmentResumed() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 5008);
    }

    @Override
    protected void refreshContent() {
        currentPage = 1;
        // A refresh returns to tag 0 and reloads the tags, whose new adapter shows the prepended
        // tag as checked, keeping the visible selection in step with the request.
        selectedTagId = 0;
        refreshLayout.setNoMoreData(false);
        bannerView.doRefresh();
        loadTags();
        loadLiveList();
        // 1秒后停止刷新
        handler.postDelayed(this::stopRefresh, REFRESH_DELAY_MS);
    }

    private void loadTags() {
        CommunityApi.getLiveTags(getActivity(), new ResponseCallback<ArrayList<TFLiveTag>>() {
            @Override
            public void onSuccess(ArrayList<TFLiveTag> data) {
                // A null tag list is treated as empty, so the row always holds at least the
                // prepended tag.
                if (data == null) {
                    data = new ArrayList<>();
                }
                TFLiveTag liveTag = new TFLiveTag();
                liveTag.setId(0);
                liveTag.setTagName("全部");
                liveTag.setChecked(true);
                // Inserted at index 0, so positions from onTagClick map to this tag first and then
                // to the server's tags in their order.
                data.add(0, liveTag);
                // Each successful tag load installs a new adapter, replacing the previous row and
                // its selection.
                tagLayout.setAdapter(new TagAdapter<TFLiveTag, TagViewHolder>(R.layout.adapter_default_select_tag_item, data) {
                    @Override
                    protected void convert(TagViewHolder holder, TFLiveTag item) {
                        holder.setText2(R.id.tag_item, item.getTagName());
                        View tagView = holder.getView(R.id.tag_item);
                        // Selection is shown from each item's checked flag.
                        tagView.setSelected(item.isChecked());
                    }
                });
            }

            // A failed tag request leaves the existing tag row as it is.
            @Override
            public void onFailure(String s) {

            }
        });
    }

    //加载直播
    private void loadLiveList() {
        // 请求网络
        CommunityApi.getLiveRoom(getActivity(), currentPage, pageSize, selectedTagId, new ResponseCallback<TFLiveResonse>() {
            @Override
            public void onSuccess(TFLiveResonse res) {
                if (res != null) {
                    ArrayList<TFLive> lives = res.getList();
                    // An empty first page clears the rows already shown and returns.
                    if (lives.size() == 0 && currentPage == 1) {
                        // The empty list is passed to the adapter, so it clears the rows of the
                        // previous tag or page.
                        livingAdapter.replaceData(lives);
                        refreshLayout.finishLoadMore();
                        return;
                    }
                    // Fewer than pageSize rooms marks the last page: with pageSize 20, 7 rooms set
                    // no-more-data, while 20 rooms allow another pull.
                    if (lives.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // A non-empty page 1 replaces the list (a new tag or a refresh); later pages
                    // append.
                    if (lives.size() > 0) {
                        if (currentPage == 1) {
                            livingAdapter.replaceData(lives);
                        } else {
                            livingAdapter.addData(lives);
                        }
                    }
                    // Only a full page advances the page, so the next load-more asks for the
                    // following one.
                    if (lives.size() >= pageSize) {
                        currentPage++;
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failure closes the footer as failed and keeps currentPage, so the next pull
                // retries the same page.
                refreshLayout.finishLoadMore(false);
            }
        });

    }

    /**
     * Inner class; it uses only the adapter position and fixed dp values, none of the fragment's
     * state.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even positions get no left inset and odd ones 13dp: positions 0, 1, 2, 3 get 0,
            // 13dp, 0, 13dp.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
            } else {
                outRect.left = DisplayUtils.dpToPx(13.0F);
            }

            // Positions 0 and 1 get no top gap; from position 2 on, each item gets 27dp above it.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                // 首行不加间隔
            } else {
                outRect.top = DisplayUtils.dpToPx(27.0F);
            }
        }
    }
}
