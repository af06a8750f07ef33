/*
 * Bottom-sheet fragment that lists a video's comments in pages of 20 and lets the user post a
 * comment or reply to one. Typing happens in a separate plain Dialog built by showDialog, while
 * the sheet's preview field mirrors that text through a TextWatcher and hands it back when the
 * dialog reopens. replyTo and callback are set by onReply from the adapter and decide whether a
 * post is a reply and whether it triggers the callback or a list reload. Callers configure it with
 * the fluent setters, including setFragmentManager and setCommentInfo, before calling show().
 * onResume resets to page 1 and reloads.
 */
package com.talladex.main.community.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.BaseBottomSheetDialog;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.CommentLoadMoreView;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.view.TFClearEditText;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityCommentListResponse;
import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.main.R;
import com.talladex.user.activity.TFUserLoginActivity;

import java.util.List;

public class CommentDialog extends BaseBottomSheetDialog implements View.OnClickListener, CommentReplyListener {

    private static final String bottomCancelOutsideKey = "bottom_cancel_outside";

    private static final String bottomLayoutResKey = "bottom_layout_res";

    @LayoutRes
    private int bottomLayoutRes;

    /**
     * Starts from the base class value until setCancelOutside overrides it.
     */
    private boolean cancelOutside = super.isCancelableOnTouchOutside();

    private FragmentManager fragmentManager;

    /**
     * Starts from the base class tag until setDialogTag overrides it.
     */
    private String dialogTag = super.getFragmentTag();

    private CommentDialogListener listener;

    private RecyclerView commentList;
    private TFVideoCommentAdapter commentAdapter;
    private TFTextView commentPreview;
    private TFTextView sendButton;
    private RelativeLayout emptyLayout;
    private TextView commentCountView;
    /**
     * Input dialog, rebuilt on every showDialog call; null until the first one.
     */
    private Dialog dialog;
    private TFClearEditText commentEdit;
    /**
     * Stays -1 until setCommentInfo. After that it is adjusted locally by +1 on a successful post
     * and -1 on delete, not fetched again.
     */
    private int commentCount = -1;
    private int videoId = -1;
    private int contentType = -1;

    /**
     * Next page to request. Reset to 1 for a full reload, and advanced only after a full page
     * arrives.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Each edit in the input dialog is copied into the sheet's preview field through
     * updatePreview.
     */
    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updatePreview();
        }
    };
    /**
     * Tracks whether the input holds text. onClick relies on it because the preview shows
     * placeholder text when the input is empty.
     */
    private boolean hasInput = false;
    /**
     * Comment being replied to. Null means the next post is a top-level comment.
     */
    private TFCommunityComments replyTo = null;
    /**
     * Set only through onReply. When present, a successful post notifies it instead of reloading
     * the list.
     */
    private CommentCallback callback = null;

    private void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Returning true consumes the back key in the edit text. The input dialog closes 200 ms later
     * through dismissDialog.
     */
    private boolean onBackKey(){
        new Handler().postDelayed(CommentDialog.this::dismissDialog, 200);

        return true;
    }

    /**
     * Trims before checking, so whitespace-only input shows a message and sends nothing.
     */
    private void onSendClick(CommentCallback callback, View view){
        String comment = commentEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(comment)){
            submitComment(comment, callback);
        }else{
            MessageDialog.show(getContext(), "评论内容不能为空");
        }
    }

    /**
     * Fetches the current page for videoId. Page 1 replaces the adapter data and later pages
     * append to it. A short page (e.g. 7 of 20) ends load-more. A full page of 20 completes it and
     * bumps page, so the next load-more asks for page 2. A null response or an empty first page
     * shows the empty layout. An empty later page keeps the list and only ends load-more.
     */
    private void loadComments(){
        CommunityApi.getCommentList(getContext(), page, pageSize, videoId, 1, new ResponseCallback<TFCommunityCommentListResponse>() {
            @Override
            public void onSuccess(TFCommunityCommentListResponse response) {
                if(response != null && response.getList() != null){
                    List<TFCommunityComments> list = response.getList();
                    if(list == null || (list.size() == 0 && page == 1)){
                        commentList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    commentList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    if(list.size() > 0){
                        if(page == 1){
                            commentAdapter.setNewData(list);
                        }else{
                            commentAdapter.addData(list);
                        }
                    }
                    if(list.size() < pageSize){
                        commentAdapter.loadMoreEnd();
                    }else{
                        commentAdapter.loadMoreComplete();
                        page++;
                    }
                }else{
                    commentList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                commentAdapter.loadMoreFail();
                MessageDialog.show(getContext(), message);
            }
        });
    }

    /**
     * Throttles repeat taps and rejects empty text. An unregistered user is sent to the login
     * screen and nothing is posted.
     */
    private void submitComment(String comment, CommentCallback callback) {
        if (!ClickThrottle.isIntervalElapsed()) {
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            MessageDialog.show(getContext(), "不可以说\"空话\"呀");
            return;
        }
        if(AppSettings.getInstance().isNotRegistered()){
            Intent intent = new Intent(getContext(), TFUserLoginActivity.class);
            getContext().startActivity(intent);
            return ;
        }
        // Top-level posts send id -1 with type 1. A reply sends the replied comment's id with type
        // 2.
        int obId = -1;
        int objType = 1;
        if(replyTo != null){
            obId = replyTo.getId();
            objType = 2;
        }
        CommunityApi.postComment(getContext(), obId, objType, videoId, 1, comment, new ResponseCallback<Object>() {
            @Override
            public void onFailure(String message) {
                MessageDialog.show(getContext(), message);
            }

            @Override
            public void onSuccess(Object object) {
                MessageDialog.show(getContext(), "评论成功");
                commentPreview.setText("我的看法...");
                // Clearing the input fires the watcher, which resets hasInput to false and the
                // preview to its placeholder.
                commentEdit.setText("");
                commentCount += 1;
                commentCountView.setText(commentCount + "条评论");
                // A reply started with a callback lets the callback refresh things. Otherwise the
                // list reloads from page 1 so the new comment appears.
                if(CommentDialog.this.callback != null){
                    CommentDialog.this.callback.onComplete();
                }else{
                    page = 1;
                    loadComments();
                }
                // The dismiss listener runs only while the input dialog shows, so replyTo and the
                // callback are cleared here too.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                CommentDialog.this.callback = null;
                replyTo = null;
            }
        });
    }

    /**
     * Keeps hasInput and the preview in step with the input. The preview shows a placeholder
     * whenever the input is empty.
     */
    private void updatePreview(){
        String comment = commentEdit.getText().toString();
        if(!TextUtils.isEmpty(comment)){
            hasInput = true;
            commentPreview.setText(comment);
        }else {
            hasInput = false;
            commentPreview.setText("我的看法");
        }
    }

    /**
     * Redraws the count and reloads from page 1 each time the sheet resumes, so returning from
     * login shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        commentCountView.setText(commentCount + "条评论");
        page = 1;
        loadComments();
    }

    /**
     * Called by the adapter, which receives this dialog through setCommentListener. replyTo must
     * be set before showDialog, because showDialog picks the hint from it.
     */
    @Override
    public void onReply(TFCommunityComments comment, CommentCallback callback) {
        replyTo = comment;
        this.callback = callback;
        showDialog(getContext(), callback);
    }

    /**
     * Lets the host receive the inflated sheet view and the final comment count.
     */
    public interface CommentDialogListener {
        /**
         * view 准备好后回调
         */
        void onDialogViewReady(View v);

        /**
         * 弹窗消失后回调
         */
        void onDialogDismissed(int commentCount);
    }

    public CommentDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public CommentDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CommentDialog setBottomLayoutRes(@LayoutRes int layoutRes) {
        this.bottomLayoutRes = layoutRes;
        return this;
    }

    /**
     * Must be called before show(), because loadComments and submitComment use videoId and the
     * count text uses commentCount.
     */
    public CommentDialog setCommentInfo(int videoId, int resourceType, int commentCount) {
        this.videoId = videoId;
        this.contentType = resourceType;
        this.commentCount = commentCount;
        return this;
    }

    public CommentDialog setDialogTag(String dialogTag) {
        this.dialogTag = dialogTag;
        return this;
    }

    public CommentDialog setListener(CommentDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Depends on setFragmentManager having been called first.
     */
    public BaseBottomSheetDialog show() {
        showWithTag(fragmentManager);
        return this;
    }

    /**
     * Builds a fresh input dialog and points commentEdit at its edit text, so the watcher, submit
     * and draft restore all work on the latest instance. The dismiss listener clears the reply
     * target and callback only when the input is empty, so an unsent reply draft keeps its target
     * for the next open. The window spans the full width and sits at the bottom.
     */
    public void showDialog(Context context, CommentCallback callback){
        dialog = new Dialog(context, R.style.video_comment_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_comment_layout, null);
        commentEdit = view.findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setOnBackKeyEventListener(this::onBackKey);
        view.findViewById(R.id.send_comment).setOnClickListener(v -> onSendClick(callback, v));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(TextUtils.isEmpty(commentEdit.getText().toString())){
                    CommentDialog.this.callback = null;
                    replyTo = null;
                }
            }
        });
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        //设置布局
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        if(replyTo != null){
            commentEdit.setHint("回复@" + replyTo.getNickName());
        }else{
            commentEdit.setHint("我的看法...");
        }
        // The preview already holds the draft because the watcher mirrored it, so reopening
        // restores the text with the cursor at the end.
        String comment = commentPreview.getText().toString().trim();
        if(hasInput && !TextUtils.isEmpty(comment)){
            commentEdit.setText(comment);
            commentEdit.setSelection(comment.length());
        }
        dialog.show();
    }

    /**
     * ADJUST_NOTHING stops the sheet window from resizing when the keyboard opens.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The sheet's send button posts the mirrored preview text, and hasInput stops the placeholder
     * from being sent. The input bar opens the dialog with no callback. Close dismisses the sheet
     * and reports the count through onDismissed.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.send_comment){
            String comment = commentPreview.getText().toString().trim();
            if (!hasInput) {
                MessageDialog.show(getContext(), "评论内容不能为空");
            } else {
                submitComment(comment, callback);
            }
        }else if(v.getId() == R.id.send_comment_layout){
            showDialog(getContext(), null);
        }else if(v.getId() == R.id.dialog_close){
            getDialog().dismiss();
            onDismissed();
        }
    }

    /**
     * Fixes the comments area at screen height divided by 1.5, e.g. 1920 px gives 1280 px. The
     * preview is the sheet layout's own edit_comment view, separate from the input dialog's field
     * with the same id.
     */
    @Override
    public void initView(View view) {
        RelativeLayout commentsLayout = view.findViewById(R.id.dialog_comments_layout);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenHeight() / 1.5));
        commentsLayout.setLayoutParams(params);
        emptyLayout = view.findViewById(R.id.empty_layout);
        commentCountView = view.findViewById(R.id.comment_num_tv);
        commentList = view.findViewById(R.id.recyclerView);
        commentList.setItemViewCacheSize(10000);
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new TFVideoCommentAdapter(getContext());
        // A delete lowers the local count and reloads from page 1, since the pages already loaded
        // are no longer aligned.
        commentAdapter.setDeleteListener(new TFVideoCommentAdapter.DeleteListener() {
            @Override
            public void onDelete() {
                commentCount -= 1;
                commentCountView.setText(commentCount + "条评论");
                page = 1;
                loadComments();
            }
        });
        CommentLoadMoreView loadMoreView = new CommentLoadMoreView();
        // Hides the end-of-list footer once loadMoreEnd has been called.
        loadMoreView.setLoadMoreEndGone(true);
        commentAdapter.setLoadMoreView(loadMoreView);
        // Load-more runs loadComments with the page value already advanced by the last full page.
        commentAdapter.setOnLoadMoreListener(CommentDialog.this::loadComments, commentList);
        commentAdapter.setCommentListener(this);
        commentList.setAdapter(commentAdapter);
        commentPreview = view.findViewById(R.id.edit_comment);
        sendButton = view.findViewById(R.id.send_comment);
        sendButton.setOnClickListener(this);
        view.findViewById(R.id.send_comment_layout).setOnClickListener(this);
        if (listener != null) {
            listener.onDialogViewReady(view);
        }
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return cancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return dialogTag;
    }

    @Override
    public @LayoutRes
    int getLayoutId() {
        return R.layout.dialog_video_comment;
    }

    /**
     * Hands the final locally adjusted count to the host so it can update its own display.
     */
    @Override
    protected void onDismissed() {
        super.onDismissed();
        if (listener != null) {
            listener.onDialogDismissed(commentCount);
        }
    }
}
