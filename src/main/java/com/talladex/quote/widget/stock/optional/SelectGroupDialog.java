/*
 * Lets the user tick one or more existing groups for the stocks given to it, or create a new group
 * on the spot. onCreate fills a RecyclerView from OptionalStockManager's group list.
 * GroupAdapter's checkbox listeners add and remove groups in mSelectedGroups, which onClick reads
 * on OK to build a comma-separated id string for the OnGroupSelectedListener. The add-group row
 * closes this dialog, opens AddGroupDialog and, once the group is created, adds the held stocks to
 * it through OptionalStockActions.
 */
package com.talladex.quote.widget.stock.optional;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.talladex.quote.R;
import com.talladex.quote.utils.OptionalStockActions;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑分组, 修改分组.
 *
 */

public class SelectGroupDialog extends Dialog implements View.OnClickListener {

    private TextView mCancelButton;
    private TextView mOkButton;
    private RelativeLayout mAddGroupLayout;
    private RecyclerView mGroupList;
    private GroupAdapter mAdapter;

    private OnGroupSelectedListener mCallback;
    /**
     * Stocks that the new-group path adds after creation; addStock or setStocks sets them before
     * the dialog is used.
     */
    private ArrayList<TFOptionalStock> mStocks;
    /**
     * Shared with GroupAdapter's listeners; it is not cleared on dismiss, so ticks made earlier
     * stay while this instance lives.
     */
    private ArrayList<TFOptionalStockGroup> mSelectedGroups = new ArrayList<>();
    private Context mContext;


    public SelectGroupDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        mContext = context;
    }

    /**
     * Replaces any earlier stocks with a new one-element list.
     */
    public SelectGroupDialog addStock(TFOptionalStock stock) {
        mStocks = new ArrayList<>();
        mStocks.add(stock);
        return this;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public SelectGroupDialog setStocks(ArrayList<TFOptionalStock> stocks) {
        mStocks = stocks;
        return this;
    }

    public SelectGroupDialog setCallback(OnGroupSelectedListener callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel_btn) {
            dismiss();
        } else if (v.getId() == R.id.dialog_ok_btn){
            // At least one group must be ticked before the callback runs.
            if (mSelectedGroups.isEmpty()) {
                MessageDialog.show(mContext, "请选择分组");
                return;
            }

            if (mCallback != null) {
                // Joins the group ids with commas and no trailing separator: ids a, b and c give
                // "a,b,c", and a single id gives just that id.
                StringBuilder ids = new StringBuilder("");
                for (int i = 0; i < mSelectedGroups.size(); i++) {
                    if (mSelectedGroups.size() > 1) {
                        if (i < mSelectedGroups.size() - 1)
                            ids.append(mSelectedGroups.get(i).groupId + ",");
                        else
                            ids.append(mSelectedGroups.get(i).groupId);
                    } else {
                        ids.append(mSelectedGroups.get(i).groupId);
                    }
                }

                mCallback.onSelected(ids.toString());
                // The dialog closes only here, after the callback has received the ids.
                dismiss();
            }
        } else if (v.getId() == R.id.add_group_layout) {
            // This dialog closes before the add-group dialog opens; the callbacks below still use
            // this instance's mContext, mAdapter and mStocks.
            dismiss();
            AddGroupDialog dialog = new AddGroupDialog(mContext);
            dialog.setListener(new AddGroupDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String id, String name, int position) {
                    // 新增分组, 添加分组
                    OptionalStockActions.createGroup(mContext, id, name, position, new OptionalStockApi.GroupEditCallback() {
                        @Override
                        public void onSuccess(TFOptionalStockGroup group) {
                            if(mAdapter != null) {
                                // Reloads the groups so the new one is listed if this dialog is
                                // shown again.
                                mAdapter.setNewData(OptionalStockManager.getInstance().getGroups(false));
                            }

                            // Without stocks or a returned group there is nothing to add, so only
                            // the creation is reported.
                            if (mStocks == null || mStocks.isEmpty() || group == null) {
                                MessageDialog.show(mContext, "新建分组成功");
                            } else {
                                OptionalStockActions.addStocksToGroup(mContext, group.groupId, mStocks, new OptionalStockApi.OptionalStockCallback() {
                                    @Override
                                    public void onSuccess(List<TFOptionalStock> data) {
                                        MessageDialog.show(mContext, "已添加到分组");
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        MessageDialog.show(mContext, "添加分组失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            MessageDialog.show(mContext, "新增分组失败");
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_optional_group_modify);

        mGroupList = (RecyclerView) findViewById(R.id.rv_group);

        mCancelButton = (TextView)findViewById(R.id.dialog_cancel_btn);
        mOkButton = (TextView)findViewById(R.id.dialog_ok_btn);

        mAddGroupLayout = (RelativeLayout) findViewById(R.id.add_group_layout);

        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mAddGroupLayout.setOnClickListener(this);

        //获取分组列表
        mAdapter = new GroupAdapter(mContext, OptionalStockManager.getInstance().getGroups(false));
        mGroupList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setEnableLoadMore(false);
        mGroupList.setAdapter(mAdapter);
    }

    /**
     * Binds each group to a row with its name and a checkbox that reflects mSelectedGroups.
     */
    class GroupAdapter extends BaseQuickAdapter<TFOptionalStockGroup, BaseViewHolder> {

        private Context mContext;

        public GroupAdapter(Context context, @Nullable List<TFOptionalStockGroup> data) {
            super(R.layout.layout_optional_group_check_item, data);
            mContext = context;
        }

        /**
         * Detaching the old listener before setChecked keeps a recycled row from reporting a
         * change for its earlier group when the checkbox is reset; the new listener then ties
         * ticks to this row's group.
         */
        @Override
        protected void convert(BaseViewHolder helper, final TFOptionalStockGroup group) {
            ((TextView)helper.getView(R.id.tv_groupname)).setText(group.groupName);
            ((CheckBox)helper.getView(R.id.checkbox)).setOnCheckedChangeListener(null);
            ((CheckBox)helper.getView(R.id.checkbox)).setChecked(mSelectedGroups.contains(group));

            ((CheckBox)helper.getView(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds the group; unticking removes it only if it is present.
                    if (isChecked) {
                        mSelectedGroups.add(group);
                    } else {
                        if (mSelectedGroups.contains(group)) {
                            mSelectedGroups.remove(group);
                        }
                    }
                }
            });


        }
    }


    /**
     * Receives the comma-joined ids of the ticked groups.
     */
    public interface OnGroupSelectedListener {
        void onSelected(String ids);
    }
}
