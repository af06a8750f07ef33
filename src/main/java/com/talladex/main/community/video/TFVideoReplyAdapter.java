/*
 * Shows the replies to a video comment as a list where each row draws the author's name and the
 * reply text in two skin colours. A long press on a row opens a small menu. It offers delete for
 * the signed-in user's own reply and report for anyone else's. Delete calls the community API and
 * then tells the delete listener. Report opens a second panel of reasons, which all share one
 * click listener that submits the tapped reason. Both popups are kept in fields so their click
 * handlers can dismiss them.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityReply;
import com.talladex.main.R;

import skin.support.content.res.SkinCompatResources;

/**
 * Each row is bound from a TFCommunityReply in the adapter's data list. Row positions are used to
 * look that reply up again when the menus act.
 */
public class TFVideoReplyAdapter extends BaseQuickAdapter<TFCommunityReply, TFVideoReplyAdapter.ViewHolder> {

    private Context context;

    private CommentCallback deleteListener;

    /**
     * Wires the long press in the constructor, so each recycled holder keeps one listener. That
     * listener looks up its reply by the holder's current adapter position.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.comment_content);
            contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The reply's customer id is compared with the stored "user_cust_id". A match
                    // passes menu type 0 (delete), and anything else passes type 1 (report).
                    if (getData().get(getAdapterPosition()).getCustId() == AppSettings.getInstance().getInt("user_cust_id")) {
                        // 可删除
                        showCommentMenu(contentText, 0, getAdapterPosition());
                    } else {
                        // 可举报
                        showCommentMenu(contentText, 1, getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // long-click handling still runs after the menu opens.
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The constructor sets the row layout. It keeps the context for the API calls and message
     * dialogs made later from the menus.
     */
    public TFVideoReplyAdapter(Context context) {
        super(R.layout.view_video_reply_item);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull ViewHolder helper, TFCommunityReply item) {
        setCommentText(helper, item);
    }

    private void setCommentText(ViewHolder holder, TFCommunityReply comment) {
        if (comment != null) {
            String name = TextUtils.isEmpty(comment.getNickName()) ? "" : comment.getNickName() + ":";
            // The name part already ends with ":" when present. The two spaces then separate it
            // from the content.
            String commentText = name + "  " + comment.getContent();
            SpannableString spannableString = new SpannableString(commentText);
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            ForegroundColorSpan contentSpan = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            // For the nickname "Ann", name is "Ann:" (length 4) and the text is "Ann:  hi" (length
            // 8). The name colour covers 0–4 and the content colour covers 4–8, spaces included.
            // With an empty nickname the name span is empty and the content colour covers the
            // whole text.
            spannableString.setSpan(nameSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(contentSpan, name.length(), commentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(spannableString);
        }
    }

    /**
     * The type selects both the button label and what the button does. The position is captured
     * now, so the later click reads whatever reply sits at that index then.
     */
    private void showCommentMenu(final View view, final int type, final int position) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.video_other, null);
        if (type == 0) {
            ((TextView) contentView.findViewById(R.id.delete)).setText("删除");
        } else {
            ((TextView) contentView.findViewById(R.id.delete)).setText("举报");
        }
        // A new popup is created on every long press and replaces the one held in menuPopup.
        menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu is closed before the request starts, so it never stays open while the
                // call runs.
                menuPopup.dismiss();
                if (type == 0) {
                    // The reply's id is sent to deleteTopic. On success a message is shown, and
                    // the listener, when one is set, is told so the owner can refresh.
                    CommunityApi.deleteTopic(context, getData().get(position).getId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            MessageDialog.show(context, "删除成功");
                            if (deleteListener != null) {
                                deleteListener.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            MessageDialog.show(context, msg);
                        }
                    });
                } else {
                    // A report choice passes the same anchor view and position on, so the reason
                    // panel opens at the same row.
                    showReportMenu(view, position);
                }
            }
        });

        menuPopup.setContentView(contentView);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on platform versions that
        // need one for that.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());

        if (view != null) {
            menuPopup.showAsDropDown(view, 0, 0, Gravity.CENTER);
        }
    }

    /**
     * These fields hold only the latest popup of each kind. The click handlers dismiss through
     * them.
     */
    private PopupWindow menuPopup;
    private PopupWindow reportPopup;

    private void showReportMenu(View view, int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_community_report, null);

        reportPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        reportPopup.setContentView(contentView);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setFocusable(true);
        reportPopup.setBackgroundDrawable(new BitmapDrawable());

        // All seven reason views carry the same reply id as their tag. That lets the one shared
        // listener tell which reply is being reported.
        contentView.findViewById(R.id.report_1).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_2).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_3).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_4).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_5).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_6).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_7).setTag(getData().get(position).getId());

        contentView.findViewById(R.id.report_1).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_2).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_3).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_4).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_5).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_6).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_7).setOnClickListener(reportClickListener);

        if (view != null) {
            // Horizontal offset from the anchor. For a 1080px screen at density 3 it is 1080 − 48
            // − 1029 = 3px.
            int offset = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16.0F) - DisplayUtils.dpToPx(343.0F);
            reportPopup.showAsDropDown(view, offset, 0);
        }
    }

    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The reason text sent is the label of the tapped view. The reply id comes from its
            // tag.
            final TextView textView = (TextView) v;
            CommunityApi.submitContent(context, 0, textView.getText().toString(), (Integer) v.getTag(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // On success the chosen reason is recoloured before the panel closes. On
                    // failure the panel closes and the server message is shown.
                    textView.setTextColor(context.getResources().getColor(R.color.white_color));
                    v.setBackgroundResource(R.drawable.bg_radius_919cad_4);
                    reportPopup.dismiss();
                    MessageDialog.show(context, "举报成功");
                }

                @Override
                public void onFailure(String msg) {
                    reportPopup.dismiss();
                    MessageDialog.show(context, msg);
                }
            });
        }
    };

    /**
     * Only a successful delete calls this listener. Reports do not.
     */
    public void setDeleteListener(CommentCallback deleteListener) {
        this.deleteListener = deleteListener;
    }
}
