/*
 * Binds group rows with BaseQuickAdapter, using the same row layout as the draggable list but
 * without drag support. Each row opens TFOptionalStockEditActivity for its group. Its delete
 * button asks for confirmation, deletes through OptionalStockActions and replaces the adapter data
 * with the list that the callback returns.
 */
package com.talladex.quote.activity.optional.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.model.TFOptionalStockGroup;
import com.talladex.quote.R;
import com.talladex.quote.activity.optional.TFOptionalStockEditActivity;
import com.talladex.quote.utils.OptionalStockActions;

import java.util.List;

public class TFOptionalStockGroupAdapter extends BaseQuickAdapter<TFOptionalStockGroup, BaseViewHolder> {

    private Context context;

    public TFOptionalStockGroupAdapter(Context context, @Nullable List<TFOptionalStockGroup> data) {
        super(R.layout.layout_optional_group_item, data);
        this.context = context;
    }

    /**
     * Posts notifyDataSetChanged to the UI thread through the Activity; if context is null or not
     * an Activity, no redraw is posted.
     */
    private void refreshOnUiThread() {
        if (null != context && context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TFOptionalStockGroup group) {

        View rootView = helper.getView(R.id.rootView);
        TextView groupNameView = helper.getView(R.id.tv_groupname);
        ImageButton deleteButton = helper.getView(R.id.ib_groupdelete);

        ImageButton editButton = helper.getView(R.id.ib_groupedit);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the group's own id and name under the same extra keys that the fixed
                // entries on the group screen use.
                Intent intent = new Intent(context, TFOptionalStockEditActivity.class);
                intent.putExtra("key_group_id", group.groupId);
                intent.putExtra("key_group_name", group.groupName);
                context.startActivity(intent);

            }
        });

        groupNameView.setText(group.groupName);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new OperateDialogBuilder(context).create()
                        .setMessage("确认删除自选分组吗？")
                        .setConfirmButton("确定", new OperateDialogBuilder.ConfirmListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the group screen, which reloads from the manager, this
                                // adapter uses the list returned by the delete; a failure leaves
                                // the list unchanged.
                                OptionalStockActions.deleteGroup(groupNameView.getContext(), group.groupId, new OptionalStockApi.GroupListCallback() {
                                    @Override
                                    public void onSuccess(List<TFOptionalStockGroup> list) {
                                        // setNewData swaps in the returned list, and the redraw is
                                        // then posted through refreshOnUiThread.
                                        setNewData(list);
                                        refreshOnUiThread();
                                    }

                                    @Override
                                    public void onFailure(String s) {

                                    }
                                });
                            }
                        }).show();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
