/*
 * Lets the user tick one or more stock groups and either confirm the choice or create a new group.
 * Callers configure the dialog through chained setters (listener, stocks, set type) and then call
 * show, and onCreate loads the current groups from OptionalStockManager into GroupAdapter. Each
 * row's checkbox adds its group to selectedGroups or removes it, and the OK button turns that list
 * into group ids for the listener. The add-group row closes this dialog, asks for a name in
 * GroupEditDialog and creates the group through OptionalStockGateway. When stocks were supplied,
 * it then adds them straight into that new group.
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
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.component.R;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView groupRecycler;
    private TextView okButton;
    private TextView cancelButton;
    private RelativeLayout addGroupLayout;
    private GroupAdapter adapter;

    private OnGroupSelectedListener listener;
    /**
     * Stocks to place into a newly created group. This stays null when neither addStock nor
     * setStocks was called, and then creating a group only reports success.
     */
    private ArrayList<DzOptionalStock> stocks;
    private int setType;

    public GroupSelectDialog(@NonNull Context context) {
        super(context, R.style.TFDialog);
        this.context = context;
    }

    /**
     * Replaces any earlier list with a new list holding just this stock, so repeated calls keep
     * only the last stock.
     */
    public GroupSelectDialog addStock(DzOptionalStock stock) {
        stocks = new ArrayList<DzOptionalStock>();
        stocks.add(stock);
        return this;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are seen here.
     */
    public GroupSelectDialog setStocks(ArrayList<DzOptionalStock> stocks) {
        this.stocks = stocks;
        return this;
    }

    public GroupSelectDialog setSetType(int setType) {
        this.setType = setType;
        return this;
    }

    /**
     * Groups whose checkbox is ticked, kept in the order they were ticked. contains and remove
     * rely on DzOptionalStockGroup equality.
     */
    private ArrayList<DzOptionalStockGroup> selectedGroups = new ArrayList<>();

    public GroupSelectDialog setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel_btn) {

            dismiss();
        } else if (v.getId() == R.id.dialog_ok_btn) {
            // With nothing ticked, a message is shown and the dialog stays open.
            if (selectedGroups.isEmpty()) {
                MessageDialog.show(context, "请选择分组");
                return;
            }

            // The dialog is dismissed only when a listener is set; without one, the OK button
            // leaves the dialog open and does nothing else.
            if (listener != null) {
                // Ids follow the ticking order. For example, ticking group 5 and then group 2
                // yields [5, 2].
                ArrayList<Integer> groupIds = new ArrayList<>();
                for (int i = 0; i < selectedGroups.size(); i++) {
                    groupIds.add(selectedGroups.get(i).groupId);
                }
                listener.onSelected(groupIds);
                dismiss();
            }
        } else if (v.getId() == R.id.add_group_layout) {
            // This dialog closes before the name dialog opens, so ticks made here are not used on
            // this path; the stocks go only into the newly created group.
            this.dismiss();

            new GroupEditDialog(context).setListener(
                    new GroupEditDialog.GroupNameListener() {
                        @Override
                        public void onGroupNameConfirmed(String groupName) {
                            OptionalStockGateway.createGroup(context, groupName, new ResponseCallback<DzAddGroupResponse>() {
                                @Override
                                public void onSuccess(DzAddGroupResponse bean) {
                                    // The list is reloaded so that it includes the new group, even
                                    // though this dialog has already been dismissed.
                                    if (adapter != null) {
                                        List<DzOptionalStockGroup> groups = OptionalStockManager.getInstance().queryGroups(false);
                                        adapter.setNewData(groups);
                                    }
                                    // The new group's id is read from bean.groupInfo. When no
                                    // stocks were supplied or the response is null, only the
                                    // creation is reported.
                                    if (stocks != null && !stocks.isEmpty() && bean != null) {
                                        ArrayList<Integer> groups = new ArrayList<>();
                                        groups.add(bean.groupInfo.groupId);
                                        OptionalStockGateway.addStocksToGroups(context, setType, stocks, groups, new ResponseCallback<List<DzOptionalStockGroup>>() {
                                            @Override
                                            public void onSuccess(List<DzOptionalStockGroup> groups) {
                                                MessageDialog.show(context, "添加自选成功");
                                            }

                                            @Override
                                            public void onFailure(String errorMsg) {
                                                MessageDialog.show(context, "添加自选失败");
                                            }
                                        });
                                    } else {
                                        MessageDialog.show(context, "新建分组成功");
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    MessageDialog.show(context, "新增分组失败");
                                }
                            });
                        }
                    }
            ).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_group_modify);

        groupRecycler = findViewById(R.id.rv_group);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel_btn);
        okButton = (TextView) findViewById(R.id.dialog_ok_btn);
        addGroupLayout = (RelativeLayout) findViewById(R.id.add_group_layout);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        addGroupLayout.setOnClickListener(this);

        // Groups are read once here; queryGroups(false) is called again only after a new group is
        // created.
        adapter = new GroupAdapter(context, OptionalStockManager.getInstance().queryGroups(false));
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The whole group list is loaded at once, so the adapter's load-more footer is turned off.
        adapter.setEnableLoadMore(false);
        groupRecycler.setAdapter(adapter);
    }

    public interface OnGroupSelectedListener {
        void onSelected(ArrayList<Integer> group);
    }

    /**
     * Inner, non-static class, so each row can read and change the dialog's selectedGroups.
     */
    class GroupAdapter extends BaseQuickAdapter<DzOptionalStockGroup, BaseViewHolder> {
        private Context context;

        public GroupAdapter(Context context, @Nullable List<DzOptionalStockGroup> data) {
            super(R.layout.layout_stock_group_check_item, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, DzOptionalStockGroup item) {
            final DzOptionalStockGroup group = item;
            TextView tvGroupName = helper.getView(R.id.tv_groupname);
            tvGroupName.setText(item.groupName);
            CheckBox checkBox = helper.getView(R.id.checkbox);
            // A recycled row still carries the previous row's listener. Clearing it before
            // setChecked stops the restored checked state from adding or removing the wrong group.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedGroups.contains(group));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds without a duplicate check. Because convert sets the checked
                    // state while no listener is attached, rebinding a row does not add the same
                    // group twice.
                    if (isChecked) {
                        selectedGroups.add(group);
                    } else {
                        if (selectedGroups.contains(group)) {
                            selectedGroups.remove(group);
                        }
                    }
                }
            });
        }
    }
}
