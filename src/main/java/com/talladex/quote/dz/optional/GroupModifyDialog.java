/*
 * Shows a dialog listing the stored stock groups, each with a checkbox, and on OK passes the ids
 * of the ticked groups to a GroupSelectListener. The chained setters are meant to run before show,
 * because onCreate builds the list and the add-group callbacks read stocks and fromGroupId. The
 * add-group row closes this dialog and asks for a name through GroupEditDialog. It then creates
 * the group through OptionalStockService and, when stocks were given, moves them from fromGroupId
 * into the new group. The adapter's checkbox listeners and the OK handler share selectedGroups.
 */
package com.talladex.quote.dz.optional;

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
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzAddGroupResponse;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupModifyDialog extends Dialog implements View.OnClickListener {

  private TextView cancelButton;
  private TextView okButton;
  private Context context;

  private RecyclerView groupList;
  private RelativeLayout addGroupLayout;

  private GroupSelectListener listener;
  private GroupAdapter adapter;
  private ArrayList<DzOptionalStock> stocks;
  private int fromGroupId;


  /**
   * Ticked groups in tick order. Only GroupAdapter's checkbox listeners change it, and the OK
   * branch of onClick reads it. contains and remove use the group's equals, and the items are the
   * objects that queryGroups returned for the adapter.
   */
  private ArrayList<DzOptionalStockGroup> selectedGroups = new ArrayList<>();

  public GroupModifyDialog(@NonNull Context context) {
    super(context, R.style.TFDialog);
    this.context = context;
  }

  /**
   * Replaces any earlier list with a new one-element list, so calling addStock after setStocks
   * drops the list that setStocks gave.
   */
  public GroupModifyDialog addStock(DzOptionalStock stock) {
    this.stocks = new ArrayList<>();
    this.stocks.add(stock);
    return this;
  }

  /**
   * Keeps the given list reference. A null or empty list makes the add-group path only create the
   * group, without moving stocks.
   */
  public GroupModifyDialog setStocks(ArrayList<DzOptionalStock> stocks) {
    this.stocks = stocks;
    return this;
  }

  public GroupModifyDialog setFromGroupId(int fromGroupId) {
    this.fromGroupId = fromGroupId;
    return this;
  }

  public GroupModifyDialog setListener(GroupSelectListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.dialog_cancel_btn) {
      dismiss();
    } else if (v.getId() == R.id.dialog_ok_btn) {
      // With nothing ticked, a prompt is shown and the dialog stays open.
      if (selectedGroups.isEmpty()) {
        MessageDialog.show(context, "请选择分组");
        return;
      }
      if (listener != null) {
        // Ids follow the order the groups were ticked: ticking group 7 and then group 3 yields [7,
        // 3].
        ArrayList<Integer> col = new ArrayList<>();
        for (int i = 0; i < selectedGroups.size(); i++) {
          col.add(selectedGroups.get(i).groupId);
        }
        listener.onGroupsSelected(col);
        dismiss();
      }
    } else if (v.getId() == R.id.add_group_layout) {
      // This dialog closes before the name dialog opens. The callbacks below still use this
      // instance's context, adapter, stocks and fromGroupId.
      dismiss();
      GroupEditDialog dialog = new GroupEditDialog(context);
      dialog.setListener(new GroupEditDialog.OnConfirmListener() {
        @Override
        public void onConfirm(String groupName) {

          OptionalStockService.createStockGroup(context, groupName,
            new ResponseCallback<DzAddGroupResponse>() {

              @Override
              public void onSuccess(DzAddGroupResponse data) {
                // adapter is null until onCreate has run, and the refresh then reloads the rows
                // from queryGroups(false) so the list includes the new group.
                if (adapter != null) {
                  adapter.setNewData(OptionalStockManager.getInstance().queryGroups(false));
                }
                // When stocks were given, the new group's id becomes the only target for
                // moveStocks. fromGroupId is 0 if setFromGroupId was never called.
                if (stocks != null && !stocks.isEmpty() && data != null) {
                  ArrayList<Integer> col = new ArrayList<>();
                  // The id comes from the create response, not from the refreshed list.
                  col.add(data.groupInfo.groupId);
                  OptionalStockService.moveStocks(context, fromGroupId, stocks, col,
                    new ResponseCallback<List<DzOptionalStockGroup>>() {

                      @Override
                      public void onSuccess(List<DzOptionalStockGroup> data) {
                        MessageDialog.show(context, "添加自选成功");
                      }

                      @Override
                      public void onFailure(String msg) {
                        MessageDialog.show(context, "添加自选失败");
                      }
                    });
                } else {
                  MessageDialog.show(context, "新建分组成功");
                }
              }

              @Override
              public void onFailure(String msg) {
                MessageDialog.show(context, "新增分组失败");
              }
            });
        }
      }).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must run before setContentView adds content, or the window throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_optional_group_modify);

    groupList = findViewById(R.id.rv_group);
    cancelButton = (TextView) findViewById(R.id.dialog_cancel_btn);
    okButton = (TextView) findViewById(R.id.dialog_ok_btn);
    addGroupLayout = findViewById(R.id.add_group_layout);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    addGroupLayout.setOnClickListener(this);

    // All groups are passed at once, so load-more is switched off.
    adapter = new GroupAdapter(context,
      OptionalStockManager.getInstance().queryGroups(false));
    groupList.setLayoutManager(new LinearLayoutManager(context));
    adapter.setEnableLoadMore(false);
    groupList.setAdapter(adapter);
  }


  /**
   * Inner class, so each row's listener writes straight into the dialog's selectedGroups.
   */
  class GroupAdapter extends BaseQuickAdapter<DzOptionalStockGroup, BaseViewHolder> {

    private Context context;

    public GroupAdapter(Context context, @Nullable List<DzOptionalStockGroup> data) {
      super(R.layout.layout_optional_group_check_item, data);
      this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DzOptionalStockGroup item) {
      TextView nameView = helper.getView(R.id.tv_groupname);
      nameView.setText(item.groupName);
      CheckBox checkBox = helper.getView(R.id.checkbox);
      // The old listener is removed before setChecked so that restoring a recycled row's state
      // does not fire the previous item's listener and add or remove the wrong group.
      checkBox.setOnCheckedChangeListener(null);
      // The checked state is rebuilt from selectedGroups on every bind, so ticks survive
      // scrolling.
      checkBox.setChecked(selectedGroups.contains(item));
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            // No duplicate check is needed because the listener fires only on a real state change,
            // and rebinding happens with the listener removed.
            selectedGroups.add(item);
          } else {
            if (selectedGroups.contains(item)) {
              selectedGroups.remove(item);
            }
          }
        }
      });
    }
  }

  /**
   * Receives the ticked group ids. The dialog then dismisses itself only after this call returns.
   */
  public interface GroupSelectListener {

    void onGroupsSelected(ArrayList<Integer> groupIds);
  }
}
