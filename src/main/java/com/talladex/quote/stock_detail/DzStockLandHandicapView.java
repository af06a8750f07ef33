/*
 * Shows a stock's bid and ask order book as two lists, with a bar and two percentages that split
 * volume between the buy and sell sides. setRealTimeData stores the quote, reveals the panel and
 * calls refresh. refresh picks how many book levels the market and the user's permissions allow,
 * sets the scale through updateScale, and pushes the level count and quote into both adapters. A
 * click on the switch control alternates between one level and the allowed maximum, updates the
 * arrow icon and reports the new count to an optional SpeedChangeListener.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;

import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

public class DzStockLandHandicapView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout handicapLayout;
    private TextView sellScaleText;
    private TextView buyScaleText;
    private ImageView arrowImage;
    private RecyclerView buyRecycler;
    private RecyclerView sellRecycler;
    private View sellScaleBar;
    private View scaleContent;
    private HandicapAdapter buyAdapter;
    private HandicapAdapter sellAdapter;
    private Quotation quotation;
    /**
     * Largest number of book levels the exchange and permissions allow; it stays 0 until refresh
     * sets it, and while it is 0 onClick ignores clicks.
     */
    private int speedLevel = 0; //档位
    /**
     * Level count currently passed to both adapters; 0 means not chosen yet, so refresh copies
     * speedLevel into it.
     */
    private int currentSpeed = 0;//当前档位
    /**
     * Only selects the arrow icon; each accepted click flips it, separately from currentSpeed.
     */
    private boolean speedOpen = true; //买卖盘显示收缩
    private SpeedChangeListener speedListener;

    public DzStockLandHandicapView(Context context) {
        this(context, null);
    }

    public DzStockLandHandicapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as parent attaches the layout's children to this view, so rootView
        // and this hold the same children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_fenshi_handicap, this);
        handicapLayout = rootView.findViewById(R.id.handicap_layout);
        buyScaleText = rootView.findViewById(R.id.tv_stock_buy_scale);
        sellScaleText = rootView.findViewById(R.id.tv_stock_sell_scale);
        sellScaleBar = rootView.findViewById(R.id.v_stock_sell_scale);
        scaleContent = rootView.findViewById(R.id.ll_scale_content);
        arrowImage = rootView.findViewById(R.id.img_arrow);

        buyAdapter = new HandicapAdapter(getContext());
        // The two sides are built the same way except that the sell adapter gets the extra false
        // argument.
        sellAdapter = new HandicapAdapter(getContext(), false);
        buyRecycler = rootView.findViewById(R.id.resting_order_buy_recycle);
        buyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        buyRecycler.setAdapter(buyAdapter);

        sellRecycler = rootView.findViewById(R.id.resting_order_sell_recycle);
        sellRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        sellRecycler.setAdapter(sellAdapter);

        // Kept hidden until setRealTimeData receives its first non-null quote.
        handicapLayout.setVisibility(GONE);
        rootView.findViewById(R.id.layout_switch_speed).setOnClickListener(this);
    }



    private void refresh() {
        if (quotation == null || quotation.buys() == null) {
            return;
        }
        // Number of buy levels in this quote, used below as the upper bound for speedLevel.
        int depth = quotation.buys().size();
        // The depth switch arrow is hidden where the market cannot switch depth
        if (MarketTypes.isSingleDepthMarket(quotation.getMarketId()) ||
                !(Level2Manager.getInstance().getQuoteAccess() || MarketTypes.hasFreeDepthQuote(quotation.getMarketId()))) {
            // Nothing in this class makes the arrow visible again, so once hidden it stays hidden
            // for this view.
            if (arrowImage.getVisibility() == VISIBLE) {
                arrowImage.setVisibility(GONE);
            }
        }
        updateScale(quotation);
        Utils.Companion companion = Utils.Companion;
        // For an exchange that matches none of these branches, speedLevel keeps its previous
        // value, which is 0 on the first call.
        if (companion.isHSMarket(quotation.getExchangeId())) {
            speedLevel = 1;
        } else if (companion.isHKMarket(quotation.getExchangeId())) {
            if (Level2Manager.getInstance().getQuoteAccess()) {
                speedLevel = 5;
            } else {
                speedLevel = 1;
            }
        } else if (companion.isUSMarket(quotation.getExchangeId())) {
            // With buy access, every refresh forces currentSpeed back to 1, replacing a choice
            // made through onClick.
            if (Level2Manager.getInstance().getBuyAccess()) {
                speedLevel = 1;
                currentSpeed = 1;
            }
        }
        // Only fills an unset level count, so a toggle made in onClick survives later refreshes;
        // e.g. HK with quote access gives speedLevel 5 and an initial currentSpeed of 5.
        if (currentSpeed == 0) {
            currentSpeed = speedLevel;
        }

        // If the quote has fewer buy levels than speedLevel, the adapters keep their old data;
        // e.g. speedLevel 5 with 3 buy levels updates neither list.
        if (speedLevel <= depth && buyAdapter != null) {
            buyAdapter.setDepthAndQuotation(currentSpeed, quotation);
        }
        if (speedLevel <= depth && sellAdapter != null) {
            sellAdapter.setDepthAndQuotation(currentSpeed, quotation);
        }
    }

    private void updateScale(Quotation quotation) {
        // buys() is not null-checked here; refresh has already returned when it is null.
        if (quotation.buys().isEmpty() || quotation.sells() == null || quotation.sells().isEmpty()) {
            return;
        }
        // Only the volumes at index 0 of each side are compared, not sums over all levels.
        double buyTotal = quotation.buys().get(0).getVolume();
        double sellTotal = quotation.sells().get(0).getVolume();
        if (buyTotal + sellTotal == 0) {
            return;
        }
        // Fraction of volume on the sell side; e.g. buy 300 and sell 100 give 0.25, a 100-pixel
        // bar at width 400, and texts 25.00% and 75.00%.
        double sellVolume = sellTotal / (buyTotal + sellTotal);
        int width = scaleContent.getWidth();
        // getWidth is 0 before the first layout pass, so a fixed dimension is used then.
        if (width == 0) {
            //如果拿不到，写死宽度
            width = (int) getContext().getResources().getDimension(R.dimen.market_stock_trade_tick_tab_width);
        }
        ViewGroup.LayoutParams layoutParams = sellScaleBar.getLayoutParams();
        layoutParams.width = (int) (sellVolume * width);
        sellScaleBar.setLayoutParams(layoutParams);

        sellScaleText.setText(NumberFormatUtil.formatFixed(sellVolume * 100, 2) + "%");
        buyScaleText.setText(NumberFormatUtil.formatFixed((1 - sellVolume) * 100, 2) + "%");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_switch_speed) {
            if (speedLevel >= 1 && quotation != null) {
                speedOpen = !speedOpen;
                arrowImage.setImageResource(speedOpen ? R.drawable.ic_detail_open : R.drawable.ic_detail_close);
                // Alternates between 1 and speedLevel, e.g. 5 → 1 → 5; when speedLevel is 1 the
                // count stays 1, but the icon still flips and the listener is still called.
                currentSpeed = currentSpeed > 1 ? 1 : speedLevel;
                buyAdapter.setDepthAndQuotation(currentSpeed, quotation);
                sellAdapter.setDepthAndQuotation(currentSpeed, quotation);
                if (speedListener != null) {
                    speedListener.onSpeedChanged(currentSpeed);
                }
            }
        }
    }

    public void setOnSpeedChangedListener(SpeedChangeListener listener) {
        this.speedListener = listener;
    }

    /**
     * A null quote is ignored and the last data stays shown; views are updated directly here,
     * unlike the head view, which posts its update.
     */
    public void setRealTimeData(Quotation quotation) {
        if (quotation != null) {
            handicapLayout.setVisibility(VISIBLE);
            this.quotation = quotation;
            refresh();
        }
    }

    public interface SpeedChangeListener {
        void onSpeedChanged(int speed);
    }
}
