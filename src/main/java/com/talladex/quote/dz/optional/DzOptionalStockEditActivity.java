/*
 * Edits one watchlist group. The user can tick stocks, move a stock to the top or bottom, drag it
 * to a new place, delete the ticked stocks, or send them to groups picked in GroupModifyDialog. On
 * each resume the groups are fetched, and refreshList then refills the activity's stocks list from
 * OptionalStockManager. Reorder callbacks instead reload the adapter's items directly. The
 * selection is held twice, as row indexes in selectedPositions and as stock objects in
 * selectedStocks. The handlers here change both together and then call updateButtons to recolour
 * the action buttons and sync the select-all box. Group 0 is a mixed group, so the market type is
 * derived for each stock.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.dz.optional.edit.DzDragAdapter;
import com.talladex.quote.dz.optional.edit.DzDragRecyclerView;
import com.talladex.quote.dz.optional.edit.DzDragViewHolder;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DzOptionalStockEditActivity extends QuoteBaseActivity implements View.OnClickListener {
    private RelativeLayout emptyLayout;
    private LinearLayout editLayout;
    private DzDragRecyclerView recyclerView;
    private StockAdapter adapter;
    /**
     * Stocks of the current group; refreshList clears and refills this same list object, and
     * select-all and updateButtons count against it.
     */
    private ArrayList<DzOptionalStock> stocks;
    /**
     * Read from the key_group_id extra and 0 when the extra is absent; 0 switches on the
     * per-market logic in getMarketType and onDragFinished.
     */
    private int groupId;
    private ArrayList<DzOptionalStock> selectedStocks;
    /**
     * Keys are row indexes and only their presence matters. Any callback that reloads the order
     * therefore clears this map together with selectedStocks.
     */
    private Map<Integer, Boolean> selectedPositions;
    private CheckBox allCheckBox;
    private TextView deleteView, modifyGroupView;
    private int pendingCount = 0;

    /**
     * The lists exist before setupContent runs, so the adapter and the click handlers get non-null
     * lists.
     */
    public DzOptionalStockEditActivity() {
        stocks = new ArrayList<DzOptionalStock>();
        selectedStocks = new ArrayList<DzOptionalStock>();
        selectedPositions = new HashMap<Integer, Boolean>();
    }

    /**
     * Rows read from the adapter's items, not from the activity's stocks list, so the two can
     * differ after a reorder callback.
     */
    class StockAdapter extends DzDragAdapter<DzOptionalStock> {

        public StockAdapter(Context context, ArrayList<DzOptionalStock> data) {
            super(context, data);
        }

        @Override
        public DzDragViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_optional_edit_item, parent, false);
            return new StockViewHolder(itemView);
        }

        /**
         * Listeners are reattached on every bind and capture this bind's position, so a recycled
         * row gets handlers for its new index.
         */
        @Override
        public void bindItemView(DzDragViewHolder holder, int position) {
            StockViewHolder viewHolder = (StockViewHolder) holder;
            viewHolder.stockNameView.setText(items.get(position).stockName);
            viewHolder.stockCodeView.setText(items.get(position).stockCode);
            viewHolder.marketIcon.setImageResource(MarketTypes.getMarketIcon(items.get(position).marketCode));
            if (selectedPositions != null && selectedPositions.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // The first row hides its move-up icon and the last row hides its move-down icon;
            // INVISIBLE keeps the space. With a single row both icons are hidden.
            if (position == 0) {
                viewHolder.topIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.topIcon.setVisibility(View.VISIBLE);
            }

            if (position == items.size() - 1) {
                viewHolder.bottomIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.bottomIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.topIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The top icon sends 0, with the market type from getMarketType. On success
                    // the group is reread from the manager, the selection is dropped because
                    // positions changed, and the rows are rebound. A failure leaves everything as
                    // it was.
                    OptionalStockManager.getInstance().updateStock(getActivity(), getActivity().getMarketType(items.get(position)), items.get(position), 0,
                            new ResponseCallback<List<DzOptionalStockGroup>>() {
                                @Override
                                public void onSuccess(List<DzOptionalStockGroup> data) {
                                    ArrayList<DzOptionalStock> list = OptionalStockManager.getInstance().getStocks(groupId);
                                    selectedStocks.clear();
                                    selectedPositions.clear();
                                    updateButtons();
                                    adapter.setItems(list);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String errmsg) {
                                }
                            });
                }
            });

            viewHolder.bottomIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the top icon, but sends 1.
                    OptionalStockManager.getInstance().updateStock(getActivity(), getActivity().getMarketType(items.get(position)), items.get(position), 1,
                            new ResponseCallback<List<DzOptionalStockGroup>>() {
                                @Override
                                public void onSuccess(List<DzOptionalStockGroup> data) {
                                    ArrayList<DzOptionalStock> list = OptionalStockManager.getInstance().getStocks(groupId);
                                    selectedStocks.clear();
                                    selectedPositions.clear();
                                    updateButtons();
                                    adapter.setItems(list);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String errmsg) {

                                }
                            });
                }
            });

            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box has already toggled when onClick runs, so isChecked gives the new
                    // state. The position and the stock are added or removed together so that both
                    // selection records match.
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(true);
                        selectedPositions.put(position, true);
                        selectedStocks.add(items.get(position));
                        updateButtons();
                    } else {
                        viewHolder.checkBox.setChecked(false);
                        selectedPositions.remove(position);
                        selectedStocks.remove(items.get(position));
                        updateButtons();
                    }
                }
            });
        }

        @Override
        public void setItems(List<DzOptionalStock> items) {
            // Replaces the contents of the existing items list, not the list object; a null
            // argument leaves it empty. Callers notify the adapter themselves.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {

        }

        final DzOptionalStockEditActivity getActivity() {
            return DzOptionalStockEditActivity.this;
        }
    }

    @Override
    protected void setupContent(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // groupId is loaded before anything else, because getMarketType, openSearch, refreshList
        // and the callbacks all read it.
        setContentView(R.layout.activity_dz_stock_edit);
        loadGroupId();
        emptyLayout = findViewById(R.id.layout_empty);
        editLayout = findViewById(R.id.edit_layout);
        recyclerView = findViewById(R.id.rv_edit);
        allCheckBox = findViewById(R.id.all_stock_check_box);
        deleteView = findViewById(R.id.edit_delete);
        modifyGroupView = findViewById(R.id.edit_modify_group);
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds both records from scratch for every index of stocks, and
                // unticking empties both. The rows are then rebound so that each checkbox follows
                // selectedPositions.
                if (allCheckBox.isChecked()) {
                    selectedPositions.clear();
                    selectedStocks.clear();
                    if (stocks != null) {
                        for (int i = 0; i < stocks.size(); i++) {
                            selectedPositions.put(i, true);
                            selectedStocks.add(stocks.get(i));
                        }
                    }
                    updateButtons();
                    adapter.notifyDataSetChanged();
                } else {
                    selectedPositions.clear();
                    selectedStocks.clear();
                    updateButtons();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        deleteView.setOnClickListener(this);
        modifyGroupView.setOnClickListener(this);
        adapter = new StockAdapter(this, stocks);
        recyclerView.setAdapter(adapter);
        // With a view cache of 0, rows scrolled back into view go through bindItemView again, so
        // checkbox state and position-bound listeners come from current data.
        recyclerView.setItemViewCacheSize(0);
    }

    /**
     * A non-zero group id is used as the market type directly. In group 0 the type is chosen from
     * the stock's market code. Example: a stock passing isStockMarket gets 3, a US exchange stock
     * gets 2, and any other gets 1.
     */
    private int getMarketType(DzOptionalStock stock) {
        int marketType = groupId;

        if (groupId == 0) {
            if (MarketTypes.isStockMarket(stock.marketCode)) {
                marketType = 3;
            } else if (MarketTypes.isUsExchange(stock.marketCode)) {
                marketType = 2;
            } else {
                marketType = 1;
            }
        }

        return marketType;
    }

    private void loadGroupId() {
        groupId = getIntent().getIntExtra("key_group_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 自选股列表刷新
         */
        refreshGroups();
    }

    /**
     * Success and failure both go on to refreshList, so the screen shows whatever the manager
     * holds, whether or not the fetch worked.
     */
    private void refreshGroups() {
        OptionalStockManager.getInstance().fetchGroups(this, new ResponseCallback<List<DzOptionalStockGroup>>() {
            @Override
            public void onSuccess(List<DzOptionalStockGroup> data) {
                refreshList();
            }

            @Override
            public void onFailure(String errmsg) {
                refreshList();
            }
        });
    }

    @Override
    public String getDefaultTitle() {
        // Falls back to a fixed title when the key_group_name extra is missing or empty.
        String name = getIntent().getStringExtra("key_group_name");
        return TextUtils.isEmpty(name) ? "自选" : name;
    }

    @Override
    public void openSearch() {
        TFRouterProxy.route("talladex://quote/search")
                .withInt("key_group_id", groupId)
                .navigation(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        // The search area is made visible but uses backClickListener, so tapping it runs the back
        // handler and not openSearch.
        findViewById(R.id.rl_search).setOnClickListener(backClickListener);
    }

    private class StockViewHolder extends DzDragViewHolder {
        TextView stockNameView;
        TextView stockCodeView;
        ImageView marketIcon;
        ImageView topIcon;
        ImageView bottomIcon;
        CheckBox checkBox;
        LinearLayout rootLayout;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            // rootView is the inherited field and is given the dragId view.
            rootView = itemView.findViewById(R.id.dragId);
            stockNameView = itemView.findViewById(R.id.tv_stockname);
            stockCodeView = itemView.findViewById(R.id.tv_stockcode);
            marketIcon = itemView.findViewById(R.id.iv_stockmarket);
            topIcon = itemView.findViewById(R.id.first_top);
            bottomIcon = itemView.findViewById(R.id.first_bottom);
            checkBox = itemView.findViewById(R.id.stock_check_box);
            rootLayout = itemView.findViewById(R.id.edit_root_layout);
        }

        @Override
        public void onItemSelected() {

        }

        /**
         * Turns a drop into a server call. It starts from the target item's groupPosition, picks
         * the group id and position to send, then reloads on success; on failure it restores the
         * stored order and shows a message.
         */
        @Override
        public void onDragFinished(DzOptionalStock fromItem, DzOptionalStock toItem, int listSize, int fromPosition, int toPosition) {
            // This local copy may be replaced by a market group below, while the callbacks read
            // the field, so the reload is always for the group on screen.
            int groupId = DzOptionalStockEditActivity.this.groupId;
            int position = toItem.groupPosition;

            // 分组0按市场分段显示, 拖出本市场段时移到该段首部或尾部
            if (DzOptionalStockEditActivity.this.groupId == 0) {
                // pos1 is the last index of the group 1 section and pos1a the first index after
                // it; pos2 and pos2a do the same for the group 2 section that follows. Example:
                // sections of 3 and 4 stocks give pos1=2, pos1a=3, pos2=5 and pos2a=6. An empty
                // group 2 makes pos2 equal to pos1.
                ArrayList<DzOptionalStock> hushenGroup = OptionalStockManager.getInstance().getStocks(1);
                int pos1 = hushenGroup == null ? 0 : hushenGroup.size() - 1;
                ArrayList<DzOptionalStock> hkGroup = OptionalStockManager.getInstance().getStocks(2);
                int pos1a = hushenGroup == null ? 0 : hushenGroup.size();
                int pos2 = (hkGroup == null || hkGroup.isEmpty()) ? pos1 : (hkGroup.size() + pos1 - 1);
                int pos2a = pos2 + 1;

                // HK stocks and indexes are sent against group 1. A drop past pos1 sends position
                // 1 (the tail); any other drop keeps toItem.groupPosition. With the numbers above,
                // toPosition 4 is greater than 2, so position 1 is sent.
                if (MarketTypes.isHkMarket(fromItem.marketCode) || MarketTypes.isHkIndexMarket(fromItem.marketCode)) {
                    groupId = 1;
                    if (toPosition > pos1) {
                        position = 1;
                    }
                } else if (MarketTypes.isUsExchange(fromItem.marketCode) || MarketTypes.isUsIndexMarket(fromItem.marketCode)) {
                    // US stocks use group 2. A drop before pos1a sends 0 and a drop past pos2
                    // sends 1. With the numbers above, toPosition 1 sends 0 and toPosition 6 sends
                    // 1.
                    groupId = 2;
                    if (toPosition < pos1a) {
                        position = 0;
                    } else if (toPosition > pos2) {
                        position = 1;
                    }
                } else {
                    // All other stocks use group 3, and only an early drop is clamped: with
                    // pos2a=6, toPosition 4 sends 0.
                    groupId = 3;
                    if (toPosition < pos2a) {
                        position = 0;
                    }
                }
            } else {
                // In a single-market group, only a drop on the first or last row becomes 0 or 1; a
                // drop in between sends the target's groupPosition. Example: with 10 rows,
                // toPosition 9 sends 1.
                if (toPosition == 0) {
                    position = 0;
                } else if (toPosition == listSize - 1) {
                    position = 1;
                }
            }

            OptionalStockService.setStockPosition(DzOptionalStockEditActivity.this, groupId, fromItem, position,
                    new ResponseCallback<List<DzOptionalStockGroup>>() {
                        @Override
                        public void onSuccess(List<DzOptionalStockGroup> data) {
                            // Reloads the group on screen, not the market group that was sent, and
                            // drops the selection because the positions moved.
                            ArrayList<DzOptionalStock> list = OptionalStockManager.getInstance().getStocks(DzOptionalStockEditActivity.this.groupId);
                            selectedStocks.clear();
                            selectedPositions.clear();
                            updateButtons();
                            adapter.setItems(list);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errmsg) {
                            // Puts the manager's stored order back over the dragged rows; the
                            // selection is left as it was.
                            adapter.setItems(OptionalStockManager.getInstance().getStocks(DzOptionalStockEditActivity.this.groupId));
                            adapter.notifyDataSetChanged();
                            MessageDialog.show(DzOptionalStockEditActivity.this, "调整顺序失败");
                        }
                    });
        }
    }

    /**
     * The look depends only on selectedStocks. The delete label shows the count, and select-all is
     * ticked only when the count equals stocks.size(). Example: 3 of 3 selected shows 删除(3) and
     * ticks select-all; none selected greys both buttons.
     */
    private void updateButtons() {
        if (selectedStocks != null && !selectedStocks.isEmpty()) {
            deleteView.setText("删除(" + selectedStocks.size() + ")");
            modifyGroupView.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            deleteView.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            if (selectedStocks.size() == stocks.size()) {
                allCheckBox.setChecked(true);
            } else {
                allCheckBox.setChecked(false);
            }
        } else {
            allCheckBox.setChecked(false);
            deleteView.setText("删除");
            modifyGroupView.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            deleteView.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        }
    }

    /**
     * A null list from the manager counts as empty and shows the empty layout. The adapter is
     * notified only when there are rows, and the selection is not touched here.
     */
    private void refreshList() {
        stocks.clear();
        ArrayList<DzOptionalStock> list = OptionalStockManager.getInstance().getStocks(groupId);
        if (list != null) {
            stocks.addAll(list);
        }
        if (stocks == null || stocks.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Both actions need at least one ticked stock and stop with a message otherwise.
        if (view.getId() == R.id.edit_modify_group) {
            if (selectedStocks.isEmpty()) {
                MessageDialog.show(this, "您还没有选择任何股票");
                return;
            }
            // moveStocks receives the current group id, the selected stocks and the ids chosen in
            // the dialog. Both outcomes only show a message; the list and the selection stay
            // unchanged.
            new GroupModifyDialog(DzOptionalStockEditActivity.this).setStocks(selectedStocks).setListener(new GroupModifyDialog.GroupSelectListener() {
                @Override
                public void onGroupsSelected(ArrayList<Integer> ids) {
                    OptionalStockService.moveStocks(DzOptionalStockEditActivity.this, groupId, selectedStocks, ids, new ResponseCallback<List<DzOptionalStockGroup>>() {
                        @Override
                        public void onSuccess(List<DzOptionalStockGroup> data) {
                            MessageDialog.show(DzOptionalStockEditActivity.this, "添加自选成功");
                        }

                        @Override
                        public void onFailure(String errmsg) {
                            MessageDialog.show(DzOptionalStockEditActivity.this, "添加自选失败");
                        }
                    });
                }
            }).show();
        } else if (view.getId() == R.id.edit_delete) {
            if (selectedStocks.isEmpty()) {
                MessageDialog.show(this, "您还没有选择任何股票");
                return;
            }
            // On success the selection is cleared before refreshList reloads the group, so no
            // ticked index is left pointing at a removed row.
            OptionalStockService.removeStocks(this, selectedStocks, new ResponseCallback<List<DzOptionalStockGroup>>() {
                @Override
                public void onSuccess(List<DzOptionalStockGroup> data) {
                    selectedStocks.clear();
                    selectedPositions.clear();
                    updateButtons();
                    MessageDialog.show(DzOptionalStockEditActivity.this, "删除自选成功");
                    refreshList();
                }

                @Override
                public void onFailure(String errmsg) {
                    MessageDialog.show(DzOptionalStockEditActivity.this, "删除自选失败");
                }
            });
        }
    }
}
