/*
 * Shows a bottom popup after a stock is added to an optional group, with a button that opens a
 * dialog for moving the stock to other groups. Callers set a context and then call show, which
 * keeps the stock and group id for the click listener and posts a show message to the handler. The
 * handler places the window and queues a hide message after displayDurationMillis. One shared
 * instance comes from getInstance; release drops that reference so the next call creates a new
 * one.
 */
package com.talladex.quote.dialog;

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
import com.talladex.quote.R;
import com.talladex.quote.dz.optional.GroupModifyDialog;
import com.talladex.quote.dz.optional.OptionalStockService;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.List;

public class AddSuccessPopup {
    /**
     * Created by the first getInstance and cleared by release.
     */
    private static AddSuccessPopup instance;

    /**
     * stock and selectedGroup keep the arguments of the last show and are read later by
     * addGroupClickListener.
     */
    private DzOptionalStock stock;
    private int selectedGroup;
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;// 弹框view

    private final int showMode = 1;// 显示消息
    private final int hideMode = 0;// 隐藏消息
    private long displayDurationMillis = 3000;// 显示时长，默认为3s
    private int gravity = Gravity.BOTTOM;// 弹框位置，默认居底部

    public AddSuccessPopup() {

    }

    /**
     * Rounds half up. For example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38.0, which truncates
     * to 38 px.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public static AddSuccessPopup getInstance() {
        if (instance == null) {
            instance = new AddSuccessPopup();
        }
        return instance;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Must be called before show; with a null context, show returns and does nothing. Returns this
     * so calls can be chained.
     */
    public AddSuccessPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Clears only the static reference. This object's window and its queued messages are not
     * touched.
     */
    public void release() {
        instance = null;
    }

    public void show(int selectedGroup, DzOptionalStock stock) {
        if (context == null) {
            return;
        }
        this.stock = stock;
        this.selectedGroup = selectedGroup;
        // Every call builds a new view and window. The previous window is dismissed and its queued
        // messages dropped before the reference is replaced.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        contentView = View.inflate(context, R.layout.pop_optional_add_success, null);
        TextView editGroup = contentView.findViewById(R.id.edit_modify_group);
        editGroup.setOnClickListener(addGroupClickListener);
        TextView addSuccessDes = contentView.findViewById(R.id.add_success_des);
        // The width is the screen width minus 32 dp and the height is a fixed 40 dp.
        popupWindow = new PopupWindow(contentView, DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F),
                DisplayUtils.dpToPx(40.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Group 0 leaves the layout's own text. Otherwise the text is set unless group 1 is paired
        // with a non-HK market, group 3 with a market that is neither stock nor index, or group 2
        // with a US stock or US index market.
        if (selectedGroup != 0) {
            if (((selectedGroup != 1) || (MarketTypes.isHkMarket(stock.marketCode) || MarketTypes.isHkIndexMarket(stock.marketCode))) &&
                    ((selectedGroup != 3) || MarketTypes.isStockMarket(stock.marketCode) || MarketTypes.isIndexMarket(stock.marketCode)) &&
                    ((!MarketTypes.isUsExchange(stock.marketCode) && !MarketTypes.isUsIndexMarket(stock.marketCode)) || selectedGroup != 2)) {
                String groupName = com.talladex.tfi_export_new_quote.optional.OptionalStockManager.getInstance().getGroupName(selectedGroup);
                addSuccessDes.setText("已添加至" + groupName);
            }
        }
        // Showing goes through the handler, so the window is placed on the looper the handler was
        // created on.
        handler.sendEmptyMessage(showMode);
    }

    /**
     * Opens GroupModifyDialog with the current stock and selectedGroup as the source group. On
     * selection it moves the one-stock list to the chosen groups and reports the outcome only as a
     * message.
     */
    private View.OnClickListener addGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupModifyDialog groupModifyDialog = new GroupModifyDialog(context);
            groupModifyDialog.setListener(new GroupModifyDialog.GroupSelectListener() {
                @Override
                public void onGroupsSelected(ArrayList<Integer> newGroupTypes) {
                    ArrayList<DzOptionalStock> stockList = new ArrayList<>();
                    stockList.add(stock);
                    OptionalStockService.moveStocks(context, selectedGroup, stockList, newGroupTypes, new ResponseCallback<List<DzOptionalStockGroup>>() {
                        @Override
                        public void onSuccess(List<DzOptionalStockGroup> dzOptionalStockGroups) {
                            MessageDialog.show(context, "已添加到分组");
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            MessageDialog.show(context, "添加分组失败");
                        }
                    });
                }
            }).addStock(stock).setFromGroupId(selectedGroup).show();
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
                        // gravity is set only at its declaration in this class, so the 120 dp
                        // offset from the bottom is the one used.
                        if (Gravity.CENTER == gravity) {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 320));
                        } else {
                            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, dpToPx(context, 120));
                        }
                        // 时长关闭
                        handler.sendEmptyMessageDelayed(hideMode, displayDurationMillis);
                    } catch (Exception e) {
                        // If showAtLocation throws, the hide message is not queued.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
