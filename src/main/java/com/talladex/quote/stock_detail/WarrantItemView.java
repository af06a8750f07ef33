/*
 * One row of the two-dimensional warrant list: a fixed first cell with name and code, followed by
 * a horizontal container holding one right-aligned text cell for each remaining column. bind
 * stores the quotation and horizontal offset, fills the cells through refreshValues and subscribes
 * to quote pushes for that quotation. Pushes whose key matches are copied into the quotation, and
 * the row is redrawn on the UI thread. The row listens on EventBus for BooleanHolder, to stop or
 * restart pushes, and for IntHolder, to take a new scroll offset. It registers when constructed or
 * attached and unregisters when detached.
 */
package com.talladex.quote.stock_detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.TextFitUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.quote.R;
import com.talladex.quote.dz.optional.BooleanHolder;
import com.talladex.quote.dz.optional.IntHolder;
import com.talladex.quote.utils.QuoteTextBinder;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;

import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.QuotePush;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarrantItemView extends TwoDimensionRow {
    private Quotation quotation;
    private View itemView;
    private TextView nameView;
    private TextView codeView;
    private LinearLayout valueContainer;
    private Context context;
    private TwoDimensionConfig columnConfig;
    /**
     * Index 0 belongs to the first column; value cell i-1 is filled with the field named by key i.
     */
    private String[] columnKeys;
    /**
     * Horizontal offset applied to valueContainer after every refresh, so each row's cells line up
     * with the scrolled titles; bind and IntHolder events set it.
     */
    private int scrollX;

    public WarrantItemView(Context context, TwoDimensionConfig columnConfig,String[] keys) {
        super(context);
        this.context = context;
        this.columnConfig=columnConfig;
        this.columnKeys=keys;
        initViews();
        // Registering in the constructor lets a new row get events before it is attached; the
        // isRegistered check is needed because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);
        setMinimumHeight(DisplayUtils.dpToPx(60.0F));
        setGravity(Gravity.CENTER_VERTICAL);
        itemView = LayoutInflater.from(context).inflate(R.layout.view_warrant_item, null);
        // The first cell has a fixed width converted from dp and stays unscrolled; only
        // valueContainer is shifted by scrollX.
        itemView.setLayoutParams(new LinearLayout.LayoutParams((int) (DisplayUtils.dpToPx(columnConfig.getFirstColumnWidth()) * 1.0F), LinearLayout.LayoutParams.MATCH_PARENT));
        itemView.setPadding(DisplayUtils.dpToPx(columnConfig.getFirstPaddingLeft()), 0, 0, 0);
        nameView = (TextView) itemView.findViewById(R.id.name);
        codeView=(TextView)itemView.findViewById(R.id.code);
        addView(itemView);

        valueContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        valueContainer.setLayoutParams(containerParams);
        // 创建数据表格
        TextView textView;
        // Starts at 1 because column 0 is the name cell, so a row count of 10 creates 9 value
        // cells.
        for (int i = 1; i < columnConfig.getRowCount(); i++) {
            textView = new TFTextView(context);
            textView.setPadding(0, 0, DisplayUtils.dpToPx(columnConfig.getEndOffset()), 0);
            textView.setLayoutParams(new LinearLayout.LayoutParams(columnConfig.getColumnWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            textView.setSingleLine(true);
            valueContainer.addView(textView);
        }
        addView(valueContainer);
    }

    /**
     * One receiver per row. Its result is posted with runOnUiThread before touching views, and
     * that cast requires the row's context to be an Activity.
     */
    private QuotePush pushReceiver = new QuotePush() {
        @Override
        public void onQuoteListPush(@Nullable List<? extends Quotation> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            if (quotation == null) {
                return;
            }
            // Copies only the first quote whose key matches; the row is refreshed even when
            // nothing matched.
            for (Quotation q : list) {
                if (q.getKey().equals(quotation.getKey())) {
                    quotation.copyPush(q);
                    break;
                }
            }
            //更新界面
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshValues();
                }
            });
        }
    };

    /**
     * 订阅行情推送
     */
    private void subscribePush() {
        if (quotation == null) {
            return;
        }
        // Requests only QUOTE pushes for this quotation's market and code, and adds this row's
        // receiver to the shared client first.
        QuoteClient.PushParams params = new QuoteClient.PushParams(quotation.getMarketId(), quotation.getCode(), Arrays.asList(QuoteClient.PushType.QUOTE));
        QuoteNetManager.getQuoteClient().addOnPushReceiver(pushReceiver);
        QuoteRequests.subscribePush(Arrays.asList(params), null);
    }

    private void unsubscribePush() {
        // Removes this row's receiver, then sends the client's subscription-removal request with
        // both arguments null.
        QuoteNetManager.getQuoteClient().removePushReceiver(pushReceiver);
        QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null, null);

    }

    /**
     * 刷新价格等变动字段
     */
    private void refreshValues() {
        // Without a quotation, every cell shows "--" with attribute "-1", which applyColor maps to
        // the normal color.
        if(quotation==null){
            nameView.setText("--");
            codeView.setText("--");
            //无数据时显示占位值
            if (valueContainer != null) {
                TextView textView;
                for (int i = 1; i < columnConfig.getRowCount(); i++) {
                    textView = (TextView) valueContainer.getChildAt(i - 1);
                    String[] placeholder = {"--", "-1"};
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnConfig.getItemTextSize());
                        textView.setText(placeholder[0]);
                        applyColor(textView, placeholder[1], i);
                    }
                }
                valueContainer.scrollTo(scrollX, 0);
            }
            return;
        }else{
            String name=quotation.getName();
            //设置名称
            if (TextUtils.isEmpty(name)){
                nameView.setText("--");
            }else{
                String nameText=name.trim();
                // The name is fitted to the first column's width minus its left padding, so long
                // names shrink instead of overflowing.
                TextFitUtils.fitTextSize(nameView,DisplayUtils.dpToPx(columnConfig.getFirstColumnWidth() - columnConfig.getFirstPaddingLeft()),nameText,columnConfig.getTitlePadding());
            }
            //设置代码
            String code=quotation.getCode();
            if (TextUtils.isEmpty(code)){
                codeView.setText("--");
            }else{
                codeView.setText(code);
            }
        }
        //设置数值
        if (valueContainer != null) {
            TextView textView;
            for (int i = 1; i < columnConfig.getRowCount(); i++) {
                textView = (TextView) valueContainer.getChildAt(i - 1);
                if (textView != null) {
                    // columnKeys must have at least getRowCount() entries, since i runs up to
                    // getRowCount()-1.
                    QuoteTextBinder.bindQuotationField(quotation, textView, columnKeys[i] ,columnConfig);
                }
            }
            // 对齐偏移量
            valueContainer.scrollTo(scrollX, 0);
        }
    }

    /**
     * "0" gives the fall color and "1" the rise color; any other value gives the normal color
     * whatever the column is.
     */
    private void applyColor(TextView t, String dynaAttr, int column) {
        if ("0".equals(dynaAttr)) {
            t.setTextColor(getResources().getColor(R.color.quote_fall_color));
        } else if ("1".equals(dynaAttr)) {
            t.setTextColor(getResources().getColor(R.color.quote_rise_color));
        } else {
            switch (column) {
                case 1:
                case 2:
                case 3:
                case 9:
                case 11:
                case 12:
                case 13:
                    t.setTextColor(getResources().getColor(R.color.quote_normal_color));
                    break;
                default:
                    t.setTextColor(getResources().getColor(R.color.quote_normal_color));
                    break;
            }
        }
    }

    /**
     * scrollX and quotation are set before refreshValues reads them; subscribePush then returns
     * early when the quotation is null.
     */
    public void bind(Quotation quotation, int scrollX) {
        this.scrollX=scrollX;
        this.quotation=quotation;
        refreshValues();
        subscribePush();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveOptionalEvent(BooleanHolder holder) {
        if(holder!=null){
            if(!holder.value){
                unsubscribePush();
            }else{
                subscribePush();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveOptionalEvent(IntHolder floatHolder) {
        // Only stores the offset; it takes effect at this row's next refreshValues call.
        if (floatHolder != null) {
            scrollX = floatHolder.value;
        }
    }

}
