/*
 * Shows one category of messages fetched through TFMessageManager, switching among loading, error,
 * empty and list views. After each successful load it marks every shown message as read.
 * setupContent registers a push receiver, reads the category, builds the views and adapter, and
 * then loads. That order matters because both the adapter choice and the load read categoryId. A
 * push broadcast reloads the same category without showing the loading view, and tapping an item
 * routes to its jump URL, with login flags when the message requires login.
 */
package com.talladex.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.receiver.ReceiverRegistration;
import com.talladex.base.receiver.ReceiverRegistry;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.base.widget.view.TFLoadErrorView;
import com.talladex.base.widget.view.TFLoadingView;
import com.talladex.message.R;
import com.talladex.message.model.TFMessage;
import com.talladex.message.model.TFMessageData;
import com.talladex.message.utils.TFMessageManager;
import com.talladex.message.view.MessageListAdapter;

import java.util.ArrayList;

import network.NetworkUtil;

@Route(path = "/message/list")
public class TFMessageListActivity extends BaseActivity {
    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;
    private TFLoadEmptyView emptyView;
    private ListView listView;
    private MessageListAdapter adapter;
    /**
     * Stays -1 only until initCategory runs; after that, a missing extra gives 0.
     */
    private int categoryId = -1;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_message_list);

        //广播
        ReceiverRegistry.getInstance().register(this, new ReceiverRegistration(new PushToastReceiver(), "com.hkbeiniu.securities.talladex.push.toast"));

        initCategory();
        initViews();
        loadMessages();
    }

    private void initCategory() {
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    private void initViews() {
        loadingView = findViewById(R.id.layout_loading_view);
        errorView = findViewById(R.id.layout_error_view);
        emptyView = findViewById(R.id.layout_empty_view);
        // Retrying from the error view does nothing while offline; the error view stays.
        errorView.setReloadListener(()->reloadIfOnline());

        listView = findViewById(R.id.listView);

        //互动消息使用单独的列表项布局
        String key_title = "";
        if (getIntent() != null) {
            key_title = getIntent().getStringExtra("key_title");
        }
        // Category 6, or a title equal to that text, picks layout_message_list_item1. Example:
        // categoryId 3 with that title still picks it. A null title from a missing extra passes
        // the isEmpty check as empty.
        if ( categoryId==6 || (!TextUtils.isEmpty(key_title) && key_title.equals("互动消息"))) {
            adapter = new MessageListAdapter(R.layout.layout_message_list_item1);
        } else {
            adapter = new MessageListAdapter(R.layout.layout_message_list_item);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes directly into the adapter's items, which holds only while the
                // list has no header rows.
                TFMessage message = (TFMessage) adapter.getItems().get(position);
                // An empty jump URL, or the literal text null in any letter case, makes the tap do
                // nothing.
                if (TextUtils.isEmpty(message.getJumpUrl()) || message.jumpUrl.equalsIgnoreCase("null")) {
                    return;
                }
                // Only the exact string 1 sends the item through the login flags. Any other value
                // routes directly, with the title wrapped in an externbundle.
                if (message.needLogin.equals("1")) {
                    Postcard postcard = TFRouterProxy.route(message.getJumpUrl());
                    // These are the key_need_userlogin and key_need_tradelogin extras that
                    // ActivityNavigator checks before launching.
                    postcard.withBoolean("key_need_tradelogin", true)
                            .withBoolean("key_need_userlogin", true)
                            .withString("key_title", message.getPageTitle())
                            .withBoolean("key_istrade",true);//是交易的登陆
                    TFRouterProxy.navigation(TFMessageListActivity.this, message.getJumpUrl(), postcard);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", message.getPageTitle());
                    TFRouterProxy.route(message.getJumpUrl())
                            .withBundle("externbundle", bundle)
                            .navigation(TFMessageListActivity.this);
                }
            }
        });
    }

    private void reloadIfOnline(){
        if(NetworkUtil.isConnected(this)){
            showLoading();
            loadMessages();
        }
    }

    private void loadMessages() {
        showLoadingState();

        TFMessageManager.getInstance().loadMessageDetail(this, categoryId, new ResponseCallback<TFMessageData>(){

            @Override
            public void onSuccess(TFMessageData messageData) {
                showListState();
                // showListState runs first, so a null or empty list then switches to the empty
                // view, while a non-empty list stays shown and is marked read.
                if (messageData != null && messageData.getList() != null && !messageData.getList().isEmpty()) {
                    adapter.setItems(messageData.getList());
                    adapter.notifyDataSetChanged();
                    markMessagesRead(messageData.getList());
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(String error) {
                // The error text is not displayed; only the error view appears.
                showErrorState();
            }
        });
    }

    private void markMessagesRead(ArrayList<TFMessage> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Joins ids with commas and no trailing comma: ids 4, 9, 12 give "4,9,12", and a single id
        // gives just "4".
        StringBuilder ids = new StringBuilder("");
        int size = list.size();
        for(int i=0; i<size; i++) {
            if(i==size-1) {
                ids.append(list.get(i).id);
            } else {
                ids.append(list.get(i).id).append(",");
            }
        }

        // The null callback means the outcome of marking is ignored.
        TFMessageManager.getInstance().markAsRead(this, ids.toString(), null);
    }

    /**
     * Each show*State method sets all four views, so exactly one of them is visible afterwards.
     */
    private void showEmptyState(){
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showLoadingState(){
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showListState(){
        listView.setVisibility(View.VISIBLE);

        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showErrorState(){
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    class PushToastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The action is checked again, although the registration names the same action.
            if ("com.hkbeiniu.securities.talladex.push.toast".equals(intent.getAction())) {
                TFMessageManager.getInstance().loadMessageDetail(TFMessageListActivity.this, categoryId, new ResponseCallback<TFMessageData>(){

                    @Override
                    public void onSuccess(TFMessageData messageData) {
                        // Unlike the first load, a null or empty list goes to the adapter as is
                        // and the visible state is not changed. markMessagesRead returns early on
                        // such a list.
                        if (messageData != null) {
                            adapter.setItems(messageData.getList());
                            markMessagesRead(messageData.getList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        }
    }
}
