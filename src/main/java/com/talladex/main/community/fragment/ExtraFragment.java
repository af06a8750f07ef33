package com.talladex.main.community.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.common.community.model.video.TFVideoListResponse;
import com.talladex.main.R;
import com.talladex.main.community.video.CommentDialog;
import com.talladex.main.community.video.PositionCallback;
import com.talladex.main.community.video.TFVideoListPlayerView;
import com.talladex.main.community.video.VideoListener;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Page 2 of the community pager (CommunityFragment): the video timeline, one full-screen video a page. The first page
 * loads on the first show and on a pull, the next when the player asks for more; the player pauses while the page is
 * not shown and is released with the page.
 */
public class ExtraFragment extends CommunityBaseFragment implements VideoListener {

    private static final int PAGE_SIZE = 10;

    private TFVideoListPlayerView playerView;

    private int pageIndex = 1;

    /**
     * Maps each list index to the correlation id sent along with its URL. A first page starts a new table; a next page
     * continues it from its size.
     */
    private SparseArray<String> correlationTable = new SparseArray<>();

    public static ExtraFragment newInstance() {
        ExtraFragment fragment = new ExtraFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_extra;
    }

    @Override
    public void initView(View view) {
        playerView = view.findViewById(R.id.list_player_view);
        playerView.setIVideoListener(this);
        playerView.setOnRefreshDataListener(new TFVideoListPlayerView.OnRefreshDataListener() {
            @Override
            public void onRefresh() {
                loadVideos(1);
            }

            @Override
            public void onLoadMore() {
                loadVideos(pageIndex + 1);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        loadVideos(1);
    }

    @Override
    public void onFragmentVisible() {
        playerView.setOnBackground(false);
    }

    @Override
    public void onFragmentHidden() {
        playerView.setOnBackground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
    }

    private void loadVideos(final int page) {
        CommunityApi.getVideoList(getContext(), page, PAGE_SIZE, new ResponseCallback<TFVideoListResponse>() {
            @Override
            public void onSuccess(TFVideoListResponse response) {
                ArrayList<TFVideoBean> videos = response.getList();
                if (page == 1) {
                    correlationTable = new SparseArray<>();
                    playerView.setData(videos);
                } else {
                    playerView.appendData(videos);
                }
                pageIndex = page;
                int pos, len;
                for (len = correlationTable.size(), pos = 0; pos < videos.size(); pos++) {
                    String correlationID = UUID.randomUUID().toString();
                    playerView.addVideoUrl(videos.get(pos).getVideoUrl(), correlationID);
                    correlationTable.put(len + pos, correlationID);
                }
                playerView.setCorrelationTable(correlationTable);
            }

            @Override
            public void onFailure(String message) {
                playerView.finishRefresh();
            }
        });
    }

    @Override
    public void onVideoAction(TFVideoBean video, final PositionCallback callback) {
        new CommentDialog().setFragmentManager(getChildFragmentManager())
                .setBottomLayoutRes(R.layout.dialog_video_comment)
                .setCancelOutside(true)
                .setListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onDialogViewReady(View view) {
                    }

                    @Override
                    public void onDialogDismissed(int commentCount) {
                        // Writes the new comment count back into the bean and reports it to the caller.
                        video.setCommentNo(commentCount);
                        if (callback != null) {
                            callback.onPosition(commentCount);
                        }
                    }
                })
                .setCommentInfo(video.getId(), video.getType(), video.getCommentNo())
                .show();
    }
}
