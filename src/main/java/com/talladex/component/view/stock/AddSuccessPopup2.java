/*
 * Shows a short-lived bottom popup confirming that a stock was added to watchlist groups, with a
 * link to change the groups. It lists only the names of groups that fit the stock's market. One
 * shared instance is reached through getInstance, and setContext must be called before
 * showAddSuccess, which otherwise returns without showing anything. showAddSuccess builds the
 * popup and posts MSG_SHOW to the handler, which shows it and schedules MSG_DISMISS after
 * displayDuration. The modify link opens GroupSelectDialog2 and moves the last shown stock into
 * the chosen groups.
 */
package com.talladex.component.view.stock;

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
import com.talladex.component.R;

import java.util.ArrayList;
import java.util.List;

public class AddSuccessPopup2 {
    /**
     * Single shared popup; release clears it, so the next getInstance builds a fresh object with
     * no context set.
     */
    private static AddSuccessPopup2 instance;
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private TFOptionalStock stock;


    /**
     * Message codes read by handler: MSG_SHOW displays the popup and arms the timed dismissal,
     * MSG_DISMISS hides it.
     */
    private final int MSG_SHOW = 1;
    private final int MSG_DISMISS = 0;

    /**
     * Milliseconds between showing the popup and the queued MSG_DISMISS.
     */
    private long displayDuration = 3000;
    /**
     * Only compared against Gravity.CENTER to choose the vertical offset; the popup itself is
     * always anchored to the bottom edge.
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 120dp at density 2.75
     * gives 330.5, which becomes 330.
     */
    private static int dpToPx(Context context, int dp) {
        return ((int) (dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    public static AddSuccessPopup2 getInstance() {
        if (instance == null) {
            instance = new AddSuccessPopup2();
        }
        return instance;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public AddSuccessPopup2 setContext(Context context) {
        this.context  = context;
        return this;
    }

    public void release() {
        instance = null;
    }

    public void showAddSuccess(String groupIds, TFOptionalStock stock) {
        if (context == null) {
            return;
        }
        // Kept in a field because the modify listener reads it later, when the user taps the link.
        this.stock = stock;
        // Drops a pending dismiss from an earlier call so it cannot close this new popup early.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        contentView = View.inflate(context, R.layout.pop_stock_add_success, null);

        TextView editModifyTv = (TextView) contentView.findViewById(R.id.edit_modify_group);
        editModifyTv.setOnClickListener(modifyClickListener);

        TextView addSuccessDesTv = (TextView) contentView.findViewById(R.id.add_success_des);

        // The width leaves 16dp on each side of the screen; the height is fixed at 40dp.
        popupWindow = new PopupWindow(contentView, DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(32), DisplayUtils.dpToPx(40));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        // groupIds is a comma-separated list; when it is empty, or no id survives the filter, the
        // description keeps the text from the layout.
        if(!TextUtils.isEmpty(groupIds)){
            String[] groupArr = groupIds.split(",");
            StringBuilder groupName = new StringBuilder("");
            // 按股票所属市场过滤要显示的分组
            for(String id : groupArr){
                // Group "1" is kept only for Hong Kong stocks or setCode 16, and group "3" only
                // for A-share markets or setCodes 66 to 68; any other id passes this step.
                if(id.equals("1")){
                    if(!MarketQuoteFormatter.isHkStock(stock.setCode) && stock.setCode != 16){
                        continue;
                    }
                } else if (id.equals("3")){
                    if(!MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
                        if(stock.setCode != 66 && stock.setCode != 67 && stock.setCode != 68){
                            continue;
                        }
                    }
                }
                // For US index markets every id except "2" is dropped, even one that passed the
                // checks above.
                if(MarketQuoteFormatter.isUsIndexMarket(stock.setCode)) {
                    if(!id.equals("2")){
                        continue;
                    }
                }
                String name = OptionalStockManager.getInstance().getGroupName(id);
                // Each name is wrapped in quotes and followed by a space, so names A and B yield
                // "A" "B" with a trailing space after the fixed prefix.
                groupName.append("\""+name+"\" ");
            }
            if(!TextUtils.isEmpty(groupName.toString())){
                addSuccessDesTv.setText("已添加至"+groupName.toString());
            }
        }

        handler.sendEmptyMessage(MSG_SHOW);
    }

    /**
     * Opens group selection for the stock stored by the latest showAddSuccess; the comma-joined
     * ids from the dialog go to moveStocks, and the outcome is reported with a message.
     */
    private View.OnClickListener modifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new GroupSelectDialog2(context)
                    .setOnSelectListener(new GroupSelectDialog2.OnSelectListener() {
                        @Override
                        public void onSelect(String groupIds) {
                            ArrayList<TFOptionalStock> stocks = new ArrayList<>();
                            stocks.add(stock);
                            OptionalStockHelper.moveStocks(context, groupIds, stocks, new OptionalStockApi.OptionalStockCallback() {
                                @Override
                                public void onFailure(String des) {
                                    MessageDialog.show(context, "添加分组失败");
                                }

                                @Override
                                public void onSuccess(List<TFOptionalStock> list) {
                                    MessageDialog.show(context, "已添加到分组");
                                }
                            });
                        }
                    })
                    .addStock(stock)
                    .show();
        }
    };

    /**
     * Bound to the looper of the thread that created the instance, so show and dismiss steps run
     * there in message order.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without a context the popup is closed and every queued message is dropped, so a
            // later MSG_SHOW or MSG_DISMISS does nothing.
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
                        if (Gravity.CENTER == gravity) {
                            // CENTER lifts the popup 320dp above the bottom edge; the default
                            // lifts it 120dp.
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 320));
                        } else {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 120));
                        }

                        // The dismissal is queued only after a successful show; if showAtLocation
                        // throws, no timer is set.
                        handler.sendEmptyMessageDelayed(MSG_DISMISS, displayDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_DISMISS:
                    popupWindow.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

}
