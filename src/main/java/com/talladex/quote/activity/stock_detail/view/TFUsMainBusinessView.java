/*
 * Shows a stock's main-business breakdown for one reporting period as a pie chart and a detail
 * list, switchable between two breakdown types by a radio group. Callers set the stock through the
 * setStock overload that matches the configured quote supplier, then pass periods to setTimeItems,
 * which selects the first period and loads it. loadBusinessData records the period and requests
 * data for the current type, and a successful response goes to showBusinessData, which fills the
 * pie view and adapter or shows the empty layout. The period popup, built on first use, and the
 * radio group both reload through that same method, reusing the stored period or type.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.UsBusinessAdapter;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsBusiness;
import com.talladex.quote.usstockinfo.model.TFUsBusinessDetail;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

/**
 * Description:主营业务
 */
public class TFUsMainBusinessView extends LinearLayout {

    private Context context;
    private View rootView;
    private RadioGroup businessGroup;
    private TextView moneyTypeText;
    private RelativeLayout popupLayout;
    private TextView popupText;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private TFUsBusinessPieView pieView;
    private RecyclerView detailList;
    private UsBusinessAdapter detailAdapter;

    private StockQuote marketStock;
    private StockBrief quoteStock;
    /**
     * Type value sent with each request, either businessTypeValue or areaTypeValue; it starts as
     * businessTypeValue.
     */
    private String currentType;
    /**
     * Last period passed to loadBusinessData, stored even when no request is made, so a later type
     * switch reloads the same period.
     */
    private String selectedItem;

    private ArrayList<String> timeItems;
    private LinearLayout timeLayout;
    private PopupWindow timePopup;

    private final String businessTypeValue = "1";
    private final String areaTypeValue = "2";

    public TFUsMainBusinessView(Context context) {
        this(context, null);
    }

    public TFUsMainBusinessView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        currentType = businessTypeValue;

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_us_business, this);
        timeItems = new ArrayList<>();
        initViews();
    }


    /**
     * Inflates one 100x33dp row per period, each wired to timeClickListener, and returns their
     * summed height (33dp times the count). Rows are appended, so a rebuild must clear the layout
     * first.
     */
    private int addTimeViews(LinearLayout timeLayout) {
        int height = 0;
        for (int i = 0; i < timeItems.size(); ++i) {
            final String content = timeItems.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.textview_brief_time, null);
            ((TextView) view.findViewById(R.id.text_time)).setText(content);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100f), DisplayUtils.dpToPx(33f));
            ((TextView) view.findViewById(R.id.text_time)).setOnClickListener(timeClickListener);
            height += DisplayUtils.dpToPx(33f);
            timeLayout.addView(view, layoutParams);
        }
        return height;
    }

    /**
     * A null response, or one with no detail rows, shows the empty layout and hides the period
     * selector. Otherwise the currency text, pie view and detail list are filled from the response
     * and the content is shown.
     */
    private void showBusinessData(TFUsBusiness data) {
        if (data == null || data.getDetailVoList() == null || data.getDetailVoList().isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            popupLayout.setVisibility(View.GONE);
        } else {
            moneyTypeText.setText(data.getCny());
            ArrayList<Double> percentSets = new ArrayList<>();
            ArrayList<String> nameSets = new ArrayList<>();
            for (TFUsBusinessDetail mainBusinessColumn : data.getDetailVoList()) {
                double rate = TextUtils.isEmpty(mainBusinessColumn.getRate()) ? 0 : CommonUtils.parseDoubleSafe(mainBusinessColumn.getRate().replace("%", ""));
                percentSets.add(rate / 100);
                nameSets.add(mainBusinessColumn.getName());
            }
            pieView.setData(data);
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            popupLayout.setVisibility(View.VISIBLE);
            detailAdapter.setItems(data.getDetailVoList());
        }
    }

    private void initViews() {
        businessGroup = rootView.findViewById(R.id.business_group);
        moneyTypeText = rootView.findViewById(R.id.money_type_tv);
        popupLayout = rootView.findViewById(R.id.business_pop_rl);
        popupText = rootView.findViewById(R.id.business_pop_tv);
        emptyLayout = rootView.findViewById(R.id.stock_business_empty);
        contentLayout = rootView.findViewById(R.id.stock_main_business_layout);
        pieView = rootView.findViewById(R.id.main_business_charview);

        detailList = rootView.findViewById(R.id.stock_main_business_rv);
        // The detail list refuses vertical scrolling, so it never scrolls its own rows.
        detailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        detailAdapter = new UsBusinessAdapter(context);
        detailList.setAdapter(detailAdapter);

        findViewById(R.id.business_pop_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTimePopup();
            }
        });
        businessGroup.setOnCheckedChangeListener(new TFUsMainBusinessView.CheckedChangeListener());
    }

    /**
     * Does nothing while there are no periods. The popup is built once, from the periods known at
     * first use; later lists reach it only through setTimeItems rebuilding timeLayout.
     */
    private void toggleTimePopup() {
        if (timeItems.isEmpty()) {
            return;
        }
        if (timePopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_brief_time, null);
            timeLayout = view.findViewById(R.id.time_layout);
            addTimeViews(timeLayout);
            // Width 100dp, height -2 (wrap content), focusable; the interceptor dismisses the
            // popup on a touch outside it.
            timePopup = new PopupWindow(view, DisplayUtils.dpToPx(100f), -2, true);
            timePopup.setBackgroundDrawable(new BitmapDrawable());
            timePopup.setOutsideTouchable(true);
            timePopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (timePopup != null && timePopup.isShowing()
                            && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        timePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (timePopup.isShowing()) {
            timePopup.dismiss();
        } else {
            // The x offset is measured from the anchor's left edge: screen width minus the 100dp
            // popup width and a 32dp margin. At density 1 on a 360px-wide screen that is 228px.
            int offsetX = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(100f) - DisplayUtils.dpToPx(32f);
            timePopup.showAsDropDown(findViewById(R.id.business_title_layout), offsetX, DisplayUtils.dpToPx(3f));
        }
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen. With periods, it shows
     * the content, rebuilds the popup rows if the popup exists, and loads the first period. Here
     * items is non-null, because timeItems is non-empty only when items was added. An empty or
     * null list shows the empty layout instead.
     */
    public void setTimeItems(ArrayList<String> items) {
        timeItems.clear();
        if (items != null) {
            timeItems.addAll(items);
        }
        if (!timeItems.isEmpty()) {
            popupLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (timeLayout != null) {
                timeLayout.removeAllViews();
                addTimeViews(timeLayout);
            }
            popupText.setText(items.get(0));
            loadBusinessData(items.get(0));
        } else {
            popupLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the tapped row's text as the period, shows it, reloads, then closes the popup;
     * exceptions are printed, not rethrown.
     */
    private View.OnClickListener timeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String time = ((TextView) v).getText().toString();
                popupText.setText(time);
                loadBusinessData(time);
                if (timePopup != null && timePopup.isShowing()) {
                    timePopup.dismiss();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    };

    /**
     * Supplier 1 needs the StockBrief set and any other supplier needs the StockQuote; if the
     * matching one is null, it returns without a request. getCode and getMarketCode read that same
     * object, so this check must stay ahead of them.
     */
    public void loadBusinessData(String time) {
        selectedItem = time;
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            if (quoteStock != null) ;
            else {
                return;
            }
        } else if (marketStock != null) ;
        else {
            return;
        }
        String code = getCode();
        int setCode = getMarketCode();
        UsStockInfoApi.fetchBusiness(this.context, code, setCode, selectedItem, currentType, new ResponseCallback<TFUsBusiness>() {
            @Override
            public void onSuccess(TFUsBusiness data) {
                showBusinessData(data);
            }

            // On failure nothing changes, so the previously shown content stays on screen.
            @Override
            public void onFailure(String txt) {
            }
        });
    }

    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Each branch acts only when its button is actually checked, then sets the type and
         * reloads the stored period.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != R.id.business_rb) {
                if (checkedId == R.id.area_rb) {
                    if (((RadioButton) rootView.findViewById(R.id.area_rb)).isChecked()) {
                        currentType = areaTypeValue;
                        loadBusinessData(selectedItem);
                    }
                }
            } else if (((RadioButton) rootView.findViewById(R.id.business_rb)).isChecked()) {
                currentType = businessTypeValue;
                loadBusinessData(selectedItem);
            }
        }
    }

    public void setStock(StockQuote stock) {
        this.marketStock = stock;
    }

    public void setStock(StockBrief stock) {
        this.quoteStock = stock;
    }

    /**
     * Like getMarketCode and getName, reads from the object for the configured supplier and relies
     * on the caller having checked that it is set.
     */
    private String getCode() {
        return 1 == AppConfig.getInstance().getConfig().getQuoteSupplier() ? quoteStock.stockCode : marketStock.code;
    }

    private int getMarketCode() {
        return 1 == AppConfig.getInstance().getConfig().getQuoteSupplier() ? quoteStock.marketCode : marketStock.setCode;
    }

    private String getName() {
        return 1 == AppConfig.getInstance().getConfig().getQuoteSupplier() ? quoteStock.stockName : marketStock.name;
    }


}
