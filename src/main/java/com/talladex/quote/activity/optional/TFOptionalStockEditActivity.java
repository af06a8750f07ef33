/*
 * Shows the stocks of one watchlist group in a draggable list where the user can reorder, select,
 * delete or add them to another group. The group id comes from the launching intent. Each reorder
 * path (top icon, bottom icon, drag) rewrites the affected stocks' tempPosition and groupPosition
 * string, sends only those stocks to OptionalStockManager.replaceStocks, then re-reads the group
 * from the manager and sorts it with PositionComparator. Group "0" is a combined list in which
 * each stock's order lives in group "1", "3" or "2", chosen from its setCode. Selection is held
 * twice, as adapter positions in checkedPositions and as stock objects in selectedStocks, and the
 * code clears both together.
 */
package com.talladex.quote.activity.optional;

import android.content.Context;
import android.content.Intent;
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
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.drag.DragAdapter;
import com.talladex.base.widget.drag.DragViewHolder;
import com.talladex.base.widget.drag.TFDragRecyclerView;
import com.talladex.common.optional.api.OptionalStockApi.OptionalStockCallback;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.utils.OptionalStockActions;
import com.talladex.quote.widget.stock.optional.SelectGroupDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TFOptionalStockEditActivity extends QuoteBaseActivity implements View.OnClickListener {

    /**
     * Id of the group being edited, read from the "key_group_id" extra; it is null when the extra
     * is absent, and the move and drag methods call equals on it, so the launching intent has to
     * supply it.
     */
    private String groupId;

    private int currentPosition = 0;

    private TFDragRecyclerView recyclerView;

    /**
     * List given to the adapter in setupContent; reloadStocks refills it in place with clear and
     * addAll, and the field is never reassigned.
     */
    private ArrayList<TFOptionalStock> stocks = new ArrayList<>();

    /**
     * Stocks ticked by the user, in tick order; delete and modify-group act on this list, and
     * updateActionButtons compares its size with stocks to drive the select-all box.
     */
    private ArrayList<TFOptionalStock> selectedStocks = new ArrayList<>();

    private LinearLayout editLayout;

    private RelativeLayout emptyLayout;

    private CheckBox selectAllCheckBox;

    private TextView deleteButton;

    private TextView modifyGroupButton;

    private StockEditAdapter adapter;


    /**
     * Ticked rows keyed by adapter position; only key presence matters, because bindItem uses
     * containsKey and every stored value is true.
     */
    private Map<Integer, Boolean> checkedPositions = new HashMap<>();

    /**
     * Must run before anything reads groupId; setupContent calls it right after setContentView.
     */
    private void loadGroupId() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("key_group_id");
    }

    /**
     * Asks the manager to load stocks and refreshes from the manager's cache in both callbacks, so
     * a failed load still redraws whatever the manager already holds; the result passed to
     * onSuccess is ignored.
     */
    private void subscribeStockChanges() {
        OptionalStockManager.getInstance().loadStocks(this, new OptionalStockCallback() {
            @Override
            public void onSuccess(List<TFOptionalStock> result) {
                reloadStocks();
            }

            @Override
            public void onFailure(String message) {
                reloadStocks();
            }
        });
    }

    /**
     * 更新按钮和选择框状态
     */
    private void updateActionButtons() {
        // With nothing selected, both action labels turn grey and the delete label has no count.
        // Otherwise the count is appended, e.g. three ticked stocks show "删除(3)", and select-all
        // is ticked only when the count equals the size of stocks, so 3 of 5 leaves it cleared.
        if (selectedStocks == null || selectedStocks.isEmpty()) {
            selectAllCheckBox.setChecked(false);
            deleteButton.setText("删除");
            modifyGroupButton.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            deleteButton.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else {
            deleteButton.setText("删除(" + selectedStocks.size() + ")");
            modifyGroupButton.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            deleteButton.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            if (selectedStocks.size() == stocks.size()) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    private void reloadStocks() {
        stocks.clear();
        // ArrayList.addAll throws on a null collection, so getStocksInGroup must return a list
        // here, possibly an empty one.
        stocks.addAll(OptionalStockManager.getInstance().getStocksInGroup(groupId));
        if (stocks != null && !stocks.isEmpty()) {
            // Sorting puts the rows in the order that the drag and move logic expects: market
            // block first, then higher tempPosition first.
            Collections.sort(stocks, new PositionComparator());
        }
        // An empty group shows the empty layout and skips notifyDataSetChanged.
        if (stocks == null || stocks.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives the stock tempPosition 0 and renumbers every other stock of its order group from 1
     * upward, walking the group list from its last entry to its first. For group "0" the order
     * group comes from setCode: "1" when isHkStock is true or setCode is 16, "3" for A-share codes
     * or 66 to 68, otherwise "2". Example: with the group list [A, B, C, D] and B moved, D gets 1,
     * C 2, A 3 and B 0, so the descending sort shows A, C, D, B.
     */
    public void moveStockToBottom(TFOptionalStock stock, int position) {
        ArrayList<TFOptionalStock> group = new ArrayList<>();
        String groupPath = groupId;
        if (groupId.equals("0")) {
            if (MarketQuoteFormatter.isHkStock(stock.setCode) || stock.setCode == 16) {
                group = OptionalStockManager.getInstance().getStocksInGroup("1");
                groupPath = "1";
            } else if (MarketQuoteFormatter.isAShareMarket(stock.setCode) || stock.setCode == 66 || stock.setCode == 67 || stock.setCode == 68) {
                group = OptionalStockManager.getInstance().getStocksInGroup("3");
                groupPath = "3";
            } else {
                group = OptionalStockManager.getInstance().getStocksInGroup("2");
                groupPath = "2";
            }
        } else {
            group = OptionalStockManager.getInstance().getStocksInGroup(groupId);
        }
        stock.tempPosition = 0;

        // 更新当前股票数据
        String[] temp = stock.groupPosition.split(",");
        StringBuilder builderTemp = new StringBuilder();
        for (String gp : temp) {
            String[] gg = gp.split("_");
            if (gg[0].equals(groupPath)) {
                builderTemp.append(groupPath + "_" + stock.tempPosition + ",");
            } else {
                builderTemp.append(gg[0] + "_" + gg[1] + ",");
            }
        }
        // Drops the trailing comma appended after the last entry.
        stock.groupPosition = builderTemp.toString().substring(0, builderTemp.toString().length() - 1);

        // 更新后面股票数据
        ArrayList<TFOptionalStock> stockArrayList = new ArrayList<>();
        stockArrayList.add(stock);
        int n = 0;
        boolean flag = false;
        for (int i = group.size() - 1; i >= 0; i--) {
            TFOptionalStock stock1 = group.get(i);
            // The moved stock is matched by code and setCode rather than by object identity, so it
            // is skipped here; it was already placed first in the batch.
            if (stock1.code.equals(stock.code) && stock1.setCode == stock.setCode) {
                continue;
            }
            n += 1;
            stock1.tempPosition = n;
            String[] parts = stock1.groupPosition.split(",");
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                String[] part1 = part.split("_");
                if (part1[0].equals(groupPath)) {
                    builder.append(groupPath + "_" + n + ",");
                } else {
                    builder.append(part1[0] + "_" + part1[1] + ",");
                }
            }
            stock1.groupPosition = builder.toString().substring(0, builder.toString().length() - 1);
            stockArrayList.add(stock1);
            flag = true;
        }
        // flag stays false when the group holds no stock other than the moved one, and then
        // nothing is sent, not even the moved stock's new position.
        if (flag) {

            OptionalStockManager.getInstance().replaceStocks(TFOptionalStockEditActivity.this, stockArrayList, new OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> result) {
                    // Re-reads by groupId, not groupPath, so in group "0" the whole combined list
                    // is redrawn in its new order.
                    List<TFOptionalStock> list = OptionalStockManager.getInstance().getStocksInGroup(groupId);
                    if (list != null && !list.isEmpty()) {
                        Collections.sort(list, new PositionComparator());
                    }
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    // Shows a sort-failed message and reloads the list from the manager.
                    MessageDialog.show(TFOptionalStockEditActivity.this, "排序失败");
                    subscribeStockChanges();
                }
            });
        }
    }

    /**
     * Mirror of moveStockToBottom: the stock gets the group size as tempPosition, and the others
     * are numbered downward from size minus one while walking the group list from first to last.
     * Example: with [A, B, C, D] and C moved, C gets 4, A 3, B 2 and D 1, so the sorted list reads
     * C, A, B, D. If the stock is not in the group list, the others get size minus one down to 0.
     */
    public void moveStockToTop(TFOptionalStock stock) {
        ArrayList<TFOptionalStock> group = new ArrayList<>();
        String groupPath = groupId;
        if (groupId.equals("0")) {
            if (MarketQuoteFormatter.isHkStock(stock.setCode) || stock.setCode == 16) {
                group = OptionalStockManager.getInstance().getStocksInGroup("1");
                groupPath = "1";
            } else if (MarketQuoteFormatter.isAShareMarket(stock.setCode) || stock.setCode == 66 || stock.setCode == 67 || stock.setCode == 68) {
                group = OptionalStockManager.getInstance().getStocksInGroup("3");
                groupPath = "3";
            } else {
                group = OptionalStockManager.getInstance().getStocksInGroup("2");
                groupPath = "2";
            }
        } else {
            group = OptionalStockManager.getInstance().getStocksInGroup(groupId);
        }

        // 更新当前股票数据
        int n = group.size();
        stock.tempPosition = n;
        String[] temp = stock.groupPosition.split(",");
        StringBuilder builderTemp = new StringBuilder();
        for (String gp : temp) {
            String[] gg = gp.split("_");
            if (gg[0].equals(groupPath)) {
                builderTemp.append(groupPath + "_" + n + ",");
            } else {
                builderTemp.append(gg[0] + "_" + gg[1] + ",");
            }
        }
        stock.groupPosition = builderTemp.toString().substring(0, builderTemp.toString().length() - 1);

        // 更新后面股票数据
        ArrayList<TFOptionalStock> stockArrayList = new ArrayList<>();
        stockArrayList.add(stock);

        boolean flag = false;
        // Uses the same code-and-setCode skip and the same groupPosition rewrite as
        // moveStockToBottom, but counts down.
        for (int i = 0; i < group.size(); i++) {
            TFOptionalStock stock1 = group.get(i);
            if (stock1.code.equals(stock.code) && stock1.setCode == stock.setCode) {
                continue;
            }
            n -= 1;
            stock1.tempPosition = n;
            String[] parts = stock1.groupPosition.split(",");
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                String[] part1 = part.split("_");
                if (part1[0].equals(groupPath)) {
                    builder.append(groupPath + "_" + n + ",");
                } else {
                    builder.append(part1[0] + "_" + part1[1] + ",");
                }
            }
            stock1.groupPosition = builder.toString().substring(0, builder.toString().length() - 1);
            stockArrayList.add(stock1);
            flag = true;
        }
        if (flag) {

            OptionalStockManager.getInstance().replaceStocks(TFOptionalStockEditActivity.this, stockArrayList, new OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> result) {
                    List<TFOptionalStock> list = OptionalStockManager.getInstance().getStocksInGroup(groupId);
                    if (list != null && !list.isEmpty()) {
                        Collections.sort(list, new PositionComparator());
                    }
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    MessageDialog.show(TFOptionalStockEditActivity.this, "排序失败");
                    subscribeStockChanges();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions refuse to run with an empty selection and show a prompt instead.
        if (v.getId() == R.id.edit_modify_group) {
            if (selectedStocks.isEmpty()) {
                MessageDialog.show(TFOptionalStockEditActivity.this, "您还没有选择任何股票");
                return;
            }
            // The dialog receives the selected stocks, and once a group is picked they are added
            // to it through OptionalStockActions; the selection is not cleared here, so the rows
            // stay ticked afterwards.
            new SelectGroupDialog(TFOptionalStockEditActivity.this)
                    .setStocks(selectedStocks)
                    .setCallback(new SelectGroupDialog.OnGroupSelectedListener() {

                        @Override
                        public void onSelected(String item) {
                            OptionalStockActions.addStocksToGroup(TFOptionalStockEditActivity.this, item, selectedStocks, new OptionalStockCallback() {
                                @Override
                                public void onSuccess(List<TFOptionalStock> result) {
                                    MessageDialog.show(TFOptionalStockEditActivity.this, "添加自选成功");
                                }

                                @Override
                                public void onFailure(String message) {
                                    MessageDialog.show(TFOptionalStockEditActivity.this, "添加自选失败");
                                }
                            });
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.edit_delete) {
            if (selectedStocks.isEmpty()) {
                MessageDialog.show(TFOptionalStockEditActivity.this, "您还没有选择任何股票");
                return;
            }
            // Only on success are both selection stores cleared and the buttons reset, before the
            // list is reloaded; on failure the selection is kept.
            OptionalStockActions.removeStocks(TFOptionalStockEditActivity.this, selectedStocks, new OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> result) {
                    selectedStocks.clear();
                    checkedPositions.clear();
                    updateActionButtons();
                    MessageDialog.show(TFOptionalStockEditActivity.this, "删除自选成功");
                    subscribeStockChanges();
                }

                @Override
                public void onFailure(String message) {
                    MessageDialog.show(TFOptionalStockEditActivity.this, "删除自选失败");
                }
            });
        }
    }

    /**
     * Row holder for one stock that also applies a finished drag, turning the old and new indices
     * into new tempPositions for the rows in between.
     */
    private class StockEditHolder extends DragViewHolder {

        TextView nameView;

        TextView codeView;

        ImageView marketIcon;

        ImageView topIcon;

        ImageView bottomIcon;

        CheckBox checkBox;

        LinearLayout rootLayout;


        public StockEditHolder(@NonNull View itemView) {
            super(itemView);

            // rootView is inherited from DragViewHolder and is set to the dragId view.
            rootView = itemView.findViewById(R.id.dragId);
            nameView = itemView.findViewById(R.id.tv_stockname);
            codeView = itemView.findViewById(R.id.tv_stockcode);
            marketIcon = itemView.findViewById(R.id.iv_stockmarket);
            topIcon = itemView.findViewById(R.id.first_top);
            bottomIcon = itemView.findViewById(R.id.first_bottom);
            checkBox = itemView.findViewById(R.id.stock_check_box);
            rootLayout = itemView.findViewById(R.id.edit_root_layout);
        }

        @Override
        public void onDragStarted() {

        }

        /**
         * Renumbers the dataList rows between oldPosition and newPosition, starting from the top
         * tempPosition of that range in the manager's sorted list and counting down one per row.
         * Example: rows 1 to 3 hold 9, 8 and 7, and the row at 3 is dropped at 1. dataList rows 1
         * to 3 now hold that stock and the two it passed, and they get 9, 8 and 7. Only those rows
         * are sent to replaceStocks.
         */
        @Override
        public void onDragFinished(TFOptionalStock item, ArrayList<TFOptionalStock> dataList, int oldPosition, int newPosition) {
            if (dataList != null && !dataList.isEmpty() && item != null) {
                ArrayList<TFOptionalStock> group = new ArrayList<>();
                String groupPath = groupId;
                int minPosition;
                int maxPosition;
                int tempPosition;
                // In the combined group the sorted list is three blocks in comparator order, group
                // "1" then "3" then "2", and a drop is kept inside the dragged stock's own block.
                if (groupId.equals("0")) {
                    ArrayList<TFOptionalStock> allStocks = OptionalStockManager.getInstance().getStocksInGroup("0");
                    if (allStocks != null && !allStocks.isEmpty()) {
                        Collections.sort(allStocks, new PositionComparator());
                    }
                    // Index ranges of groups "1" and "3" inside the combined list
                    int end1 = 0;
                    int start2 = 0;
                    int end2 = 0;
                    int start3 = 0;
                    // Example: with 3 stocks in group "1" and 2 in group "3", end1 is 2, start2 is
                    // 3, end2 is 4 and start3 is 5, so group "2" stocks start at index 5.
                    if (!OptionalStockManager.getInstance().getStocksInGroup("1").isEmpty()) {
                        end1 = OptionalStockManager.getInstance().getStocksInGroup("1").size() - 1;
                    }
                    // When group "1" is empty, start2 stays 0. When groups "1" and "3" are both
                    // empty, start3 stays 0.
                    if (OptionalStockManager.getInstance().getStocksInGroup("1").isEmpty()) {
                        start2 = 0;
                    } else {
                        start2 = end1 + 1;
                    }

                    if (!OptionalStockManager.getInstance().getStocksInGroup("3").isEmpty()) {
                        end2 = OptionalStockManager.getInstance().getStocksInGroup("3").size() + start2 - 1;
                    } else {
                        // With group "3" empty, end2 falls to start2 - 1, which is -1 when group
                        // "1" is also empty; the check below then keeps start3 at 0.
                        end2 = start2 - 1;
                    }
                    if (end2 < 0) {
                        start3 = 0;
                    } else {
                        start3 = end2 + 1;
                    }
                    if (MarketQuoteFormatter.isHkStock(item.setCode) || item.setCode == 16) {
                        groupPath = "1";

                        // A group "1" stock dropped past its block is swapped back to the block's
                        // last index, e.g. a drop at 6 with end1 at 2 lands at 2. newPosition
                        // follows, so the renumbered range stays inside the block.
                        if (newPosition > end1) {
                            Collections.swap(dataList, newPosition, end1);
                            newPosition = end1;
                        }
                        minPosition = Math.min(oldPosition, newPosition);
                        maxPosition = Math.max(oldPosition, newPosition);
                        // Reads from allStocks, fetched and sorted before the rows are renumbered,
                        // so this is the value the top row of the range held before the move.
                        tempPosition = allStocks.get(minPosition).tempPosition;
                    } else if (MarketQuoteFormatter.isAShareMarket(item.setCode) || item.setCode == 66 || item.setCode == 67 || item.setCode == 68) {
                        groupPath = "3";

                        // Group "3" is bounded on both sides, so a drop above start2 goes to
                        // start2 and one below end2 goes to end2.
                        if (newPosition < start2) {
                            Collections.swap(dataList, newPosition, start2);
                            newPosition = start2;
                        } else if (newPosition > end2) {
                            Collections.swap(dataList, newPosition, end2);
                            newPosition = end2;
                        }
                        minPosition = Math.min(oldPosition, newPosition);
                        maxPosition = Math.max(oldPosition, newPosition);
                        tempPosition = allStocks.get(minPosition).tempPosition;
                    } else {
                        groupPath = "2";

                        // Group "2" is the last block, so only the lower index bound start3
                        // applies.
                        if (newPosition < start3) {
                            Collections.swap(dataList, newPosition, start3);
                            newPosition = start3;
                        }
                        minPosition = Math.min(oldPosition, newPosition);
                        maxPosition = Math.max(oldPosition, newPosition);
                        tempPosition = allStocks.get(minPosition).tempPosition;
                    }
                } else {
                    // Outside group "0" all stocks share one order, so no clamping is done, and
                    // minPosition must be a valid index in the sorted group.
                    ArrayList<TFOptionalStock> groupStocks = OptionalStockManager.getInstance().getStocksInGroup(groupId);
                    if (groupStocks != null && !groupStocks.isEmpty()) {
                        Collections.sort(groupStocks, new PositionComparator());
                    }
                    minPosition = Math.min(oldPosition, newPosition);
                    maxPosition = Math.max(oldPosition, newPosition);
                    tempPosition = groupStocks.get(minPosition).tempPosition;
                }

                // A stock dropped where it started writes nothing; the adapter is only refilled
                // from the manager in sorted order.
                if (minPosition == maxPosition) {
                    List<TFOptionalStock> ll = OptionalStockManager.getInstance().getStocksInGroup(groupId);
                    if (ll != null && !ll.isEmpty()) {
                        Collections.sort(ll, new PositionComparator());
                    }
                    adapter.setItems(ll);
                    adapter.notifyDataSetChanged();
                } else {
                    // The rows get consecutive values counting down from the range's former top
                    // value, matching the descending sort, in their new row order.
                    for (int i = minPosition; i <= maxPosition; i++) {
                        TFOptionalStock rowStock = dataList.get(i);
                        rowStock.tempPosition = tempPosition;
                        String[] parts = rowStock.groupPosition.split(",");
                        StringBuilder builder = new StringBuilder();
                        for (String part : parts) {
                            String[] part1 = part.split("_");
                            // Only the groupPath entry changes; the other entries are copied,
                            // which needs each of them to contain an underscore.
                            if (part1[0].equals(groupPath)) {
                                builder.append(groupPath + "_" + rowStock.tempPosition + ",");
                            } else {
                                builder.append(part1[0] + "_" + part1[1] + ",");
                            }
                        }
                        rowStock.groupPosition = builder.toString().substring(0, builder.toString().length() - 1);
                        --tempPosition;
                        group.add(rowStock);
                    }
                    // Only the renumbered rows are sent. On success the group is re-read by
                    // groupId and sorted; on failure a sort-failed message is shown and the list
                    // is reloaded.
                    OptionalStockManager.getInstance().replaceStocks(TFOptionalStockEditActivity.this, group, new OptionalStockCallback() {
                        @Override
                        public void onSuccess(List<TFOptionalStock> result) {
                            List<TFOptionalStock> list = OptionalStockManager.getInstance().getStocksInGroup(groupId);
                            if (list != null && !list.isEmpty()) {
                                Collections.sort(list, new PositionComparator());
                            }
                            adapter.setItems(list);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String message) {
                            MessageDialog.show(TFOptionalStockEditActivity.this, "排序失败");
                            subscribeStockChanges();
                        }
                    });
                }
            }
        }
    }

    /**
     * Adapter over the stocks list that binds rows and wires each row's top, bottom and check
     * controls to the activity's move and selection state.
     */
    class StockEditAdapter extends DragAdapter<TFOptionalStock> {

        public StockEditAdapter(Context context, ArrayList<TFOptionalStock> dataList) {
            super(context, dataList);
        }

        /**
         * Binds name, code, market icon and tick state for the row at position, hiding the top
         * icon on the first row and the bottom icon on the last.
         */
        @Override
        public void bindItem(DragViewHolder holder, final int position) {
            StockEditHolder stockEditHolder = (StockEditHolder) holder;
            stockEditHolder.nameView.setText(dataList.get(position).name);
            stockEditHolder.codeView.setText(dataList.get(position).code);
            stockEditHolder.marketIcon.setImageResource(MarketQuoteFormatter.getMarketIconRes(dataList.get(position).setCode));
            // The tick comes from checkedPositions rather than from the stock, so it follows the
            // row index; after select-all fills keys 0 to size-1, every bound row shows ticked.
            if (checkedPositions == null || !checkedPositions.containsKey(position)) {
                stockEditHolder.checkBox.setChecked(false);
            } else {
                stockEditHolder.checkBox.setChecked(true);
            }
            if (position == 0) {
                stockEditHolder.topIcon.setVisibility(View.INVISIBLE);
            } else {
                stockEditHolder.topIcon.setVisibility(View.VISIBLE);
            }
            if (position == dataList.size() - 1) {
                stockEditHolder.bottomIcon.setVisibility(View.INVISIBLE);
            } else {
                stockEditHolder.bottomIcon.setVisibility(View.VISIBLE);
            }
            // The top icon calls moveStockToTop, which gives the stock the highest
            // tempPosition. Under the descending sort that puts the row at the top.
            stockEditHolder.topIcon.setOnClickListener(view -> {
                moveStockToTop(dataList.get(position));
            });
            // The bottom icon calls moveStockToBottom, which gives the stock tempPosition 0. That
            // puts the row at the bottom.
            stockEditHolder.bottomIcon.setOnClickListener(view -> {
                moveStockToBottom(dataList.get(position), position);
            });

            stockEditHolder.checkBox.setOnClickListener(view -> {
                // The CheckBox has already toggled when the click listener runs, so isChecked
                // gives the new state. A tick adds both the index and the stock, an untick removes
                // both, and the buttons are refreshed either way.
                if (stockEditHolder.checkBox.isChecked()) {
                    stockEditHolder.checkBox.setChecked(true);
                    checkedPositions.put(position, true);
                    selectedStocks.add(dataList.get(position));
                    updateActionButtons();
                } else {
                    stockEditHolder.checkBox.setChecked(false);
                    checkedPositions.remove(position);
                    selectedStocks.remove(dataList.get(position));
                    updateActionButtons();
                }
            });
        }

        @Override
        public DragViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to parent, since RecyclerView attaches item views itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_optional_edit_item, parent, false);
            return new StockEditHolder(view);
        }

        @Override
        public void moveItem(int fromPosition, int toPosition) {
        }

        /**
         * Replaces the list contents in place; a null argument leaves it empty.
         */
        @Override
        public void setItems(List<TFOptionalStock> items) {
            dataList.clear();
            if (items != null) {
                dataList.addAll(items);
            }
        }
    }

    // Orders by market group first, then by descending tempPosition
    private class PositionComparator implements Comparator<TFOptionalStock> {

        /**
         * Ranks each stock 3 when isHkStock is true or setCode is 16, 2 for A-share codes or 66 to
         * 68, and 1 otherwise, and sorts the higher rank first. Equal ranks fall back to
         * comparePosition on tempPosition, descending. Example: an HK stock with tempPosition 1
         * sorts before an A-share stock with 9, and two A-share stocks with 9 and 4 sort as 9 then
         * 4. A null on either side returns 0.
         */
        @Override
        public int compare(TFOptionalStock stock1, TFOptionalStock stock2) {
            int result = 0;
            if (stock1 != null && stock2 != null) {
                // These starting values are always overwritten by the branches below.
                int position1 = 1;
                int position2 = 2;
                if (MarketQuoteFormatter.isHkStock(stock1.setCode) || stock1.setCode == 16) {
                    position1 = 3;
                } else if (MarketQuoteFormatter.isAShareMarket(stock1.setCode) || stock1.setCode == 66 || stock1.setCode == 67 || stock1.setCode == 68) {
                    position1 = 2;
                } else {
                    position1 = 1;
                }

                if (MarketQuoteFormatter.isHkStock(stock2.setCode) || stock2.setCode == 16) {
                    position2 = 3;
                } else if (MarketQuoteFormatter.isAShareMarket(stock2.setCode) || stock2.setCode == 66 || stock2.setCode == 67 || stock2.setCode == 68) {
                    position2 = 2;
                } else {
                    position2 = 1;
                }
                if (position1 == position2) {
                    result = this.comparePosition(stock1.tempPosition, stock2.tempPosition, false);
                } else if (position1 > position2) {
                    result = -1;
                } else if (position1 < position2) {
                    result = 1;
                }
            }

            return result;
        }

        /**
         * With ascending false, a larger value returns -1 and sorts first. The int tempPositions
         * widen to double here without loss.
         */
        private int comparePosition(double val1, double val2, boolean ascending) {
            // Equal values return 0, and Collections.sort is stable, so stocks with the same
            // tempPosition keep their relative order.
            int result = 0;
            if (val1 > val2) {
                if (ascending) {
                    result = 1;
                } else {
                    result = -1;
                }
            } else if (val1 < val2) {
                if (ascending) {
                    result = -1;
                } else {
                    result = 1;
                }
            }

            return result;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects the manager's state each time the screen
        // comes back to the foreground.
        subscribeStockChanges();
    }

    @Override
    public String getDefaultTitle() {
        // Falls back to the fixed title when the "key_group_name" extra is null or empty, both of
        // which TextUtils.isEmpty covers.
        String groupName = getIntent().getStringExtra("key_group_name");
        if (TextUtils.isEmpty(groupName)) {
            return "自选";
        }
        return groupName;
    }

    @Override
    public void openSearch() {
        // Forwards the current groupId to the search route under the same key that this activity
        // reads it from.
        TFRouterProxy.route("talladex://quote/search")
                .withString("key_group_id", groupId)
                .navigation(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The search container is made visible, and its click goes to the inherited
        // backClickListener.
        findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_search).setOnClickListener(backClickListener);
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls below, and loadGroupId runs
        // before anything reads groupId.
        setContentView(R.layout.activity_stock_edit);

        loadGroupId();

        emptyLayout = findViewById(R.id.layout_empty);
        editLayout = findViewById(R.id.edit_layout);
        recyclerView = findViewById(R.id.rv_edit);

        selectAllCheckBox = findViewById(R.id.all_stock_check_box);
        deleteButton = findViewById(R.id.edit_delete);
        modifyGroupButton = findViewById(R.id.edit_modify_group);

        // Select-all rebuilds the selection from scratch. When ticked, it marks every index of
        // stocks and adds every stock; when cleared, it empties both stores. The whole list is
        // then redrawn so each row rebinds its tick from checkedPositions.
        selectAllCheckBox.setOnClickListener(v -> {
            if (selectAllCheckBox.isChecked()) {
                checkedPositions.clear();
                selectedStocks.clear();
                if (stocks != null) {
                    for (int i = 0; i < stocks.size(); i++) {
                        checkedPositions.put(i, true);
                        selectedStocks.add(stocks.get(i));
                    }
                }
                updateActionButtons();
                adapter.notifyDataSetChanged();
            } else {
                checkedPositions.clear();
                selectedStocks.clear();
                updateActionButtons();
                adapter.notifyDataSetChanged();
            }
        });

        deleteButton.setOnClickListener(this);
        modifyGroupButton.setOnClickListener(this);

        // reloadStocks and the move and drag callbacks dereference adapter, so it must be created
        // here before the first load.
        adapter = new StockEditAdapter(this, stocks);

        recyclerView.setAdapter(adapter);

        // A view cache of size 0 keeps no off-screen holders ready for reuse without rebinding, so
        // a row that scrolls back into view goes through bindItem again and picks up the current
        // tick state.
        recyclerView.setItemViewCacheSize(0);
    }
}
