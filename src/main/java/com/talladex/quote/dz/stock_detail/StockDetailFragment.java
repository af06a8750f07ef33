/*
 * Shows one security's detail page: a header chosen by market, a handicap panel, a money view, a
 * tabbed chart area, and a bottom bar for trading, switching accounts and adding or removing the
 * stock from the optional-stock list. newInstance stores the arguments, and initViews reads them
 * back, builds the views, and then replays any quotation that onQuotationChanged held before the
 * views existed. Quotation and tick updates from the host go to the header, the handicap view and
 * the time chart. switchTab hands the stored quotation to each chart when it shows it. switchTab
 * creates one child fragment per chart type on first use, keeps it in a field, and swaps it into a
 * single container; the minute tab opens a popup whose entries call switchTab with types 4 to 8.
 * Bottom-bar clicks are first gated on registration and account state for stock and index markets,
 * then route to trading or call the optional-stock service and update the add/remove label in its
 * callback.
 */
package com.talladex.quote.dz.stock_detail;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.simlua.TFAccountManager;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.view.AccountSwitchDialog;
import com.talladex.quote.stock_detail.AbstractQuoteDetailView;
import com.talladex.quote.stock_detail.HkStockHeadView;
import com.talladex.quote.stock_detail.IndexHeadView;
import com.talladex.quote.stock_detail.StockHeadOfHsView;
import com.talladex.quote.stock_detail.UsStockHeadView;
import com.talladex.quote.stock_detail.DzStockHandicapView;
import com.talladex.quote.stock_detail.DzStockMoneyView;
import com.talladex.quote.stock_detail.KlineFragment;
import com.talladex.quote.stock_detail.StockTrendFragment;
import com.talladex.quote.dialog.AddSuccessPopup;
import com.talladex.quote.dz.optional.OptionalStockService;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStockGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;

import tab.TabItem;

/**
 * The overridden hooks (getLayoutId, initViews, loadData and the page callbacks) come from the
 * superclass, and this class registers itself in initViews as the click listener for four
 * bottom-bar views.
 */
public class StockDetailFragment extends com.talladex.quote.activity.stock_detail.fragment.StockDetailFragment implements View.OnClickListener {
	/**
	 * Optional-stock group the page was opened with; a value of 0 makes removal in onClick pick a
	 * default group by market.
	 */
	private int groupId;
	private StockBrief stock;
	/**
	 * Latest snapshot from onQuotationChanged, possibly null; this is what each chart receives
	 * when switchTab shows it.
	 */
	private Quotation quotation;
	private FrameLayout headLayout;
	private DzStockHandicapView handicapView;
	/**
	 * One field per chart type. switchTab creates each fragment on first use and later swaps the
	 * same instance back into the container.
	 */
	private StockTrendFragment timeFragment;
	private StockTrendFragment fiveDayFragment;
	private KlineFragment dayKFragment;
	private KlineFragment weekKFragment;
	private KlineFragment monthKFragment;
	private KlineFragment quarterKFragment;
	private KlineFragment yearKFragment;
	private KlineFragment minute1Fragment;
	private KlineFragment minute5Fragment;
	private KlineFragment minute15Fragment;
	private KlineFragment minute30Fragment;
	private KlineFragment minute60Fragment;
	private DzStockMoneyView moneyView;
	/**
	 * Chosen by market in initViews. It is null until then, which onQuotationChanged checks.
	 */
	private AbstractQuoteDetailView headerView;

	private TFSlidingTabLayout tabLayout;
	private RelativeLayout enterpriseLayout,addLayout;
	private TextView tradeButton;
	private LinearLayout menuLayout;
    private ImageView optionalStateIcon;
    private TextView optionalText;
	private LinearLayout accountSwitchLayout;

	/**
	 * Filled by initTabItems; each item's type is the key that switchTab switches on.
	 */
	private List<TabItem> tabItems = new ArrayList();
	private PopupWindow minutePopup;
	private TextView minute1Text, minute5Text, minute15Text, minute30Text, minute60Text;

	/**
	 * Forwards the tab's type to switchTab, including 888, which opens the minute popup instead of
	 * showing a chart.
	 */
	private TFSlidingTabLayout.OnTabSelectListener tabListener = new TFSlidingTabLayout.OnTabSelectListener() {
		@Override
        public void onTabSelect(TabItem tabItem) {
            switchTab(tabItem.type);
        }
    };

    /**
     * Shared by the five popup entries. It closes the popup, puts the chosen interval on the tab
     * strip's quote text, then shows a minute chart of type 4 to 8. For example, tapping the
     * 15-minute entry sets that label and calls switchTab(6), which shows minute15Fragment with
     * period 6.
     */
    private View.OnClickListener minuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (minutePopup != null && minutePopup.isShowing()) {
				minutePopup.dismiss();
			}
            if (v.getId() == R.id.text_minute_1) {
                tabLayout.setQuoteText("1分");
                switchTab(4);
            } else if (v.getId() == R.id.text_minute_5) {
                tabLayout.setQuoteText("5分");
                switchTab(5);
            } else if (v.getId() == R.id.text_minute_15) {
                tabLayout.setQuoteText("15分");
                switchTab(6);
            } else if (v.getId() == R.id.text_minute_30) {
                tabLayout.setQuoteText("30分");
                switchTab(7);
            } else if (v.getId() == R.id.text_minute_60) {
                tabLayout.setQuoteText("60分");
                switchTab(8);
            }
        }
    };

	/**
	 * The order of the adds is the order of tabs on the strip. Types 1, 2, 3, 9 and 10 are also
	 * passed as the KlineFragment period, while 0 and 101 lead to StockTrendFragment range types 0
	 * and 5.
	 */
	private void initTabItems() {
	    TabItem timeTab = new TabItem("分时", 0);
	    tabItems.add(timeTab);
	    TabItem fiveDayTab = new TabItem("五日", 101);
	    tabItems.add(fiveDayTab);
        TabItem dayKTab = new TabItem("日K", 1);
        tabItems.add(dayKTab);
        TabItem weekKTab = new TabItem("周K", 2);
        tabItems.add(weekKTab);
        TabItem monthKTab = new TabItem("月K", 3);
        tabItems.add(monthKTab);
        TabItem quarterKTab = new TabItem("季K", 9);
        tabItems.add(quarterKTab);
        TabItem yearKTab = new TabItem("年K", 10);
        tabItems.add(yearKTab);
        TabItem minuteTab = new TabItem("分钟", 888);
        tabItems.add(minuteTab);
	}

	/**
	 * These keys must match the ones initViews reads back; a missing group id becomes 0 there.
	 */
	public static StockDetailFragment newInstance(StockBrief stockBrief, int groupId) {
		StockDetailFragment fragment = new StockDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("keys_stock", stockBrief);
        bundle.putInt("key_group_id", groupId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void checkStockUserAuth() {
		AppConfig.getInstance().getConfig().isStockUserAuth();
	}

	/**
	 * Builds the popup on the first call, then toggles it on each call: shows it if hidden,
	 * dismisses it if showing.
	 */
	private void toggleMinutePopup() {
        if (minutePopup == null) {
            View minuteView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout_quote_minute, null);
            minute1Text = minuteView.findViewById(R.id.text_minute_1);
            minute5Text = minuteView.findViewById(R.id.text_minute_5);
            minute15Text = minuteView.findViewById(R.id.text_minute_15);
            minute30Text = minuteView.findViewById(R.id.text_minute_30);
            minute60Text = minuteView.findViewById(R.id.text_minute_60);
            minute1Text.setOnClickListener(minuteClickListener);
            minute5Text.setOnClickListener(minuteClickListener);
            minute15Text.setOnClickListener(minuteClickListener);
            minute30Text.setOnClickListener(minuteClickListener);
            minute60Text.setOnClickListener(minuteClickListener);
            // Width is fixed at 60dp. The final true makes the popup focusable, so it takes
            // touches while open.
            minutePopup = new PopupWindow(minuteView, DisplayUtils.dpToPx(60.0F), WindowManager.LayoutParams.WRAP_CONTENT, true);
            // The background drawable, together with outside-touchable, lets touches beyond the
            // popup arrive as ACTION_OUTSIDE, which the interceptor below turns into a dismiss.
            minutePopup.setBackgroundDrawable(new BitmapDrawable());
            minutePopup.setOutsideTouchable(true);
            minutePopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming the outside touch closes the popup without passing that touch on.
                    if (minutePopup != null && minutePopup.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        minutePopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (minutePopup.isShowing()) {
            minutePopup.dismiss();
        } else {
            // The x offset puts the 60dp popup's right edge 16dp from the screen's right, if the
            // tab strip starts at the left edge. For example, on a 1080px-wide screen where 60dp
            // is 180px and 16dp is 48px, xoff is 852.
            int screen_width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int xoff = screen_width - DisplayUtils.dpToPx(60.0F) - DisplayUtils.dpToPx(16.0F);
            minutePopup.showAsDropDown(tabLayout, xoff, 0);
        }
    }

	/**
	 * Each chart case creates its fragment if absent, pushes the period or range type and, where
	 * shown, the stored quotation, then replaces whatever is in R.id.container. Case 888 only
	 * toggles the popup and leaves the current chart in place.
	 */
	private void switchTab(int type) {
	    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
	    switch (type) {
            case 0: {
                if (timeFragment == null) {
                    timeFragment = StockTrendFragment.newInstance(stock);
                    // A snapshot that came before this chart was made is handed over once; later
                    // data comes through onQuotationChanged and onTickQuotation.
                    if (quotation != null) {
                        timeFragment.onQuotationUpdated(quotation);
                    }
                }
                timeFragment.setRangeType(0);
                transaction.replace(R.id.container, timeFragment).commit();
            }
                break;
            case 1: {
                if (dayKFragment == null) {
                    dayKFragment = KlineFragment.newInstance(stock);
                }
                // The period passed is the tab type itself, so the day chart gets period 1 and the
                // others their own type.
                dayKFragment.setQuotation(quotation);
                dayKFragment.setPeriod(type);
                transaction.replace(R.id.container, dayKFragment).commit();
            }
                break;
            case 2: {
                if (weekKFragment == null) {
                    weekKFragment = KlineFragment.newInstance(stock);
                }
                weekKFragment.setQuotation(quotation);
                weekKFragment.setPeriod(type);
                transaction.replace(R.id.container, weekKFragment).commit();
            }
                break;
            case 3: {
                if (monthKFragment == null) {
                    monthKFragment = KlineFragment.newInstance(stock);
                }
                monthKFragment.setQuotation(quotation);
                monthKFragment.setPeriod(type);
                transaction.replace(R.id.container, monthKFragment).commit();
            }
                break;
			case 9: {
				if (quarterKFragment == null) {
					quarterKFragment = KlineFragment.newInstance(stock);
				}
				quarterKFragment.setQuotation(quotation);
				quarterKFragment.setPeriod(type);
				transaction.replace(R.id.container, quarterKFragment).commit();
			}
				break;
			case 10: {
				if (yearKFragment == null) {
					yearKFragment = KlineFragment.newInstance(stock);
				}
				yearKFragment.setQuotation(quotation);
				yearKFragment.setPeriod(type);
				transaction.replace(R.id.container, yearKFragment).commit();
			}
				break;
            // The five-day chart reuses StockTrendFragment with range type 5. Unlike the time
            // chart, it is given the stored quotation on every switch.
            case 101: {
                if (fiveDayFragment == null) {
                    fiveDayFragment = StockTrendFragment.newInstance(stock);
                }
                fiveDayFragment.onQuotationUpdated(quotation);
                fiveDayFragment.setRangeType(5);
                transaction.replace(R.id.container, fiveDayFragment).commit();
            }
                break;
            // Cases 4 to 8 are reached only from the minute popup, since no tab item carries these
            // types.
            case 4: {
                if (minute1Fragment == null) {
                    minute1Fragment = KlineFragment.newInstance(stock);
                }
                minute1Fragment.setQuotation(quotation);
                minute1Fragment.setPeriod(type);
                transaction.replace(R.id.container, minute1Fragment).commit();
            }
                break;
            case 5: {
                if (minute5Fragment == null) {
                    minute5Fragment = KlineFragment.newInstance(stock);
                }
                minute5Fragment.setQuotation(quotation);
                minute5Fragment.setPeriod(type);
                transaction.replace(R.id.container, minute5Fragment).commit();
            }
                break;
            case 6: {
                if (minute15Fragment == null) {
                    minute15Fragment = KlineFragment.newInstance(stock);
                }
                minute15Fragment.setQuotation(quotation);
                minute15Fragment.setPeriod(type);
                transaction.replace(R.id.container, minute15Fragment).commit();
            }
                break;
            case 7: {
                if (minute30Fragment == null) {
                    minute30Fragment = KlineFragment.newInstance(stock);
                }
                minute30Fragment.setQuotation(quotation);
                minute30Fragment.setPeriod(type);
                transaction.replace(R.id.container, minute30Fragment).commit();
            }
                break;
            case 8: {
                if (minute60Fragment == null) {
                    minute60Fragment = KlineFragment.newInstance(stock);
                }
                minute60Fragment.setQuotation(quotation);
                minute60Fragment.setPeriod(type);
                transaction.replace(R.id.container, minute60Fragment).commit();
            }
                break;
            // The minute tab shows no chart itself; the chart changes only when a popup entry is
            // tapped.
            case 888: {
                toggleMinutePopup();
            }
                break;
        }
    }

	/**
	 * Replaces the stock and group, then returns the chart area to the time chart. It goes through
	 * the child fragment manager, so the fragment must already be attached.
	 */
	public void setStock(StockBrief stockBrief, int groupId){
		this.stock = stockBrief;
        this.groupId = groupId;
		switchTab(0);
	}

	/**
	 * For markets where isHSStockBy holds, the panel shows only when a saved user account or an
	 * account history exists. HK, SH and SZ indexes hide it, and every other market shows it with
	 * the data. A null quotation leaves the panel as it was, and handicapView must already be set.
	 */
	public void updateHandicap(Quotation quotation) {
		if (quotation != null) {
			if (Utils.Companion.isHSStockBy(quotation.getMarketId())) {
				if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
				|| !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
					handicapView.setVisibility(View.VISIBLE);
					handicapView.setRealTimeData(quotation);
				} else {
					handicapView.setVisibility(View.GONE);
				}
			} else {
				if (Utils.Companion.isHKIndexBy(quotation.getMarketId())
						|| Utils.Companion.isSHIndexBy(quotation.getMarketId())
						|| Utils.Companion.isSZIndexBy(quotation.getMarketId())) {
					handicapView.setVisibility(View.GONE);
				} else {
					handicapView.setVisibility(View.VISIBLE);
					handicapView.setRealTimeData(quotation);
				}
			}
		}
	}

	/**
	 * Shown and bound to the stock only for exchanges that isStockMarket, isHkMarket or
	 * isUsExchange accept. Both stock and moneyView must be set, which is why initViews calls this
	 * after finding moneyView.
	 */
	public void updateMoneyView() {
		if (MarketTypes.isStockMarket(stock.exchangeId)
				|| MarketTypes.isHkMarket(stock.exchangeId)
				|| MarketTypes.isUsExchange(stock.exchangeId)) {
			moneyView.setVisibility(View.VISIBLE);
			moneyView.setStock(stock);
		} else {
			moneyView.setVisibility(View.GONE);
		}
	}

    /**
     * The first queue's market id decides for the whole list. It applies the same gating as
     * updateHandicap, but never changes the panel's visibility; a null or empty list is ignored.
     */
    public void updateBrokerQueue(List<BrokerQueue> queues) {
        // Before this page's views exist the handicap view asks for the queue itself with its first quote.
        if (handicapView != null && queues != null && !queues.isEmpty()) {
            if (Utils.Companion.isHSStockBy(queues.get(0).getMarketId())) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
                || !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
					handicapView.setRealTimeBrokerData(queues);
				}
            } else {
                if (!Utils.Companion.isHKIndexBy(queues.get(0).getMarketId())
						&& !Utils.Companion.isSHIndexBy(queues.get(0).getMarketId())
						&& !Utils.Companion.isSZIndexBy(queues.get(0).getMarketId())) {
                    handicapView.setRealTimeBrokerData(queues);
				}
            }
        }
    }


	/**
	 * The quotation is stored even when null, so a later tab switch hands null to the newly shown
	 * chart. The activity's first snapshot may come before the pager has made this page's views:
	 * it is held and shown when initViews has made them.
	 */
	public void onQuotationChanged(Quotation quotation) {
		// Stored before the null and view checks, so initViews can replay it later.
		this.quotation = quotation;
		// handicapView acts as the sign that the views exist, since only initViews sets it.
		if (this.quotation != null && handicapView != null) {
			if (headerView != null) {
				headerView.setRealTimeData(quotation);
			}
			if (timeFragment != null) {
				// The time chart gets the full snapshot here and ticks through onTickQuotation.
				// K-line charts see the quotation only when switchTab shows them.
				timeFragment.applyRealTimeData(quotation);
			}
			updateHandicap(quotation);
		}
	}

	/**
	 * Ticks reach only the time chart, and only once it has been created. Null ticks are dropped,
	 * and unlike onQuotationChanged nothing is stored.
	 */
	public void onTickQuotation(Quotation quotation) {
		if (quotation != null) {
			if (timeFragment != null) {
				timeFragment.onQuotationUpdated(quotation);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_dz_stock_detail;
	}

	@Override
	public void initViews(View view) {
		// Read first, because the market tests below all use stock.exchangeId.
		stock = getArguments().getParcelable("keys_stock");
		groupId = getArguments().getInt("key_group_id", 0);
        initTabItems();
        headLayout = (FrameLayout) view.findViewById(R.id.stock_head_layout);
		tabLayout = view.findViewById(R.id.stock_detail_tab);
        // The select listener is attached in this chain, so tab taps reach switchTab from here on.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(3)
                .setOnTabSelectListener(tabListener)
                .relayout();
		// The first matching test wins, in the order HK, US, then stock market; any other exchange
		// gets the index header.
		if (MarketTypes.isHkMarket(stock.exchangeId)) {
			headerView = new HkStockHeadView(getActivity());
		} else if (MarketTypes.isUsExchange(stock.exchangeId)) {
			headerView = new UsStockHeadView(getActivity());
		} else if (MarketTypes.isStockMarket(stock.exchangeId)) {
			headerView = new StockHeadOfHsView(getActivity());
		} else {
		    headerView = new IndexHeadView(getActivity());
        }
		if (headerView != null) {
			headerView.bindStock(stock);
		}
        // The header is bound to the stock before it is added, so it has the stock before any
        // quotation arrives through onQuotationChanged.
        headLayout.addView(headerView);
		handicapView = (DzStockHandicapView) view.findViewById(R.id.stock_handicap_view);
		moneyView = (DzStockMoneyView) view.findViewById(R.id.stock_money_view);
		updateMoneyView();
		accountSwitchLayout = (LinearLayout) view.findViewById(R.id.accountSwitchLayout);
		tradeButton = (TextView) view.findViewById(R.id.trade_btn);
		// The label depends on the current account's style: 2, 1 and 0 each set their own text,
		// and any other style keeps the layout's text. onClick branches on the same style values.
		TFSimCompetition currentAccount = TFAccountManager.getInstance().getCurrentAccount();
		if (currentAccount.getStyle() == 2) {
			tradeButton.setText("交易");
		} else if (currentAccount.getStyle() == 1) {
			tradeButton.setText("模拟交易");
		} else if (currentAccount.getStyle() == 0) {
			tradeButton.setText("模拟大赛交易");
		}

        menuLayout = (LinearLayout)view.findViewById(R.id.stock_detail_menu_layout);
		enterpriseLayout = (RelativeLayout)view.findViewById(R.id.stock_enterprise);
		addLayout = (RelativeLayout)view.findViewById(R.id.stock_add);

		// The account-switch entry appears only when the config reports isSimOpen.
		if (AppConfig.getInstance().getConfig().isSimOpen()) {
			accountSwitchLayout.setVisibility(View.VISIBLE);
		} else {
			accountSwitchLayout.setVisibility(View.GONE);
		}

		accountSwitchLayout.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		enterpriseLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);

        optionalStateIcon = (ImageView) view.findViewById(R.id.ivOptionalOptState);
        optionalText = (TextView) view.findViewById(R.id.optional_operate);
        // The initial add/remove state comes from OptionalStockManager; the callbacks in onClick
        // flip it after each service reply.
        if (OptionalStockManager.getInstance().containsStock(stock.stockCode, stock.exchangeId)){
            optionalStateIcon.setImageResource(R.drawable.ic_exist_optional);
            optionalText.setText("删自选");
        } else {
            optionalStateIcon.setImageResource(R.drawable.ic_add_optional);
            optionalText.setText("加自选");
        }

		// Index markets get no trade button. The remaining menu is then re-laid out with
		// wrap-content width, match-parent height (-1) and centred in its parent.
		if (!MarketTypes.isAnyIndexMarket(stock.exchangeId)) {
			tradeButton.setVisibility(View.VISIBLE);
		} else {
			tradeButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			menuLayout.setLayoutParams(layoutParams);
		}

        checkStockUserAuth();
		// This must stay last, because it needs handicapView and headerView set above to show a
		// held quotation.
		onQuotationChanged(quotation);
	}

	@Override
	public void loadData() {
    }

	@Override
	public void onClick(View v){
	    // Unregistered users or users without an account cannot act on these markets
	    if(MarketTypes.isStockOrIndexMarket(stock.exchangeId)) {
            // Markets outside isStockOrIndexMarket skip this check entirely, so all four buttons
            // work there for any user.
            if (AppSettings.getInstance().isNotRegistered()
                    || (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
                    && TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication())))) {
				return;
			}
		}
		if (v.getId() == R.id.accountSwitchLayout) {
			Dialog dialog = new AccountSwitchDialog(getActivity());
			// The dialog can be closed by the back key and by a touch outside it.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (v.getId() == R.id.trade_btn) {
			// The route depends on account style. Style 2 opens one trading route with the stock.
			// Style 0 is allowed only while now lies within the competition's start and end times.
			// Any other style opens the same route as 0 without the time check, and both of these
			// pass the competition id.
			TFSimCompetition currentAccount = TFAccountManager.getInstance().getCurrentAccount();
			if (currentAccount.getStyle() == 2) {
				TFRouterProxy.route("1-21-2").withParcelable("keys_stock",stock).navigation(getActivity());
			} else if(currentAccount.getStyle() == 0) {
				if (!DateUtil.isNowInRange(currentAccount.getLCompetitionStartTime(), currentAccount.getLCompetitionEndTime())) {
					MessageDialog.show(getActivity(),"比赛未开始,请充分准备");
					return;
				}
				TFRouterProxy.route("1-21-11")
						.withParcelable("keys_stock",stock)
						.withInt("key_sim_stcid", currentAccount.getLCompetitionId())
						.navigation(getActivity());
			} else {
				TFRouterProxy.route("1-21-11")
						.withParcelable("keys_stock",stock)
						.withInt("key_sim_stcid", currentAccount.getLCompetitionId())
						.navigation(getActivity());
			}
		} else if (v.getId() == R.id.stock_add) {
			// Disabled until the service callback answers, so repeated taps send no second
			// request; both success and failure re-enable it.
			addLayout.setEnabled(false);
            if (OptionalStockManager.getInstance().containsStock(stock.stockCode, stock.exchangeId)) {
                DzOptionalStock optionalStock = new DzOptionalStock();
                // A group id of 0 is replaced by a market default: 3 for stock markets, 2 for US,
                // 1 otherwise. For example, opened with groupId 0 on a US stock, the removal is
                // sent for group 2; a nonzero groupId is sent as is.
                int groupIdValue = groupId;
                if (groupId == 0) {
                    if (MarketTypes.isStockMarket(stock.exchangeId)) {
                        groupIdValue = 3;
                    } else if (MarketTypes.isUsExchange(stock.exchangeId)) {
                        groupIdValue = 2;
                    } else {
                        groupIdValue = 1;
                    }
                }
                optionalStock.groupId = groupIdValue;
                optionalStock.marketCode = stock.exchangeId;
                optionalStock.stockCode = stock.stockCode;
                OptionalStockService.removeStocks(getActivity(), Collections.singletonList(optionalStock), new ResponseCallback<List<DzOptionalStockGroup>>() {
                    @Override
                    public void onSuccess(List<DzOptionalStockGroup> response) {
                        addLayout.setEnabled(true);
                        optionalText.setText("加自选");
                        optionalStateIcon.setImageResource(R.drawable.ic_add_optional);
                        MessageDialog.show(getActivity(), getActivity().getString(R.string.optional_delete_success));
                    }

                    @Override
                    public void onFailure(String error) {
                        addLayout.setEnabled(true);
                        MessageDialog.show(getActivity(), getActivity().getString(R.string.optional_delete_fail));
                    }
                });
            } else {
                // Adding passes groupId unchanged, 0 included, unlike removal.
                OptionalStockService.addStock(
                        getActivity(),
                        groupId,
                        stock.stockCode,
                        stock.stockName,
                        Utils.Companion.getExchangeIdBy(stock.exchangeId),
                        stock.exchangeId,
                        stock.symbolFlag,
                        new ResponseCallback<List<DzOptionalStockGroup>>() {
                            @Override
                            public void onSuccess(List<DzOptionalStockGroup> response) {
                                addLayout.setEnabled(true);
                                DzOptionalStock targetStock = null;
                                // Looks up the just-added stock in group 0's list by code and
                                // market. If it is found, the group popup is shown for it;
                                // otherwise a plain success message appears. The label flips to
                                // the remove state either way.
                                for (DzOptionalStock optionalStock : OptionalStockManager.getInstance().getStocks(0)) {
                                    if (optionalStock.stockCode.equals(stock.stockCode) && optionalStock.marketCode == stock.exchangeId) {
                                        targetStock = optionalStock;
                                        break;
                                    }
                                }
                                optionalText.setText("删自选");
                                optionalStateIcon.setImageResource(R.drawable.ic_exist_optional);
                                if (targetStock == null) {
                                    MessageDialog.show(getActivity(), getActivity().getString(R.string.optional_add_success));
                                } else {
                                    AddSuccessPopup.getInstance().setContext(getActivity()).show(groupId, targetStock);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                addLayout.setEnabled(true);
                                MessageDialog.show(getActivity(), getActivity().getString(R.string.optional_add_fail));
                            }
                        });
            }
		}
	}

	/**
	 * These three hooks do nothing here, so quotation updates keep reaching the views through the
	 * public update methods whatever the page's visibility.
	 */
	@Override
	public void onPageShow() {
	}

	@Override
	public void onPageHide() {
	}

	@Override
	public void onDestroyed() {
	}
}
