/*
 * A LinearLayout that inflates its own layout, takes the RecyclerView from it and hands that
 * RecyclerView to a FundLogoPresenter created with this widget and the drag list. The presenter is
 * built before inflation, then gets the RecyclerView, then start is called, so it has its view
 * ready before it begins. After that every public method forwards to the presenter, either pushing
 * a change (new list, item added, item removed, editable flag) or reading back its adapter and
 * list.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.main.R;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.ArrayList;
import java.util.List;

public class DragLogoWidget extends LinearLayout implements FundLogoContract.View2{
    private FundLogoContract.Presenter                presenter;
    /**
     * Set only by the list constructor; the two layout constructors leave it null when it reaches
     * the presenter.
     */
    private ArrayList<TFFundLogo>                     dragList;
    private RecyclerView                              dragRecyclerView;
    private Context                                   context;

    public DragLogoWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DragLogoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    public DragLogoWidget(Context context, ArrayList<TFFundLogo> dragList){
        super(context);
        this.context = context;
        this.dragList = dragList;
        initView();
    }

    private void initView() {
        // The list constructor assigns dragList before calling initView, so the presenter is
        // created with the caller's list rather than null.
        presenter = new FundLogoPresenter(this, dragList);
        View parent = LinearLayout.inflate(context, R.layout.layout_widget_drag, this);
        dragRecyclerView = (RecyclerView)parent.findViewById(R.id.drag_recyclerView);
        presenter.setRecyclerView(dragRecyclerView);
        presenter.start();
    }

    public void setDragList(List<TFFundLogo> list) {
        presenter.setLogos(list);
    }

    public void notifyItemAdded(){
        presenter.onItemAdded();
    }

    public void removeDragItem(int position){
        presenter.onItemRemoved(position);
    }

    public LogoWallAdapter getDragAdapter(){
        return presenter.getAdapter();
    }

    public List<TFFundLogo> getDragDataList() {
        return presenter.getLogos();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * The flag goes to the presenter as its editable state; LogoWallPresenterImpl passes false
     * when the list is one short of its limit before an add.
     */
    public void setMoreVisiable(boolean visiable){
        presenter.setEditable(visiable);
    }

    /**
     * Replaces the presenter created in initView, so later calls on this widget go to the new one
     * and not to the one holding the RecyclerView.
     */
    @Override
    public void setPresenter(FundLogoContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
