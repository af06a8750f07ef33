/*
 * Shows a short-lived confirmation popup near the bottom of the screen after a stock is added, and
 * lets the user put that stock into other groups from it. A caller sets the context on the shared
 * instance and then calls show. show inflates a fresh layout, replaces any popup still on screen
 * and posts MSG_SHOW to the handler. The handler displays the window and queues MSG_DISMISS to run
 * after showDuration milliseconds. The stock and setType stored by show are read later by
 * addGroupClickListener, which opens GroupSelectDialog and sends the chosen group ids through
 * OptionalStockGateway.
 */
package com.talladex.component.view.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.component.R;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class AddSuccessPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private static AddSuccessPopup instance = null;
    private DzOptionalStock stock;
    /**
     * Set type from the last show call; it is passed both to the group dialog and to
     * addStocksToGroups.
     */
    private int setType;
    private final int MSG_SHOW = 1;
    private final int MSG_DISMISS = 0;
    /**
     * How long the popup stays visible, in milliseconds, before MSG_DISMISS closes it.
     */
    private long showDuration = 3000;
    /**
     * The handler compares this only with Gravity.CENTER, so any other value, including this
     * initial BOTTOM, uses the lower offset.
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * Reads stock and setType at click time, so it acts on the values from the most recent show
     * call. The single stock is wrapped in a one-element list because addStocksToGroups takes a
     * list, and a message reports success or failure.
     */
    private View.OnClickListener addGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new GroupSelectDialog(context).setListener(
                    new GroupSelectDialog.OnGroupSelectedListener() {
                        @Override
                        public void onSelected(ArrayList<Integer> group) {
                            ArrayList<DzOptionalStock> stocks = new ArrayList<>();
                            stocks.add(stock);
                            OptionalStockGateway.addStocksToGroups(context, setType, stocks, group, new ResponseCallback<List<DzOptionalStockGroup>>() {
                                @Override
                                public void onSuccess(List<DzOptionalStockGroup> bean) {
                                    MessageDialog.show(context, "已添加到分组");
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    MessageDialog.show(context, "添加分组失败");
                                }
                            });
                        }
                    }
            ).addStock(stock).setSetType(setType).show();
        }
    };

    /**
     * Creates the instance on the first call and returns that same instance until release clears
     * it. A new instance starts with no context, so setContext must be called again before show.
     */
    public static AddSuccessPopup getInstance() {
        if (instance == null) {
            instance = new AddSuccessPopup();
        }
        return instance;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public AddSuccessPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Only clears the static reference; a popup already showing and its queued handler messages
     * are left as they are.
     */
    public void release() {
        instance = null;
    }


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the instance, and every show and dismiss runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no context nothing can be measured or shown, so any open popup is closed and
            // all queued messages are dropped, which also stops a pending MSG_DISMISS.
            if (context == null) {
                try {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case MSG_SHOW:
                    try {
                        // Both branches anchor at the bottom edge and differ only in vertical
                        // offset: 320 dp for CENTER, 120 dp otherwise.
                        if (Gravity.CENTER == gravity) {
                            popupWindow.showAtLocation(
                                    contentView,
                                    Gravity.BOTTOM,
                                    0,
                                    dpToPx(context, 320)
                            );
                        } else {
                            popupWindow.showAtLocation(
                                    contentView,
                                    Gravity.BOTTOM,
                                    0,
                                    dpToPx(context, 120)
                            );
                        }
                        // The dismiss timer starts only after the window is shown; if
                        // showAtLocation throws, no dismiss is queued.
                        handler.sendEmptyMessageDelayed(
                                MSG_DISMISS,
                                showDuration
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISMISS:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Rounds to the nearest pixel. For example, 120 dp at density 1.33 is 159.6, plus 0.5 gives
     * 160.1, and the cast yields 160, where plain truncation would give 159.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns without showing anything when no context has been set. The layout is inflated anew
     * on each call, so the click listener and description text belong only to the new popup.
     */
    public void show(int setType, DzOptionalStock stock) {
        if (context == null) {
            return;
        }
        this.stock = stock;
        this.setType = setType;
        contentView = View.inflate(context, R.layout.pop_stock_add_success, null);
        TextView editModifyGroup = contentView.findViewById(R.id.edit_modify_group);
        editModifyGroup.setOnClickListener(addGroupClickListener);

        TextView addSuccessDes = contentView.findViewById(R.id.add_success_des);

        // Clearing queued messages first keeps a MSG_DISMISS from an earlier popup from closing
        // this one before its full showDuration.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The window spans the screen width minus 32 dp and is 40 dp tall.
        popupWindow = new PopupWindow(contentView, DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(40.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // The group name is only shown when the set type and the stock's market pass these checks
        if (setType != 0
                && (setType != 1
                || MarketTypes.isHkMarket(stock.marketCode)
                || MarketTypes.isHkIndexMarket(stock.marketCode))
                && (setType != 3
                || MarketTypes.isStockMarket(stock.marketCode)
                || MarketTypes.isIndexMarket(stock.marketCode))
                && (!MarketTypes.isUsExchange(stock.marketCode)
                && !MarketTypes.isUsIndexMarket(stock.marketCode)
                || setType != 2)) {
            // With setType 0, as StockAddView passes, the first test fails and the layout's own
            // description text stays. With setType 2 and a US exchange market, the last test
            // fails.
            addSuccessDes.setText("已添加至" + OptionalStockManager.getInstance().getGroupName(setType));
        }

        // Posting instead of showing directly means the window appears after this call returns, on
        // the handler's looper.
        handler.sendEmptyMessage(MSG_SHOW);
    }
}
