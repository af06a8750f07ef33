/*
 * Shows one titled group of functions as a five-column grid. Construction creates a
 * FunctionWallPresenterImpl, which calls setPresenter back on this view, then inflates
 * R.layout.view_function and registers this layout as both item and edit listener. setData stores
 * the group name, lets the presenter build the adapter and installs the grid layout manager. Item
 * taps go to the presenter with backgroundRes as the need-login argument, and edit taps go out to
 * an OnFunctionEditListener with the position and group name.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.dialog.ToastDialog;
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;

import java.util.List;

public class FunctionWallLayout extends LinearLayout implements FunctionWallContract2.FunctionWallView,
        FunctionWallAdapter2.OnItemClickListener, FunctionWallAdapter2.OnEditClickListener {

    private RecyclerView recyclerView;
    private Context context;
    private FunctionWallAdapter2 functionAdapter;
    private View contentView;
    private TextView groupNameView;
    private LinearLayout recyclerContainer;
    private FunctionWallContract2.FunctionWallPresenter presenter;
    private OnFunctionEditListener editListener;
    private String groupName;
    /**
     * Passed as isNeedLogin in onItemClick; while true, taps do nothing past the presenter's click
     * guard.
     */
    private boolean backgroundRes = false;

    public FunctionWallLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FunctionWallLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FunctionWallLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Must come before setRecyclerView and setListeners below, since those hand the presenter
        // its RecyclerView and listeners.
        presenter = new FunctionWallPresenterImpl(this);
        contentView = inflate(context, R.layout.view_function, this);
        recyclerView = contentView.findViewById(R.id.function_recyclerView);
        recyclerContainer = contentView.findViewById(R.id.recycler_container);
        groupNameView = contentView.findViewById(R.id.group_name);
        presenter.setRecyclerView(recyclerView);
        // The listeners are only stored here; the presenter attaches them when setData creates the
        // adapter.
        presenter.setListeners(this, this);
    }

    @Override
    public void onItemClick(int pos) {
        presenter.onFunctionClick(context, backgroundRes, pos);
    }

    @Override
    public void onEditClick(int pos) {
        // With no listener registered, edit taps are dropped.
        if (editListener != null) {
            editListener.onFunctionEdit(pos, groupName);
        }
    }

    @Override
    public void showDialog(String title, String content, int notHasLoginCase) {
        // Shows the content text in a ToastDialog built from this layout's context.
        ToastDialog dialog = new ToastDialog(context).build();
        dialog.setMessage(content);
        dialog.show();
    }

    public void setData(List<UnitFunctionWallVo> list, String title) {
        // Kept so later edit taps can report which group they came from.
        groupName = title;
        presenter.setData(list, title);
        // A new layout manager is installed on every call, fixing the grid at five columns.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setEditSepVisiable(boolean isVisiable) {
    }

    public FunctionWallAdapter2 getFunctionAdapter() {
        // Null until setData has run, since the presenter builds the adapter there.
        return presenter.getFunctionAdapter();
    }


    @Override
    public Context getViewContext() {
        return context;
    }

    public void setBackgroundRes(boolean status) {
        backgroundRes = status;
    }

    /**
     * Registers the listener that onEditClick calls, not one for item taps.
     */
    public void setOnFunctionItemClickListener(OnFunctionEditListener listener) {
        this.editListener = listener;
    }

    @Override
    public void setPresenter(FunctionWallContract2.FunctionWallPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTextContent(String text) {
        groupNameView.setText(text);
    }

    public interface OnFunctionEditListener {
        void onFunctionEdit(int position, String title);
    }
}
