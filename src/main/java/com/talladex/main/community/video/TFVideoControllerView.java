/*
 * Renders one video's author badge, avatar, nickname, text, activity link and like, comment and
 * collect counts over a video view, and turns taps on those parts into network calls or
 * navigation. setData stores the TFVideoBean and draws every part from it; onClick then dispatches
 * on the tapped view's id. The like, unlike, collect and follow callbacks update the visible count
 * or icon and also write the new state back into the same bean, so the next tap sees the toggled
 * state. Calls that fail show the server's error in a MessageDialog.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.TFLabelsView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.main.R;
import com.talladex.user.api.UserApi;

public class TFVideoControllerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for every API call, dialog and navigation this view
     * starts.
     */
    private Context context;

    private View rootView;
    private SimpleDraweeView userPhoto;
    private ImageView userVLogo;
    private LinearLayout followLayout;
    private TextView nicknameText;
    private TextView contentText;
    private TFLabelsView labelsView;
    private TextView activityNameText;
    private ImageView likeIcon;
    private TextView likeNumText;
    private ImageView commentIcon;
    private TextView commentNumText;
    private ImageView collectionIcon;
    private TextView collectionNumText;

    /**
     * Shared state for the whole view: null until setData runs, and changed in place by the
     * network callbacks after a like, unlike or collect succeeds.
     */
    private TFVideoBean videoData;
    /**
     * Receives comment taps; when it is null, tapping the comment icon does nothing.
     */
    private VideoListener listener;

    public TFVideoControllerView(Context context) {
        this(context, null);
    }

    public TFVideoControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Picks the request from the bean's collect flag: 1 sends a delete, and any other value sends
     * a collect request.
     */
    private void toggleCollect() {
        if (this.videoData.getCollect() == 1) {
            // 取消收藏
            CommunityApi.deleteFavorite(context, videoData.getId(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Lowers the stored count and clamps it at zero, so a stored 0 still shows 0
                    // rather than -1.
                    int count = videoData.getCollectNo();
                    count  -= 1;
                    if (count < 0) {
                        count = 0;
                    }
                    collectionNumText.setText("" + count);
                    videoData.setCollect(0);
                    videoData.setCollectNo(count);
                    collectionIcon.setImageResource(R.drawable.ic_video_uncollection);
                }

                @Override
                public void onFailure(String error) {
                    MessageDialog.show(context, error);
                }
            });
        } else {
            // 收藏
            CommunityApi.markMessageRead(context, videoData.getId(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    videoData.setCollect(1);
                    // Counts up from the bean's current value, so a count of 7 becomes 8 on the
                    // screen and in the bean.
                    videoData.setCollectNo(videoData.getCollectNo() + 1);
                    collectionNumText.setText("" + videoData.getCollectNo());
                    collectionIcon.setImageResource(R.drawable.ic_video_collection);
                }

                @Override
                public void onFailure(String error) {
                    MessageDialog.show(context, error);
                }
            });
        }
    }

    /**
     * likeNo is the count read at tap time, so success always shows that value plus one: a count
     * of 5 becomes 6.
     */
    private void likeVideo(ImageView icon, TextView numText, int likeNo, int itemId, int type) {
        CommunityApi.rateItem(context, itemId, type, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                numText.setText("" + (likeNo + 1));
                videoData.setLike(1);
                videoData.setLikeNo(likeNo + 1);
                icon.setImageResource(R.drawable.ic_video_like);
            }

            @Override
            public void onFailure(String error) {
                MessageDialog.show(context, error);
            }
        });
    }

    /**
     * Same call shape as likeVideo, but on success it clears the like flag and lowers the count.
     */
    private void unlikeVideo(ImageView icon, TextView numText, int likeNo, int itemId, int type) {
        CommunityApi.likeItem(context, itemId, type, new ResponseCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                // Lowers the tap-time count and clamps it at zero, so an unlike on a count of 0
                // shows 0.
                int count = likeNo - 1;
                if (count < 0) {
                    count = 0;
                }
                numText.setText("" + count);
                videoData.setLike(0);
                videoData.setLikeNo(count);
                icon.setImageResource(R.drawable.ic_video_unlike);
            }

            @Override
            public void onFailure(String error) {
                MessageDialog.show(context, error);
            }
        });
    }

    /**
     * Inflates the layout into this view, caches each child it updates later, and registers this
     * view as the click handler for six targets.
     */
    private void initViews() {
        int resLayoutId = getResLayoutId();

        // With a parent given and attachment on, inflate returns that parent, so rootView is this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(resLayoutId, this);

        userPhoto = rootView.findViewById(R.id.user_photo);
        userVLogo = rootView.findViewById(R.id.user_v_logo);
        followLayout = rootView.findViewById(R.id.follow_layout);
        nicknameText = rootView.findViewById(R.id.tvNickname);
        contentText = rootView.findViewById(R.id.tvVideoContent);
        labelsView = rootView.findViewById(R.id.labels);
        activityNameText = rootView.findViewById(R.id.activityName);
        likeIcon = rootView.findViewById(R.id.ivLike);
        likeNumText = rootView.findViewById(R.id.tvLikeNum);
        commentIcon = rootView.findViewById(R.id.ivComment);
        commentNumText = rootView.findViewById(R.id.tvCommentNum);
        collectionIcon = rootView.findViewById(R.id.ivCollection);
        collectionNumText = rootView.findViewById(R.id.tvCollectionNum);

        rootView.findViewById(R.id.user_photo_layout).setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        activityNameText.setOnClickListener(this);
    }

    /**
     * Called while the object is still being built, so an override runs before a subclass's own
     * fields are set and should only return a constant layout id.
     */
    protected int getResLayoutId() {
        return R.layout.view_video_controll;
    }

    /**
     * Sends the author id and hides the follow button on success, without checking the returned
     * integer.
     */
    private void followAuthor() {

        CommunityApi.getNotificationCount(context, videoData.getAuthorId(), new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                MessageDialog.show(context, "关注成功");
                followLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                MessageDialog.show(context, error);
            }
        });
    }

    /**
     * Asks the server for the follow state only when the user is registered, a video is set, and
     * the author is not the stored user_cust_id.
     */
    public void refreshFollowState() {
        if (!AppSettings.getInstance().isNotRegistered() && (videoData != null)) {
            if (videoData.getAuthorId() != AppSettings.getInstance().getInt("user_cust_id")) {
                UserApi.fetchCountByType(context, videoData.getAuthorId(), new ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer follow) {
                        // A result of 0 shows the follow button and 1 or 2 hide it; any other
                        // value leaves the current visibility as it is.
                        if (follow == 0) {
                            followLayout.setVisibility(VISIBLE);
                        } else if (follow == 1 || follow == 2) {
                            followLayout.setVisibility(GONE);
                        }
                    }

                    // A failed check is ignored and leaves the button as setData left it.
                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }
    }

    /**
     * Works from the cached follow value with no network call: the user's own posts never show the
     * button, follow values 1 and 2 hide it, and any other value shows it.
     */
    public void updateFollowVisibility(int userId, int follow) {
        if (userId == AppSettings.getInstance().getInt("user_cust_id")) {
            followLayout.setVisibility(GONE);
        } else {
            if (follow == 1 || follow == 2) {
                followLayout.setVisibility(GONE);
            } else {
                followLayout.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that land before setData has run are ignored, so each branch below may dereference
        // videoData.
        if (videoData == null) {
            return;
        }

        if (view.getId() == R.id.user_photo_layout) {
            // Fills the {userId} placeholder of the configured COMMUNITY_USER_MAIN address with
            // the author id before routing.
            String url = AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}", "" + videoData.getAuthorId());
            TFRouterProxy.route(url).navigation(context);
        } else if (view.getId() == R.id.follow_layout) {
            // 关注
            followAuthor();
        } else if (view.getId() == R.id.ivLike) {
            // 点赞
            if (videoData.getLike() != 1) {
                // Any like flag other than 1 counts as not liked and sends a like; the constant 1
                // is passed as the type argument in both directions.
                likeVideo(likeIcon, likeNumText, videoData.getLikeNo(), videoData.getId(), 1);
            } else {
                unlikeVideo(likeIcon, likeNumText, videoData.getLikeNo(), videoData.getId(), 1);
            }

        } else if (view.getId() == R.id.ivComment) {
            // 评论
            if (this.listener == null) {
                return;
            }
            // The listener gets the bean and a callback, and may report a new comment count later.
            this.listener.onVideoAction(videoData, new PositionCallback() {
                @Override
                public void onPosition(int number) {
                    // Formats the reported count the same way setData formats counts, so both
                    // paths render alike.
                    commentNumText.setText(FormatUtils.formatScaled(number, 0));
                }
            });
        } else if (view.getId() == R.id.ivCollection) {
            // 收藏
            toggleCollect();
        } else if (view.getId() == R.id.activityName) {
            // Reached only by tapping the activity label, which setData shows only when the
            // activity name is non-empty.
            TFRouterProxy.route(videoData.getJumpUrl()).navigation(context);
        }
    }

    /**
     * Expects a non-null bean, since every line after the assignment dereferences it.
     */
    public void setData(TFVideoBean data) {
        this.videoData = data;

        // V字标示
        if (this.videoData.getAuthStatus() == 1) {
            // A badge shows only when authStatus is 1 and authType is 1, 2 or 3; any other
            // combination hides it.
            userVLogo.setVisibility(VISIBLE);
            if (videoData.getAuthType() == 1) {
                // 个人
                userVLogo.setImageResource(R.drawable.ic_v_personal_small);
            } else if (videoData.getAuthType() == 2) {
                // 企业
                userVLogo.setImageResource(R.drawable.ic_v_enterprise_small);
            } else if (videoData.getAuthType() == 3) {
                // 官方
                userVLogo.setImageResource(R.drawable.ic_v_official_small);
            } else {
                userVLogo.setVisibility(GONE);
            }
        } else {
            userVLogo.setVisibility(GONE);
        }

        // 头像
        userPhoto.setImageURI(this.videoData.getHeadimgurl());
        // Uses the follow value carried in the bean for the first draw; refreshFollowState can
        // replace it later with the server's answer.
        updateFollowVisibility(videoData.getAuthorId(), videoData.getFollow());
        // 昵称
        nicknameText.setText(this.videoData.getNickName());

        // 视频内容
        contentText.setText(this.videoData.getContent());
        // Both null and empty names hide the label.
        if (!TextUtils.isEmpty(this.videoData.getActivityUrlName())) {
            activityNameText.setVisibility(VISIBLE);
            activityNameText.setText(this.videoData.getActivityUrlName());
        } else {
            activityNameText.setVisibility(GONE);
        }

        // 点赞
        if (this.videoData.getLike() == 1) {
            likeIcon.setImageResource(R.drawable.ic_video_like);
        } else {
            likeIcon.setImageResource(R.drawable.ic_video_unlike);
        }
        // Counts are formatted through formatScaled with 0 as its second argument, while the tap
        // callbacks above write plain integers.
        likeNumText.setText(FormatUtils.formatScaled(this.videoData.getLikeNo(), 0));

        // 评论
        commentNumText.setText(FormatUtils.formatScaled(this.videoData.getCommentNo(), 0));

        // 收藏
        if (this.videoData.getCollect() == 1) {
            collectionIcon.setImageResource(R.drawable.ic_video_collection);
        } else {
            collectionIcon.setImageResource(R.drawable.ic_video_uncollection);
        }
        collectionNumText.setText(FormatUtils.formatScaled(this.videoData.getCollectNo(), 0));
    }

    /**
     * Can be set before or after setData, because onClick reads the listener only at tap time.
     */
    public void setIVideoListener(VideoListener listener) {
        this.listener = listener;
    }
}
