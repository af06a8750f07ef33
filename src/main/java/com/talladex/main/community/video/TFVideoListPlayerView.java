/*
 * Shows a vertically paged feed of videos that all share one list player and one player view.
 * Pager callbacks pick the current index and move the shared player container into that item's
 * view holder. They then switch the player to the key stored for that position in the correlation
 * table, and near the end of the list they ask the refresh listener for more data. Before pages
 * are switched, the host must supply data through setData or appendData and keys through
 * setCorrelationTable, plus STS info for vid playback. Tap toggling, background changes and the
 * prepared callback share the pause state, and release frees the player.
 */
package com.talladex.main.community.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.main.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import pager.PageSwitchListener;

import java.util.List;

public class TFVideoListPlayerView extends FrameLayout {
    /**
     * Load more is requested once fewer than this many items remain after the current position.
     * With 10 items, position 6 gives 10 - 6 = 4 and triggers it, while position 5 gives exactly 5
     * and does not.
     */
    private static final int LOAD_MORE_THRESHOLD = 5;

    private AliListPlayer player;
    private SeekBar seekBar;
    private TextView seekTimeView;
    private LinearLayout seekBarLayout;
    private ImageView playIcon; // 播放图标
    private StsInfo stsInfo; // 这个是vid方式的鉴权信息
    private GestureDetector gestureDetector; // 手势检测
    /**
     * Also read by onPrepared, which calls start only while this is false and the view is in the
     * foreground.
     */
    private boolean isPaused; // 播放状态
    private VideoListener videoListener;
    /**
     * Guards against duplicate load-more or refresh requests. It is set before the refresh
     * listener is called and cleared only by setData or appendData.
     */
    private boolean isLoadingMore;
    private RelativeLayout emptyLayout;
    /**
     * Set by onPageRelease when the playing page is released, so onPageSelected re-attaches the
     * player even if that same page is selected again. -1 means none, and onLayoutComplete resets
     * it to -1.
     */
    private int selectedIndex = -1; // 当前选择的下标
    private int currentIndex;// 当前被播放的视频的下标
    private boolean isBackground; // 是否在后台
    /**
     * True when the last batch passed to setData or appendData had fewer than 10 items; this stops
     * further load-more requests.
     */
    private boolean isLastPage;
    /**
     * Tells a pause made by tapping from one made by going to the background, so setOnBackground
     * does not resume a video the user paused.
     */
    private boolean isUserPaused;// 用户暂停
    // 播放器的容器
    private View playerContainer;
    private TFVideoRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TFPagerLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private TextureView textureView;
    /**
     * Wraps the texture view's SurfaceTexture and is handed to the player; the surface listener
     * replaces or releases it.
     */
    private Surface surface;
    /**
     * Maps an adapter position to the key that switchToPage passes to player.moveTo; it must hold
     * an entry for each position that can be switched to.
     */
    private SparseArray<String> correlationTable;

    private List<TFVideoBean> videoList;
    private OnRefreshDataListener refreshListener;

    public TFVideoListPlayerView(Context context) {
        super(context);
        init();
    }

    public TFVideoListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TFVideoListPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the single list player and wires its callbacks. The callbacks use seekBar,
     * seekBarLayout and recyclerView, which the later init steps create.
     */
    private void initPlayer() {
        AliPlayerGlobalSettings.setUseHttp2(false);
        player = AliPlayerFactory.createAliListPlayer(getContext());
        player.setLoop(true); // 设置循环播放
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        player.setAutoPlay(true); // 设置自动播放
        player.setPreloadCount(1); // 设置预加载个数
        player.setMaxAccurateSeekDelta(7200 * 1000);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The seek bar range is set to the duration, so positions from onInfo and the
                // value passed to seekTo in onStopTrackingTouch share its units.
                long duration = player.getDuration();
                if (!isPaused && !isBackground) {
                    player.start();
                }
                seekBar.setMax((int) duration);
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if(null != recyclerView){
                    // The holder at currentIndex may be null when that item is not laid out. Once
                    // the first frame renders, its thumbnail and loading overlay are hidden.
                    VideoListAdapter.VideoViewHolder videoViewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
                    if (videoViewHolder != null) {
                        videoViewHolder.getThumb().setVisibility(ViewGroup.GONE);
                        videoViewHolder.getLoadingLayout().setVisibility(ViewGroup.GONE);
                    }
                    seekBarLayout.setVisibility(ViewGroup.VISIBLE);
                }
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only position updates move the seek bar; other info codes are ignored.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    long position = infoBean.getExtraValue();
                    long duration = player.getDuration();
                    seekBar.setProgress((int) position);
                }
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                MessageDialog.show(getContext(), errorInfo.getCode() + " --- " + errorInfo.getMsg());
            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                Log.e("OnLoadingStatusListener", "onLoadingBegin");
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                Log.e("OnLoadingStatusListener", "onLoadingProgress:" + i + ":" + v);
            }

            @Override
            public void onLoadingEnd() {
                Log.e("OnLoadingStatusListener", "onLoadingEnd");
            }
        });
        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Fill is used only when the video ratio lies in a narrow band and the screen is
                // narrower than that band, otherwise fit. A 1080x1920 video gives 0.5625, inside
                // 0.5525..0.5725, so on a 1080x2340 screen (about 0.4615) it fills. On a 1080x1920
                // screen (0.5625, not below 0.5525) it fits.
                float screenRate = (float) DisplayUtils.getScreenWidth() / DisplayUtils.getScreenHeight();
                double videoRate = (float) width / height;
                if (videoRate <= 0.5725 && videoRate >= 0.5525 && screenRate < 0.5525) {
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                } else {
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflated without a parent; switchToPage later adds it to the current holder.
        playerContainer = View.inflate(getContext(), R.layout.video_player_view, null);
        seekBar = playerContainer.findViewById(R.id.video_seek_bar);
        seekTimeView = playerContainer.findViewById(R.id.seek_time);
        playIcon = playerContainer.findViewById(R.id.iv_play_icon);
        textureView = playerContainer.findViewById(R.id.list_player_textureview);
        seekBarLayout = playerContainer.findViewById(R.id.seek_bar_layout);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Releases any previous surface before wrapping the new texture. It then gives the
                // new surface to the player and redraws, so the current frame appears on it.
                if (null != surface) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                if (null != player) {
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (null != player) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches the surface from the player before releasing it. Returning true lets
                // the TextureView release the SurfaceTexture itself.
                if (null != player) {
                    player.setSurface(null);
                }
                if (null != surface) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayPause();
                return true;
            }
        });
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        seekBar.setOnTouchListener(new OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Enlarges the bar and thumb while pressed and shrinks them on release. Returning
                // false leaves the SeekBar's own touch handling, and so dragging, in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seekBar.setMaxHeight(DisplayUtils.dpToPx(4.5f));
                    seekBar.setMinHeight(DisplayUtils.dpToPx(4.5f));
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress));
                    seekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    seekBar.setMaxHeight(DisplayUtils.dpToPx(1.5f));
                    seekBar.setMinHeight(DisplayUtils.dpToPx(1.5f));
                    seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress_small));
                    seekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb_small));
                }
                return false;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label and hide the controller; progress set from
                // onInfo is ignored here.
                if (fromUser) {
                    getCurrentVideoControllView().setVisibility(GONE);
                    // Formats the player duration and the dragged progress into a "current /
                    // total" label.
                    String total = DateUtil.formatSeconds((int) player.getDuration());
                    String current = DateUtil.formatSeconds(progress);
                    seekTimeView.setText(current + " / " + total);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restores the controller and the small bar style, seeks accurately to the
                // position where the thumb was dropped and clears the time label.
                getCurrentVideoControllView().setVisibility(VISIBLE);
                seekBar.setMaxHeight(DisplayUtils.dpToPx(1.5f));
                seekBar.setMinHeight(DisplayUtils.dpToPx(1.5f));
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress_small));
                seekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb_small));
                player.seekTo(seekBar.getProgress(), IPlayer.SeekMode.Accurate);
                seekTimeView.setText("");
            }
        });
    }

    private void onDataChanged(List<TFVideoBean> videos) {
    }

    /**
     * Creates the pager layout manager once and installs its listener only if none is set, so
     * calling this again adds no second listener. It must run before initRecyclerView, which hands
     * layoutManager to the recycler view.
     */
    private void initPager() {
        if (null == layoutManager) {
            layoutManager = new TFPagerLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true);
        }
        if (layoutManager.hasNoPageListener()) {
            layoutManager.setPageListener(new PageSwitchListener() {
                @Override
                public void onLayoutComplete() {
                    // position is -1 when no item is visible, and currentIndex then keeps its old
                    // value.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position != -1) {
                        currentIndex = position;
                    }
                    // Uses the same threshold as onPageSelected. With position -1 and 0 items the
                    // difference is 1, so load more is still requested unless the last page was
                    // reached.
                    int itemCount = adapter.getItemCount();
                    if (itemCount - position < LOAD_MORE_THRESHOLD && !isLoadingMore && !isLastPage) {
                        isLoadingMore = true;
                        requestLoadMore();
                    }
                    // Attaches and plays the current page after layout. selectedIndex is then
                    // cleared, since no page is in the released state.
                    switchToPage(currentIndex);
                    selectedIndex = -1;
                }

                @Override
                public void onPageRelease(boolean isNext, int position, View item) {
                    // Only releasing the playing page detaches the player. Its thumbnail and
                    // loading overlay are shown again, and selectedIndex marks it so that
                    // selecting it again switches back.
                    if (currentIndex == position) {
                        selectedIndex = position;
                        VideoListAdapter.VideoViewHolder view = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                        if (view != null) {
                            view.getThumb().setVisibility(ViewGroup.VISIBLE);
                            view.getLoadingLayout().setVisibility(ViewGroup.VISIBLE);
                        }
                        seekBarLayout.setVisibility(ViewGroup.GONE);
                        detachPlayer();
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isBottom, View item) {
                    // 当前页未被切走时不处理
                    if (currentIndex != position || selectedIndex == position) {
                        // Reached when a different page is selected or when the released page is
                        // selected again; reselecting the page that is still playing does nothing.
                        int itemCount = adapter.getItemCount();
                        // Shows the end-of-list notice when the last item of the final page is
                        // selected.
                        if (itemCount == (position + 1) && isLastPage) {
                            MessageDialog.show(getContext(), "已经是最后一个视频了");
                        }
                        if (itemCount - position < LOAD_MORE_THRESHOLD && !isLoadingMore && !isLastPage) {
                            isLoadingMore = true;
                            requestLoadMore();
                        }
                        // Zeroes the seek bar so the previous video's progress is not shown until
                        // onPrepared sets the new duration.
                        seekBar.setMax(0);
                        seekBar.setProgress(0);
                        switchToPage(position);
                        currentIndex = position;
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups below search its tree.
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.video_player_recyclerview, this, true);
        recyclerView = inflateView.findViewById(R.id.list_player_recyclerview);
        refreshLayout = inflateView.findViewById(R.id.refresh_view);
        emptyLayout = inflateView.findViewById(R.id.rl_empty_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (null != refreshListener) {
                    // 代表刷新数据
                    isLoadingMore = true;
                    refreshListener.onRefresh();
                }
            }
        });
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != refreshListener) {
                    // Tapping the empty view runs the same refresh as pulling down.
                    isLoadingMore = true;
                    refreshListener.onRefresh();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        // layoutManager was built by initPager, which init runs first.
        recyclerView.setLayoutManager(layoutManager);
        // The empty view is set before the adapter, so setAdapter can sync visibility with it at
        // once.
        recyclerView.setEmptyView(inflateView.findViewById(R.id.rl_empty_view));
        adapter = new VideoListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Order matters: the pager must exist before the recycler view takes it as its layout manager.
     */
    private void init() {
        initPlayer();
        initViews();
        initPager();
        initRecyclerView();
    }

    /**
     * 请求加载更多
     */
    private void requestLoadMore() {
        if (null != refreshListener) {
            refreshListener.onLoadMore();
        }
    }

    /**
     * Pause and resume keep isPaused and the play icon in step with the player; neither touches
     * isUserPaused.
     */
    private void pausePlayback() {
        isPaused = true;
        playIcon.setVisibility(ViewGroup.VISIBLE);
        player.pause();
    }

    private void resumePlayback() {
        isPaused = false;
        playIcon.setVisibility(ViewGroup.GONE);
        player.start();
    }

    /**
     * Does nothing for positions outside videoList, which setData sets. Otherwise it marks
     * playback as running and moves the shared container from its previous FrameLayout parent into
     * the holder's root at index 0, the bottom of the drawing order. It then switches the player
     * to the key for that position.
     */
    private void switchToPage(int position) {
        if (position >= 0 && position < videoList.size()) {
            isPaused = false;
            playIcon.setVisibility(ViewGroup.GONE);
            VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            viewHolder.getController().refreshFollowState();
            ViewParent parentViewGroup = playerContainer.getParent();
            if (parentViewGroup instanceof FrameLayout) {
                ((ViewGroup) parentViewGroup).removeView(playerContainer);
            }
            viewHolder.getRootView().addView(playerContainer, 0);
            // 在后台时不切换播放源
            if (!isBackground) {
                player.moveTo(correlationTable.get(position), stsInfo);
            }
        }
    }

    /**
     * Removes the shared container from its holder and detaches the surface from the player;
     * switchToPage attaches it again later.
     */
    private void detachPlayer() {
        ViewParent parentView = playerContainer.getParent();
        if (parentView instanceof FrameLayout) {
            ((FrameLayout) parentView).removeView(playerContainer);
        }
        player.setSurface(null);
    }

    /**
     * 关闭刷新
     */
    public void finishRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * 切换到指定视频
     *
     * @param playKey 视频id
     */
    public void moveToUrl(String playKey) {
        // Switches the list player to a source by its key; does nothing before the player exists.
        if (null != player) {
            player.moveTo(playKey);
        }
    }

    /**
     * 切换到指定视频
     *
     * @param playUrl 视频id
     * @param info    sts
     */
    public void moveToSts(String playUrl, StsInfo info) {
        if (null != player) {
            player.moveTo(playUrl, info);
        }
    }

    /**
     * 切换播放和暂停状态
     */
    public void togglePlayPause() {
        // isUserPaused follows the tap, so a later setOnBackground(false) respects a pause made by
        // tapping.
        if (isPaused) {
            isUserPaused = false;
            // 走到这里，说明是在暂停状态
            resumePlayback();
        } else {
            isUserPaused = true;
            pausePlayback();
        }
    }

    /**
     * 设置控制按钮的可见性
     *
     * @param isOpen true 表示隐藏控制视图，否则显示
     */
    public void setControlsVisible(boolean isOpen) {
        if (isOpen) {
            getCurrentVideoControllView().setVisibility(GONE);
            seekBar.setVisibility(GONE);
        } else {
            getCurrentVideoControllView().setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取视频的key
     *
     * @return 视频的key
     */
    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    /**
     * 获取当前控制视图
     *
     * @return 当前控制视图
     */
    public TFVideoControllerView getCurrentVideoControllView() {
        // Returns null when the current item has no laid-out holder or the holder has no
        // controller.
        VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
        if (viewHolder != null) {
            TFVideoControllerView controllerView = viewHolder.getController();
            if (null != controllerView) {
                return controllerView;
            }
        }
        return null;
    }

    /**
     * 设置视频的key
     *
     * @param table 视频的key
     */
    public void setCorrelationTable(SparseArray<String> table) {
        this.correlationTable = table;
    }

    /**
     * 设置数据
     *
     * @param videos 数据
     */
    public void setData(List<TFVideoBean> videos) {
        // A batch of 10 or more items means more may follow; 9 items, 0 items or null mark the
        // last page. The adapter gets the list, and videoList keeps the same reference, which
        // switchToPage checks positions against.
        if (videos != null && videos.size() >= 10) {
            isLastPage = false;
        } else {
            isLastPage = true;
        }
        onDataChanged(videos);
        isLoadingMore = false;// 每次设置完数据都要重置
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);// 请求数据了，一定要关闭刷新
        }
        if (null != this.adapter) {
            this.adapter.setVideos(videos);
            this.adapter.notifyDataSetChanged();
            this.videoList = videos;
        }
    }

    /**
     * 设置监听器
     *
     * @param vi vi
     */
    public void setIVideoListener(VideoListener vi) {
        this.videoListener = vi;
        if (null != adapter) {
            adapter.setListener(vi);
        }
    }

    /**
     * 设置后台播放
     *
     * @param isBackground 是否是后台
     */
    public void setOnBackground(boolean isBackground) {
        this.isBackground = isBackground;
        // A tap pause survives going to the background and back. Otherwise background pauses and
        // foreground resumes, which also undoes a pause that came only from an earlier background
        // change.
        if (isPaused && isUserPaused) {
            return;
        }
        if (isBackground) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * 设置刷新加载监听器
     *
     * @param listener listener
     */
    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置鉴权信息
     * 应用场景是vid方式播放，需要设置一下鉴权信息
     *
     * @param info 鉴权信息
     */
    public void setStsInfo(StsInfo info) {
        this.stsInfo = info;
    }

    /**
     * 添加数据
     *
     * @param videos 添加的数据
     */
    public void appendData(List<TFVideoBean> videos) {
        // Uses the same last-page rule as setData and also ends any running refresh.
        if (videos != null && videos.size() >= 10) {
            isLastPage = false;
        } else {
            isLastPage = true;
        }
        onDataChanged(videos);
        isLoadingMore = false;
        if (null != this.adapter) {
            this.adapter.appendVideos(videos);
        }
        finishRefresh();
    }

    /**
     * 添加播放列表
     * <p>
     * 适用于url方式播放
     *
     * @param vid 当前播放列表url
     * @param uid 当前播放列表唯一id
     */
    public void addVideoUrl(String vid, String uid) {
        // Adds a url under uid; moveToUrl can then switch to it by that uid.
        if (null != player) {
            player.addUrl(vid, uid);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (player != null) {
            // Stops and releases the player; the texture listener releases the surface separately.
            player.stop();
            player.release();
        }
    }

    // 定义刷新和加载更多的监听器接口
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }
}
