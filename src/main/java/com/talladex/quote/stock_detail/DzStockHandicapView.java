/*
 * A custom LinearLayout that shows a stock's order book (bid/ask levels, a depth selector and a
 * buy/sell volume ratio bar) above a broker queue with its own row-count selector. Quote updates
 * enter through setRealTimeData, which stores the quotation and runs updateHandicap; until
 * brokerDataReady is set, it also requests broker data, and the callback renders it through
 * updateBrokerQueue. Broker data pushed through setRealTimeBrokerData goes straight to
 * updateBrokerQueue. Two lazily built popups, opened through onClick, feed speedClickListener,
 * which applies the choice with setHandicapSpeed or refreshBrokerSpeed. reset() clears the
 * per-stock state (quotation, selectedSpeed, brokerDataReady) before another stock is shown.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.widget.TFLadderProgressView;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteRequests;

import java.util.Collections;
import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.EventBus;

import event.QuoteChangedEvent;

/**
 * Acts as the click listener for the two popup triggers and receives price taps from the
 * order-book adapter.
 */
public class DzStockHandicapView extends LinearLayout implements View.OnClickListener, TradeHandicapAdapter.OnHandicapClickListener {
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout handicapLayout;
    private RecyclerView handicapRecycler;
    private TextView handicapBuyTv;
    private TextView handicapSellTv;
    private TextView handicapPopTv;
    private TextView buyScaleTv;
    private TextView sellScaleTv;
    private TFLadderProgressView buyScaleView;
    private TFLadderProgressView sellScaleView;
    private PopupWindow handicapSpeedPopup;
    private TextView handicapSpeed1Tv;
    private TextView handicapSpeed5Tv;
    private TextView handicapSpeed10Tv;
    private RelativeLayout handicapBarLayout;
    private LinearLayout brokerLayout;
    private LinearLayout brokerContentLayout;
    private RecyclerView brokerBuyRecycler;
    private RecyclerView brokerSellRecycler;
    private TextView brokerSpeedPopTv;
    private PopupWindow brokerSpeedPopup;
    private TextView brokerSpeed5Tv;
    private TextView brokerSpeed10Tv;
    private TextView brokerSpeed40Tv;
    private RelativeLayout handicapSpeedPopLayout;
    private RelativeLayout brokerSpeedPopLayout;
    /**
     * Latest quotation; null until the first non-null update and again after reset(), and read by
     * both the broker request and the order-book refresh.
     */
    public Quotation quotation;
    private TradeHandicapAdapter handicapAdapter;

    /**
     * Number of levels the market and permissions allow: set to 1 or 10 in updateHandicap,
     * otherwise left at its previous value, starting from 0. It decides which depth options the
     * popup hides.
     */
    private int handicapDepth = 0;

    /**
     * Depth currently shown; 0 means not chosen yet, so the next updateHandicap copies
     * handicapDepth into it. reset() returns it to 0.
     */
    private int selectedSpeed = 0;

    /**
     * Broker rows per side, one of 5, 10 or 40 from the popup; starts at 10 to match the
     * setMaxRows(10) default in initViews.
     */
    private int brokerSpeed = 10;
    private BrokerAdapter brokerBuyAdapter;
    private BrokerAdapter brokerSellAdapter;
    /**
     * When true, an empty placeholder is shown in place of the hidden content.
     */
    private boolean isTrade = false;
    private HandicapItemClickListener itemClickListener;

    /**
     * 经纪队列数据是否已获取（防止重复请求）
     */
    private boolean brokerDataReady = false;

    public DzStockHandicapView(Context context) {
        this(context, null);
    }

    /**
     * Makes QuoteChangedEvent post at most once per stock; setRealTimeData clears it when the
     * stock code changes.
     */
    private boolean quoteEventSent = false;
    /**
     * Time of the last accepted click, used by the debounce in onClick.
     */
    private long lastClickTime = 0;
    private Context context;

    public DzStockHandicapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Clicks under 300 ms after the last accepted one are dropped, and only accepted clicks
        // move the timestamp. For example, taps at 1000 ms and 1200 ms: the second is ignored; a
        // tap at 1350 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.handicap_speed_pop_rl) {
            showHandicapSpeedPopup();
        } else if (v.getId() == R.id.broker_speed_pop_rl) {
            showBrokerSpeedPopup();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_dz_handicap, this);

        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        // 盘口相关视图
        handicapLayout = findViewById(R.id.handicap_layout);
        handicapBarLayout = findViewById(R.id.rl_handicap_bar);
        handicapBuyTv = findViewById(R.id.handicap_speed_buy_tv);
        handicapSellTv = findViewById(R.id.handicap_speed_sell_tv);
        handicapPopTv = findViewById(R.id.handicap_speed_pop_tv);
        buyScaleTv = findViewById(R.id.tv_stock_buy_scale);
        sellScaleTv = findViewById(R.id.tv_stock_sell_scale);
        buyScaleView = findViewById(R.id.v_stock_buy_scale);
        sellScaleView = findViewById(R.id.v_stock_sell_scale);

        // 初始化盘口列表
        handicapRecycler = findViewById(R.id.handicap_recycle);
        // Vertical scrolling is turned off so the list lays out as a fixed block inside the page
        // instead of scrolling by itself.
        handicapRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });


        // Price taps from the adapter come back through onHandicapClick and are passed on to
        // itemClickListener.
        handicapAdapter = new TradeHandicapAdapter(getContext());
        handicapAdapter.setItemClickListener(this);
        handicapRecycler.setAdapter(handicapAdapter);

        handicapSpeedPopLayout = findViewById(R.id.handicap_speed_pop_rl);
        handicapSpeedPopLayout.setOnClickListener(this);

        // 经纪队列相关视图
        brokerLayout = findViewById(R.id.broker_layout);
        brokerContentLayout = findViewById(R.id.ll_broker_content);

        // 初始化经纪队列列表
        brokerBuyRecycler = findViewById(R.id.broker_buy_recycle);
        brokerBuyRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        brokerSellRecycler = findViewById(R.id.broker_sell_recycle);
        brokerSellRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        brokerSpeedPopTv = findViewById(R.id.broker_speed_pop_tv);
        brokerSpeedPopLayout = findViewById(R.id.broker_speed_pop_rl);
        brokerSpeedPopLayout.setOnClickListener(this);
        // The boolean marks the buy (true) or sell (false) side, matching the flag later passed to
        // updateData.
        brokerBuyAdapter = new BrokerAdapter(getContext(), true);
        brokerSellAdapter = new BrokerAdapter(getContext(), false);
        // 默认最大显示行数为10
        brokerBuyAdapter.setMaxRows(10);
        brokerSellAdapter.setMaxRows(10);
        brokerBuyRecycler.setAdapter(brokerBuyAdapter);
        brokerSellRecycler.setAdapter(brokerSellAdapter);

        // 初始状态设置
        hideBrokerViews();
    }

    /**
     * Requests the broker queue for one stock. Success marks the data ready and renders it;
     * failure clears the flag so the next setRealTimeData call retries, and renders null, which
     * hides the broker section. A null quotation hides that section at once.
     */
    private void requestBrokerQueue(Quotation quotation) {
        if (quotation == null) {
            brokerLayout.setVisibility(View.GONE);
            return;
        }
        // Wraps the stock's exchange, market and code into a one-element list, the form the
        // request takes.
        QuoteRequests.getBrokerQueueList(Collections.<SimpleStock>singletonList(new SimpleStock(quotation.getExchangeId(), quotation.getMarketId(), quotation.getCode(), "")), new QuoteRequests.ResultCallback<BrokerQueue>() {
            @Override
            public void onDataList(List<BrokerQueue> list) {
                brokerDataReady = true;
                updateBrokerQueue(list);
            }

            @Override
            public void onUpdateError(int errorCode, String message) {
                // Leaving the flag false is what makes setRealTimeData request again on the next
                // quote.
                brokerDataReady = false;
                updateBrokerQueue(null);
            }
        });

    }

    /**
     * Builds the broker row-count popup on first use and reuses it later. Each call highlights the
     * current brokerSpeed and toggles the popup open or closed.
     */
    private void showBrokerSpeedPopup() {
        if (brokerSpeedPopup == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.pop_layout_broker, null);
            brokerSpeed5Tv = v.findViewById(R.id.text_broker_speed_5);
            brokerSpeed10Tv = v.findViewById(R.id.text_broker_speed_10);
            brokerSpeed40Tv = v.findViewById(R.id.text_broker_speed_40);
            brokerSpeed5Tv.setOnClickListener(speedClickListener);
            brokerSpeed10Tv.setOnClickListener(speedClickListener);
            brokerSpeed40Tv.setOnClickListener(speedClickListener);
            // The popup is 40 dp wide and focusable. The background drawable and outside-touchable
            // setting let outside taps reach it; the interceptor below dismisses on ACTION_OUTSIDE
            // and consumes that event.
            brokerSpeedPopup = new PopupWindow(v, DisplayUtils.dpToPx(40.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            brokerSpeedPopup.setBackgroundDrawable(new BitmapDrawable());
            brokerSpeedPopup.setOutsideTouchable(true);
            brokerSpeedPopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (brokerSpeedPopup != null && brokerSpeedPopup.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        brokerSpeedPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // The selected option gets the mark color and the other two the neutral color; a
        // brokerSpeed outside 5/10/40 leaves the colors as they were.
        if (brokerSpeed == 5) {
            brokerSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed40Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (brokerSpeed == 10) {
            brokerSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed40Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (brokerSpeed == 40) {
            brokerSpeed40Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            brokerSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            brokerSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        }
        // A second tap on the trigger closes the open popup instead of showing it again.
        if (brokerSpeedPopup.isShowing()) {
            brokerSpeedPopup.dismiss();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pushes the popup right so its 40 dp width ends 16 dp before the screen's right edge.
            // For example, if dpToPx gives 120 and 48 on a 1080 px wide screen, xOff is 1080 - 120
            // - 48 = 912.
            int xOff = dm.widthPixels - DisplayUtils.dpToPx(40.0F) - DisplayUtils.dpToPx(16.0F);
            brokerSpeedPopup.showAsDropDown(findViewById(R.id.broker_title_layout), xOff, 0);
        }
    }

    /**
     * Same lazy-build, highlight and toggle pattern as the broker popup, but for order-book depth,
     * anchored under the order-book title.
     */
    private void showHandicapSpeedPopup() {
        if (handicapSpeedPopup == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.pop_layout_handicap, null);
            handicapSpeed1Tv = v.findViewById(R.id.text_handicap_speed_1);
            handicapSpeed5Tv = v.findViewById(R.id.text_handicap_speed_5);
            handicapSpeed10Tv = v.findViewById(R.id.text_handicap_speed_10);
            handicapSpeed1Tv.setOnClickListener(speedClickListener);
            handicapSpeed5Tv.setOnClickListener(speedClickListener);
            handicapSpeed10Tv.setOnClickListener(speedClickListener);
            handicapSpeedPopup = new PopupWindow(v, DisplayUtils.dpToPx(40.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            handicapSpeedPopup.setBackgroundDrawable(new BitmapDrawable());
            handicapSpeedPopup.setOutsideTouchable(true);
            handicapSpeedPopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (handicapSpeedPopup != null && handicapSpeedPopup.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        handicapSpeedPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // 有几档数据就显示几档的速度
        if (handicapDepth <= 1) {
            handicapSpeed5Tv.setVisibility(GONE);
            handicapSpeed10Tv.setVisibility(GONE);
        } else if (handicapDepth == 5) {
            handicapSpeed10Tv.setVisibility(GONE);
        }
        if (selectedSpeed == 1) {
            handicapSpeed1Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (selectedSpeed == 5) {
            handicapSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed1Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        } else if (selectedSpeed == 10) {
            handicapSpeed10Tv.setTextColor(ResourceColors.getColor(R.color.global_mark_color));
            handicapSpeed5Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
            handicapSpeed1Tv.setTextColor(ResourceColors.getColor(R.color.color_ff919cad));
        }
        if (handicapSpeedPopup.isShowing()) {
            handicapSpeedPopup.dismiss();
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int xOff = dm.widthPixels - DisplayUtils.dpToPx(40.0F) - DisplayUtils.dpToPx(16.0F);
            handicapSpeedPopup.showAsDropDown(findViewById(R.id.handicap_title_layout), xOff, 0);
        }
    }

    /**
     * Shared by the options of both popups: it closes whichever popup is open, then routes by view
     * id to the order-book depth or the broker row count.
     */
    private final View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (handicapSpeedPopup != null && handicapSpeedPopup.isShowing()) {
                handicapSpeedPopup.dismiss();
            }
            if (brokerSpeedPopup != null && brokerSpeedPopup.isShowing()) {
                brokerSpeedPopup.dismiss();
            }

            if (v.getId() == R.id.text_handicap_speed_1) {
                setHandicapSpeed(1);
            } else if (v.getId() == R.id.text_handicap_speed_5) {
                setHandicapSpeed(5);
            } else if (v.getId() == R.id.text_handicap_speed_10) {
                setHandicapSpeed(10);
            } else if (v.getId() == R.id.text_broker_speed_5) {
                refreshBrokerSpeed(5);
            } else if (v.getId() == R.id.text_broker_speed_10) {
                refreshBrokerSpeed(10);
            } else if (v.getId() == R.id.text_broker_speed_40) {
                refreshBrokerSpeed(40);
            }
        }
    };

    /**
     * Re-shows the broker content, stores the new count, re-requests the queue for the current
     * quotation and caps both adapters at the new row count.
     */
    private void refreshBrokerSpeed(int speed) {
        //刷新时，布局恢复显示
        brokerContentLayout.setVisibility(View.VISIBLE);
        brokerSpeed = speed;
        requestBrokerQueue(quotation);
        brokerSpeedPopTv.setText(speed + "");
        // Strips any icon from the label so only the number is shown.
        brokerSpeedPopTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        brokerBuyAdapter.setMaxRows(speed);
        brokerSellAdapter.setMaxRows(speed);

    }

    /**
     * 刷新数据
     */
    private void updateBrokerQueue(List<BrokerQueue> brokerQueues) {
        // Only the first list entry is used, and it counts as data only when at least one side has
        // seats; anything else takes the hiding branch.
        if (brokerQueues != null && !brokerQueues.isEmpty() && (brokerQueues.get(0).getBuyBrokerSeats() != null || brokerQueues.get(0).getSellBrokerSeats() != null)) {
            // 如果经纪队列有数据且有权限，那么整个模块展示
            if (Level2Manager.getInstance().hasPermission(brokerQueues.get(0).getMarketId())) {
                contentLayout.setVisibility(View.VISIBLE);
                brokerLayout.setVisibility(View.VISIBLE);
            }
            // 获取买卖盘中的最大档位数，计算出高度，设置给买卖列表
            int buySeatCnt = brokerBuyAdapter.updateData(brokerQueues.get(0), true);
            int sellSeatCnt = brokerSellAdapter.updateData(brokerQueues.get(0), false);
            // Rows are the larger side's seat count, capped at maxRows. For example, buy 12 and
            // sell 7 with a cap of 10 gives 10; buy 3 and sell 4 gives 4.
            int rows = Math.max(buySeatCnt, sellSeatCnt) > brokerBuyAdapter.getMaxRows() ? brokerBuyAdapter.getMaxRows() : Math.max(buySeatCnt, sellSeatCnt);
            // Each row gets 25 dp, so 4 rows make both lists 100 dp tall. Zero width with weight 1
            // splits the width evenly, and sharing one params object keeps the two sides the same
            // height.
            LayoutParams layoutParams = new LayoutParams(0, DisplayUtils.dpToPx(25.0F) * rows);
            layoutParams.weight = 1;
            brokerBuyRecycler.setLayoutParams(layoutParams);
            brokerSellRecycler.setLayoutParams(layoutParams);
            // 通知适配器更新
            brokerBuyAdapter.notifyDataSetChanged();
            brokerSellAdapter.notifyDataSetChanged();
        } else {
            brokerLayout.setVisibility(View.GONE);
            // 盘口也不显示时隐藏整个模块，交易页则显示空布局
            if (handicapLayout.getVisibility() == View.GONE) {
                contentLayout.setVisibility(View.GONE);
                if (isTrade) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the whole module, the order-book section and the broker section; used at start-up and
     * by reset(). The empty placeholder is not touched here.
     */
    private void hideBrokerViews() {
        contentLayout.setVisibility(View.GONE);
        handicapLayout.setVisibility(View.GONE);
        brokerLayout.setVisibility(View.GONE);
    }

    public void setHandicapItemClickListener(HandicapItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * Passes a tapped price from the adapter to the registered listener; the tap is dropped when
     * none is set.
     */
    @Override
    public void onHandicapClick(String price) {
        if (itemClickListener != null) {
            itemClickListener.onHandicapItemClick(price);
        }
    }

    /**
     * 重置盘口数据
     */
    public void reset() {
        // Clears per-stock state so the next quote is treated as a new stock; handicapDepth and
        // brokerSpeed keep their values.
        quotation = null;
        selectedSpeed = 0;
        brokerDataReady = false;
        if (handicapSpeed5Tv != null) {
            handicapSpeed5Tv.setVisibility(View.VISIBLE);
        }
        if (handicapSpeed10Tv != null) {
            handicapSpeed10Tv.setVisibility(View.VISIBLE);
        }
        handicapAdapter.setQuotation(null);
        brokerBuyAdapter.updateData(null, true);
        brokerSellAdapter.updateData(null, false);
        hideBrokerViews();
        if (isTrade) {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否为交易页使用
     *
     * @param isTrade 是否为交易页
     */
    public void setIsTrade(boolean isTrade) {
        // Turning this on shows the placeholder at once; turning it off does not bring the content
        // back.
        this.isTrade = isTrade;
        if (isTrade) {
            contentLayout.setVisibility(GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  设置实时经纪队列数据
     * @param brokerQueues broker队列数据
     */
    public void setRealTimeBrokerData(List<BrokerQueue> brokerQueues) {
        // Pushed data skips the brokerDataReady check; null or an empty list hides the broker
        // section.
        updateBrokerQueue(brokerQueues);
    }

    /**
     * 设置实时行情数据
     *
     * @param quotation 行情数据
     */
    public void setRealTimeData(Quotation quotation) {
        // Null updates are ignored, so the previous quotation and display stay in place.
        if (quotation != null) {
            // 判断是新股票还是同股票更新
            // 新股票/重新进入股票页时 event = false，同股票更新时保持状态
            if (this.quotation == null || !TextUtils.equals(this.quotation.getCode(), quotation.getCode())) {
                this.quoteEventSent = false;
            }
            this.quotation = quotation;
            updateHandicap();
            // 首次进入页面或数据未就绪时，请求broker队列
            if (!brokerDataReady) {
                requestBrokerQueue(quotation);
            }
        }
    }

    public interface HandicapItemClickListener {
        void onHandicapItemClick(String price);
    }

    /**
     * 更新盘口数据
     */
    private void updateHandicap() {
        // A US-exchange quote without Level2 permission hides the order-book section and returns
        // before the titles, volume bars and event are updated.
        if (MarketTypes.isUsExchange(quotation.getMarketId()) && !Level2Manager.getInstance().hasPermission(quotation.getMarketId())) {
            handicapLayout.setVisibility(GONE);
            return;
        }


        // With no buy levels, or with the list hidden, only the titles change to the placeholder
        // and the section's visibility is left unchanged.
        if (quotation == null || quotation.buys() == null || handicapRecycler.getVisibility() == GONE) {
            handicapBuyTv.setText(getResources().getString(R.string.handicap_buy_title, "一"));
            handicapSellTv.setText(getResources().getString(R.string.handicap_sell_title, "一"));
            return;
        }

        // Real data replaces the placeholder: the module and the order-book section become
        // visible.
        contentLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        handicapLayout.setVisibility(VISIBLE);

        // 判断有几档数据
        int buyDepth = quotation.buys().size();
        // HS markets get depth 1, HK gets 10 with quote access and otherwise 1, and US with buy
        // access is forced to depth 1 and selection 1. Any other case keeps the previous
        // handicapDepth.
        if (Utils.Companion.isHSMarket(quotation.getExchangeId())) {
            handicapDepth = 1;
        } else if (Utils.Companion.isHKMarket(quotation.getExchangeId())) {
            if (Level2Manager.getInstance().getQuoteAccess()) {
                handicapDepth = 10;
            } else {
                handicapDepth = 1;
            }
        } else if (Utils.Companion.isUSMarket(quotation.getExchangeId()) && Level2Manager.getInstance().getBuyAccess()) {
            handicapPopTv.setText("1");
            handicapDepth = 1;
            selectedSpeed = 1;
        }


        // Only a first quote or a reset picks the default; for example, HK with access starts at
        // 10 levels. A user's choice is kept across later quotes.
        if (selectedSpeed == 0) {
            selectedSpeed = handicapDepth;
        }
        // The adapter is updated only when the quote carries at least handicapDepth buy levels.
        // For example, depth 10 with 5 buy levels skips the update and leaves the old rows in
        // place.
        if (handicapDepth <= buyDepth && handicapAdapter != null) {
            handicapAdapter.setVisibleCount(selectedSpeed);
            handicapAdapter.setQuotation(quotation);
        }
        // The event waits until the measured height fits the selection: exactly 79 dp for one
        // level, taller for more. Before the first layout the height is 0, so the event is retried
        // on later quotes until one matches.
        boolean shouldSendEvent = (selectedSpeed == 1) ?
                handicapLayout.getHeight() == DisplayUtils.dpToPx(79.0F) :
                handicapLayout.getHeight() > DisplayUtils.dpToPx(79.0F);
        if (quotation != null && quotation.buys() != null && quotation.sells() != null && !quoteEventSent && shouldSendEvent) {
            quoteEventSent = true;
            EventBus.getDefault().post(new QuoteChangedEvent());
        }


        // The ratio bar and labels are refreshed after the adapter, on every quote that reaches
        // this point.
        updateVolumeBars(quotation);
        updateSpeedLabels();
    }


    /**
     * 更新盘口速率标签
     */
    private void updateSpeedLabels() {
        String speedText = "";
        if (selectedSpeed == 1) {
            speedText = getResources().getString(R.string.one);
        } else if (selectedSpeed == 5) {
            speedText = getResources().getString(R.string.five);
        } else if (selectedSpeed == 10) {
            speedText = getResources().getString(R.string.ten);
        }

        handicapBuyTv.setText(getResources().getString(R.string.handicap_buy_title, speedText));
        handicapSellTv.setText(getResources().getString(R.string.handicap_sell_title, speedText));
        handicapPopTv.setText(selectedSpeed + "");
    }

    /**
     * Makes the bar and list visible again, which undoes the placeholder condition in
     * updateHandicap, then applies the new count. The adapter keeps its current quotation.
     */
    private void setHandicapSpeed(int speed) {
        handicapBarLayout.setVisibility(View.VISIBLE);
        handicapRecycler.setVisibility(View.VISIBLE);
        selectedSpeed = speed;
        updateSpeedLabels();
        handicapAdapter.setVisibleCount(selectedSpeed);
    }

    /**
     * 更新买卖量比例条
     */
    private void updateVolumeBars(Quotation quotation) {
        // Only the best level (index 0) of each side counts; a missing or empty side counts as 0.
        double buyVolume = quotation.buys() == null || quotation.buys().isEmpty() ? 0 : quotation.buys().get(0).getVolume();
        double sellVolume = quotation.sells() == null || quotation.sells().isEmpty() ? 0 : quotation.sells().get(0).getVolume();

        LayoutParams buyLayoutParams = new LayoutParams(0, DisplayUtils.dpToPx(5.0F));
        LayoutParams sellLayoutParams = new LayoutParams(0, DisplayUtils.dpToPx(5.0F));

        // Defaults used when both volumes are zero or missing: a thin buy bar next to a wide sell
        // bar.
        float buyWeight = 0.1f;
        float sellWeight = 0.9f;
        if (sellVolume <= 0 && buyVolume <= 0) {
            sellScaleTv.setText("--%");
            buyScaleTv.setText("--%");
        } else {
            // 计算买卖占比
            double total = sellVolume + buyVolume;
            
            // The unrounded sell share, used only for the label text.
            double ask = sellVolume / total;
            
            // Rounded buy percentage. For example, buy 300 and sell 100 give a total of 400, bid
            // 75 and ask2 25, so the weights are 0.75 and 0.25.
            int bid = total == 0.0 ? 100 : (int) Math.round(buyVolume / total * 100.0);
            int ask2 = 100 - bid;
            // When bid is 0 (ask2 is 100), the defaults stay, so the buy bar keeps a 0.1 sliver.
            // When bid is 100, the defaults flip so the sell bar keeps the sliver, and neither bar
            // disappears.
            if (ask2 != 100) {
                if (bid == 100) {
                    buyWeight = 0.9f;
                    sellWeight = 0.1f;
                } else {
                    sellWeight = (float) ask2 / 100.0f;
                    buyWeight = (float) bid / 100.0f;
                }
            }

            // The labels use the exact ratio to two decimals, while the bar weights use whole
            // rounded percentages, so they can differ slightly.
            sellScaleTv.setText(MarketQuoteFormatter.formatDoubleOrDash(ask * 100.0, 2) + "%");
            buyScaleTv.setText(MarketQuoteFormatter.formatDoubleOrDash((1.0 - ask) * 100.0, 2) + "%");
        }

        buyLayoutParams.weight = buyWeight;
        sellLayoutParams.weight = sellWeight;
        // A 1 dp left margin leaves a gap between the two bars.
        sellLayoutParams.leftMargin = DisplayUtils.dpToPx(1.0F);

        buyScaleView.setLayoutParams(buyLayoutParams);
        sellScaleView.setLayoutParams(sellLayoutParams);
    }
}
