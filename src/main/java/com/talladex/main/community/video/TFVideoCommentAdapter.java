/*
 * Binds each video comment row and drives its reply thread, like toggle and delete or report menu.
 * The adapter's bindComment fills a recycled ViewHolder from a TFCommunityComments item and resets
 * that holder's reply paging state. The holder's onClick then handles taps. The reply toggle
 * fetches reply pages through CommunityApi.getReplyList into a nested TFVideoReplyAdapter. A new
 * reply (via CommentReplyListener) or a deleted reply (via the nested adapter) moves the item's
 * commentNo by one and refreshes the toggle or reloads page 1. Like, delete and report calls
 * update the shared item list or notify DeleteListener only after the server answers.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.TFExpandableTextView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.common.community.model.TFCommunityReplyListResponse;
import com.talladex.main.R;

/**
 * 视频评论item适配器
 */
public class TFVideoCommentAdapter extends BaseQuickAdapter<TFCommunityComments, TFVideoCommentAdapter.ViewHolder> {
    /**
     * Holds the delete popup most recently built by showDeletePopup; its delete button dismisses
     * it through this field.
     */
    private PopupWindow deletePopup;
    /**
     * Holds the report popup most recently built by showReportPopup, so the shared
     * reportClickListener can dismiss whichever one is open.
     */
    private PopupWindow reportPopup;
    // 是否展开回复列表
    private boolean expanded = false;
    /**
     * Context kept from the constructor; used for API calls, resources and dialogs alongside the
     * library's mContext.
     */
    private Context context;
    /**
     * Receives reply taps from any row; stays null until setCommentListener is called, and while
     * it is null those taps do nothing.
     */
    public CommentReplyListener commentListener;
    /**
     * Told after a comment is deleted on the server; the adapter does not remove the row itself,
     * so the listener owner must refresh the data.
     */
    private DeleteListener deleteListener;

    /**
     * 删除评论接口
     */
    public interface DeleteListener {
        /**
         * Called only after CommunityApi.deleteTopic reports success.
         */
        void onDelete();
    }

    /**
     * Every row inflates the same comment item layout; the given context is kept for the nested
     * reply adapters and the popups.
     */
    public TFVideoCommentAdapter(Context context) {
        super(R.layout.view_community_dialog_comment_item);
        this.context = context;
    }

    /**
     * Shared by all seven report options: the clicked TextView's text is submitted as the reason,
     * and its tag (set in showReportPopup) supplies the comment id.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Report options are laid out as TextViews, so the clicked view is cast to read its
            // label.
            final TextView content = (TextView) v;
            // The tag is an Integer comment id, so it must be set before this listener can fire,
            // or the cast fails.
            CommunityApi.submitContent(context, 0, content.getText().toString(), (Integer) v.getTag(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // On success the chosen option is recoloured and given a filled background
                    // before the popup closes.
                    content.setTextColor(context.getResources().getColor(R.color.white_color));
                    v.setBackgroundResource(R.drawable.bg_radius_919cad_4);
                    reportPopup.dismiss();
                    MessageDialog.show(context, "举报成功");
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed report still closes the popup and shows the server's message.
                    reportPopup.dismiss();
                    MessageDialog.show(context, errorMsg);
                }
            });
        }
    };

    @Override
    protected void convert(@NonNull ViewHolder helper, TFCommunityComments item) {
        // All binding is delegated so the same logic runs for every recycled holder.
        bindComment(helper, item);
    }

    /**
     * Fills the user header, time, like state and text, then puts the reply section back to its
     * collapsed start. Holders are reused, so every reply field must be reset here or an old row's
     * thread would show under a new comment.
     */
    private void bindComment(final ViewHolder helper, final TFCommunityComments item) {
        // Header image, nickname and comment text come straight from the item with no fallback for
        // missing values.
        helper.userPhoto.setImageURI(item.getHeadimgurl());
        helper.userNickName.setText(item.getNickName());
        // The badge shows only when authStatus is 1 and authType is 1, 2 or 3, each picking its
        // own drawable; any other type hides it.
        if (item.getAuthStatus() == 1) {
            helper.userVLogo.setVisibility(View.VISIBLE);
            if (item.getAuthType() == 1) {
                helper.userVLogo.setImageResource(R.drawable.ic_v_personal_small);
            } else if (item.getAuthType() == 2) {
                helper.userVLogo.setImageResource(R.drawable.ic_v_enterprise_small);
            } else if (item.getAuthType() == 3) {
                helper.userVLogo.setImageResource(R.drawable.ic_v_official_small);
            } else {
                helper.userVLogo.setVisibility(View.GONE);
            }
        } else {
            helper.userVLogo.setVisibility(View.GONE);
        }
        // Stays empty if parsing or relative formatting throws, so a bad createTime gives a blank
        // time label rather than a crash.
        String updateTime = "";
        try {
            updateTime = DateUtil.formatRelativeTime(DateUtil.parseWithPattern(item.getCreateTime(), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.releaseTime.setText(updateTime);
        // A like value of 1 means the current user has liked the comment; any other value shows
        // the unliked icon.
        if (item.getLike() == 1) {
            helper.fabulousIcon.setImageResource(R.drawable.ic_community_fabulous);
        } else {
            helper.fabulousIcon.setImageResource(R.drawable.ic_community_unfabulous);
        }
        // Appending an empty string turns the int into text, so setText is not given an int
        // resource id.
        helper.fabulousNumText.setText(item.getLikeNo() + "");

        helper.commentContent.setText(item.getContent());
        // Reset paging: the next reply fetch starts at page 1 and the reply list counts as closed.
        helper.repliesShown = false;
        helper.replyPage = 1;
        helper.commentReplyLayout.setVisibility(View.GONE);
        helper.loadingLayout.setVisibility(View.GONE);
        helper.closeLayout.setVisibility(View.GONE);
        // Clears replies left over from the comment this holder showed before.
        helper.replyAdapter.setNewData(null);
        // The toggle appears only when the comment has replies. For example, commentNo 3 gives the
        // expand label with "3".
        if(item.getCommentNo() > 0) {
            helper.replyToggleLayout.setVisibility(View.VISIBLE);
            helper.shrinkLayout.setVisibility(View.VISIBLE);
            helper.collapsed = true;
            // The adapter-wide expanded flag picks the label for every row: the count-based expand
            // text when false, the collapse text when true.
            if(!expanded) {
                String toReplyText = "展开" + item.getCommentNo() + "条回复";
                helper.shrinkText.setText(toReplyText);
                helper.shrinkIcon.setImageResource(R.drawable.ic_detail_open);
            } else {
                helper.shrinkText.setText("收起回复");
                helper.shrinkIcon.setImageResource(R.drawable.ic_detail_close);
            }
        } else {
            // With no replies the toggle is hidden; it reappears when onComplete after a new reply
            // raises commentNo above 0.
            helper.replyToggleLayout.setVisibility(View.GONE);
            helper.shrinkLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Per-row view holder that caches the item's views and keeps that row's reply paging state
     * (replyPage, collapsed, repliesShown). Rows are recycled, so bindComment resets this state
     * each time the holder is bound.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private RelativeLayout userLayout;
        private SimpleDraweeView userPhoto;
        private ImageView userVLogo;
        private TextView userNickName;
        private TextView releaseTime;
        private LinearLayout operateLayout;
        private LinearLayout fabulousLayout;
        private ImageView fabulousIcon;
        private TextView fabulousNumText;
        private RelativeLayout otherIcon;
        private TFExpandableTextView commentContent;
        private LinearLayout commentReplyLayout;
        private RelativeLayout loadingLayout;
        private LinearLayout replyToggleLayout;
        private LinearLayout closeLayout;
        private LinearLayout shrinkLayout;
        private RecyclerView replyRecyclerView;
        private TFVideoReplyAdapter replyAdapter;
        private TextView shrinkText;
        private ImageView shrinkIcon;
        /**
         * Next reply page to request; set back to 1 whenever the thread is closed or reloaded.
         */
        private int replyPage = 1;
        /**
         * Replies fetched per request.
         */
        private int pageSize = 15;
        /**
         * When true, the next tap on the toggle fetches replyPage; when false, the same tap closes
         * the thread.
         */
        private boolean collapsed = false;
        /**
         * True while the reply list is open; decides whether a reply count change only relabels
         * the toggle or refetches page 1.
         */
        private boolean repliesShown = false;

        /**
         * Looks up the row's views, wires a nested vertical reply list with its own adapter, and
         * routes every clickable part to this holder's onClick.
         */
        public ViewHolder(View view) {
            super(view);
            userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
            userPhoto = (SimpleDraweeView) view.findViewById(R.id.user_photo);
            userVLogo = (ImageView) view.findViewById(R.id.user_v_logo);
            userNickName = (TextView) view.findViewById(R.id.user_nick_name);
            releaseTime = (TextView) view.findViewById(R.id.release_time);
            operateLayout = (LinearLayout)view.findViewById(R.id.operateLayout);
            fabulousLayout = (LinearLayout) view.findViewById(R.id.fabulous_layout);
            fabulousIcon = (ImageView) view.findViewById(R.id.fabulous_iv);
            fabulousNumText = (TextView) view.findViewById(R.id.fabulous_num_tv);
            otherIcon = (RelativeLayout) view.findViewById(R.id.other_iv);
            commentContent = (TFExpandableTextView) view.findViewById(R.id.comment_content);
            commentReplyLayout = (LinearLayout)view.findViewById(R.id.comment_reply_layout);
            loadingLayout = (RelativeLayout)view.findViewById(R.id.loading_layout);
            replyToggleLayout = (LinearLayout)view.findViewById(R.id.ocLayout);
            closeLayout = (LinearLayout)view.findViewById(R.id.close_layout);
            replyRecyclerView = (RecyclerView)view.findViewById(R.id.comment_reply_rv);
            // The nested list shows replies inside the comment row, so it needs its own layout
            // manager.
            replyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            replyAdapter = new TFVideoReplyAdapter(context);
            // Paging is driven by the toggle and close buttons here, not by the nested adapter's
            // load-more.
            replyAdapter.setEnableLoadMore(false);
            // Runs after a reply under this comment is deleted: lowers commentNo by one and
            // updates the toggle or the open list to match.
            replyAdapter.setDeleteListener(new CommentCallback() {
                @Override
                public void onComplete() {
                    // The item is looked up at callback time by the holder's current position, so
                    // the count change lands on the comment this row now shows.
                    TFCommunityComments item = getData().get(getAdapterPosition());
                    item.setCommentNo(item.getCommentNo() - 1);
                    // When the last reply is gone, the whole reply section is hidden. For example,
                    // commentNo 1 drops to 0 here.
                    if(item.getCommentNo() <= 0) {
                        // 评论回复总数为0
                        replyToggleLayout.setVisibility(View.GONE);
                        shrinkLayout.setVisibility(View.GONE);
                        commentReplyLayout.setVisibility(View.GONE);
                    } else {
                        // If the thread is closed, only the label changes. For example, 5 replies
                        // become 4 and the text shows "4".
                        if(!repliesShown && item.getCommentNo() > 0) {
                            replyToggleLayout.setVisibility(View.VISIBLE);
                            shrinkLayout.setVisibility(View.VISIBLE);
                            collapsed = true;
                            String toReplyText = "展开" + item.getCommentNo() + "条回复";
                            shrinkText.setText(toReplyText);
                        } else {
                            // If the thread is open, page 1 is fetched again so the list reflects
                            // the deletion.
                            if(item.getCommentNo() > 0) {
                                replyPage = 1;
                                // Same page handling as the toggle: page 1 replaces the nested
                                // list, later pages append, and hasNextPage decides between the
                                // "more" label with the close button and the collapse label.
                                CommunityApi.getReplyList(context, replyPage, pageSize, item.getId(), new ResponseCallback<TFCommunityReplyListResponse>() {
                                    @Override
                                    public void onSuccess(TFCommunityReplyListResponse result) {
                                        loadingLayout.setVisibility(View.GONE);
                                        // A null result, a null list or an empty list leaves the
                                        // current replies and labels unchanged.
                                        if (result != null && result.getList() != null) {
                                            if (!result.getList().isEmpty()) {
                                                // replyPage is still 1 here because it was reset
                                                // just before the request, so the list is replaced.
                                                if (replyPage == 1) {
                                                    replyAdapter.setNewData(result.getList());
                                                } else {
                                                    replyAdapter.addData(result.getList());
                                                }
                                                // With more pages, the counter moves on and the
                                                // toggle stays in fetch mode so the next tap loads
                                                // the following page.
                                                if (result.isHasNextPage()) {
                                                    replyPage++;
                                                    collapsed = true;
                                                    shrinkText.setText("展开更多回复");
                                                    shrinkIcon.setImageResource(R.drawable.ic_detail_open);
                                                    closeLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    // Last page reached: the toggle switches to close
                                                    // mode and the separate close button is hidden.
                                                    collapsed = false;
                                                    shrinkText.setText("收起回复");
                                                    shrinkIcon.setImageResource(R.drawable.ic_detail_close);
                                                    closeLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                        // On failure the reply area is hidden and the server
                                        // message shown.
                                        loadingLayout.setVisibility(View.GONE);
                                        commentReplyLayout.setVisibility(View.GONE);
                                        MessageDialog.show(context, errorMsg);
                                    }
                                });
                            }
                        }
                    }


                }

            });
            // shrinkLayout and the shrink label views are looked up after the callback above is
            // registered; the callback only reads them when it runs, after the constructor has
            // finished.
            replyRecyclerView.setAdapter(replyAdapter);
            // All taps below share onClick, which branches on the view id.
            shrinkLayout = (LinearLayout)view.findViewById(R.id.shrink_layout);
            shrinkText = (TextView)view.findViewById(R.id.tv_shrink);
            shrinkIcon = (ImageView)view.findViewById(R.id.iv_shrink);

            commentContent.setOnClickListener(this);
            userPhoto.setOnClickListener(this);
            userLayout.setOnClickListener(this);
            shrinkLayout.setOnClickListener(this);
            closeLayout.setOnClickListener(this);
            fabulousLayout.setOnClickListener(this);
            otherIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The avatar opens the author's profile: the configured COMMUNITY_USER_MAIN address
            // has its {userId} placeholder replaced by the item's custId before routing.
            if (v.getId() == R.id.user_photo) {
                // 进入用户主页
	            TFRouterProxy.route(
		            AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}", getData().get(getAdapterPosition()).getCustId()+""))
		            .navigation(mContext);
            } else if (v.getId() == R.id.user_layout || v.getId() == R.id.comment_content) {
                // 点击回复框
                final TFCommunityComments item = getData().get(getAdapterPosition());
                // Reading the field into a local means a null listener simply skips the reply
                // flow.
                CommentReplyListener replyListener = commentListener;
                if(replyListener != null) {
                    // The caller gets the tapped comment and a completion callback to run once a
                    // reply has been posted.
                    replyListener.onReply(item, new CommentCallback() {
                        @Override
                        public void onComplete() {
                            // The new reply is counted locally before the UI updates. For example,
                            // 0 becomes 1 and the hidden toggle appears.
                            int count = item.getCommentNo();
                            item.setCommentNo(count + 1);
                            // With the thread closed, only the count-based label is refreshed.
                            if(!repliesShown && item.getCommentNo() > 0) {
                                replyToggleLayout.setVisibility(View.VISIBLE);
                                shrinkLayout.setVisibility(View.VISIBLE);
                                collapsed = true;
                                String toReplyText = "展开" + item.getCommentNo() + "条回复";
                                shrinkText.setText(toReplyText);
                            } else {
                                // With the thread open, page 1 is reloaded with the loading view
                                // shown so the new reply appears in the list.
                                if(item.getCommentNo() > 0) {
                                    replyPage = 1;
                                    replyToggleLayout.setVisibility(View.VISIBLE);
                                    shrinkLayout.setVisibility(View.VISIBLE);
                                    commentReplyLayout.setVisibility(View.VISIBLE);
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    repliesShown = true;
                                    // Page results follow the same replace-on-first-page,
                                    // append-otherwise rule as the other reply fetches.
                                    CommunityApi.getReplyList(context, replyPage, pageSize, item.getId(), new ResponseCallback<TFCommunityReplyListResponse>() {
                                        @Override
                                        public void onSuccess(TFCommunityReplyListResponse result) {
                                            loadingLayout.setVisibility(View.GONE);
                                            if (result != null && result.getList() != null) {
                                                if (!result.getList().isEmpty()) {
                                                    if (replyPage == 1) {
                                                        replyAdapter.setNewData(result.getList());
                                                    } else {
                                                        replyAdapter.addData(result.getList());
                                                    }
                                                    if (result.isHasNextPage()) {
                                                        replyPage++;
                                                        collapsed = true;
                                                        shrinkText.setText("展开更多回复");
                                                        shrinkIcon.setImageResource(R.drawable.ic_detail_open);
                                                        closeLayout.setVisibility(View.VISIBLE);
                                                    } else {
                                                        collapsed = false;
                                                        shrinkText.setText("收起回复");
                                                        shrinkIcon.setImageResource(R.drawable.ic_detail_close);
                                                        closeLayout.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            loadingLayout.setVisibility(View.GONE);
                                            commentReplyLayout.setVisibility(View.GONE);
                                            MessageDialog.show(context, errorMsg);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            } else if(v.getId() == R.id.shrink_layout) {
                // Taps on the toggle either load the next page or close the thread, depending on
                // collapsed.
                final TFCommunityComments item = getData().get(getAdapterPosition());
                // Fetch mode: the reply area and loading view show while replyPage is requested.
                // For example, after page 1 reported more pages, replyPage is 2 and the results
                // are appended.
                if(collapsed) {
                    commentReplyLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    repliesShown = true;
                    // A null, missing or empty list only hides the loading view, leaving the
                    // toggle state as it was.
                    CommunityApi.getReplyList(context, replyPage, pageSize, item.getId(), new ResponseCallback<TFCommunityReplyListResponse>() {
                        @Override
                        public void onSuccess(TFCommunityReplyListResponse result) {
                            loadingLayout.setVisibility(View.GONE);
                            if(result != null && result.getList() != null) {
                                if(!result.getList().isEmpty()) {
                                    if(replyPage == 1) {
                                        replyAdapter.setNewData(result.getList());
                                    } else {
                                        replyAdapter.addData(result.getList());
                                    }
                                    // Unlike the reload paths, collapsed is not reassigned here;
                                    // it is already true in this branch, so the next tap still
                                    // fetches.
                                    if(result.isHasNextPage()) {
                                        replyPage++;
                                        shrinkText.setText("展开更多回复");
                                        shrinkIcon.setImageResource(R.drawable.ic_detail_open);
                                        closeLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        collapsed = false;
                                        shrinkText.setText("收起回复");
                                        shrinkIcon.setImageResource(R.drawable.ic_detail_close);
                                        closeLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            loadingLayout.setVisibility(View.GONE);
                            commentReplyLayout.setVisibility(View.GONE);
                            MessageDialog.show(context, errorMsg);
                        }
                    });
                } else {
                    // Close mode: paging goes back to page 1 and the label returns to the count.
                    // The loaded replies stay in the nested adapter but are hidden until the next
                    // fetch replaces them.
                    replyPage = 1;
                    repliesShown = false;
                    collapsed = true;
                    commentReplyLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    shrinkIcon.setImageResource(R.drawable.ic_detail_open);
                    String toReplyText = "展开" + item.getCommentNo() + "条回复";
                    shrinkText.setText(toReplyText);
                }
            } else if(v.getId() == R.id.close_layout) {
                // The close button does the same reset as the toggle's close branch and is shown
                // only while more pages remain.
                replyPage = 1;
                final TFCommunityComments item = getData().get(getAdapterPosition());

                repliesShown = false;
                collapsed = true;
                commentReplyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                shrinkIcon.setImageResource(R.drawable.ic_detail_open);
                String toReplyText = "展开" + item.getCommentNo() + "条回复";
                shrinkText.setText(toReplyText);
            } else if(v.getId() == R.id.fabulous_layout) {
                // 点赞或取消赞评论
                TFCommunityComments item = getData().get(getAdapterPosition());
                // Any like value other than 1 counts as not liked, so the tap likes the comment;
                // otherwise it removes the like. Both pass 2 as the type and the current position.
                if(item.getLike() != 1) {
                    likeComment(fabulousIcon, fabulousNumText, item.getLikeNo(), item.getId(), 2, getAdapterPosition());
                } else {
                    unlikeComment(fabulousIcon, fabulousNumText, item.getLikeNo(), item.getId(), 2, getAdapterPosition());
                }
            } else if(v.getId() == R.id.other_iv) {
                // 点击删除/举报等
                if(getData().get(getAdapterPosition()).getCustId() == AppSettings.getInstance().getInt("user_cust_id")) {
                    // The comment's custId is compared with the stored user_cust_id setting: own
                    // comments get the delete menu, others get the report menu, both anchored
                    // below operateLayout.
                    showDeletePopup(operateLayout, getAdapterPosition());
                } else {
                    showReportPopup(operateLayout, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Set by the screen hosting the list so it can react after a successful delete.
     */
    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Without this, taps on the name area or comment text do nothing.
     */
    public void setCommentListener(CommentReplyListener listener) {
        commentListener = listener;
    }

    /**
     * 显示删除评论弹出框
     * */
    private void showDeletePopup(View view, final int position) {
        // A new focusable popup is built on every tap and stored in deletePopup, replacing the
        // previous one.
        View deleteView = LayoutInflater.from(mContext).inflate(R.layout.video_other, null);
        deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deleteView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the request, so a failed delete leaves only the error
                // dialog on screen.
                deletePopup.dismiss();
                // The comment id is read by position when the delete button is pressed, not when
                // the popup was built.
                CommunityApi.deleteTopic(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        MessageDialog.show(mContext, "删除成功");
                        // The listener is optional; the success message shows either way.
                        if(deleteListener != null) {
                        	deleteListener.onDelete();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        MessageDialog.show(mContext, errorMsg);
                    }
                });
            }
        });
        // Outside touch plus a non-null background drawable let a tap outside the popup dismiss
        // it.
        deletePopup.setContentView(deleteView);
        deletePopup.setOutsideTouchable(true);
        deletePopup.setFocusable(true);
        deletePopup.setBackgroundDrawable(new BitmapDrawable());
        // Without an anchor the popup is built but never shown.
        if(view != null) {
            // The x offset is the screen width minus 16dp and 80dp converted to pixels. For
            // example, at 3 px per dp on a 1080 px wide screen it is 1080 − 48 − 240 = 792.
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16.0F) - DisplayUtils.dpToPx(80.0F);
            deletePopup.showAsDropDown(view, width, 0);
        }
    }

    /**
     * 显示举报评论弹窗
     * */
    private void showReportPopup(View view, int position) {
        // Builds a fresh report menu each time; stored in reportPopup so the shared click listener
        // can close it.
        View reportView = LayoutInflater.from(context).inflate(R.layout.pop_timeline_report, null);
        reportPopup = new PopupWindow(reportView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        reportPopup.setContentView(reportView);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setFocusable(true);
        reportPopup.setBackgroundDrawable(new BitmapDrawable());

        // Each of the seven options carries the comment id as its tag, which reportClickListener
        // casts back to Integer.
        reportView.findViewById(R.id.report_1).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_2).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_3).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_4).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_5).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_6).setTag(getData().get(position).getId());
        reportView.findViewById(R.id.report_7).setTag(getData().get(position).getId());

        // All options share one listener; the chosen option's own text becomes the submitted
        // reason.
        reportView.findViewById(R.id.report_1).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_2).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_3).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_4).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_5).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_6).setOnClickListener(reportClickListener);
        reportView.findViewById(R.id.report_7).setOnClickListener(reportClickListener);

        // Uses the same anchor rule as the delete popup, with 343dp in place of 80dp. For example,
        // at 3 px per dp on a 1080 px screen the offset is 1080 − 48 − 1029 = 3.
        if(view != null) {
            int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16.0F) - DisplayUtils.dpToPx(343.0F);
            reportPopup.showAsDropDown(view, width, 0);
        }
    }

    /**
     * 点赞评论
     * */
    private void likeComment(final ImageView likeIcon, final TextView likeNumText, final int likeNo, int topicId, int topicType, final int position) {
        // Sends the like request for the comment id with the given type; nothing in the row
        // changes until the server answers.
        CommunityApi.rateItem(context,
                topicId, // 评论id
                topicType, // topicType 2为评论
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The new count is the likeNo captured at tap time plus one. For example,
                        // 7 becomes 8 in both the text and the item at this position.
                        likeNumText.setText((likeNo + 1) + "");
                        getData().get(position).setLike(1);
                        getData().get(position).setLikeNo(likeNo + 1);

                        likeIcon.setImageResource(R.drawable.ic_community_fabulous);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        MessageDialog.show(context, errorMsg);
                    }
                });
    }

    /**
     * 取消点赞评论
     * */
    private void unlikeComment(final ImageView likeIcon, final TextView likeNumText, final int likeNo, int topicId, int topicType, final int position) {
        // Removes the like through CommunityApi.likeItem; the row updates only on success.
        CommunityApi.likeItem(context,
                topicId, // 评论id
                topicType, // topicType 2为评论
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The count drops by one but is clamped at zero. For example, a captured
                        // likeNo of 0 gives −1, which is stored as 0.
                        int no = likeNo - 1;
                        if(no < 0) {
                            no = 0;
                        }
                        // The text, the like flag and the stored count are all updated so a rebind
                        // shows the same state.
                        likeNumText.setText(no + "");
                        getData().get(position).setLike(0);
                        getData().get(position).setLikeNo(no);
                        likeIcon.setImageResource(R.drawable.ic_community_unfabulous);

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        MessageDialog.show(context, errorMsg);
                    }
                });
    }
}
