/*
 * Wraps a RecyclerView of selected logos, inflated from layout_widget_drag, and passes every
 * operation to a LogoWallPresenter created on itself, so the view keeps no list state of its own.
 * Each constructor stores the context and runs initView. Callers then push data through setLogos,
 * report insertions with notifyItemAdded, remove rows by position, and read the adapter or the
 * list back from the presenter.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.model.TFLogoData;
import com.talladex.main.R;

import java.util.List;

public class DragLogoView extends LinearLayout implements LogoWallContract2.View2 {
    private RecyclerView dragRecyclerView;
    private Context context;
    private LogoWallContract2.Presenter presenter;

    public DragLogoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // The presenter is created before inflation because the recycler is handed to it next;
        // setupViews follows setRecyclerView so that it has a recycler to configure.
        presenter = new LogoWallPresenter(this);
        View rootView = inflate(context, R.layout.layout_widget_drag, this);
        dragRecyclerView = rootView.findViewById(R.id.drag_recyclerView);
        presenter.setRecyclerView(dragRecyclerView);
        presenter.setupViews();
    }
    public void setLogos(List<TFLogoData> logos) {
        presenter.setLogos(logos);
    }

    public void notifyItemAdded() {
        presenter.onItemAdded();
    }

    public void removeItem(int position) {
        presenter.onItemRemoved(position);
    }

    public FunctionLogoAdapter getDragAdapter() {
        return presenter.getAdapter();
    }

    public List<TFLogoData> getDragDataList() {
        return presenter.getLogos();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * Forwards the flag unchanged to setEditable; LogoWallPresenter2 passes false once the ninth
     * logo is added and true otherwise.
     */
    public void setMoreVisiable(boolean isDragMax){
        presenter.setEditable(isDragMax);
    }

    @Override
    public void setPresenter(LogoWallContract2.Presenter presenter) {
        this.presenter = presenter;
    }

    public DragLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public DragLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }
}
