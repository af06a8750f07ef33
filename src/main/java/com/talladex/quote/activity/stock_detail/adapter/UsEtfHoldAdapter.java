/*
 * Shows an ETF's holdings in a RecyclerView, each row with a name, code, rate with a percent sign,
 * market icon and a button that adds the ETF to or removes it from the user's optional-stock list.
 * Each supplier-dependent step reads AppConfig's quote supplier when it runs: value 1 sends icon
 * lookup, membership checks and toggles through the tfi_export_new_quote manager and
 * OptionalStockService, and any other value uses the common OptionalStockManager and
 * OptionalStockActions. Before adding, the legacy path finds a category with getCategory, which
 * fills a capped candidate list through appendStocks using the velrodor market SDK. Rows change
 * only through setItems, which rebuilds the list and redraws every row.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.dialog.AddSuccessPopup;
import com.talladex.quote.dialog.GroupAddSuccessPopup;
import com.talladex.quote.dz.optional.OptionalStockService;
import com.talladex.quote.usstockinfo.model.TFUsEtfHold;
import com.talladex.quote.utils.OptionalStockActions;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.valvarex.quote.sdk.Utils;

public class UsEtfHoldAdapter extends RecyclerView.Adapter<UsEtfHoldAdapter.HoldViewHolder> {

    /**
     * Cap on how many candidate quotes appendStocks collects across all of getCategory's filters;
     * once the list holds 30, later queries are skipped.
     */
    private static final int MAX_ITEMS = 30;

    /**
     * Backing list owned by the adapter; setItems copies into it, so later changes to the caller's
     * list do not reach the rows.
     */
    private ArrayList<TFUsEtfHold> items = new ArrayList<>();

    private Context context;

    public UsEtfHoldAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fills one row and wires its optional-stock button. The market icon is shown only when
     * getEtfmarket parses as an integer; an empty or non-numeric value such as "NYSE" hides it.
     * The button icon shows membership at bind time, and the click listener captures this holder,
     * market code and item, so the async callbacks later update this same holder's icon.
     */
    private void bindItem(HoldViewHolder holder, TFUsEtfHold item) {
        holder.nameView.setText(item.getF001V());
        holder.codeView.setText(item.getEtfcode());
        // The rate string is shown as it is with a percent sign appended, so "4.25" becomes
        // "4.25%".
        holder.rateView.setText(item.getF003N() + "%");
        if (!TextUtils.isEmpty(item.getEtfmarket())) {
            try {
                int marketType = Integer.parseInt(item.getEtfmarket());
                holder.marketIcon.setVisibility(View.VISIBLE);
                holder.marketIcon.setImageResource(getMarketIcon(marketType));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.marketIcon.setVisibility(View.GONE);
            }
        } else {
            holder.marketIcon.setVisibility(View.GONE);
        }
        // Parsed apart from the icon branch with parseIntSafe, so the membership check and both
        // toggles get a market code even when the icon branch hid the icon.
        final int marketCode = CommonUtils.parseIntSafe(item.getEtfmarket());
        final boolean isOptional = isOptional(marketCode, item);
        if (isOptional) {
            holder.optionalIcon.setImageResource(R.drawable.ic_exist_optional);
        } else {
            holder.optionalIcon.setImageResource(R.drawable.ic_add_optional);
        }
        holder.optionalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The supplier is read at click time, not bind time, so the toggle always matches
                // the supplier configured when the user taps.
                if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
                    toggleOptional(holder, marketCode, item);
                } else {
                    toggleLegacyOptional(holder, marketCode, item);
                }
            }
        });
    }

    /**
     * Answers membership from the manager that matches the current supplier; both singletons are
     * queried by ETF code and market code.
     */
    private boolean isOptional(int market, TFUsEtfHold item) {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return com.talladex.tfi_export_new_quote.optional.OptionalStockManager.getInstance().containsStock(item.getEtfcode(), market);
        }
        return com.talladex.common.optional.control.OptionalStockManager.getInstance().hasStock(item.getEtfcode(), market);
    }

    /**
     * Toggles membership through OptionalStockService. Removal builds a DzOptionalStock holding
     * only the code, the market code and the exchange id derived from that market code; adding
     * also passes the ETF name. On success the icon is flipped directly on the holder rather than
     * by a rebind; on failure only a message is shown and the icon stays as it was.
     */
    private void toggleOptional(HoldViewHolder holder, int marketCode, TFUsEtfHold item) {
        boolean contained = OptionalStockManager.getInstance().containsStock(item.getEtfcode(), marketCode);
        if (contained) {
            DzOptionalStock stock = new DzOptionalStock();
            stock.stockCode = item.getEtfcode();
            stock.marketCode = marketCode;
            stock.exchangeId = Utils.Companion.getExchangeIdBy(marketCode);
            OptionalStockService.removeStocks(context, Collections.singletonList(stock), new ResponseCallback<List<DzOptionalStockGroup>>() {
                @Override
                public void onSuccess(List<DzOptionalStockGroup> groups) {
                    holder.optionalIcon.setImageResource(R.drawable.ic_add_optional);
                    MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                }

                @Override
                public void onFailure(String exception) {
                    MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                }
            });
        } else {
            OptionalStockService.addStock(context, 0, item.getEtfcode(), item.getF001V(), Utils.Companion.getExchangeIdBy(marketCode), marketCode, 0, new ResponseCallback<List<DzOptionalStockGroup>>() {
                @Override
                public void onSuccess(List<DzOptionalStockGroup> groups) {
                    // Scans the returned groups for the entry matching both code and market; the
                    // inner break leaves only the inner loop, so the outer check ends the group
                    // scan once a match is found. With no match a plain success message takes the
                    // place of the popup.
                    DzOptionalStock stockAdded = null;
                    for (DzOptionalStockGroup group : groups) {
                        if (group.optionalStockList != null && !group.optionalStockList.isEmpty()) {
                            for (DzOptionalStock stock : group.optionalStockList) {
                                if (stock.stockCode.equals(item.getEtfcode()) && stock.marketCode == marketCode) {
                                    stockAdded = stock;
                                    break;
                                }
                            }
                        }
                        if (stockAdded != null) {
                            break;
                        }
                    }
                    holder.optionalIcon.setImageResource(R.drawable.ic_exist_optional);
                    // Casts context to Activity, so the adapter must be built with an Activity
                    // context or this line throws ClassCastException.
                    CommonUtils.hideSoftKeyboard(((Activity) context));
                    if (stockAdded == null) {
                        MessageDialog.show(context, context.getString(R.string.optional_add_success));
                    } else {
                        AddSuccessPopup.getInstance().setContext(context).show(0, stockAdded);
                    }
                }

                @Override
                public void onFailure(String exception) {
                    MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                }
            });
        }
    }

    /**
     * Resolves the market icon from the icon table that belongs to the current supplier.
     */
    private int getMarketIcon(int marketType) {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return MarketTypes.getMarketIcon(marketType);
        }
        return MarketQuoteFormatter.getMarketIconRes(marketType);
    }

    /**
     * Classifies a code by its shape alone: empty gives "", any non-digit gives "P", up to five
     * digits gives "K", six digits starting with 6 gives "t", six starting with 3 or 0 gives "v",
     * and every other all-digit code gives "K". For example "600519" yields "t", "000001" yields
     * "v", "123456" and "1234567" yield "K", and "AAPL" yields "P".
     */
    public static String getCodeType(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (!code.matches("[0-9]+")) {
            return "P";
        } else {
            if (code.length() <= 5) {
                return "K";
            } else {
                if (code.length() == 6) {
                    if (code.startsWith("6")) {
                        return "t";
                    }
                    if (code.startsWith("3") || code.startsWith("0")) {
                        return "v";
                    }
                }
                return "K";
            }
        }
    }

    //查询用于和股票代码做匹配验证的列表
    private void appendStocks(List<com.velrodor.sdk.market.StockQuote> arrayList, String text, String column) {
        // Queries the market SDK with one filter and appends the results not already in the list,
        // comparing code and name together, so the same code under another name is still added.
        // Quotes with setCode 17, 1 or 0 are always skipped. It stops as soon as the list reaches
        // MAX_ITEMS, even partway through a result, so with 28 entries and five new matches only
        // two are added. A null list or a full one returns at once.
        if (arrayList != null) {
            if (arrayList.size() >= MAX_ITEMS) {
                return;
            }
        } else {
            return;
        }

        List<com.velrodor.sdk.market.StockQuote> data = queryStocks(text, column);
        if (data == null || data.isEmpty()) {
            return;
        }

        boolean contained = false;
        for (com.velrodor.sdk.market.StockQuote stock : data) {
            if (arrayList.size() >= MAX_ITEMS) {
                return;
            }
            // Reset for each quote so a match found for the previous quote does not carry over.
            contained = false;
            for (com.velrodor.sdk.market.StockQuote s : arrayList) {
                if (TextUtils.equals(s.code, stock.code) &&
                        TextUtils.equals(s.name, stock.name)) {
                    contained = true;
                    break;
                }
            }
            int tag = stock.setCode;
            if (tag == 17) {
                continue;
            }
            if (tag == 1) {
                continue;
            }
            if (tag == 0) {
                continue;
            }
            if (!contained) {
                arrayList.add(stock);
            }
        }
    }

    /**
     * Wrapper over the SDK call; column carries a condition string such as "setcode=2" from
     * getCategory.
     */
    private List<com.velrodor.sdk.market.StockQuote> queryStocks(String code, String column) {
        return com.velrodor.sdk.market.MarketApi.getQuoteList(context, code, false, column);
    }

    //获取category
    public int getCategory(String keyword, int market) {
        //查询到匹配验证的股票列表
        List<com.velrodor.sdk.market.StockQuote> candidates = new ArrayList<>();
        // The filters run in this order and share one list, so earlier filters win when the
        // 30-entry cap is reached, and a quote found by two filters is kept once.
        String[] filters = {"setcode IN ( 15,14,13)", "setcode=2", "setcode IN (1,0,67,66,68) AND category IN (1,3)"};
        for (String filter : filters) {
            appendStocks(candidates, keyword, filter);
        }
        //找到与搜索结果一致的股票
        com.velrodor.sdk.market.StockQuote matchedStock = null;
        // Returns the category of the first candidate whose code equals the keyword exactly
        // (case-sensitive) and whose setCode equals the market argument, or -1 when no candidate
        // was found or none matched. For keyword "SPY" and market 5, a candidate "SPY" with
        // setCode 7 is passed over.
        if (candidates != null && !candidates.isEmpty()) {
            for (com.velrodor.sdk.market.StockQuote sq : candidates) {
                if (sq != null && sq.code.equals(keyword) && sq.setCode == market) {
                    matchedStock = sq;
                    break;
                }
            }
            if (matchedStock == null) {
                return -1;
            }
            //stock字段的category是股票类型标记
            return matchedStock.category;
        } else {
            return -1;
        }
    }

    /**
     * Legacy counterpart of toggleOptional that uses OptionalStockActions and the common manager.
     * Adding always targets group "0" and first calls getCategory, which runs up to three SDK
     * queries on the thread handling the click; a category of -1 is passed on unchanged when no
     * quote matched.
     */
    private void toggleLegacyOptional(HoldViewHolder holder, int marketCode, TFUsEtfHold item) {
        boolean contained = com.talladex.common.optional.control.OptionalStockManager.getInstance().hasStock(item.getEtfcode(), marketCode);
        if (contained) {
            OptionalStockActions.removeStock(context, item.getEtfcode(), marketCode, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> allStocks) {
                    holder.optionalIcon.setImageResource(R.drawable.ic_add_optional);
                    MessageDialog.show(context, context.getString(R.string.optional_delete_success));
                }

                @Override
                public void onFailure(String error) {
                    MessageDialog.show(context, context.getString(R.string.optional_delete_fail));
                }
            });
        } else {
            // Held in a local so the popup is shown for the same group the stock was added to.
            String groupCode = "0";
            int stockCategory = getCategory(item.getEtfcode(), marketCode);
            OptionalStockActions.addStock(context, item.getEtfcode(), item.getF001V(), marketCode, stockCategory, groupCode, new OptionalStockApi.OptionalStockCallback() {
                @Override
                public void onSuccess(List<TFOptionalStock> list) {
                    TFOptionalStock stockAdded = null;
                    // The callback returns the whole list, so the new entry is found by matching
                    // code and setCode; when it is absent, a plain success message is shown in
                    // place of the group popup.
                    for (TFOptionalStock optionalStock : list) {
                        if (optionalStock.code.equals(item.getEtfcode()) && optionalStock.setCode == marketCode) {
                            stockAdded = optionalStock;
                            break;
                        }
                    }
                    holder.optionalIcon.setImageResource(R.drawable.ic_exist_optional);
                    CommonUtils.hideSoftKeyboard(((Activity) context));
                    if (stockAdded == null) {
                        MessageDialog.show(context, context.getString(R.string.optional_add_success));
                    } else {
                        GroupAddSuccessPopup.getInstance().setContext(context).show(groupCode, stockAdded);
                    }
                }

                @Override
                public void onFailure(String error) {
                    MessageDialog.show(context, context.getString(R.string.optional_add_fail));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the full list size; this adapter has no header, footer or cap.
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HoldViewHolder holder, int position) {
        TFUsEtfHold item = items.get(position);
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public HoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_us_etf_holder_optional_item, parent, false);
        return new HoldViewHolder(view);
    }

    /**
     * Replaces all rows, with null meaning an empty list; notifyDataSetChanged rebinds every
     * visible row, which also refreshes each optional-stock icon.
     */
    public void setItems(ArrayList<TFUsEtfHold> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row views, looked up once when the row is created from
     * view_us_etf_holder_optional_item.
     */
    class HoldViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView rateView;
        public ImageView marketIcon;
        public ImageView optionalIcon;
        public RelativeLayout optionalLayout;

        public HoldViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.holderName);
            codeView = itemView.findViewById(R.id.holdCode);
            rateView = itemView.findViewById(R.id.holdRate);
            marketIcon = itemView.findViewById(R.id.holdMarket);
            optionalIcon = itemView.findViewById(R.id.iv_stock_optstate);
            optionalLayout = itemView.findViewById(R.id.rl_stock_optstate);
        }
    }

}
