/*
 * Shows a stock's net money flow over a selectable period, plus a popup for the point under the
 * chart's crosshair. setStock must run before loadHistory. loadHistory maps the period to a day
 * count and requests the flow list. On success it hands the list to the embedded TFUsMoneyFlowView
 * and shows the summed net flow. That chart reports crosshair moves back through the
 * UsFlowListener methods, which open, update or close a single lazily built PopupWindow; the popup
 * is also closed when the view is detached.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsFlow;
import com.talladex.quote.usstockinfo.model.TFUsFlowResponse;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

public class USHistoryFlowView extends LinearLayout implements UsFlowListener {
    private Context context;
    private View contentView;
    private TFUsMoneyFlowView moneyFlowView;
    private PopupWindow popupWindow;
    private LinearLayout rootLayout;
    private StockQuote stock;
    private TextView dateTypeText;
    private TextView netFlowText;
    private TextView popupNetFlowText;
    private TextView popupDateText;
    /**
     * Latest period passed to loadHistory. A reply whose request period no longer matches it is
     * ignored.
     */
    private int period = 1;

    public USHistoryFlowView(Context context) {
        this(context, null);
    }

    public USHistoryFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation must finish here, because loadHistory writes to the header texts that
        // initViews looks up.
        initViews();
    }

    /**
     * The popup is built once and then reused. Its texts change only for a non-null item. It is
     * placed again only when sideChanged is true or it is hidden, so an open popup otherwise just
     * gets new text.
     */
    private void showPopup(boolean sideChanged, int popupSide, TFUsFlow item) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_money_cross_window, null);
            popupDateText = view.findViewById(R.id.tv1);
            popupNetFlowText = view.findViewById(R.id.tv2);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Outside touches reach this listener because the popup is outside-touchable.
                    // Clearing the chart's cross state and returning true consumes the touch
                    // instead of passing it on.
                    if (popupWindow != null && popupWindow.isShowing() && motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        moneyFlowView.setCrossState(false);
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (item != null) {
            popupDateText.setText(item.getDate());
            popupNetFlowText.setText(NumberFormatUtil.formatWithChineseUnit(item.getNetFlow(), 2, false) + "元");
            popupNetFlowText.setTextColor(MarketQuoteFormatter.getChangeColor(item.getNetFlow()));
        }
        // A true sideChanged dismisses and re-shows the popup so it can move to the other side.
        if (sideChanged || !popupWindow.isShowing()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // 3 anchors the popup at the left edge of the layout, 5 near its right edge
            if (popupSide == 3) {
                // showAsDropDown places the popup below rootLayout, so the y offset pulls it back
                // by the full height and then moves it 18dp down. With a 600px layout and 18dp
                // equal to 54px, the offset is -546px and the popup top sits 54px below the layout
                // top.
                popupWindow.showAsDropDown(rootLayout, 0, -rootLayout.getHeight() + DisplayUtils.dp2px(18.0F));
            } else if (popupSide == 5) {
                // The x offset puts the popup's left edge 100dp in from the layout's right edge. A
                // 1080px wide layout with 100dp equal to 300px gives x = 780px.
                popupWindow.showAsDropDown(rootLayout, rootLayout.getWidth() - DisplayUtils.dp2px(100.0F), -rootLayout.getHeight() + DisplayUtils.dp2px(18.0F));
            }
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_us_history_flow, this);
        rootLayout = contentView.findViewById(R.id.root_layout);
        moneyFlowView = contentView.findViewById(R.id.us_money_flow);
        // Registering this view as listener routes the chart's crosshair events to onCrossMoved
        // and onCrossHidden.
        moneyFlowView.setFlowListener(this);
        dateTypeText = contentView.findViewById(R.id.dateType);
        netFlowText = contentView.findViewById(R.id.netFlow);
    }

    @Override
    public void onCrossHidden() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onCrossMoved(boolean sideChanged, int popupSide, TFUsFlow item) {
        showPopup(sideChanged, popupSide, item);
    }

    /**
     * Period 2 maps to 20 and period 3 to 60. Period 1 and any other value fall back to 5.
     */
    public void loadHistory(int p){
        this.period = p;
        final int days;
        if (p == 2) {
            days = 20;
        }else if (p == 3) {
            days = 60;
        }else {
            days = 5;
        }

        dateTypeText.setText(""+days);
        // The old total is cleared and coloured as a zero change until the new reply arrives, so a
        // failed request leaves the total blank.
        netFlowText.setText("");
        netFlowText.setTextColor(MarketQuoteFormatter.getChangeColor(0.0));
        // stock is dereferenced here, so setStock must have been called first.
        UsStockInfoApi.fetchFlow(context, stock.code, stock.setCode, 1, days, new ResponseCallback<TFUsFlowResponse>() {
            @Override
            public void onSuccess(TFUsFlowResponse data) {
                // Comparing the captured p with the field drops stale replies. If the user
                // switches from period 1 to 2 before the first reply arrives, period is already 2,
                // so the reply for 1 is ignored.
                if (data != null && p == period) {
                    moneyFlowView.setData(data.getData());
                    ArrayList<TFUsFlow> l = data.getData();
                    // A null or empty list leaves the total at 0, which is shown with the
                    // zero-change colour.
                    double allFlow = 0;
                    if (l != null && !l.isEmpty()) {
                        for (TFUsFlow e : l) {
                            allFlow += e.getNetFlow();
                        }
                    }
                    netFlowText.setText(NumberFormatUtil.formatWithChineseUnit(allFlow, 2, false)+"元");
                    netFlowText.setTextColor(MarketQuoteFormatter.getChangeColor(allFlow));
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void setStock(StockQuote stock) {
        this.stock = stock;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing here keeps the popup from staying on screen after its anchor leaves the
        // window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
