/*
 * Carousel of featured fund cards with a dot indicator and timed auto-scroll. setData refills the
 * logos list, sizes the dots and sends the handler its start message. Page-change callbacks move
 * the selected dot and pause or rearm the handler as the user drags. Tapping a card opens the fund
 * detail page, and tapping its buy button opens the purchase page behind user and trade login.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.main.R;
import com.talladex.main.fund.adapter.FundHomeSinglePagerAdapter;
import com.talladex.main.fund.adapter.FundOpeClickListener;
import com.talladex.main.fund.model.TFFundOpe;
import com.talladex.main.fund.model.TFFundOpeResponse;

import java.util.ArrayList;

public class TFFundHomeSingleView extends BaseFundView<TFFundOpeResponse> {
    private ViewPager viewPager;
    private FundHomeSinglePagerAdapter adapter;
    /**
     * Refilled in place by setData; a new list would not be the object that was passed to the
     * adapter at construction.
     */
    private ArrayList<TFFundOpe> logos;
    private AutoScrollHandler handler;
    private TFNoticeBarView noticeBar;

    public TFFundHomeSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initView() {
        super.initView();

        logos = new ArrayList<>();

        viewPager = (ViewPager) view.findViewById(R.id.singleVPager);
        noticeBar = (TFNoticeBarView) view.findViewById(R.id.noticebar_view);

        handler = new AutoScrollHandler();
        // The handler is bound to this pager before any message is sent to it.
        handler.setViewPager(viewPager);

        adapter = new FundHomeSinglePagerAdapter(context, logos, new FundOpeClickListener() {
            @Override
            public void onItemClick(TFFundOpe logo) {
                // 进入基金详情
                if (logo == null) return;

                // Placeholders in the configured detail address are replaced by the fund and
                // product ids, e.g. fundId F1 and productId P9 turn {securityCode}/{product_id}
                // into F1/P9.
                String url = AddressConfig.getInstance().getUrl("FUND_DETAIL")
                        .replace("{securityCode}", logo.getFundId())
                        .replace("{product_id}", logo.getProductId());

                Intent intent = new Intent();
                TFRouterProxy.route(url)
                        .withParcelable("intent", intent)
                        .navigation(context);
            }

            @Override
            public void onBuyClick(TFFundOpe logo) {
                if (logo == null) return;

                // fundCompanyType is always 1 here, while isin and currency come from the tapped
                // card.
                String url = AddressConfig.getInstance().getUrl("FUND_BUY")
                        .replace("{isin}", logo.getIsin())
                        .replace("{currency}", logo.getCurrency())
                        .replace("{fundCompanyType}", "1");

                Postcard postcard = TFRouterProxy.route(url)
                        .withBoolean("key_need_userlogin", true)
                        .withBoolean("key_need_tradelogin", true);

                TFRouterProxy.navigation(context, url, postcard);
            }
        });
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot index equals the page position, since setData creates one dot per item.
                noticeBar.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Dragging sends message 2 at once, and returning to idle queues message 1
                        // five seconds later. Settling sends nothing.
                        handler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        handler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_home_single;
    }

    @Override
    public void setData(TFFundOpeResponse response) {
        // A null response or list keeps the old cards, dots and scroll state. Otherwise the dots
        // are reset to the new count with the first one selected, and message 1 is sent straight
        // away.
        if (response != null && response.getFundOperateClassifyPros() != null) {
            logos.clear();
            logos.addAll(response.getFundOperateClassifyPros());
            noticeBar.setNum(logos.size());
            noticeBar.selectDot(0);
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessage(1);
        }
    }
}
