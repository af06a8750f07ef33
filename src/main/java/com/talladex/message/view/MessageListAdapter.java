/*
 * Adapter for message rows that builds each MessageHolder with the layout resource given to the
 * constructor and the item count at that moment; reuse and binding are left to ListAdapter2.
 */
package com.talladex.message.view;

import android.view.ViewGroup;

import com.talladex.message.model.TFMessage;
import com.talladex.message.view.holder.BaseHolder;
import com.talladex.message.view.holder.MessageHolder;

/**
 * 消息列表的适配器
 */

public class MessageListAdapter extends ListAdapter2<TFMessage> {

    private int layoutRes;

    public MessageListAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent, this, viewType, getCount(), this.layoutRes);
    }

}
