/*
 * Shows the group management screen for optional stocks: five fixed entries at the top and a
 * draggable list of custom groups below, each opening TFOptionalStockEditActivity with a group id
 * and name. The custom list is backed by one groups list, shared by the activity and
 * GroupListAdapter, and it is refilled from OptionalStockManager after each fetch, create, delete
 * or reorder. New groups come from AddGroupDialog and deletes go through a confirmation dialog.
 * Reordering goes through the drag callbacks of GroupViewHolder, which send the new positions to
 * the server and then reload.
 */
package com.talladex.quote.activity.optional;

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

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.optional.model.TFGroupApi;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.activity.optional.adapter.BaseGroupAdapter;
import com.talladex.quote.activity.optional.adapter.BaseGroupViewHolder;
import com.talladex.quote.activity.optional.adapter.TFGroupDragRecyclerView;
import com.talladex.quote.utils.OptionalStockActions;
import com.talladex.quote.widget.stock.optional.AddGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class TFOptionalStockGroupActivity extends QuoteBaseActivity implements View.OnClickListener {

    private TextView groupAllView;
    private TextView groupHoldView;
    private TextView groupHkView;
    private TextView groupUsView;
    private TextView groupHsView;

    private TFGroupDragRecyclerView groupRecyclerView;
    GroupListAdapter groupAdapter;
    /**
     * This same list object is passed to GroupListAdapter, which stores the reference, so
     * refilling it here changes what the adapter shows and only a notify call is needed
     * afterwards.
     */
    private ArrayList<TFOptionalStockGroup> groups = new ArrayList<>();
    private RelativeLayout addGroupLayout;

    private AddGroupDialog addGroupDialog;

    @Override
    public String getDefaultTitle() {
        return "自选分组";
    }

    @Override
    protected boolean isGestureEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Groups are fetched on every resume, so changes made in the edit screen show up when the
        // user comes back.
        loadGroups();
    }

    /**
     * On success the list is rebuilt from the manager's cached groups rather than from the list
     * handed to the callback; both outcomes dismiss the loading indicator.
     */
    private void loadGroups() {
        OptionalStockManager.getInstance().fetchGroups(this, new OptionalStockApi.GroupListCallback() {
            @Override
            public void onSuccess(List<TFOptionalStockGroup> list) {
                dismissLoading();
                refreshGroups();
            }

            @Override
            public void onFailure(String s) {
                dismissLoading();
            }
        });
    }

    private void refreshGroups() {
        // The field is cleared before the local variable of the same name is declared; from the
        // next line on, groups means the local list, so the field has to be reached through
        // this.groups.
        groups.clear();
        List<TFOptionalStockGroup> groups = OptionalStockManager.getInstance().getGroups(false);
        this.groups.addAll(groups);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_optionalstock_group);

        groupAllView = findViewById(R.id.group_all);
        groupHoldView = findViewById(R.id.group_hold);
        groupHkView = findViewById(R.id.group_hk);
        groupUsView = findViewById(R.id.group_us);
        groupHsView = findViewById(R.id.group_hs);

        // 自定义分组
        groupRecyclerView = findViewById(R.id.rv_group);

        groupAdapter = new GroupListAdapter(this, groups);
        // Setting the adapter on the drag view also registers that view as the adapter's DragHost,
        // which links touches on a row's handle to drags.
        groupRecyclerView.setAdapter(groupAdapter);
        // With no view cache, a row scrolled back into view comes from the recycled pool and is
        // bound again, so its listeners and captured position are refreshed.
        groupRecyclerView.setItemViewCacheSize(0);

        addGroupLayout = findViewById(R.id.add_group_layout);

        // 事件
        groupAllView.setOnClickListener(this);
        groupHoldView.setOnClickListener(this);
        groupHkView.setOnClickListener(this);
        groupUsView.setOnClickListener(this);
        groupHsView.setOnClickListener(this);
        addGroupLayout.setOnClickListener(this);

        // 添加分组弹窗
        addGroupDialog = new AddGroupDialog(this).setListener(new AddGroupDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String id, String groupName, int position) {
                // The dialog is dismissed only on success, so after a failed create it stays open;
                // on success the adapter reloads the manager's groups.
                OptionalStockActions.createGroup(TFOptionalStockGroupActivity.this, id, groupName, position, new OptionalStockApi.GroupEditCallback() {
                    @Override
                    public void onSuccess(TFOptionalStockGroup group) {
                        addGroupDialog.dismiss();
                        // 更新列表
                        groupAdapter.setItems(OptionalStockManager.getInstance().getGroups(false));
                        groupAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }
        });

        groupAllView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Built-in entries pass the fixed ids "0" to "4" with fixed names, except the hold entry,
        // which takes its name from its label text.
        if (v.getId() == R.id.group_all) {
            Intent intent = new Intent(this, TFOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", "0");
            intent.putExtra("key_group_name", "全部");
            startActivity(intent);
        } else if (v.getId() == R.id.group_hold) {
            Intent intent = new Intent(this, TFOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", "4");
            intent.putExtra("key_group_name", groupHoldView.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.group_hk) {
            Intent intent = new Intent(this, TFOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", "1");
            intent.putExtra("key_group_name", "港股");
            startActivity(intent);
        } else if (v.getId() == R.id.group_us) {
            Intent intent = new Intent(this, TFOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", "2");
            intent.putExtra("key_group_name", "美股");
            startActivity(intent);
        } else if (v.getId() == R.id.group_hs) {
            Intent intent = new Intent(this, TFOptionalStockEditActivity.class);
            intent.putExtra("key_group_id", "3");
            intent.putExtra("key_group_name", "沪深");
            startActivity(intent);
        } else if (v.getId() == R.id.add_group_layout) {
            if (null != addGroupDialog) {
                addGroupDialog.show();
            }
        }
    }

    /**
     * setItems refills the inherited groups field, which is the activity's list, and leaves
     * notifying to the caller; a null argument just empties the list.
     */
    class GroupListAdapter extends BaseGroupAdapter<TFOptionalStockGroup> {
        public GroupListAdapter(Context context, ArrayList<TFOptionalStockGroup> groups) {
            super(context, groups);
        }

        @Override
        public void setItems(List<TFOptionalStockGroup> items) {
            groups.clear();
            if (null != items) {
                groups.addAll(items);
            }
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void bindItem(BaseGroupViewHolder holder, int position) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            // A new click listener is attached on each bind and captures the group at this
            // position, so the row opens the edit screen for the group it currently shows.
            final TFOptionalStockGroup group = groups.get(position);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TFOptionalStockEditActivity.class);
                    intent.putExtra("key_group_id", group.groupId);
                    intent.putExtra("key_group_name", group.groupName);
                    context.startActivity(intent);
                }
            });

            viewHolder.groupNameView.setText(group.groupName);
            // Deleting takes two steps: DeleteClickListener shows a confirmation dialog, and its
            // ConfirmClickListener sends the delete request.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, group));
        }

        @Override
        public BaseGroupViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_optional_group_item, parent, false);
            return new GroupViewHolder(view);
        }

        class DeleteClickListener implements View.OnClickListener {

            final GroupListAdapter adapter;
            final TFOptionalStockGroup group;

            DeleteClickListener(GroupListAdapter adapter, TFOptionalStockGroup group) {
                this.adapter = adapter;
                this.group = group;
            }

            @Override
            public void onClick(View v) {
                new OperateDialogBuilder(adapter.context).create()
                        .setMessage("确认删除自选分组吗？")
                        .setConfirmButton("确定", new ConfirmClickListener(this)).show();
            }
        }

        class ConfirmClickListener implements OperateDialogBuilder.ConfirmListener {

            final DeleteClickListener deleteClickListener;

            ConfirmClickListener(DeleteClickListener listener) {
                this.deleteClickListener = listener;
            }

            @Override
            public void onClick(View view) {
                // The group is deleted by its id, read through the DeleteClickListener that opened
                // the dialog.
                OptionalStockActions.deleteGroup(TFOptionalStockGroupActivity.this, deleteClickListener.group.groupId, new GroupDeleteCallback());
            }

            class GroupDeleteCallback implements OptionalStockApi.GroupListCallback {

                @Override
                public void onSuccess(List<TFOptionalStockGroup> list) {
                    // The received list is ignored; the adapter is refilled from the manager's
                    // cache, as after a create.
                    TFOptionalStockGroupActivity.this.groupAdapter.setItems(OptionalStockManager.getInstance().getGroups(false));
                    TFOptionalStockGroupActivity.this.groupAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String s) {
                    TFOptionalStockGroupActivity.this.setPrice(s);
                }
            }
        }
    }

    private class GroupViewHolder extends BaseGroupViewHolder {
        TextView groupNameView;
        ImageButton deleteButton;
        RelativeLayout rootView;

        public GroupViewHolder(@NonNull View view) {
            super(view);
            // editButton is the base class field used as the drag handle; BaseGroupAdapter starts
            // a drag when it is touched.
            editButton = view.findViewById(R.id.ib_groupedit);
            groupNameView = view.findViewById(R.id.tv_groupname);
            deleteButton = view.findViewById(R.id.ib_groupdelete);
            rootView = view.findViewById(R.id.rootView);

        }

        @Override
        public void onDragStart() {

        }

        @Override
        public void onDragEnd(TFOptionalStockGroup group, ArrayList<TFOptionalStockGroup> groups, int start, int end) {
            // Called from GroupDragCallback.clearView with the host's recorded start group, list
            // and positions; nothing is sent without a list or start group.
            if (null == groups || groups.isEmpty() || null == group) {
                return;
            }

            ArrayList<TFGroupApi> positions = new ArrayList<>();

            // Moving one row from start to end shifts every row between them by one, so all rows
            // from the lower to the higher index are resent; when start equals end, one row is
            // sent.
            int begin = Math.min(start, end);
            int endPos = Math.max(start, end);

            // Positions count down from the value the manager holds at the lower index: if that
            // group has position 10 and rows 1 to 3 are affected, rows 1, 2 and 3 get 10, 9 and 8.
            int localPosition = ((TFOptionalStockGroup) OptionalStockManager.getInstance().getGroups(false).get(begin)).position;

            for (int i = begin; i <= endPos; i++) {
                TFOptionalStockGroup groupPos = groups.get(i);
                TFGroupApi groupApi = new TFGroupApi();
                // Integer.valueOf throws NumberFormatException if the group id or the stored
                // customer id is not a decimal number.
                groupApi.groupId = Integer.valueOf(groupPos.groupId);
                groupApi.groupName = groupPos.groupName;
                groupApi.position = localPosition;
                groupApi.clientVersion = CommonUtils.getAppVersionName();
                groupApi.machineCode = CommonUtils.getGuid();
                groupApi.custId = Integer.valueOf(AppSettings.getInstance().getString("user_cust_id"));
                localPosition--;

                positions.add(groupApi);
            }

            if (positions.isEmpty()) {
                return;
            }

            // Sends the new positions and refetches; on success the list is reloaded from the
            // manager, and on failure the message is shown in a dialog.
            OptionalStockManager.getInstance().createGroupsAndFetch(TFOptionalStockGroupActivity.this, positions, new ResponseCallback() {
                @Override
                public void onFailure(String ex) {
                    MessageDialog.show(TFOptionalStockGroupActivity.this, ex);
                }

                @Override
                public void onSuccess(Object response) {
                    groupAdapter.setItems(OptionalStockManager.getInstance().getGroups(false));
                    groupAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
