/*
 * Hosts the drag-editing grid: a LinearLayout that inflates R.layout.view_function_drag, passes
 * its RecyclerView and the given list to a FunctionWallPresenter, and then sends each public call
 * to that presenter. These calls cover data, refresh, removal, editability and the adapter and
 * list lookups. The presenter is built before inflation and receives the view itself, so
 * setPresenter may replace it during construction.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;

import java.util.ArrayList;
import java.util.List;

public class FunctionDragLayout extends LinearLayout implements FunctionWallContract.FunctionWallView {

    private Context context;
    /**
     * Every public method goes through whichever presenter is held here, including one set later
     * through setPresenter.
     */
    private FunctionWallContract.Presenter presenter;
    /**
     * Only the list constructor sets this, so the attribute constructors give the presenter null.
     */
    private ArrayList<UnitFunctionWallVo> dataList;
    private RecyclerView recyclerView;

    public FunctionDragLayout(Context context, ArrayList<UnitFunctionWallVo> list) {
        super(context);
        this.context = context;
        // Assigned before initPresenter so the presenter is built with the list rather than null.
        dataList = list;
        initPresenter();
    }

    public FunctionDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPresenter();
    }

    public FunctionDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPresenter();
    }

    /**
     * Order matters: the presenter must exist before the calls below, and it receives the inflated
     * RecyclerView before init runs.
     */
    private void initPresenter() {
        presenter = new FunctionWallPresenter(this, dataList);
        View contentView = inflate(context, R.layout.view_function_drag, this);
        recyclerView = contentView.findViewById(R.id.drag_recyclerView);
        presenter.setRecyclerView(recyclerView);
        presenter.init();
    }

    public void setDragData(List<UnitFunctionWallVo> list) {
        presenter.setFunctions(list);
    }

    public void refresh() {
        presenter.onItemInserted();
    }

    public void removeItem(int pos) {
        presenter.onItemRemoved(pos);
    }

    public FunctionWallAdapter getDragAdapter() {
        return presenter.getAdapter();
    }

    public List<UnitFunctionWallVo> getDragDataList() {
        return presenter.getFunctions();
    }


    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * Visibility of the "more" control is passed on as the presenter's editable flag.
     */
    public void setMoreVisiable(boolean visiable) {
        presenter.setEditable(visiable);
    }

    @Override
    public void setPresenter(FunctionWallContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
