/*
 * Vertically paged video feed that moves one list player and one shared player view between pages.
 * The shared view holds the texture, seek bar, play icon and comment bar, and only the selected
 * page shows it. init builds the player, the player views, the pager layout manager and the
 * recycler, in that order. Page-switch callbacks from the layout manager call attachPlayerToItem
 * and detachPlayer, and the currentIndex and pendingIndex fields decide when each runs; the video
 * comes from correlationTable by position, together with stsInfo. The paused, userPaused and
 * inBackground flags are shared by tap toggling, background changes and onPrepared. Comments are
 * typed in a bottom dialog, mirrored into an inline label, and posted for the current video.
 */
package com.talladex.main.community.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.main.R;
import com.talladex.user.activity.TFUserLoginActivity;

import java.util.List;

import pager.PageSwitchListener;

public class TFVideoSinglePlayerView extends FrameLayout implements View.OnClickListener {

    private static final int MAX_PAGE_COUNT = 5;

    private static final int INTERVAL = 500;

    private TFVideoRecyclerView recyclerView;

    private AliListPlayer player;

    private TFPagerLayoutManager layoutManager;

    private VideoListAdapter adapter;

    private TextView refreshView;

    /**
     * Inflated once with no parent; attachPlayerToItem moves it into the selected page's root and
     * detachPlayer takes it out, so at most one page holds it.
     */
    private View container;

    private TextView seekTime;

    private SeekBar seekBar;

    private LinearLayout seekBarLayout;

    private TFTextView sendComment;

    private TextureView playerTexture;

    private ImageView playIcon;

    /**
     * Layout position of the page holding the player; set by onLayoutComplete and onPageSelected,
     * read by sendComment, onRenderingStart and getCurrentVideoControllView.
     */
    private int currentIndex;

    /**
     * -1 means none; otherwise it is the position of the current page just released, which lets
     * onPageSelected attach again when that same page comes back.
     */
    private int pendingIndex = -1;

    /**
     * Maps a page position to the id passed to player.moveTo along with stsInfo, so its keys must
     * line up with positions in videoList.
     */
    private SparseArray<String> correlationTable;

    private StsInfo stsInfo;

    /**
     * The Surface last handed to the player, kept so it can be released when the texture produces
     * a new one.
     */
    private Surface playerSurface;

    // 手势变量
    private GestureDetector gestureDetector;

    // 页面数据
    private List<TFVideoBean> videoList;

    // 播放状态
    private boolean paused;

    /**
     * Set only by togglePlayPause, so a pause caused by going to the background leaves it false
     * and returning from the background resumes playback.
     */
    private boolean userPaused;

    /**
     * Constructor context, used to show MessageDialog and to start the login activity.
     */
    private Context context;

    private Dialog commentDialog;

    /**
     * Inline label in the player view that mirrors the dialog's draft or shows a placeholder.
     */
    private TFTextView editComment;
    /**
     * Input field of the comment dialog; it is null until showCommentDialog first runs and is
     * replaced on each run.
     */
    private TFClearEditText commentEdit;

    private RefreshListener refreshListener;

    private ViewStateListener viewListener;

    private VideoListener videoListener;

    private boolean inBackground; // 是否在后台

    /**
     * Only afterTextChanged acts, so the mirror runs once per edit with the final text.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //编辑框内容改变之前的回调
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //编辑框内容改变伊始的回调
        }

        @Override
        public void afterTextChanged(Editable s) {
            //编辑框内容编辑完毕的回调
            onCommentTextChanged();
        }
    };

    // 表示编辑框中是否已经输入了内容
    private boolean hasCommentText = false;

    /**
     * 初始化播放器。
     */
    private void initPlayer() {
        // 创建播放器。
        player = AliPlayerFactory.createAliListPlayer(getContext());

        // 设置循环播放。
        player.setLoop(true);

        // The config is read, changed and written back; the change has no effect until setConfig.
        PlayerConfig playerConfig = player.getConfig();
        // 停止时清除画面
        playerConfig.mClearFrameWhenStop= true;
        player.setConfig(playerConfig);

        player.setMaxAccurateSeekDelta(7200000);

        // Starts only when neither paused nor in the background, so a video prepared behind a
        // paused or hidden view waits for resumePlayback; the seek bar range becomes the duration.
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                long duration = (long) player.getDuration();
                if (!paused && !inBackground) {
                    player.start();
                }
                seekBar.setMax((int) duration);
            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // When the first frame draws, the page thumbnail is hidden and the seek bar shown,
                // so the still image covers the texture until real video appears.
                if (recyclerView != null) {
                    VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
                    if (viewHolder != null) {
                        viewHolder.getThumb().setVisibility(View.GONE);
                    }
                    seekBarLayout.setVisibility(VISIBLE);
                    if (viewListener != null) {
                        viewListener.setOverlayVisibility(View.GONE);
                    }
                }
            }
        });

        // 监听播放进度。
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // 监听播放器当前播放位置。
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // Progress uses the same units as the duration set as max in onPrepared.
                    long currentPosition = infoBean.getExtraValue();
                    long duration = (long) player.getDuration();

                    seekBar.setProgress((int) currentPosition);
                }
            }
        });

        // 监听报错。
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Errors surface to the user as code and message in a dialog; playback state is
                // not changed here.
                MessageDialog.show(getContext(), errorInfo.getCode() + " --- " + errorInfo.getMsg());
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPlayerViews() {
        container = View.inflate(getContext(), R.layout.single_video_player_view, null);
        seekBarLayout = container.findViewById(R.id.seek_bar_layout);
        seekBar = container.findViewById(R.id.video_seek_bar);
        seekTime = container.findViewById(R.id.seek_time);
        playIcon = container.findViewById(R.id.iv_play_icon);
        playerTexture = container.findViewById(R.id.list_player_textureview);
        editComment = container.findViewById(R.id.edit_comment);
        sendComment = container.findViewById(R.id.send_comment);
        // The inline send button goes through onClick, which posts the mirrored draft.
        sendComment.setOnClickListener(this);
        // 打开评论窗口
        container.findViewById(R.id.send_comment_layout).setOnClickListener(this);
        // 监听播放器SurfaceTexture。
        playerTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player gets the new Surface before the old one is released, so it never
                // holds a released surface; redraw repaints the current frame onto it.
                Surface videoSurface = new Surface(surface);
                if (player != null) {
                    player.setSurface(videoSurface);
                    player.redraw();
                }
                if (playerSurface != null) {
                    playerSurface.release();
                }
                playerSurface = videoSurface;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself; playerSurface
                // is released later, on the next onSurfaceTextureAvailable.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // 手势
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Waits until a double tap is ruled out, then toggles play and pause.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                togglePlayPause();
                return true;
            }

            // Returning true for the down event keeps the rest of the gesture coming, because
            // onTouch returns the detector's result and a false on down ends the touch stream for
            // this view.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        // 播放暂停
        container.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // 进度处理
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the time text; progress set from onInfo is ignored. E.g.
                // progress 65 with duration 180 shows formatSeconds(65) + " / " +
                // formatSeconds(180).
                if (fromUser) {
                    // 调整进度时，隐藏底部跟随视图
                    getCurrentVideoControllView().setVisibility(View.GONE);
                    long duration = (long) player.getDuration();
                    String totalTime = DateUtil.formatSeconds((int) duration);
                    String currentTime = DateUtil.formatSeconds(progress);
                    seekTime.setText(currentTime + " / " + totalTime);
                }
            }

            // setMinHeight and setMaxHeight exist only from API 29, hence the annotation; dragging
            // thickens the bar to 4.5 dp with the large drawables.
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.setMaxHeight(DisplayUtils.dpToPx(4.5f));
                seekBar.setMinHeight(DisplayUtils.dpToPx(4.5f));
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress));
                seekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb));
            }

            // Restores the 1.5 dp bar, then seeks once to the dropped progress in accurate mode,
            // so no seeks happen while dragging.
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖拽移动时，重新显示底部跟随视图
                getCurrentVideoControllView().setVisibility(View.VISIBLE);
                seekBar.setMaxHeight(DisplayUtils.dpToPx(1.5f));
                seekBar.setMinHeight(DisplayUtils.dpToPx(1.5f));
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_seek_progress_small));
                seekBar.setThumb(getResources().getDrawable(R.drawable.video_seek_thumb_small));
                player.seekTo(seekBar.getProgress(), IPlayer.SeekMode.Accurate);
                // 文本重置为空
                seekTime.setText("");
            }
        });

        // Registers on the player, so initPlayer must already have run.
        player.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                float screenRatio = (float) DisplayUtils.getScreenWidth() / DisplayUtils.getScreenHeight();
                double videoRatio = (float) width / height;

                // 9 / 16 = 0.5625
                if (videoRatio <= 0.5725 && videoRatio >= 0.5525 && screenRatio < 0.5525) {
                    // 视频接近 9 : 16 且屏幕更窄时裁剪填充，否则完整显示
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                } else {
                    player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
            }
        });
    }

    private void initLayoutManager() {
        // The layout manager is created once and reused on later calls.
        if (layoutManager == null) {
            layoutManager = new TFPagerLayoutManager(getContext());

            layoutManager.setItemPrefetchEnabled(true);
        }

        // 设置PageSwitchListener
        if (layoutManager.hasNoPageListener()) {
            layoutManager.setPageListener(new PageSwitchListener() {
                @Override
                public void onLayoutComplete() {
                    // After a layout pass, the first visible item becomes current unless none is
                    // visible (-1); the player attaches there and any pending release is cleared.
                    int bottomIndex = layoutManager.findFirstVisibleItemPosition();
                    if (bottomIndex != -1) {
                        currentIndex = bottomIndex;
                    }
                    attachPlayerToItem(currentIndex);
                    pendingIndex = -1;
                }

                @Override
                public void onPageRelease(boolean isNext, int position, View itemView) {
                    // Only releasing the page that holds the player detaches it; the thumbnail
                    // returns so the page is not blank, and pendingIndex records the position.
                    if (currentIndex == position) {
                        pendingIndex = position;
                        detachPlayer();
                        VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);

                        if (viewHolder != null) {
                            viewHolder.getThumb().setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isBottom, View itemView) {
                    // Skips rebinding when the selected page already holds the player. Trace:
                    // currentIndex 3, page 3 released so pendingIndex is 3, then page 3 selected
                    // again; the check fails and the player is attached again.
                    if (currentIndex == position && pendingIndex != position) {
                        return;
                    }

                    adapter.getItemCount();

                    // 切换视频时重置进度条
                    seekBar.setMax(0);
                    seekBar.setProgress(0);

                    // 绑定新页面
                    attachPlayerToItem(position);
                    currentIndex = position;
                }
            });
        }
    }

    private void initRecyclerView() {
        // Inflated into this view with attach true, so the recycler and refresh label become its
        // children, unlike container.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_single_playerview, this, true);
        recyclerView = rootView.findViewById(R.id.list_player_recyclerview);
        refreshView = rootView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        // Needs the layout manager from initLayoutManager, so that must run first.
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(getContext(), R.layout.activity_community_video_item);
        recyclerView.setAdapter(adapter);
    }

    private void init() {
        // Order matters: initPlayerViews registers a listener on the player, and initRecyclerView
        // installs the layout manager built by initLayoutManager.
        initPlayer();
        initPlayerViews();
        initLayoutManager();
        initRecyclerView();
    }

    private void dismissCommentDialog() {
        commentDialog.dismiss();
    }

    private boolean onBackKeyPressed() {
        // 当用户按下返回按钮时拦截键盘事件
        new Handler().postDelayed(() -> {
            dismissCommentDialog();
        }, 200);
        return true; // 返回true表示你已经处理了事件，不再需要进一步的处理
    }

    private void sendCommentFromDialog(Context context, View v) {
        // Trimmed, so input of only spaces counts as empty.
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            MessageDialog.show(context, "评论内容不能为空");
        } else {
            sendComment(text);
        }
    }

    private void loadMore() {
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }


    /**
     * paused tracks the play icon and is read by onPrepared to decide whether to autostart.
     */
    private void pausePlayback() {
        paused = true;
        playIcon.setVisibility(View.VISIBLE);
        player.pause();
    }

    private void resumePlayback() {
        paused = false;
        playIcon.setVisibility(View.GONE);
        player.start();
    }


    private void sendComment(String text) {
        // Taps within the throttle window are dropped without a message.
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }

        // 验证是否空评论
        if (TextUtils.isEmpty(text)) {
            MessageDialog.show(context, "不可以说\"空话\"呀");
            return;
        }

        // 验证是否已经注册
        if (AppSettings.getInstance().isNotRegistered()) {
            Intent intent = new Intent(context, TFUserLoginActivity.class);
            context.startActivity(intent);

            return;
        }

        // Captured so a reply that arrives after a swipe still updates the video that was
        // commented on; the controller refreshes only if that page is still current.
        final int commentIndex = currentIndex;
        CommunityApi.postComment(context, -1, 1, videoList.get(commentIndex).getId(), 1, text, new ResponseCallback<Object>() {
            @Override
            public void onFailure(String message) {
                MessageDialog.show(context, message);
            }

            @Override
            public void onSuccess(Object data) {
                MessageDialog.show(context, "评论成功");
                editComment.setText("我的看法...");
                // Clearing commentEdit fires commentWatcher, which sets hasCommentText to false
                // and sets the inline label to its placeholder.
                commentEdit.setText("");

                TFVideoBean videoBean = videoList.get(commentIndex);
                videoBean.setCommentNo(videoBean.getCommentNo() + 1);
                if (commentIndex == currentIndex) {
                    getCurrentVideoControllView().setData(videoBean);
                }

                // 关闭弹窗
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
            }
        });
    }

    // 逻辑方法
    private void attachPlayerToItem(int position) {
        // Out-of-range positions, such as -1 or an index past the loaded list, do nothing.
        if (position >= 0 && position < videoList.size()) {
            paused = false;
            playIcon.setVisibility(View.GONE);
            VideoListAdapter.VideoViewHolder viewHolder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);

            // 重新刷新关注按钮
            viewHolder.getController().refreshFollowState();

            ViewParent parent = container.getParent();
            // Removes container from the previous page first; a view can have only one parent, so
            // addView would throw otherwise.
            if (parent instanceof FrameLayout) {
                ((ViewGroup) parent).removeView(container);
            }
            viewHolder.getLoadingLayout().setVisibility(View.GONE);

            // Index 0 places the player beneath the page's other children, so the controls and
            // thumbnail draw on top.
            viewHolder.getRootView().addView(container, 0);

            // In the background, container still moves to the page, but no video is loaded.
            if (!inBackground) {
                // 在后台不能播放视频
                player.moveTo(correlationTable.get(position), stsInfo);
            }
        }

    }

    // 分离播放器控件
    private void detachPlayer() {
        ViewParent parent = container.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(container);
        }
        // Clearing the surface stops the player drawing into the texture while container is off
        // screen.
        player.setSurface(null);
    }

    private void onCommentTextChanged() {
        //这个就是，当EditText的内容变化后执行的语句（回调）

        //获取editText的内容
        String etString = commentEdit.getText().toString();
        // Whitespace-only text also sets the flag; sendComment's own empty check catches it after
        // trimming.
        if (!TextUtils.isEmpty(etString)) {
            // 编辑框内输入了评论内容
            hasCommentText = true;
            editComment.setText(etString);
        } else {
            hasCommentText = false;
            editComment.setText("我的看法");
        }
    }

    /**
     * 接口供调用
     **/
    public void addUrl(String url, String uid) {
        // The public wrappers do nothing when player is null.
        if (player != null) {
            player.addUrl(url, uid);
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public void moveTo(String url) {
        if (player != null) {
            player.moveTo(url);
        }
    }

    public void moveTo(String vid, StsInfo stsInfo) {
        if (player != null) {
            player.moveTo(vid, stsInfo);
        }
    }


    /**
     * userPaused separates a pause from a tap from one caused by going to the background.
     */
    public void togglePlayPause() {
        if (paused) {
            // 播放视频
            userPaused = false;
            resumePlayback();
        } else {
            // 暂停播放
            userPaused = true;
            pausePlayback();
        }
    }

    public void showCommentDialog(Context context, CommentCallback l) {
        // A new Dialog and input field are built on each call, so a draft carries over only
        // through editComment.
        commentDialog = new Dialog(context, R.style.video_comment_style);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_single_video_comment_layout, null);

        commentEdit = rootView.findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setOnBackKeyEventListener(this::onBackKeyPressed);

        rootView.findViewById(R.id.send_comment).setOnClickListener(v -> sendCommentFromDialog(context, v));

        // 窗口消失监听事件
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // 输入框获取焦点
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();

        commentDialog.setContentView(rootView);
        commentDialog.setCanceledOnTouchOutside(true);
        Window window = commentDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and pinned to the bottom of the window.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(layoutParams);

        commentEdit.setHint("我的看法...");

        String txt = editComment.getText().toString().trim();
        // Restores the draft only when one was typed; otherwise editComment holds a placeholder
        // that must not be copied in. The cursor goes to the end.
        if (hasCommentText && !TextUtils.isEmpty(txt)) {
            // 编辑框显示内容
            commentEdit.setText(txt);
            commentEdit.setSelection(txt.length());
        }

        // 显示弹窗
        commentDialog.show();
    }

    /**
     * true hides the current page's controller and the seek bar; false shows them.
     */
    public void setControlsVisible(boolean actived) {
        if (actived) {
            getCurrentVideoControllView().setVisibility(GONE);
            seekBar.setVisibility(GONE);
        } else {
            getCurrentVideoControllView().setVisibility(VISIBLE);
            seekBar.setVisibility(VISIBLE);
        }
    }

    // get/set方法
    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public TFVideoControllerView getCurrentVideoControllView() {
        // Returns null when the current page's holder is not laid out.
        VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(currentIndex);
        if (holder != null) {
            return holder.getController();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_comment) {
            // The label always holds some text, so hasCommentText, not the label, decides whether
            // a draft exists.
            String text = editComment.getText().toString().trim();
            if (!hasCommentText) {
                MessageDialog.show(context, "评论内容不能为空");
            } else {
                sendComment(text);
            }
        } else if (v.getId() == R.id.send_comment_layout) {
            // Opens the dialog, preloading any mirrored draft.
            showCommentDialog(context, null);
        }
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public void setData(List<TFVideoBean> arrayList) {
        // videoList is stored only when the adapter exists; the adapter, attachPlayerToItem and
        // sendComment all index this same list by position.
        if (adapter != null) {
            adapter.setVideos(arrayList);
            adapter.notifyDataSetChanged();
            videoList = arrayList;
        }
    }

    public void setIVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;

        // 绑定adapter
        if (adapter != null) {
            // Forwards the listener to the adapter, which exists once init has run.
            adapter.setListener(videoListener);
        }

    }

    public void setIVideoViewListener(ViewStateListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnBackground(boolean isInBackground) {
        // 在后台不能播放视频
        this.inBackground = isInBackground;
        // Trace: a tap pause sets paused and userPaused, so later background changes return early
        // and playback stays paused; a background pause leaves userPaused false, so returning
        // resumes.
        if (paused && userPaused) {
            // 如果已经暂停就不再操作
            return;
        }

        if (inBackground) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    public void setOnRefreshDataListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    /**
     * Every constructor keeps the context and runs init, so the player and views exist as soon as
     * the object is built.
     */
    public TFVideoSinglePlayerView(@NonNull Context context) {
        super(context);
        this.context = context;

        init();
    }

    public TFVideoSinglePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    public TFVideoSinglePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    /**
     * onRefresh fires when the refresh label is tapped; onLoadMore fires through loadMore.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
