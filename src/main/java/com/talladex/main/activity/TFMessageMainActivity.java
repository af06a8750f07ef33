/*
 * A message centre screen: a list of message categories, with an optional single message-box row
 * above it that is filled from CommunityApi. Every onResume, every matching broadcast and every
 * successful clear call refreshMessageBox. That method either hides the box (when hasMenu1_5 is
 * false, or the fetch fails or returns null) or fills it, and in each case then calls
 * loadCategories, so categories always load after the box's visibility is settled. The clear and
 * settings rows and the box row share one onClick, while list items and the box route through
 * ARouter paths. The broadcast receiver is registered in setupContent and released in onDestroy
 * through ReceiverRegistry.
 */
package com.talladex.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.receiver.ReceiverRegistration;
import com.talladex.base.receiver.ReceiverRegistry;
import com.talladex.base.util.FormatUtils;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.message.TFmessageBoxResponse;
import com.talladex.message.R;
import com.talladex.message.model.TFMessageCategory;
import com.talladex.message.model.TFMessageCategoryData;
import com.talladex.message.utils.TFMessageManager;
import com.talladex.message.view.CategoryListAdapter;
import logging.Logger;

@Route(path = "/app/message")
public class TFMessageMainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout clearLayout;
    private RelativeLayout settingLayout;
    private ListView categoryList;
    private CategoryListAdapter categoryAdapter;
    private FrameLayout messageBoxLayout;
    private SimpleDraweeView messageBoxIcon;
    private TextView messageBoxName, messageBoxTime, messageBoxSummary,unreadBadge;

    /**
     * Holds the last non-null box response. The box click reads it for the list title and does
     * nothing while it is still null.
     */
    private TFmessageBoxResponse messageBox;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        //设置为无标题的样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_message_main);
        // The registration is keyed by this activity, and onDestroy releases it with
        // unregisterAll(this).
        ReceiverRegistry.getInstance().register(this,new ReceiverRegistration(new ToastReceiver(),"com.hkbeiniu.securities.talladex.push.toast"));
        initViews();
        // The loading state stays until loadCategories gets either callback; the box fetch on its
        // own never dismisses it.
        showLoading();
    }

    @Override
    public String getDefaultTitle() {
        return "消息中心";
    }

    private void initViews() {
        messageBoxLayout = (FrameLayout) findViewById(R.id.communtiy_message);
        messageBoxIcon = (SimpleDraweeView) findViewById(R.id.mti_icon);
        messageBoxName = (TextView) findViewById(R.id.mti_tv_name);
        messageBoxTime = (TextView) findViewById(R.id.mti_tv_time);
        messageBoxSummary = (TextView) findViewById(R.id.mti_tv_msg);
        unreadBadge = (TextView) findViewById(R.id.mti_tv_unread);
        categoryList = (ListView) findViewById(R.id.listView);
        categoryAdapter = new CategoryListAdapter();
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so position indexes getItems() directly.
                TFMessageCategory category = categoryAdapter.getItems().get(position);
                //前往消息列表
                ARouter.getInstance().build("/message/list")
                        .withInt("categoryId", category.getCategoryId())
                        .withString("key_title", category.getName())
                        .navigation(TFMessageMainActivity.this);
            }
        });
        // Only the box row is wired here; the clear and settings rows get the same listener in
        // initActionBar.
        messageBoxLayout.setOnClickListener(this);
    }

    private void refreshMessageBox() {
        if (!AppConfig.getInstance().hasMenu1_5()) {
            messageBoxLayout.setVisibility(View.GONE);
            // The adapter's last divider is hidden whenever the box is hidden and shown when the
            // box is visible. Every branch below sets it before loading categories.
            categoryAdapter.setHideLastDivider(true);
            loadCategories();
        } else {
            CommunityApi.getMessageBox(this, new ResponseCallback<TFmessageBoxResponse>() {
                @Override
                public void onSuccess(TFmessageBoxResponse response) {
                    if (response != null) {
                        messageBox = response;
                        messageBoxLayout.setVisibility(View.VISIBLE);
                        messageBoxName.setText(response.getName());
                        // Badge rule with examples: 0 hides it; 5 shows "5"; 42 shows " 42 " with
                        // padding spaces; 150 shows " +99 ".
                        if (response.getUnread() >= 1) {
                            if (response.getUnread() > 99) {
                                unreadBadge.setText(" +99 ");
                            } else if (response.getUnread() >= 10) {
                                unreadBadge.setText(" " + response.getUnread() + " ");
                            } else {
                                unreadBadge.setText(String.valueOf(response.getUnread()));
                            }
                            unreadBadge.setVisibility(View.VISIBLE);
                        } else {
                            unreadBadge.setVisibility(View.GONE);
                        }
                        // Only the first entry of getMsgs() is shown. An empty list or an empty
                        // summary is shown as a single space, and an empty list shows no time.
                        if (response.getMsgs().isEmpty() || TextUtils.isEmpty(response.getMsgs().get(0).getMsgSummary())) {
                            messageBoxSummary.setText(" ");
                        } else {
                            messageBoxSummary.setText(response.getMsgs().get(0).getMsgSummary());
                        }
                        if (response.getMsgs().isEmpty()) {
                            messageBoxTime.setText("");
                        } else {
                            messageBoxTime.setText(FormatUtils.formatSmart(Long.valueOf(response.getMsgs().get(0).getMsgTime())));
                        }
                        if (!TextUtils.isEmpty(response.getImg())) {
                            messageBoxIcon.setImageURI(Uri.parse(response.getImg()));
                        } else {
                            messageBoxIcon.setImageURI(Uri.parse("res:///" + R.drawable.category_default_icon));
                        }
                        categoryAdapter.setHideLastDivider(false);
                    } else {
                        messageBoxLayout.setVisibility(View.GONE);
                        categoryAdapter.setHideLastDivider(true);

                    }
                    // Categories load for both null and non-null responses, after the box's
                    // visibility has been set.
                    loadCategories();
                }

                @Override
                public void onFailure(String errorText) {
                    messageBoxLayout.setVisibility(View.GONE);
                    categoryAdapter.setHideLastDivider(true);
                    loadCategories();
                }
            });
        }
    }

    private void loadCategories() {
        TFMessageManager.getInstance().loadCategories(this, new ResponseCallback<TFMessageCategoryData>() {
            @Override
            public void onSuccess(TFMessageCategoryData tfMessageCategoryData) {
                dismissLoading();
                // A null result, a null list and an empty list are all treated as empty: the list
                // is hidden and the empty view is shown.
                if (tfMessageCategoryData == null
                        || tfMessageCategoryData.getMsgs() == null
                        || tfMessageCategoryData.getMsgs().isEmpty()
                        ) {
                    categoryList.setVisibility(View.GONE);
                    findViewById(R.id.layout_empty_view).setVisibility(View.VISIBLE);
                    return;
                }
                categoryList.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_empty_view).setVisibility(View.GONE);
                categoryAdapter.setItems(tfMessageCategoryData.getMsgs());
                categoryAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errorText) {
                // A failure looks the same as an empty result: the loading state is dismissed and
                // the empty view is shown.
                dismissLoading();
                categoryList.setVisibility(View.GONE);
                findViewById(R.id.layout_empty_view).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_message_clear) {
            // The unread count is checked first. At zero or below no request is sent, and only a
            // notice string is passed to setPrice.
            if (TFMessageManager.getInstance().getUnreadCount() <= 0) {
                setPrice("没有消息需要清理哦");
            } else {
                TFMessageManager.getInstance().markAllAsRead(this, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Logger.info("TFMessageMainActivity", "success");
                        setPrice("所有未读消息已清理");
                        // After a successful clear, the box and, through it, the categories are
                        // reloaded so the badge reflects the cleared state.
                        refreshMessageBox();
                    }

                    @Override
                    public void onFailure(String errorText) {
                        setPrice("服务异常,请稍后再试");
                    }
                });
            }
        } else if (v.getId() == R.id.rl_message_setting) {
            ARouter.getInstance().build("/message/setting").navigation(this);
        } else if(v.getId()==R.id.communtiy_message){
            // Taps on the box are ignored until a box response has been stored.
            if(messageBox==null)return;
            ARouter.getInstance().build("/app/messagelist")
                    .withString("key_title", messageBox.getName())
                    .navigation(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The broadcast registration made in setupContent is released after the base class's
        // teardown.
        ReceiverRegistry.getInstance().unregisterAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新消息盒子
        refreshMessageBox();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        clearLayout = (RelativeLayout) findViewById(R.id.rl_message_clear);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_message_setting);
        // Both rows are made visible here and share this activity's onClick with the box row.
        clearLayout.setVisibility(View.VISIBLE);
        settingLayout.setVisibility(View.VISIBLE);
        clearLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    class ToastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action this receiver was registered for triggers a refresh; any other
            // action is ignored.
            if("com.hkbeiniu.securities.talladex.push.toast".equals(intent.getAction())){
                refreshMessageBox();
            }
        }
    }
}
