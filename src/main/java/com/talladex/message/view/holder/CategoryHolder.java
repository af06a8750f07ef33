package com.talladex.message.view.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.message.R;
import com.talladex.message.model.TFMessageCategory;
import com.talladex.message.view.ListAdapter2;

/**
 * 用来封装layout_message_category_list_item的视图
 */

public class CategoryHolder extends BaseHolder<ListAdapter2<TFMessageCategory>, TFMessageCategory> {

    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView msgView;
    private TextView timeView;
    private TextView unreadView;
    private LinearLayout dividerView;

    private int totalCount;
    private boolean hideLastDivider = true;

    public CategoryHolder(ViewGroup parent, ListAdapter2<TFMessageCategory> owner, int viewType, int
            totalCount, boolean hideLastDivider) {
        super(parent, owner, viewType, R.layout.layout_message_category_list_item);
        this.totalCount = totalCount;
        this.hideLastDivider = hideLastDivider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_message_category_list_item;
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        iconView = (SimpleDraweeView) view.findViewById(R.id.mti_icon);
        nameView = (TextView) view.findViewById(R.id.mti_tv_name);
        timeView = (TextView) view.findViewById(R.id.mti_tv_time);
        msgView = (TextView) view.findViewById(R.id.mti_tv_msg);
        unreadView = (TextView) view.findViewById(R.id.mti_tv_unread);
        dividerView = (LinearLayout) view.findViewById(R.id.divider);
        if (getViewType() == 1) {
            View view_category = (View) view.findViewById(R.id.category_view);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view_category.getLayoutParams();
            params.setMargins(0, 0, 0, DisplayUtils.dpToPx(16.0F));
            view_category.setLayoutParams(params);
        }
    }

    public void bindCategory(TFMessageCategory category) {
        nameView.setText(category.getName());
        if (category.getUnread() < 1) {
            unreadView.setVisibility(View.GONE);
        } else {
            if (category.getUnread() > 99) {
                unreadView.setText(" +99 ");
            } else if (category.getUnread() >= 10) {
                unreadView.setText(" " + category.getUnread() + " ");
            } else {
                unreadView.setText(String.valueOf(category.getUnread()));
            }
            unreadView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(category.getMsgs().get(0).getMsgSummary())) {
            msgView.setText(" ");
        } else {
            msgView.setText(category.getMsgs().get(0).getMsgSummary());
        }
        timeView.setText(FormatUtils.formatSmart(category.getMsgs().get(0).getMsgTime()));
        if (!TextUtils.isEmpty(category.getImg())) {
            iconView.setImageURI(Uri.parse(category.getImg()));
        } else {
            iconView.setImageURI(Uri.parse("res:///" + R.drawable.category_default_icon));
        }
    }

    @Override
    public void update(int position, TFMessageCategory item) {
        super.update(position, item);
        if (position == this.totalCount - 1 && this.hideLastDivider) {
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
        bindCategory(item);
    }

}
