/*
 * Shows one titled group of logos in a five-column grid whose adapter and item logic live in a
 * LogoEditPresenter created on this view. The view registers itself with the presenter as both the
 * selection and the action listener. Selections go back to the presenter together with the
 * backgroundRes flag. Actions are passed out to the OnFunctionItemClickListener with this group's
 * name, which lets the screen tell groups apart.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.main.R;

import java.util.List;

public class FunctionGroupView extends LinearLayout implements LogoEditContract.View2, LogoEditAdapter.OnItemSelectListener, LogoEditAdapter.OnItemActionListener {

    private RecyclerView recyclerView;
    private String groupName;
    private View rootView;
    private Context context;
    /**
     * Flag handed to the presenter on every selection; LogoWallPresenter2 sets it to true on
     * entering edit mode and to false on leaving it.
     */
    private boolean backgroundRes;
    private LinearLayout recyclerContainer;
    private LogoEditAdapter functionAdapter;
    private TextView groupNameView;
    private LogoEditContract.Presenter presenter;

    private OnFunctionItemClickListener itemClickListener;

    @Override
    public void showMessage(String title, String message, int position) {
        // Only the message is shown; the title and position are not used.
        ToastDialog toastDialog = new ToastDialog(context).build();
        toastDialog.setMessage(message);
        toastDialog.show();
    }

    public interface OnFunctionItemClickListener {
        void onFunctionItemClick(int position, String groupName);
    }

    public FunctionGroupView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        presenter = new LogoEditPresenter(this);
        rootView = inflate(context, R.layout.layout_widget_function, this);
        recyclerView = rootView.findViewById(R.id.function_recyclerView);
        recyclerContainer = rootView.findViewById(R.id.recycler_container);
        groupNameView = rootView.findViewById(R.id.group_name);

        presenter.setRecyclerView(recyclerView);
        // The same object serves as both listener arguments, routing selections to onItemSelect
        // and actions to onItemAction.
        presenter.setListeners(this, this);

    }

    @Override
    public void onItemSelect(int position) {
        presenter.onItemClick(
                context,
                backgroundRes,
                position);
    }

    @Override
    public void onItemAction(int position) {
        // Without a registered listener the action is dropped.
        if (itemClickListener != null) {
            itemClickListener.onFunctionItemClick(position,groupName);
        }
    }
    public FunctionGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public FunctionGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }
    /**
     * groupName is kept for onItemAction to report, and a new five-column layout manager is
     * installed on every call.
     */
    public void setFunctions(List<TFLogoData> logos, String groupName) {
        this.groupName = groupName;
        this.presenter.setLogos(logos, groupName);
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 5));
    }
    /**
     * Returns the presenter's adapter, which LogoWallPresenter2 switches between edit and normal
     * mode and redraws.
     */
    public LogoEditAdapter getFunctionAdapter(){
        return presenter.getAdapter();
    }
    public void setEditSepVisiable(boolean isVisiable) {
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    public void setBackgroundRes(boolean backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setOnFunctionItemClickListener(OnFunctionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setPresenter(LogoEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setTextContent(String content) {
        groupNameView.setText(content);
    }
}
