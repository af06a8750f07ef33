package com.talladex.message.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.message.api.MsgCenterRequest;
import com.talladex.message.api.MsgListRequest;
import com.talladex.message.api.ReadAllRequest;
import com.talladex.message.api.ReadRequest;
import com.talladex.message.model.TFMessageCategory;
import com.talladex.message.model.TFMessageCategoryData;
import com.talladex.message.model.TFMessageData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import messageevents.MessageDataEvent;
import org.greenrobot.eventbus.EventBus;

import pushevents.PushEvent;

/**
 * Process-wide cache of message-center categories and the unread total. Requests go through
 * RepoAccess, and callbacks receive only the exception message on failure.
 */
public class TFMessageManager {

    public static final String UNREAD_COUNT_KEY = "unreadCount";
    public static final String UNREAD_COUNT_ACTION = "com.hkbeiniu.securities.talladex.push.unreadCount";
    private static final String LOG_TAG = "a";
    private Handler handler;
    private ExecutorService executor;
    private Context context;

    private TFMessageCategoryData messageData;

    /**
     * Holder idiom: the instance is built on first access, with thread safety from class
     * initialization, and bound to the application context.
     */
    public static TFMessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TFMessageManager(Context context) {
        this.context = context;
        // new Handler() throws on a thread without a Looper, so the first getInstance call must
        // come from a thread that has one.
        this.handler = new Handler();
        this.executor = Executors.newFixedThreadPool(3);
    }

    private static class InstanceHolder {
        private static final TFMessageManager INSTANCE = new TFMessageManager(CommonUtils.getApplication());
    }

    public void loadCategories(Context context, final ResponseCallback<TFMessageCategoryData> cb) {
        HttpParameter parameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new MsgCenterRequest(context), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFMessageCategory>>>() {

            @Override
            protected void onSuccess(StandardHttpResponse<ArrayList<TFMessageCategory>> result) {
                TFMessageCategoryData data = new TFMessageCategoryData();
                //移除 categoryId 为 6 的分类
                if (result.getData() != null && !result.getData().isEmpty()) {
                    // Removes only the first category with id 6. The break also avoids skipping an
                    // element after the indices shift.
                    for (int i = 0; i < result.getData().size(); i++) {
                        TFMessageCategory message = result.getData().get(i);
                        if (message.getCategoryId() == 6) {
                            result.getData().remove(message);
                            break;
                        }
                    }
                }
                // data wraps the server's own list, so the removal above and the pruning in
                // updateMessageData modify that same list.
                data.setMsgs(result.getData());
                updateMessageData(data);
                if (cb != null) {
                    cb.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (cb != null) {
                    cb.onFailure(exc.getMessage());
                }
            }

            @Override
            public Type getTypeClass() {
                // The TypeToken keeps the generic type so Gson can build the nested list of
                // categories.
                return new TypeToken<StandardHttpResponse<ArrayList<TFMessageCategory>>>() {
                }.getType();
            }
        }).build(parameter).execute();
    }

    /**
     * Replaces the cache and drops categories that have no messages, then publishes the unread
     * total. Pruning runs first, so empty categories never add to the count.
     */
    private TFMessageCategoryData updateMessageData(TFMessageCategoryData data) {
        this.messageData = data;
        if (messageData != null && messageData.getMsgs() != null) {
            Iterator<TFMessageCategory> iterator = messageData.getMsgs().iterator();
            while (iterator.hasNext()) {
                TFMessageCategory category = iterator.next();
                if (category.getMsgs() == null || category.getMsgs().isEmpty()) {
                    iterator.remove();
                }
            }
        }
        // Publishes the total to UnreadMessageManager, then a MessageDataEvent with the data, then
        // a PushEvent with the total.
        UnreadMessageManager.getInstance().setUnreadCount(getUnreadCount());
        EventBus.getDefault().post(new MessageDataEvent(messageData));
        EventBus.getDefault().post(new PushEvent(UNREAD_COUNT_ACTION, getUnreadCount()));
        return messageData;
    }

    /**
     * Marks all messages read on the server only. The cache and unread total stay unchanged until
     * the next loadCategories.
     */
    public void markAllAsRead(Context context, final ResponseCallback cb) {
        HttpParameter parameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new ReadAllRequest(context), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            protected void onSuccess(StandardHttpResponse result) {
                if (cb != null) {
                    cb.onSuccess(cb);
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (cb != null) {
                    cb.onFailure(exc.getMessage());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {

                }.getType();
            }
        }).build(parameter).execute();
    }

    public TFMessageCategoryData getMessageData() {
        return messageData;
    }

    /**
     * Sums the unread counts of the cached categories and returns 0 before any load. For example,
     * categories with 2, 0 and 5 unread give 7.
     */
    public int getUnreadCount() {
        int unread = 0;
        if (messageData != null && messageData.getMsgs() != null) {
            for (int i = 0; i < messageData.getMsgs().size(); i++) {
                TFMessageCategory category = messageData.getMsgs().get(i);
                unread += category.getUnread();
            }
        }
        return unread;
    }

    /**
     * 标记单条消息为已读
     *
     * @param messageId
     */
    public void markAsRead(Context context, String messageId, final ResponseCallback cb) {
        // Changes only the server state. The cached counts refresh on the next loadCategories.
        HttpParameter parameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new ReadRequest(context, messageId), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse>() {
            @Override
            protected void onSuccess(StandardHttpResponse result) {
                if (cb != null) {
                    cb.onSuccess(cb);
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (cb != null) {
                    cb.onFailure(exc.getMessage());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse>() {

                }.getType();
            }
        }).build(parameter).execute();
    }

    /**
     * 加载二级详情
     */
    public void loadMessageDetail(Context context, int categoryId, final ResponseCallback<TFMessageData> cb) {
        // Fetches one category's message list and passes it to the callback without touching the
        // cache.
        HttpParameter parameter = ParameterFactory.getInstance(context)
                .buildWithMethod(new MsgListRequest(context, categoryId), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFMessageData>>() {
            @Override
            protected void onSuccess(StandardHttpResponse<TFMessageData> result) {
                if (cb != null) {
                    cb.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Exception exc) {
                if (cb != null) {
                    cb.onFailure(exc.getMessage());
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<TFMessageData>>() {

                }.getType();
            }
        }).build(parameter).execute();
    }

}
