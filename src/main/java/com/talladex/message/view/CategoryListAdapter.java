/*
 * Adapter for message-category rows. Each new CategoryHolder receives the item count and the
 * divider flag as they stand when it is created, so changing the flag affects only holders created
 * afterwards.
 */
package com.talladex.message.view;

import android.view.ViewGroup;

import com.talladex.message.model.TFMessageCategory;
import com.talladex.message.view.holder.BaseHolder;
import com.talladex.message.view.holder.CategoryHolder;

/**
 * 分类消息的适配器
 */

public class CategoryListAdapter extends ListAdapter2<TFMessageCategory> {

    private boolean hideLastDivider = true;

    @Override
    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(parent, this, viewType, getCount(), this.hideLastDivider);
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

}
