/*
 * Shows the user's community notifications. Each row has the actor's photo, verification badge,
 * nickname, relative time, an action label and one content section picked by msgType. Clicking the
 * photo opens the actor's profile. Clicking the row opens the notification's link and, if the
 * message is unread, reports it read and recolors the row. Clicking the follow area calls a follow
 * API and writes the result into every loaded message from the same actor. Each holder also
 * observes the skin manager and re-applies the read or unread background when the skin changes or
 * the row reattaches.
 */
package com.talladex.main.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.message.TFCommunityMessage;
import com.talladex.main.R;

import java.util.Date;

import observer.Observable;
import skin.support.content.res.SkinCompatResources;

public class TFMessageAdapter extends BaseQuickAdapter<TFCommunityMessage, BaseViewHolder> {

    public TFMessageAdapter() {
        super(R.layout.layout_community_message_item);
    }

    /**
     * A null item leaves the recycled row showing its previous content.
     */
    private void bindItem(ViewHolder helper, TFCommunityMessage item) {
        if (item != null) {
            helper.userPhoto.setImageURI(item.getHeadImgUrl());
            helper.nickNameView.setText(item.getNickName());
            // The badge shows only when authStatus is 1 and authType is 1, 2 or 3, each with its
            // own icon. Any other value hides it, so a recycled row never keeps an old badge.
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

            // msgTime is read as epoch milliseconds. If conversion or formatting throws, the stack
            // trace is printed and the time text is set empty rather than left over from a
            // recycled row.
            String time = "";
            try {
                Date t = new Date();
                t.setTime(Long.valueOf(item.getMsgTime()));
                time = DateUtil.formatRelativeTime(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The time is made visible before the type branches because the follow case hides it
            // again.
            helper.msgTimeView.setVisibility(View.VISIBLE);
            helper.msgTimeView.setText(time);

            // All five content sections are hidden first so each bind starts clean on a recycled
            // row. The branch below then shows exactly one section, or none when msgType or
            // resourceType matches no case.
            helper.followLayout.setVisibility(View.GONE);
            helper.oneLayout.setVisibility(View.GONE);
            helper.twoLayout.setVisibility(View.GONE);
            helper.onlyTitleView.setVisibility(View.GONE);
            helper.fabulousLayout.setVisibility(View.GONE);

            // msgType 1 and 5 both show text plus a timeline line. Type 5 uses the two-title
            // section to hold both the message and the resource it answers.
            if (item.getMsgType() == 1) {
                helper.oneLayout.setVisibility(View.VISIBLE);
                helper.oneTitleView.setText(item.getMsgContent());
                helper.oneTimelineView.setText(item.getResourceContent());
                helper.msgTypeView.setText("评论了你的帖子");
            } else if (item.getMsgType() == 5) {
                helper.twoLayout.setVisibility(View.VISIBLE);
                helper.twoFirstTitleView.setText(item.getMsgContent());
                helper.twoSecondTitleView.setText(item.getResourceContent());
                helper.twoTimelineView.setText(item.getTimelineContent());
                helper.msgTypeView.setText("回复了你的评论");
            } else if (item.getMsgType() == 3) {
                // For msgType 3, resourceType picks the layout: 1 uses the single title, and 2
                // uses the section that also shows the timeline text.
                if (item.getResourceType() == 1) {
                    helper.onlyTitleView.setVisibility(View.VISIBLE);
                    helper.onlyTitleView.setText(item.getResourceContent());
                    helper.msgTypeView.setText("点赞了你的帖子");
                } else if (item.getResourceType() == 2) {
                    helper.fabulousLayout.setVisibility(View.VISIBLE);
                    helper.fabulousTitleView.setText(item.getResourceContent());
                    helper.fabulousTimelineView.setText(item.getTimelineContent());
                    helper.msgTypeView.setText("点赞了你的评论");
                }
            } else if (item.getMsgType() == 4) {
                helper.followLayout.setVisibility(View.VISIBLE);
                helper.msgTimeView.setVisibility(View.GONE);
                helper.msgTypeView.setText("关注了你");
                // follow values 1 and 2 share the grey color and differ only in icon and label.
                // Any other value, including 0, shows the accent-colored follow button.
                if (item.getFollow() == 1) {
                    helper.followIcon.setImageResource(R.drawable.ic_follow_tick);
                    helper.followStateView.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    helper.followStateView.setText("已关注");
                } else if (item.getFollow() == 2) {
                    helper.followIcon.setImageResource(R.drawable.ic_follow_mutually);
                    helper.followStateView.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    helper.followStateView.setText("互关");
                } else {
                    helper.followIcon.setImageResource(R.drawable.ic_follow);
                    helper.followStateView.setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                    helper.followStateView.setText("关注");
                }
            } else if (item.getMsgType() == 2) {
                helper.onlyTitleView.setVisibility(View.VISIBLE);
                helper.onlyTitleView.setText(item.getResourceContent());
                helper.msgTypeView.setText("在帖子中提到了你");
            }

            // 设置背景色
            if (item.getMsgRead() == 1) {
                helper.contentLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
            } else {
                helper.contentLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.color_0f919cad));
            }
        }
    }

    /**
     * 更新所有的关注状态
     *
     * @param actorId
     */
    private void updateFollowState(int actorId, int follow) {
        // Only model state changes here, for every loaded message whose actor matches, so the same
        // actor listed twice stays consistent. No adapter notify happens, so visible rows other
        // than the clicked one show the change only when they are bound again.
        for (TFCommunityMessage item: getData()) {
            if (item.getActorId() == actorId) {
                item.setFollow(follow);
            }
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The header keeps the library's holder; only data rows become ViewHolder, which the cast
        // in convert needs.
        if (view == getHeaderLayout()) {
            return super.createBaseViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TFCommunityMessage item) {
        bindItem((ViewHolder) helper, item);
    }

    /**
     * Serves as click handler for three views and as skin observer; both paths read the item at
     * the holder's current adapter position.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener, observer.Observer {

        private View rootLayout;
        private LinearLayout contentLayout;
        private SimpleDraweeView userPhoto;
        private ImageView userVLogo;
        private TextView nickNameView;
        private TextView msgTypeView;
        private TextView msgTimeView;
        // 关注
        private LinearLayout followLayout;
        private ImageView followIcon; // 关注的状态图标
        private TextView followStateView; // 关注状态文本
        // 一个标题和一个内容
        private LinearLayout oneLayout;
        private TextView oneTitleView;
        private TextView oneTimelineView;
        // 两个标题和一个内容
        private LinearLayout twoLayout;
        private TextView twoFirstTitleView;
        private TextView twoSecondTitleView;
        private TextView twoTimelineView;
        // 一个标题
        private TextView onlyTitleView;
        // 点赞
        private LinearLayout fabulousLayout;
        private TextView fabulousTitleView;
        private TextView fabulousTimelineView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            userPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_photo);
            userVLogo = (ImageView) itemView.findViewById(R.id.user_v_logo);
            nickNameView = (TextView) itemView.findViewById(R.id.user_nick_name);
            msgTypeView = (TextView) itemView.findViewById(R.id.msg_type);
            msgTimeView = (TextView) itemView.findViewById(R.id.msg_time);

            followLayout = (LinearLayout) itemView.findViewById(R.id.follow_layout);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_iv);
            followStateView = (TextView) itemView.findViewById(R.id.follow_state);

            oneLayout = (LinearLayout) itemView.findViewById(R.id.one_layout);
            oneTitleView = (TextView) itemView.findViewById(R.id.one_title);
            oneTimelineView = (TextView) itemView.findViewById(R.id.one_timeline);

            twoLayout = (LinearLayout) itemView.findViewById(R.id.two_layout);
            twoFirstTitleView = (TextView) itemView.findViewById(R.id.two_first_title);
            twoSecondTitleView = (TextView) itemView.findViewById(R.id.two_second_title);
            twoTimelineView = (TextView) itemView.findViewById(R.id.two_timeline);

            onlyTitleView = (TextView) itemView.findViewById(R.id.only_title);

            fabulousLayout = (LinearLayout) itemView.findViewById(R.id.fabulous_layout);
            fabulousTitleView = (TextView) itemView.findViewById(R.id.fabulous_title);
            fabulousTimelineView = (TextView) itemView.findViewById(R.id.fabulous_timeline);

            // One handler serves all three views and tells them apart by view id in onClick.
            rootLayout.setOnClickListener(this);
            userPhoto.setOnClickListener(this);
            followLayout.setOnClickListener(this);

            // 注册换肤通知
            skin.support.SkinCompatManager.getInstance().addObserver(this);
            // The row listens only while it is on the window, and picks up any skin change made
            // while it was off.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Adding on attach and removing on detach keeps the row registered only while
                    // it is on screen. Calling onNotified right away applies any skin change
                    // missed while detached.
                    skin.support.SkinCompatManager.getInstance().addObserver(ViewHolder.this);
                    onNotified(null, null);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    skin.support.SkinCompatManager.getInstance().removeObserver(ViewHolder.this);
                }
            });
        }

        @Override
        public void onNotified(Observable subject, Object arg) {
            // -1 means the holder is not bound to a data position, for example during removal, so
            // nothing is recolored.
            if (getAdapterPosition() != -1) {
                if (getData().get(getAdapterPosition()).getMsgRead() == 0) {
                    // 未读
                    contentLayout.setBackgroundColor(ResourceColors.getColor(R.color.color_0f919cad));
                } else {
                    // 已读
                    contentLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_photo) {
                // Opens the actor's profile from the "COMMUNITY_USER_MAIN" template, with {userId}
                // replaced by actorId.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}", getData().get(getAdapterPosition()).getActorId() + "")).navigation(mContext);
            } else if (v.getId() == R.id.root_layout) {

                // The text is appended with "&", so jumpUrl must already hold a query string. For
                // example, "…?id=7" with resourceType 2 becomes "…?id=7&noticeType=2".
                String url = getData().get(getAdapterPosition()).getJumpUrl() + "&noticeType=" + getData().get(getAdapterPosition()).getResourceType();
                Postcard postcard = TFRouterProxy.route(url);
                TFRouterProxy.navigation(mContext, url, postcard);

                // The message is captured before the request so the callback updates this message
                // even if the holder has since been recycled for another item.
                final TFCommunityMessage readItem = getData().get(getAdapterPosition());
                if (readItem.getMsgRead() == 0) {
                    // Only unread messages are reported. On success, the model is marked read, and
                    // the row is recolored only if the holder still shows that same message. On
                    // failure nothing happens, so the message stays unread.
                    CommunityApi.sendMessage(mContext, readItem.getId() + "", new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            readItem.setMsgRead(1);
                            if (getAdapterPosition() != -1 && getData().get(getAdapterPosition()) == readItem) {
                                contentLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
                }
            } else if (v.getId() == R.id.follow_layout) {
                final TFCommunityMessage item = getData().get(getAdapterPosition());
                // follow values 1 and 2 go through cancelLike and reset to 0 on success. Any other
                // value goes through getNotificationCount, and the returned integer is stored as
                // the new follow state.
                if (item.getFollow() == 1 || item.getFollow() == 2) {
                    CommunityApi.cancelLike(mContext, item.getActorId(), new ResponseCallback<Object>() {
                        @Override
                        public void onFailure(String message) {
                            // A failure shows the message and leaves every follow state unchanged.
                            MessageDialog.show(mContext, message);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // 所有的关注状态都变成取消关注
                            updateFollowState(item.getActorId(), 0);
                            // Model state for the actor is updated first so a later rebind draws
                            // the right state. The view is changed only if this holder still shows
                            // the same item, because it may have been recycled while the request
                            // ran.
                            if (getAdapterPosition() == -1 || getData().get(getAdapterPosition()) != item) {
                                return;
                            }
                            followIcon.setImageResource(R.drawable.ic_follow);
                            followStateView.setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                            followStateView.setText("关注");
                        }
                    });
                } else {
                    CommunityApi.getNotificationCount(mContext, item.getActorId(), new ResponseCallback<Integer>() {
                        @Override
                        public void onFailure(String message) {
                            MessageDialog.show(mContext, message);
                        }

                        @Override
                        public void onSuccess(Integer data) {
                            // 所有的关注状态都变成返回的关注状态
                            updateFollowState(item.getActorId(), data);
                            // Same check as in the unfollow path. A returned 1 or 2 shows the
                            // followed look and anything else shows the follow button, matching
                            // bindItem.
                            if (getAdapterPosition() == -1 || getData().get(getAdapterPosition()) != item) {
                                return;
                            }
                            if (data == 1) {
                                followIcon.setImageResource(R.drawable.ic_follow_tick);
                                followStateView.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                                followStateView.setText("已关注");
                            } else if (data == 2) {
                                followIcon.setImageResource(R.drawable.ic_follow_mutually);
                                followStateView.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                                followStateView.setText("互关");
                            } else {
                                followIcon.setImageResource(R.drawable.ic_follow);
                                followStateView.setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                                followStateView.setText("关注");
                            }
                        }
                    });
                }
            }
        }
    }
}
