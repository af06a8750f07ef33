/*
 * Full-screen player for one community video, opened at route /community/video with the
 * community_custid and community_timelineid extras (each 0 when absent). On the first onResume it
 * fetches the video detail and hands it to the player as a one-item list. The empty image is shown
 * when the fetch fails or there is no player view. Pause, resume and destroy are passed to the
 * player as background state and release, and the activity stays in ActivityStack from onCreate
 * until finish or onDestroy. Comment actions from the player open a comment sheet whose final
 * count is written back to the video.
 */
package com.talladex.main.community.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.main.R;
import com.talladex.main.community.video.CommentDialog;
import com.talladex.main.community.video.PositionCallback;
import com.talladex.main.community.video.TFVideoControllerView;
import com.talladex.main.community.video.TFVideoSinglePlayerView;
import com.talladex.main.community.video.VideoListener;
import com.talladex.main.community.video.ViewStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

@Route(path = "/community/video")
public class TFVideoActivity extends AppCompatActivity implements VideoListener, ViewStateListener {

    private RelativeLayout loadingLayout;
    private ImageView emptyImage;
    private TFVideoSinglePlayerView playerView;

    private int custId;
    private int timelineId;
    /**
     * Set just after the first request is sent, so later resumes refresh follow state instead of
     * fetching again, and a failed fetch is not retried on resume.
     */
    private boolean dataLoaded = false;

    private void loadVideo() {
        CommunityApi.getVideoDetail(this, custId, timelineId, new ResponseCallback<TFVideoBean>() {
            @Override
            public void onSuccess(final TFVideoBean video) {
                ArrayList<TFVideoBean> videos = new ArrayList<>();
                videos.add(video);

                if (playerView != null) {
                    // Hides the empty image once data has arrived.
                    setControlVisibility(View.GONE);

                    // Each URL gets a random UUID, stored in the table under its list index. len
                    // is the table size before filling, which is 0 for this new table, so one
                    // video gives the single key 0.
                    SparseArray<String> correlationTable = new SparseArray<>();
                    playerView.setData(videos);
                    int pos, len;
                    for (len = correlationTable.size(), pos = 0; pos < videos.size(); pos++) {
                        String correlationID = UUID.randomUUID().toString();
                        playerView.addUrl(videos.get(pos).getVideoUrl(), correlationID);
                        correlationTable.put(len + pos, correlationID);
                    }
                    playerView.setCorrelationTable(correlationTable);
                } else {
                    setControlVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                setControlVisibility(View.VISIBLE);
            }
        });
    }

    private void reloadVideo() {

    }

    /**
     * Shrinks the player to fit above the given view. The factor is the view's y divided by the
     * screen height: y 1200 on a 2000 px screen gives 0.6. The pivot at top centre keeps the
     * scaled video centred and pinned to the top.
     */
    private void updatePlayerScale(View coordinateView) {
        float screenWidth = DisplayUtils.getScreenWidth();
        float screenHeight = DisplayUtils.getScreenHeight();
        float autoHeight = coordinateView.getY();
        float factor = autoHeight / screenHeight;
        playerView.setScaleX(factor);
        playerView.setScaleY(factor);
        playerView.setPivotX(screenWidth / 2);
        playerView.setPivotY(0);
    }

    @Override
    public void setOverlayVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    @Override
    public void setControlVisibility(int visibility) {
        emptyImage.setVisibility(visibility);
    }

    @Override
    public void finish() {
        // Removed here and again in onDestroy, so the stack drops the activity whether it ends
        // through finish or is destroyed another way.
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    @Override
    public void onVideoAction(TFVideoBean video, final PositionCallback callback) {
        // A one-element array lets the anonymous listener store the sheet's comment layout once
        // the dialog view is ready.
        final View[] coordinateView = new View[1];
        new CommentDialog().setFragmentManager(getSupportFragmentManager())
                .setBottomLayoutRes(R.layout.dialog_video_comment)
                .setCancelOutside(true)
                .setListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onDialogViewReady(View view) {
                        coordinateView[0] = view.findViewById(R.id.dialog_comments_layout);
                    }

                    @Override
                    public void onDialogDismissed(int commentCount) {
                        // The count from the closed sheet replaces the video's count and is passed
                        // to the caller's callback when one is given.
                        video.setCommentNo(commentCount);
                        if (callback != null) {
                            callback.onPosition(commentCount);
                        }
                    }
                })
                .setCommentInfo(video.getId(), video.getType(), video.getCommentNo())
                .show();
    }

    // the skin's delegate, as on BaseActivity's pages: the comment sheet follows the skin
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. The layout flags let the window
        // extend under the status bar, which initViews offsets for, and both bars are coloured
        // black.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().setStatusBarColor(ResourceColors.getColor(R.color.black_color));
        getWindow().setNavigationBarColor(ResourceColors.getColor(R.color.black_color));

        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().push(this);

        setContentView(R.layout.activity_community_video);
        custId = getIntent().getIntExtra("community_custid", 0);
        timelineId = getIntent().getIntExtra("community_timelineid", 0);

        initViews();
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        if (playerView != null) {
            // Frees the player when the activity goes away.
            playerView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.setOnBackground(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.setOnBackground(false);
        }
        if (!dataLoaded) {
            loadVideo();
            dataLoaded = true;
        } else {
            // Later resumes keep the loaded video and only refresh the current controller's follow
            // state.
            TFVideoControllerView controllerView = playerView.getCurrentVideoControllView();
            if (controllerView != null) {
                controllerView.refreshFollowState();
            }
        }
    }

    public void initViews() {
        RelativeLayout topLayout = findViewById(R.id.top_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // Offsets the top bar by the status bar height, because the window is laid out under the
        // status bar.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight();
        topLayout.setLayoutParams(layoutParams);

        this.playerView = ((TFVideoSinglePlayerView) findViewById(R.id.list_player_view));
        this.playerView.setOnRefreshDataListener(new VideoRefreshListener(this));
        this.playerView.setIVideoListener(this);
        this.playerView.setIVideoViewListener(this);
        this.emptyImage = (ImageView) findViewById(R.id.empty_img);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A static class with a WeakReference, so the player's listener holds no strong reference to
     * the activity. A refresh after the activity has been collected does nothing.
     */
    private static class VideoRefreshListener implements TFVideoSinglePlayerView.RefreshListener {
        private WeakReference<TFVideoActivity> activityRef;

        public VideoRefreshListener(TFVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            TFVideoActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.reloadVideo();
            }
        }
    }
}
