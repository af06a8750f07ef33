/*
 * Shows a bottom popup confirming that a stock was added to one or more groups, listing the group
 * names taken from a comma-separated id string. The flow matches AddSuccessPopup: setContext, then
 * show, which builds a new window and posts a show message. The handler places the window and
 * queues a hide after three seconds. The edit button opens SelectGroupDialog and adds the stock
 * kept by the last show to the groups picked there.
 */
package com.talladex.quote.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.optional.api.OptionalStockApi;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.utils.OptionalStockActions;
import com.talladex.quote.widget.stock.optional.SelectGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupAddSuccessPopup {
    /**
     * Created by the first getInstance and cleared by release.
     */
    private static GroupAddSuccessPopup instance;

    /**
     * The stock from the last show, read later by addGroupClickListener.
     */
    private TFOptionalStock stock;
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;

    private final int showMode = 1;
    private final int hideMode = 0;
    private long displayDurationMillis = 3000;
    private int gravity = Gravity.BOTTOM;

    public GroupAddSuccessPopup() {

    }

    /**
     * Rounds half up. For example, 25 dp at density 1.5 gives 38 px.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public static GroupAddSuccessPopup getInstance() {
        if (instance == null) {
            instance = new GroupAddSuccessPopup();
        }
        return instance;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Must be set before show; show returns at once while context is null. Returns this for
     * chaining.
     */
    public GroupAddSuccessPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Clears only the static reference. The current window and its handler are left as they are.
     */
    public void release() {
        instance = null;
    }

    /**
     * Each call replaces the stock, view and window. With an empty or null groupTypes, the
     * layout's default description stays.
     */
    public void show(String groupTypes, TFOptionalStock stock) {
        if (context == null) {
            return;
        }
        this.stock = stock;
        // A hide queued by an earlier show would otherwise dismiss the new window early, because
        // the handler always acts on the current popupWindow field.
        handler.removeCallbacksAndMessages(null);
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentView = View.inflate(context, R.layout.pop_optional_add_success, null);
        TextView editGroup = contentView.findViewById(R.id.edit_modify_group);
        editGroup.setOnClickListener(addGroupClickListener);
        TextView addSuccessDes = contentView.findViewById(R.id.add_success_des);
        // Screen width minus 32 dp across and 40 dp high.
        popupWindow = new PopupWindow(contentView, DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F),
                DisplayUtils.dpToPx(40.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (!TextUtils.isEmpty(groupTypes)) {
            // Each id is checked against the stock's market. For "1,2,3" on an HK stock, ids 1 and
            // 2 are kept and 3 is skipped, so the text reads 已添加至 followed by each kept group name
            // in quotes with a trailing space.
            String[] split = groupTypes.split(",");
            StringBuilder builder = new StringBuilder("");
            for (String one : split) {
                // Group "1" is kept only for HK stocks or setCode 16.
                if (one.equals("1") && (!MarketQuoteFormatter.isHkStock(stock.setCode) && stock.setCode != 16)) {
                    continue;
                }
                // Group "3" is kept only for A-share markets or setCode 66, 67 or 68.
                if (one.equals("3") && !MarketQuoteFormatter.isAShareMarket(stock.setCode) && stock.setCode != 66 && stock.setCode != 67 && stock.setCode != 68) {
                    continue;
                }
                // US index stocks list only group "2"; every other id is skipped for them.
                if (MarketQuoteFormatter.isUsIndexMarket(stock.setCode) && !one.equals("2")) {
                    continue;
                }
                String groupName = OptionalStockManager.getInstance().getGroupName(one);
                builder.append("\"" + groupName + "\" ");
            }
            // If every id was skipped, the builder stays empty and the description is not changed.
            if (!TextUtils.isEmpty(builder.toString())) {
                addSuccessDes.setText("已添加至" + builder.toString());
            }
        }
        // Posted to the handler rather than shown here; the handler schedules the automatic hide.
        handler.sendEmptyMessage(showMode);
    }


    /**
     * Opens SelectGroupDialog with the current stock and passes the chosen group ids on unchanged.
     */
    private View.OnClickListener addGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectGroupDialog dialog = new SelectGroupDialog(context);
            dialog.setCallback(new SelectGroupDialog.OnGroupSelectedListener() {
                @Override
                public void onSelected( String groupIds) {
                    ArrayList<TFOptionalStock> stockList = new ArrayList<>();
                    stockList.add(stock);
                    // Puts the stock into the groups picked in the dialog. The result is
                    // only reported by a message.
                    OptionalStockActions.addStocksToGroup(context, groupIds, stockList, new OptionalStockApi.OptionalStockCallback() {
                        @Override
                        public void onSuccess(List<TFOptionalStock> stocks) {
                            MessageDialog.show(context, "已添加到分组");
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            MessageDialog.show(context, "添加分组失败");
                        }
                    });
                }
            }).addStock(stock).show();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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
                case hideMode:
                    // Handles the delayed hide queued after the window is shown.
                    popupWindow.dismiss();
                    break;
                case showMode:
                    try {
                        if (Gravity.CENTER == gravity) {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 320));
                        } else {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 120));
                        }
                        // Queues the automatic hide after displayDurationMillis, which is 3000 ms.
                        // This is skipped if showAtLocation throws.
                        handler.sendEmptyMessageDelayed(hideMode, displayDurationMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
