/*
 * Shows a landscape stock header with name, code, market icon, price, change, change percentage,
 * high, low, open, previous close, turnover and volume taken from one Quotation. setRealTimeData
 * posts the update to the view's message queue, and bindQuotation then formats each field and sets
 * the colors. A close button forwards clicks to an optional CloseListener.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;

import net.valvarex.quote.sdk.entity.Quotation;

public class DzStockLandHeadView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private ImageView marketImage;
    private TextView nameText;
    private TextView codeText;
    private TextView priceText;
    private TextView changeText;
    private TextView changeRatioText;
    private TextView maxPriceText;
    private TextView minPriceText;
    private TextView openPriceText;
    private TextView closePriceText;
    private TextView dealAmountText;
    private TextView dealVolText;

    /**
     * Optional; when unset, a tap on the close button does nothing.
     */
    private CloseListener closeListener;

    public DzStockLandHeadView(Context context) {
        this(context, null);
    }

    public DzStockLandHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_land_head, this);
        nameText = rootView.findViewById(R.id.stock_name);
        codeText = rootView.findViewById(R.id.stock_code);
        marketImage = rootView.findViewById(R.id.stock_market);
        priceText = rootView.findViewById(R.id.stock_price);
        changeText = rootView.findViewById(R.id.stock_change_value);
        changeRatioText = rootView.findViewById(R.id.stock_change_ratio);
        maxPriceText = rootView.findViewById(R.id.stock_price_max);
        minPriceText = rootView.findViewById(R.id.stock_price_min);
        openPriceText = rootView.findViewById(R.id.stock_open_price);
        closePriceText = rootView.findViewById(R.id.stock_close_price);
        dealAmountText = rootView.findViewById(R.id.stock_deal_amount);
        dealVolText = rootView.findViewById(R.id.stock_deal_vol);

        // The close button is the only control in this header that gets a click listener.
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

    }


    private void bindQuotation(Quotation quotation) {
        if (quotation == null) {
            return;
        }
        // The color depends on the change value alone and is applied at the end to the price,
        // change and percentage texts.
        int color = MarketQuoteFormatter.getChangeColor(quotation.getChange());
        priceText.setText(NumberFormatUtil.formatFixed(quotation.getPrice(), quotation.getDec()));
        changeText.setText(NumberFormatUtil.formatFixed(quotation.getChange(), quotation.getDec()));
        // The percentage formatter also receives the change and the price, so its output can fall
        // back to a dash instead of a number.
        changeRatioText.setText(NumberFormatUtil.formatSignedPercentOrDash(quotation.getChangePct(), quotation.getChange(), quotation.getPrice()));
        nameText.setText(quotation.getName());
        codeText.setText(quotation.getCode());
        marketImage.setImageResource(MarketTypes.getMarketIcon(quotation.getMarketId()));
        priceText.setText(NumberFormatUtil.formatFixed(quotation.getPrice(), quotation.getDec()));
        changeText.setText(NumberFormatUtil.formatFixed(quotation.getChange(), quotation.getDec()));
        changeRatioText.setText(NumberFormatUtil.formatSignedPercentOrDash(quotation.getChangePct(), quotation.getChange(), quotation.getPrice()));
        maxPriceText.setText(NumberFormatUtil.formatFixed(quotation.getHigh(), quotation.getDec()));
        // High and low are colored by comparing them with the previous close, not with the change,
        // so they can differ in color from the price.
        maxPriceText.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(quotation.getHigh(), quotation.getPrevClose()));
        minPriceText.setText(NumberFormatUtil.formatFixed(quotation.getLow(), quotation.getDec()));
        minPriceText.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(quotation.getLow(), quotation.getPrevClose()));
        openPriceText.setText(NumberFormatUtil.formatFixed(quotation.getOpen(), quotation.getDec()));
        closePriceText.setText(NumberFormatUtil.formatFixed(quotation.getPrevClose(), quotation.getDec()));
        // Turnover uses the quote's own decimal count, while volume always uses 2 decimals and
        // gets a fixed suffix.
        dealAmountText.setText(NumberFormatUtil.formatWithChineseUnit(quotation.getAmount(), quotation.getDec(), false));
        dealVolText.setText(NumberFormatUtil.formatWithChineseUnit(quotation.getVolume(), 2, false) + "\u80a1");
        // Runs after all texts are set, so these three colors come from the change alone.
        setTextColor(color);
    }

    private void setTextColor(int color) {
        priceText.setTextColor(color);
        changeText.setTextColor(color);
        changeRatioText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    /**
     * Only stores the listener; the view itself never closes anything and just calls onClose.
     */
    public void setOnFinishLandActivityListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setRealTimeData(Quotation quotation) {
        // View.post runs bindQuotation later on the UI thread, so callers may be on any thread;
        // each call queues its own bind in order, and a null quote is ignored inside
        // bindQuotation.
        post(() -> {
            bindQuotation(quotation);
        });
    }

    public interface CloseListener {
        void onClose();
    }
}
