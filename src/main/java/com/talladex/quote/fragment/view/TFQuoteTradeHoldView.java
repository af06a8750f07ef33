/*
 * Shows either a login prompt or a three-page pager of held-trade fragments with a dot indicator,
 * depending on whether the user is registered. The constructor inflates the layout, builds the
 * three fragments and registers with EventBus. setupViewPager must then be called to store the tab
 * type and attach the adapter before refreshLoginState or an incoming event can choose a page. The
 * page comes from the tab type, or, when that matches no known value, from the time of day and the
 * cached change map. Moving to a new page moves the dot and refreshes that page's fragment.
 */
package com.talladex.quote.fragment.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.carbon.widget.LinearLayout;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.OptionalStockCache;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.quote.R;
import com.talladex.quote.fragment.optional.TradeHoldFragment;

import event.TradeAssetEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TFQuoteTradeHoldView extends LinearLayout implements View.OnClickListener {
	private ViewPager viewPager;
	private Context context;
	private FragmentStatePagerAdapter pagerAdapter;
	private View rootView;
	private RelativeLayout loginLayout;
	private RelativeLayout contentLayout;
	private TFNoticeBarView noticeBarView;
	private TradeHoldFragment firstFragment;
	private TradeHoldFragment secondFragment;
	private TradeHoldFragment thirdFragment;
	/**
	 * Fragments in page order; the adapter and the page listener both index into this list by
	 * position, so list order is page order.
	 */
	private List<TradeHoldFragment> fragments = new ArrayList<>();
	/**
	 * Set by setupViewPager. The values "1", "2" and "3" pick pages 0, 1 and 2; any other value
	 * falls back to the time-based choice.
	 */
	private String tabType;


	public TFQuoteTradeHoldView(Context context) {
		this(context, null);
	}

	public TFQuoteTradeHoldView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here, so each instance inflates its layout and registers with
	 * EventBus during construction.
	 */
	public TFQuoteTradeHoldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	/**
	 * Builds the fragments for pages 0, 1 and 2 with arguments 0, 1 and 2. Runs once from
	 * initView, before the adapter first reads the list.
	 */
	private void initFragments() {
		firstFragment = TradeHoldFragment.newInstance(0);
		secondFragment = TradeHoldFragment.newInstance(1);
		thirdFragment = TradeHoldFragment.newInstance(2);
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(thirdFragment);
	}

	/**
	 * Returns true when date equals either bound to the millisecond, or lies strictly between
	 * them. With bounds 08:00 and 16:30, a time of 16:30 passes the equality check and gives true,
	 * while 16:31 is after the second bound and gives false.
	 */
	public static boolean isBetween(Date date, Date first, Date second) {
		if(date.getTime() == first.getTime() ||
			date.getTime() == second.getTime()) {
			return true;
		}
		Calendar aCal = Calendar.getInstance();
		aCal.setTime(date);

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(first);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(second);
		return aCal.after(cal1) && aCal.before(cal2);
	}

	/**
	 * Relies on tabType and the pager set up by setupViewPager. Each branch moves the pager and
	 * the dot together so they stay in step.
	 */
	private void updateTabSelection() {
		if(tabType.equals("1")) {
			viewPager.setCurrentItem(0);
			noticeBarView.selectDot(0);
		} else if(tabType.equals("3")) {
			viewPager.setCurrentItem(2);
			noticeBarView.selectDot(2);
		} else if(tabType.equals("2")) {
			viewPager.setCurrentItem(1);
			noticeBarView.selectDot(1);
		} else {
			// Outside the hours only page 1 is shown; inside them page 0 is shown unless the
			// change-map rule below picks page 2.
			if(isInTradingHours()) {   //交易时间
				viewPager.setCurrentItem(0);
				noticeBarView.selectDot(0);
				HashMap<String, Double> map = OptionalStockCache.getInstance().getChangeMap();
				if(map == null || map.isEmpty()) {  //无涨跌幅，显示第一页
					viewPager.setCurrentItem(0);
					noticeBarView.selectDot(0);
				} else {
					// The map holds boxed Doubles, so each comparison unboxes; the containsKey
					// checks come first so an absent key is never unboxed.
					if(map.containsKey("0") && map.get("0") == 0 && map.containsKey("2") && map.get("2") != 0) {   //"0"涨跌幅为0且"2"不为0时显示第三页
						viewPager.setCurrentItem(2);
						noticeBarView.selectDot(2);
					} else {
						viewPager.setCurrentItem(0);
						noticeBarView.selectDot(0);
					}
				}
			} else {
				viewPager.setCurrentItem(1);
				noticeBarView.selectDot(1);
			}
		}
	}

	/**
	 * Stores the tab type and attaches an adapter that serves the prebuilt fragment instances by
	 * position rather than creating new ones.
	 */
	public void setupViewPager(String tabType,final FragmentManager supportFragmentManager) {
		this.tabType = tabType;
		pagerAdapter = new FragmentStatePagerAdapter(supportFragmentManager) {
			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@NonNull
			@Override
			public Fragment getItem(int i) {
				return fragments.get(i);
			}

			// restoreState ignores what it is given and saveState returns null, so no adapter
			// state is kept across recreation and pages always come from the fragments list.
			@Override
			public void restoreState(Parcelable a, ClassLoader b) {

			}

			@Override
			public Parcelable saveState() {
				return null;
			}
		};
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			 @Override
			 public void onPageSelected(int postion) {
				noticeBarView.selectDot(postion);
				fragments.get(postion).onRefresh();
			 }
        });

		// A limit equal to the page count keeps all three fragments alive, so switching pages does
		// not tear them down.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the login prompt has this listener set, so this is the one click source.
		if (v.getId() == R.id.login_layout) {
			TFRouterProxy.route("1-31").navigation(context);
		}
	}

	public void initView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_trade_hold, this);
		contentLayout = rootView.findViewById(R.id.content_layout);
		loginLayout = rootView.findViewById(R.id.login_layout);
		loginLayout.setOnClickListener(this);

		initFragments();
		viewPager = rootView.findViewById(R.id.vPager);
		noticeBarView = rootView.findViewById(R.id.noticebar_view);
		noticeBarView.setNum(3);
		TextView descView = rootView.findViewById(R.id.desc);
		// The description resource is a format string, and the app name from the config is
		// inserted into it.
		String desc = String.format(getResources().getString(R.string.quote_trade_hold_desc), AppConfig.getInstance().getConfig().getAppName());
		descView.setText(desc);

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initView has already registered, so this re-registers only after a detach has
		// unregistered. EventBus throws on a second registration, which is why the check is
		// needed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	//交易时间8：00-16：30
	public boolean isInTradingHours() {
		// Formatting and then parsing with HH:mm drops the date, so all three values fall on the
		// same base day and only the time of day is compared.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String nowTime = df.format(new Date());
		try {
			boolean isBetween = isBetween(df.parse(nowTime), df.parse("08:00"), df.parse("16:30"));
			if(isBetween) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Delivered on the main thread because updateTabSelection changes views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveTradeAssetEvent(TradeAssetEvent loginServer) {
		updateTabSelection();
	}

	/**
	 * Unregistered users see only the login prompt. Registered users see the pager, and each call
	 * picks its page again.
	 */
	public void refreshLoginState() {
		if (AppSettings.getInstance().isNotRegistered()) {
			contentLayout.setVisibility(GONE);
			loginLayout.setVisibility(VISIBLE);
		} else {
			loginLayout.setVisibility(GONE);
			contentLayout.setVisibility(VISIBLE);
			updateTabSelection();
		}
	}
}
