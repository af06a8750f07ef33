/*
 * Callback a pager adapter uses to hand a tapped item to its owner.
 */
package com.talladex.component.view;

/**
 * 点击事件
 */
public interface ItemClickListener<T> {

    void onItemClick(T model);
}
