/*
 * Shows the fixed group buttons and a draggable list of custom groups, and any group can open the
 * edit screen. The list is one ArrayList shared by the activity and GroupAdapter. It is refilled
 * from OptionalStockManager's queryGroups(false) after each fetch, create, delete or reorder.
 * onResume fetches the groups again, so returning from the edit screen shows fresh data. New
 * groups are made through GroupEditDialog and groups are deleted after a confirm dialog. A drop in
 * a new place sends a reorder request from GroupViewHolder.onDragEnd.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 自选分组管理，拖动分组
 *
 */
public class DzOptionalStockGroupActivity extends QuoteBaseActivity implements View.OnClickListener {

    private TextView allButton, holdButton,hkButton,usButton,hsButton;
    private DzGroupDragRecyclerView groupRecycler;
    private RelativeLayout addGroupLayout;
    GroupAdapter adapter;
    private GroupEditDialog addGroupDialog;
    /**
     * This is the same list object the adapter uses as dataList, so clearing or filling it here
     * changes what the adapter shows.
     */
    private ArrayList<DzOptionalStockGroup> groups = new ArrayList<>();

    private void loadGroups() {
        //获取分组列表
        OptionalStockManager.getInstance().fetchGroups(this, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> dzOptionalStockGroups) {
                // Success and failure do the same thing. The list is rebuilt from
                // queryGroups(false), not from the callback's argument, so a failed fetch still
                // shows what the manager already holds.
                dismissLoading();
                refreshGroups();
            }
            @Override
            public void onFailure(String errMsg) {
                dismissLoading();
                refreshGroups();
            }
        });
    }

    /**
     * Refills the shared list in place instead of replacing it, because the adapter holds this
     * same object. notifyDataSetChanged is needed because the adapter is not told about the change
     * otherwise.
     */
    private void refreshGroups() {
        groups.clear();
        groups.addAll(OptionalStockManager.getInstance().queryGroups(false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each fixed button opens the edit screen with a set id and name. The ids do not follow
        // button order: the hold button passes 4, while hk, us and hs pass 1, 2 and 3.
        if (v.getId() == R.id.group_all) {
              Intent intent = new Intent(this, DzOptionalStockEditActivity.class);
              intent.putExtra("key_group_id", 0);
              intent.putExtra("key_group_name", "全部");
              startActivity(intent);
        }else if(v.getId()==R.id.group_hold){
            Intent intent = new Intent(this, DzOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", 4);
            intent.putExtra("key_group_name", "持仓");
            startActivity(intent);
        }else if(v.getId()==R.id.group_hk){
            Intent intent = new Intent(this, DzOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", 1);
            intent.putExtra("key_group_name", "港股");
            startActivity(intent);
        }else if(v.getId()==R.id.group_us){
            Intent intent = new Intent(this, DzOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", 2);
            intent.putExtra("key_group_name", "美股");
            startActivity(intent);
        }else if(v.getId()==R.id.group_hs){
            Intent intent = new Intent(this, DzOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", 3);
            intent.putExtra("key_group_name", "沪深");
            startActivity(intent);
        } else if (v.getId() == R.id.add_group_layout) {
            // Stays null until setupContent has built the dialog.
            if (addGroupDialog != null) {
                addGroupDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGroups();
    }

    @Override
    protected void setupContent(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dz_optionalstock_group);
        allButton = findViewById(R.id.group_all);
        holdButton=findViewById(R.id.group_hold);
        hkButton=findViewById(R.id.group_hk);
        usButton=findViewById(R.id.group_us);
        hsButton=findViewById(R.id.group_hs);
        groupRecycler = findViewById(R.id.rv_group);
        // The adapter starts on the empty groups list and fills only when refreshGroups or setData
        // runs.
        adapter = new GroupAdapter(this, groups);
        groupRecycler.setAdapter(adapter);
        // With no view cache, rows that leave the screen go through the recycled pool.
        // onBindViewHolder then binds them again and re-attaches their click and touch listeners.
        groupRecycler.setItemViewCacheSize(0);
        addGroupLayout = findViewById(R.id.add_group_layout);

        allButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        hkButton.setOnClickListener(this);
        usButton.setOnClickListener(this);
        hsButton.setOnClickListener(this);

        addGroupLayout.setOnClickListener(this);
        allButton.setOnClickListener(this);
        addGroupDialog = new GroupEditDialog(this)
                .setListener(new GroupEditDialog.OnConfirmListener() {
                    // GroupEditDialog dismisses itself right after onConfirm returns. The create
                    // request therefore finishes with the dialog already closed and its field
                    // cleared, and on success the adapter is reloaded from the manager.
                    @Override
                    public void onConfirm(String groupName) {
                        //新建自定义分组
                        OptionalStockService.createStockGroup(DzOptionalStockGroupActivity.this,groupName,new ResponseCallback<DzAddGroupResponse>() {
                            @Override
                            public void onSuccess(DzAddGroupResponse dzAddGroupResponse) {
                                addGroupDialog.dismiss();
                                // setData only swaps the list contents, so notifyDataSetChanged
                                // must follow for the rows to redraw.
                                adapter.setData(OptionalStockManager.getInstance().queryGroups(false));
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String errMsg) {

                            }
                        });
                    }
                });
    }

    @Override
    public String getDefaultTitle() {
        return "自选分组";
    }

    /**
     * Adapter for the custom groups, whose dataList is the activity's groups list.
     */
    class GroupAdapter extends DragRecyclerAdapter<DzOptionalStockGroup> {

        public GroupAdapter(Context context, ArrayList<DzOptionalStockGroup> groups) {
            super(context, groups);
        }

        @Override
        public void bindItem(DragViewHolder holder, int position) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // The group is read once at bind time and captured by the click listeners below. A
            // click therefore acts on the group this row showed when it was last bound.
            DzOptionalStockGroup group = dataList.get(position);
            groupHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DzOptionalStockEditActivity.class);
                    intent.putExtra("key_group_id", group.groupId);
                    intent.putExtra("key_group_name",group.groupName);
                    context.startActivity(intent);
                }
            });
            groupHolder.groupNameView.setText(group.groupName);
            groupHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is deleted only after the confirm button of this dialog is
                    // pressed. On success the list is reloaded from the manager, and on failure
                    // the message goes to setPrice.
                    new OperateDialogBuilder(context)
                            .create()
                            .setMessage("确认删除自选分组吗？")
                            .setConfirmButton("确定", new OperateDialogBuilder.ConfirmListener() {
                                @Override
                                public void onClick(View view) {
                                    //删除自定义分组
                                    OptionalStockService.deleteGroup(DzOptionalStockGroupActivity.this,group.groupId,new ResponseCallback<List<DzOptionalStockGroup>>() {
                                        @Override
                                        public void onSuccess(List<DzOptionalStockGroup> data) {
                                            adapter.setData(OptionalStockManager.getInstance().queryGroups(false));
                                            adapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            setPrice(errMsg);
                                        }
                                    });
                                }
                            }).show();
                }
            });
        }

        @Override
        public DragViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_optional_group_item, parent, false);
            return new GroupViewHolder(itemView);
        }

        @Override
        public void setData(List<DzOptionalStockGroup> data) {
            // Clears and refills the shared list in place, and a null argument leaves it empty. It
            // does not notify the adapter, so callers follow it with notifyDataSetChanged.
            dataList.clear();
            if (data != null) {
                dataList.addAll(data);
            }
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {

        }
    }

    private class GroupViewHolder extends DragViewHolder {
        TextView groupNameView;
        ImageButton deleteButton;
        RelativeLayout rootView;

        public GroupViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            // The edit icon is the drag handle: touches on it start the drag through
            // DragRecyclerAdapter's touch listener.
            contentView = itemView.findViewById(R.id.ib_groupedit);
            groupNameView = itemView.findViewById(R.id.tv_groupname);
            deleteButton = itemView.findViewById(R.id.ib_groupdelete);
            rootView=itemView.findViewById(R.id.rootView);
        }

        @Override
        public void onDragStart() {
        }

        @Override
        public void onDragEnd(DzOptionalStockGroup startGroup, DzOptionalStockGroup endGroup, int size, int startPosition, int endPosition) {
            // This runs only when the drop position differs from the start position. The target
            // sent to reorderGroups is 0 for a drop at the top and 1 for a drop on the last row.
            // Otherwise it is the position field of the group at the drop spot. For example, with
            // 5 groups a drop at row 4 sends 1, and a drop at row 2 sends endGroup.position.
            int newPosition;
            if (endPosition == 0) newPosition = 0;
            else if (endPosition == size - 1) newPosition = 1;
            else newPosition = endGroup.position;
            // The moved group is identified by startGroup's groupId. startGroup and endGroup come
            // from the DragListener's getters, read in DragItemCallback.clearView.
            OptionalStockService.reorderGroups(DzOptionalStockGroupActivity.this, startGroup.groupId, newPosition, new ResponseCallback<List<DzOptionalStockGroup>>() {
                @Override
                public void onSuccess(List<DzOptionalStockGroup> data) {
                    adapter.setData(OptionalStockManager.getInstance().queryGroups(false));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errMsg) {
                    // The list is rebuilt from the manager's groups so the rows follow its order
                    // again, and the message goes to setPrice.
                    refreshGroups();
                    setPrice(errMsg);
                }
            });
        }
    }

    @Override
    protected boolean isGestureEnabled() {
        return true;
    }
}
