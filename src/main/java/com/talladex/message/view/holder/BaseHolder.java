/*
 * Base row holder that inflates a layout into the parent and tags the inflated view with itself,
 * so ListAdapter2 can recover the holder from a recycled view. It then calls onInitView so
 * subclasses can look up child views. Adapters call update on each display, while bind also
 * records the count.
 */
package com.talladex.message.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用来封装view的基类
 */

public class BaseHolder<A, I> {
    private A owner;
    private int count;
    private I item;
    private int position;
    private View itemView;
    private int viewType;

    public BaseHolder(ViewGroup parent, A owner, int viewType, int layoutId) {
        this.owner = owner;
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // adding it; the adapter returns it to the list itself.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        this.viewType = viewType;
        itemView.setTag(this);
        // onInitView runs from this constructor before subclass constructors finish, so fields a
        // subclass assigns in its own constructor are still unset here.
        onInitView(this.itemView);
    }

    public A getOwner() {
        return owner;
    }

    public int getCount() {
        return count;
    }

    public I getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
    }

    public void bind(int position, int count, I item) {
        this.position = position;
        this.count = count;
        this.item = item;
    }

    public void update(int position, I item) {
        this.position = position;
        this.item = item;
    }

    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    protected void onInitView(View view) {

    }

}
