/*
 * Row view for one message. onInitView finds the title, time, message and divider views once, and
 * every update from the adapter rebinds them from the TFMessage. The title is styled by finding
 * the first known action phrase from a fixed list: the text before and after the phrase is shown
 * bold in the accent color, and the phrase itself in normal weight in the secondary color. The
 * body text view is hidden when the message has no content.
 */
package com.talladex.message.view.holder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.util.FormatUtils;
import com.talladex.message.R;
import com.talladex.message.model.TFMessage;
import com.talladex.message.view.ListAdapter2;

import skin.support.content.res.SkinCompatResources;

/**
 * 用来封装消息列表项的视图
 */

public class MessageHolder extends BaseHolder<ListAdapter2<TFMessage>, TFMessage> {

    private TextView titleView;
    private TextView timeView;

    /**
     * Item count passed by the adapter when this holder was created; it is not refreshed when the
     * list later changes.
     */
    private int countAtCreation;
    private LinearLayout dividerView;

    private TextView msgView;
    private int layoutId;

    public MessageHolder(ViewGroup parent, ListAdapter2<TFMessage> owner, int viewType, int countAtCreation, int layoutId) {
        super(parent, owner, viewType, layoutId);
        this.countAtCreation = countAtCreation;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        titleView = (TextView) view.findViewById(R.id.mti_tv_name);
        timeView = (TextView) view.findViewById(R.id.mti_tv_time);
        msgView = (TextView) view.findViewById(R.id.mti_tv_msg);
        dividerView = (LinearLayout) view.findViewById(R.id.divider);
    }

    public void bindMessage(TFMessage msg) {
        int start = -1;
        int end = -1;
        // Phrases are tried in order and only the first match is styled; end adds the matched
        // phrase's character length to its index.
        if (!TextUtils.isEmpty(msg.getMsgTitle())) {
            if (msg.getMsgTitle().contains("评论了您的帖子")) {
                start = msg.getMsgTitle().indexOf("评论了您的帖子");
                end = start + 7;
            } else if (msg.getMsgTitle().contains("点赞了您的帖子")) {
                start = msg.getMsgTitle().indexOf("点赞了您的帖子");
                end = start + 7;
            } else if (msg.getMsgTitle().contains("点赞了您的评论")) {
                start = msg.getMsgTitle().indexOf("点赞了您的评论");
                end = start + 7;
            } else if (msg.getMsgTitle().contains("回复了您的评论")) {
                start = msg.getMsgTitle().indexOf("回复了您的评论");
                end = start + 7;
            } else if (msg.getMsgTitle().contains("在帖子中提到了你")) {
                start = msg.getMsgTitle().indexOf("在帖子中提到了你");
                end = start + 8;
            } else if (msg.getMsgTitle().contains("在帖子评论中提到了你")) {
                start = msg.getMsgTitle().indexOf("在帖子评论中提到了你");
                end = start + 10;
            } else if (msg.getMsgTitle().contains("关注了您")) {
                start = msg.getMsgTitle().indexOf("关注了您");
                end = start + 4;
            }
        }
        // start stays -1 when the title is empty or contains none of the phrases, and the plain
        // title is shown instead.
        if (start != -1) {
            SpannableString spanStr = new SpannableString(msg.getMsgTitle());
            // Colors are read from the skin-support resources at bind time, so they follow the
            // active skin.
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.global_sup_color));

            // Example: for a 12-character title whose 7-character phrase starts at index 3,
            // characters 0–3 get accent bold, 3–10 get secondary normal, and 10–12 get accent
            // bold.
            spanStr.setSpan(colorSpan1, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr.setSpan(colorSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            // Skipped when the phrase ends the title, so no empty trailing span is added.
            if (end < msg.getMsgTitle().length()) {
                spanStr.setSpan(new ForegroundColorSpan(SkinCompatResources.getInstance().getColor(R.color.global_accent_color)), end, msg.getMsgTitle().length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new StyleSpan(Typeface.BOLD), end, msg.getMsgTitle()
                        .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spanStr);
        } else {
            titleView.setText(msg.getMsgTitle());
        }
        // The time is set on every bind so a recycled row never keeps the previous message's time.
        timeView.setText(FormatUtils.formatSmart(msg.getMsgTime()));
        // Visibility is set in both branches because a recycled row may still be GONE or VISIBLE
        // from an earlier message.
        if (TextUtils.isEmpty(msg.msgContent)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg.msgContent);
        }
    }

    @Override
    public void update(int position, TFMessage item) {
        // Stores the position and item in the base class before binding the views.
        super.update(position, item);
        bindMessage(item);
    }
}
