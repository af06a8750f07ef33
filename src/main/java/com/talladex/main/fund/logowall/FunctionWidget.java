/*
 * A custom LinearLayout that shows one titled group of function tiles in a five-column grid. It
 * acts as the view for FunctionPresenter and as both listeners of that presenter's adapter.
 * Construction inflates the layout and wires up the presenter, the RecyclerView and the listeners.
 * setData then stores the group name and hands the list to the presenter. Plain tile taps go to
 * the presenter together with the backgroundRes flag. Delete events are passed outward with the
 * group name through OnFunctionItemClickListener.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.dialog.ToastDialog;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.FullyGridLayoutManager;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class FunctionWidget extends LinearLayout implements FunctionContract.View2, FunctionItemAdapter.OnItemClickListener, FunctionItemAdapter.OnDeleteListener {
    private FunctionContract.Presenter presenter;
    private View rootView;
    private FunctionItemAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout recyclerContainer;
    private TextView groupNameView;
    private OnFunctionItemClickListener onFunctionItemClickListener;
    private String groupName;
    /**
     * Passed to the presenter as its showAddIcon argument; when true, tile taps lead to no
     * navigation.
     */
    private boolean backgroundRes;
    private Context context;

    public FunctionWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FunctionWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    public FunctionWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The presenter is created first, and its constructor calls setPresenter on this widget, which
     * assigns the same field. The RecyclerView must be looked up before setRecyclerView and
     * setListeners. Both of those calls must come before setData, because the presenter reads them
     * when it builds the adapter.
     */
    private void initViews() {

        // 初始化Presenter
        presenter = new FunctionPresenter(this);
        // 初始化页面
        rootView = inflate(context, R.layout.layout_widget_function, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.function_recyclerView);
        recyclerContainer = (LinearLayout) rootView.findViewById(R.id.recycler_container);
        groupNameView = (TextView) rootView.findViewById(R.id.group_name);

        presenter.setRecyclerView(recyclerView);
        presenter.setListeners(this, this);

    }

    @Override
    public void onItemClick(int position) {
        // Plain-mode taps reach here from the adapter, already throttled to one per second, and
        // the presenter applies its own 800 ms debounce on top.
        presenter.onItemClick(context, backgroundRes, position);
    }

    @Override
    public void onDelete(int position) {
        if (onFunctionItemClickListener != null) {
            // The event carries the stored group name, which is null until setData has run.
            onFunctionItemClickListener.onFunctionClick(position, groupName);
        }
    }

    @Override
    public void showDialog(String title, String message, int dialogType) {
        ToastDialog mToastDialog = new ToastDialog(context).build();
        mToastDialog.setMessage(message);
        mToastDialog.show();
    }


    public void setEditSepVisiable(boolean isVisiable) {
    }

    public void setData(List<TFFundLogo> logos, String groupName) {
        this.groupName = groupName;
        presenter.setData(logos, groupName);

        // Each setData call sets a new five-column layout manager, after the presenter has
        // installed the adapter.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 5));

    }


    public FunctionItemAdapter getFunctionAdapter() {
        // Returns the adapter from the latest setData call, or null before the first one.
        return presenter.getAdapter();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    public void setBackgroundRes(boolean backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setOnFunctionItemClickListener(OnFunctionItemClickListener listener) {
        onFunctionItemClickListener = listener;
    }


    @Override
    public void setPresenter(FunctionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setTextContent(String t) {
        groupNameView.setText(t);
    }

    public interface OnFunctionItemClickListener {
        void onFunctionClick(int position, String pageName);
    }


}
