/*
 * Dialog that lists the user's watchlist groups with a checkbox each and reports the checked group
 * ids to an OnSelectListener as one comma-joined string. Callers configure it with
 * setOnSelectListener and addStock or setStocks before show, and onCreate then builds the list
 * from OptionalStockManager. Checkbox changes feed selectedGroups, which the OK button reads. A
 * separate entry closes this dialog and opens StockGroupEditDialog to create a group. When that
 * succeeds, the configured stocks are moved into the new group.
 */
package com.talladex.component.view.stock;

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
import com.talladex.component.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView groupRv;
    private TextView cancelBtn;
    private TextView okBtn;
    private RelativeLayout addGroupLayout;

    private GroupAdapter groupAdapter;

    /**
     * Stocks to move when a new group is created from this dialog; when null or empty, only the
     * creation message is shown.
     */
    private ArrayList<TFOptionalStock> stocks;
    /**
     * Groups checked so far, in the order they were ticked; this order sets the order of ids
     * passed to the listener.
     */
    private ArrayList<TFOptionalStockGroup> selectedGroups = new ArrayList<>();

    public interface OnSelectListener {
        /**
         * Receives ids joined by commas, e.g. "2,5".
         */
        void onSelect(String groupId);
    }

    private OnSelectListener onSelectListener;

    public GroupSelectDialog2(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    /**
     * Replaces any earlier list with a new one that holds just this stock.
     */
    public GroupSelectDialog2 addStock(TFOptionalStock stock) {
        stocks = new ArrayList<>();
        stocks.add(stock);
        return this;
    }

    /**
     * Stores the caller's list reference itself.
     */
    public GroupSelectDialog2 setStocks(ArrayList<TFOptionalStock> stocks) {
        this.stocks = stocks;
        return this;
    }

    public GroupSelectDialog2 setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel_btn) {
            dismiss();
        } else if (v.getId() == R.id.dialog_ok_btn) {
            // An empty selection keeps the dialog open and asks the user to choose a group.
            if (selectedGroups.isEmpty()) {
                MessageDialog.show(context, "请选择分组");
                return;
            } else {
                if (onSelectListener != null) {
                    // A comma is appended after every id but the last: groups with ids 1, 4 and 7
                    // give "1,4,7", and a single group gives "1".
                    StringBuilder selectedGroupIdText = new StringBuilder("");
                    for(int i = 0;i<selectedGroups.size();i++){
                        if(selectedGroups.size() > 1){
                            if(i<selectedGroups.size()-1){
                                selectedGroupIdText.append(selectedGroups.get(i).groupId+",");
                                continue;
                            }
                         }
                        selectedGroupIdText.append(selectedGroups.get(i).groupId);
                    }
                    onSelectListener.onSelect(selectedGroupIdText.toString());
                    // Dismissal happens after the listener has received the ids.
                    dismiss();
                }
            }
        } else if (v.getId() == R.id.add_group_layout) {
            // This dialog closes before the edit dialog opens; the callbacks below still use
            // context, groupAdapter and stocks from this instance.
            dismiss();
            new StockGroupEditDialog(context)
                    .setOnConfirmListener(new StockGroupEditDialog.OnGroupNameConfirmListener() {
                        @Override
                        public void onConfirm(String groupId, String groupName, int position) {
                            OptionalStockHelper.createGroup(context, groupId, groupName, position, new OptionalStockApi.GroupEditCallback() {
                                @Override
                                public void onFailure(String des) {
                                    MessageDialog.show(context, "新增分组失败");
                                }

                                @Override
                                public void onSuccess(TFOptionalStockGroup groupData) {
                                    if (groupAdapter != null) {
                                        // Reloads the list from OptionalStockManager so the new
                                        // group appears in the adapter.
                                        groupAdapter.setNewData(OptionalStockManager.getInstance().getGroups(false));
                                    }
                                    // When stocks were configured, the new group becomes their
                                    // target right away, and the user sees one of the move
                                    // messages instead of the creation message.
                                    if (stocks != null && !stocks.isEmpty() && groupData != null) {
                                        //执行股票添加到分组
                                        OptionalStockHelper.moveStocks(context,groupData.groupId, stocks,
                                                new OptionalStockApi.OptionalStockCallback() {
                                                    @Override
                                                    public void onFailure(String des) {
                                                        MessageDialog.show(context, "添加分组失败");
                                                    }

                                                    @Override
                                                    public void onSuccess(List<TFOptionalStock> list) {
                                                        MessageDialog.show(context, "已添加到分组");

                                                    }
                                                });
                                    } else {
                                        MessageDialog.show(context, "新建分组成功");
                                    }


                                }
                            });
                        }
                    }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_group_modify);
        groupRv = (RecyclerView) findViewById(R.id.rv_group);
        cancelBtn = (TextView) findViewById(R.id.dialog_cancel_btn);
        okBtn = (TextView) findViewById(R.id.dialog_ok_btn);
        addGroupLayout = (RelativeLayout) findViewById(R.id.add_group_layout);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        addGroupLayout.setOnClickListener(this);

        // Built here rather than in the constructor, so the list reflects OptionalStockManager
        // when the dialog is first created.
        groupAdapter = new GroupAdapter(context, OptionalStockManager.getInstance().getGroups(false));
        groupRv.setLayoutManager(new LinearLayoutManager(context));
        groupAdapter.setEnableLoadMore(false);
        groupRv.setAdapter(groupAdapter);
    }

    /**
     * Binds one group per row and keeps each checkbox in step with selectedGroups.
     */
    class GroupAdapter extends BaseQuickAdapter<TFOptionalStockGroup, BaseViewHolder> {
        private Context context;

        public GroupAdapter(Context context, @Nullable List<TFOptionalStockGroup> data) {
            super(R.layout.layout_stock_group_check_item, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, TFOptionalStockGroup item) {
            TextView groupNameTv = (TextView) helper.getView(R.id.tv_groupname);
            groupNameTv.setText(item.groupName);

            CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
            // The old listener is removed before setChecked, so restoring the state of a recycled
            // row does not add or remove the group.
            checkBox.setOnCheckedChangeListener(null);
            // Membership is decided by the group's equals, which restores the tick when a row
            // scrolls back into view.
            checkBox.setChecked(selectedGroups.contains(item));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedGroups.add(item);
                    } else {
                        // The contains check skips groups that were never added.
                        if (selectedGroups.contains(item)) {
                            selectedGroups.remove(item);
                        }
                    }
                }
            });

        }
    }
}
