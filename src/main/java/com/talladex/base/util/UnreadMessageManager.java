package com.talladex.base.util;

import android.view.View;

import com.talladex.base.widget.TFUserPhotoView;
import com.talladex.base.widget.view.TFMessageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shows the unread-message count on every message icon that a page registers (the new-message
 * badge shows while the count is above 0) and refreshes the registered user photos with it.
 * Views are held weakly, so a page that never removes its view does not keep it alive.
 */
public class UnreadMessageManager {

    private static final UnreadMessageManager INSTANCE = new UnreadMessageManager();

    private final Set<TFMessageView> messageViews = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<TFUserPhotoView> userPhotoViews = Collections.newSetFromMap(new WeakHashMap<>());
    private int unreadCount;

    public static UnreadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addMessageView(TFMessageView view) {
        if (view != null) {
            messageViews.add(view);
            show(view);
        }
    }

    public void bindView(TFMessageView view) {
        addMessageView(view);
    }

    public void removeMessageView(TFMessageView view) {
        messageViews.remove(view);
    }

    public void addUserPhotoView(TFUserPhotoView view) {
        if (view != null) {
            userPhotoViews.add(view);
        }
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
        for (TFMessageView view : messageViews) {
            show(view);
        }
        for (TFUserPhotoView view : userPhotoViews) {
            view.refresh();
        }
    }

    private void show(TFMessageView view) {
        view.setNewMessageVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }
}
