/*
 * Shows one watchlist row: name, code, market icon, price, change ratio and an intraday trend
 * chart, and it flashes the background when the price moves. bind loads a stock into the row and
 * creates a TrendHelper. fetchTrendData loads the first trend day and then subscribes, after which
 * dataProvider receives pushed quotes and trend data. The view registers with EventBus when built
 * and when attached, unregisters when detached, and uses DragState events for its group to stop or
 * restart the trend subscription. A tap opens the stock detail page, and a long press goes to the
 * StockItemListener.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.widget.stock.DzTrendView;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.List;

import logging.Logger;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.TrendHelper;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.TrendDaySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptionalStockItemView extends LinearLayout implements View.OnClickListener,
  View.OnLongClickListener {

  private Context context;
  private Resources resources;
  private View itemView;

  private LinearLayout rootLayout;
  private TextView nameView;
  private TextView codeView;
  private ImageView marketView;
  private TextView priceView;
  private TextView ratioView;
  private DzTrendView trendView;

  private DzOptionalStock stock;
  private StockItemListener listener;
  /**
   * Bound to the main looper so SDK callbacks can post view updates onto the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private int groupId;
  private int position;
  private TrendHelper trendHelper;

  //点单个自选股分时
  private TrendHelper.DataProvider dataProvider = new TrendHelper.DataProvider() {
    @Override
    @Nullable
    public TrendDaySet getTargetData() {
      // Reads the stock bound at call time, so the provider always serves the row's current stock.
      return stock.trendDaySet;
    }

    @Override
    public void updateData(
      @Nullable final TrendDaySet trendDaySet,
      @NotNull final Quotation trendQuote,
      int minuteLen, @Nullable String reqId) {

      handler.post(new Runnable() {
        @Override
        public void run() {//刷新行情时调用，包含分时数据
          if (stock.quotation != null) {
            // The push is merged into the stored quotation. With no quotation it is dropped, and
            // refreshQuote then returns at once.
            stock.quotation.copyPush(trendQuote);
          }
          refreshQuote();
          // When minuteLen is 1, only the price and ratio labels update; any other value also
          // redraws the chart with the pushed day set.
          if (minuteLen != 1) {
            trendView.setData(stock.quotation, trendDaySet);
          }
        }
      });
    }

    @Override
    public void refreshTrend() {

    }

  };


  public OptionalStockItemView(Context context) {
    super(context);
    this.context = context;
    this.resources = context.getResources();
    initDrawables();
    initViews();
    // Registering here as well as on attach, with the same guard, means the row listens even
    // before it is attached, without double registration.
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

  /**
   * Last price seen for lastCode. The first quote of a new code only records its price, without a
   * flash.
   */
  private double lastPrice = 0;
  private String lastCode;
  private TransitionDrawable increaseDrawable;
  private TransitionDrawable decreaseDrawable;
  private TransitionDrawable darkIncreaseDrawable;
  private TransitionDrawable darkDecreaseDrawable;
  private TransitionDrawable currentDrawable;


  private void initDrawables() {
    // Each TransitionDrawable fades from a colored layer to the plain row color, light or dark.
    increaseDrawable = new TransitionDrawable(new Drawable[]{
      resources.getDrawable(R.drawable.quote_color_capion_increase),
      new ColorDrawable(Color.WHITE)});
    decreaseDrawable = new TransitionDrawable(new Drawable[]{
      resources.getDrawable(R.drawable.quote_color_capion_reduce),
      new ColorDrawable(Color.WHITE)});
    darkIncreaseDrawable = new TransitionDrawable(new Drawable[]{
      resources.getDrawable(R.drawable.quote_color_capion_increase_dark),
      new ColorDrawable(0xFF161922)});
    darkDecreaseDrawable = new TransitionDrawable(new Drawable[]{
      resources.getDrawable(R.drawable.quote_color_capion_reduce_dark),
      new ColorDrawable(0xFF161922)});
  }

  private void refreshQuote() {

    if (stock.quotation == null) {
      return;
    }
    int marketCode = stock.marketCode;

    // For markets where needsLogin returns false, placeholders and the zero-change background are
    // shown instead of the quote.
    if (!MarketTypes.needsLogin(marketCode)) {
      priceView.setText("--");
      priceView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
      ratioView.setText("--");
      ratioView.setBackground(context.getResources()
        .getDrawable(MarketQuoteFormatter.getChangeRatioBgRes(0.0)));
      return;
    }

    try {
      priceView.setText(NumberFormatUtil.formatFixed(stock.quotation.getPrice(), stock.quotation.getDec()));
    } catch (Exception e) {
      // If formatting to the quote's decimals throws, the raw double is shown instead.
      priceView.setText("" + stock.quotation.getPrice());
    }
    priceView.setTextColor(MarketQuoteFormatter.getChangeColor(stock.quotation.getChange()));
    ratioView.setText(NumberFormatUtil.formatSignedPercentOrDash(
      stock.quotation.getChangePct(), stock.quotation.getChange(), stock.quotation.getPrice()));
    ratioView.setBackground(context.getResources()
      .getDrawable(MarketQuoteFormatter.getChangeRatioBgRes(stock.quotation.getChange())));


    //价格变化导致背景闪烁
    String stockId = stock.quotation.getCode();
    // A different code means the row now shows another stock, so the price is recorded without a
    // flash that would compare two stocks.
    if (!stockId.equals(lastCode)) {
      lastCode = stockId;
      lastPrice = stock.quotation.getPrice();
      return;
    }
    double newPrice = stock.quotation.getPrice();
    // For example, last 10.00 and new 10.05 picks an increase drawable, 9.95 picks a decrease one,
    // and an equal price returns without a flash.
    if (newPrice > lastPrice) {
      // Any skin other than "white" uses the dark drawables.
      if (!CommonUtils.getSkinDarkName().equals("white")) {
        currentDrawable = darkIncreaseDrawable;
      } else {
        currentDrawable = increaseDrawable;
      }
    } else if (newPrice < lastPrice) {
      if (!CommonUtils.getSkinDarkName().equals("white")) {
        currentDrawable = darkDecreaseDrawable;
      } else {
        currentDrawable = decreaseDrawable;
      }
    } else {
      return;
    }
    rootLayout.setBackground(currentDrawable);
    // The background fades to the plain color over 1500 ms.
    currentDrawable.startTransition(1500);

    lastPrice = newPrice;
  }

  private void initViews() {
    itemView = LayoutInflater.from(context).inflate(R.layout.layout_dz_optional_list_item, this);
    rootLayout = itemView.findViewById(R.id.root_layout);
    nameView = itemView.findViewById(R.id.tv_stockname);
    codeView = itemView.findViewById(R.id.tv_stockcode);
    marketView = itemView.findViewById(R.id.iv_stockmarket);
    priceView = itemView.findViewById(R.id.tv_stockprice);
    ratioView = itemView.findViewById(R.id.tv_stockratio);
    trendView = itemView.findViewById(R.id.optional_trend_view);
    trendView.addFlags(4);

    rootLayout.setOnClickListener(this);
    rootLayout.setOnLongClickListener(this);
  }

  /**
   * bind must run first, because the callback uses trendHelper. On a non-empty result the first
   * day set is stored, drawn, and then subscribed for pushes. A null or empty list, or a result
   * arriving after the row was bound to another stock, changes nothing, and errors are only
   * logged.
   */
  private void fetchTrendData() {
    // The bound stock is captured, so a reply that arrives after the row was rebound can be
    // recognised and dropped.
    final DzOptionalStock target = stock;
    QuoteRequests.getTrendDays(
      new SimpleStock(stock.exchangeId, stock.marketCode, stock.stockCode, ""),
      null, 1, QuoteClient.UsTickType.NONE,
      new QuoteRequests.ResultCallback<TrendDaySet>() {
        @Override
        public void onDataList(List<TrendDaySet> list) {
          if (list != null && !list.isEmpty() && target == stock) {
            stock.trendDaySet = list.get(0);
            trendView.setData(stock.quotation,stock.trendDaySet);
            // The provider is set before subscribing, so the first push already finds the stored
            // day set.
            trendHelper.setDataProvider(dataProvider);
            trendHelper.subscribeTrend();
          }
        }

        @Override
        public void onUpdateError(int errorCode, String reason) {
          Logger.log("DzQuote",reason);
        }
      });
  }

  public void startTrend(){
    Logger.log("optionalItem", stock.stockCode);
    fetchTrendData();
  }

  /**
   * Draws the cached quote and trend at once, then unsubscribes the old TrendHelper, creates a new one
   * for this stock and fetches fresh trend data.
   */
  public void bind(int groupId, int position, DzOptionalStock stock, StockItemListener listener) {
    this.groupId = groupId;
    this.position = position;
    this.stock = stock;
    this.listener = listener;
    nameView.setText(stock.stockName);
    codeView.setText(this.stock.stockCode);
    marketView.setImageResource(MarketTypes.getMarketIcon(this.stock.marketCode));
    refreshQuote();
    trendView.setData(stock.quotation,stock.trendDaySet);
    // The old subscription is dropped before the helper is replaced, so a recycled row stops
    // getting the previous stock's pushes.
    if (trendHelper != null) {
      trendHelper.unsubscribeTrend();
    }
    trendHelper = new TrendHelper(
      new SimpleStock(this.stock.exchangeId, this.stock.marketCode, this.stock.stockCode, ""),
      QuoteNetManager.getQuoteClient(), dataProvider);
    fetchTrendData();
  }

  public void stopTrend(){
    // Needs an earlier bind, since trendHelper is null until then.
    trendHelper.unsubscribeTrend();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.root_layout) {
      // Taps on a row that was never bound are ignored.
      if (stock == null) {
        return;
      }
      StockBrief stockBrief = new StockBrief(stock.exchangeId, stock.marketCode, stock.stockCode, "");
      stockBrief.symbolFlag = stock.symbolFlag;
      stockBrief.extraInfo = stock.stockName;
      TFRouterProxy.route("talladex://quote/detail")
        .withParcelable("keys_stock", stockBrief)
        .withInt("key_group_id", groupId).navigation(context);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    if (listener != null) {
      listener.onItemLongClick(v, stock, position);
      // Returning true consumes the long press so no click follows; without a listener it returns
      // false and the normal click handling proceeds.
      return true;
    }
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receveOptionalEvent(DragState state) {
    if (state == null) {
      return;
    }
    // Only rows whose groupId equals the event's groupId react. A disabled state
    // unsubscribes the trend, and an enabled state fetches it again and resubscribes.
    if (this.groupId != state.groupId) {
      return;
    }
    if (!state.enabled) {
      stopTrend();
    } else {
      startTrend();
    }
  }

  public interface StockItemListener {

    void onItemClick(View v, DzOptionalStock stock, int index);

    void onItemLongClick(View v, DzOptionalStock stock, int index);
  }


}
