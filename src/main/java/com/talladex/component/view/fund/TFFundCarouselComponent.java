/*
 * Shows a paged banner built from the bound item's fills, with a dot indicator and timed
 * auto-scroll. The pager, its adapter and AutoScrollHandler are wired once in initView; bindData
 * then supplies the pages, sizes the dots and starts the scrolling.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

/**
 * 基金轮播模块组件
 */
public class TFFundCarouselComponent extends BaseComponent<UnitDataVo> {

    private ViewPager pager;
    private FundCarouselAdapter bannerAdapter;
    // 自动滚动handler
    private AutoScrollHandler autoScrollHandler;
    // 点控件
    private TFNoticeBarView noticeBar;

    public TFFundCarouselComponent(Context context) {
        super(context);
    }

    public TFFundCarouselComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_carousel, this);
        pager = rootView.findViewById(R.id.vPager);
        noticeBar = rootView.findViewById(R.id.noticebarView);
        // 添加页卡
        bannerAdapter = new FundCarouselAdapter(context);
        pager.setAdapter(bannerAdapter);
        // 自动滚动控制
        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(pager);
        // 翻页监听
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                noticeBar.selectDot(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // When paging settles, message 1 is queued to the handler after 5000 ms; a user
                // drag sends message 2 at once. The settling state sends nothing.
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_IDLE:// 空闲状态
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 拖动状态
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                }
            }
        });
    }

    @Override
    public void bindData(int position, UnitDataVo item) {
        this.position = position;
        // A null item keeps whatever pages were bound before.
        if (item == null) {
            return;
        }
        ArrayList fills = item.getFills();
        // With no fills the dots are hidden and the adapter is not cleared, so earlier pages stay.
        if (fills == null || fills.isEmpty()) {
            noticeBar.setVisibility(GONE);
            return;
        }
        noticeBar.setVisibility(VISIBLE);
        // Dots are sized to the fill count and reset to the first before the pages are replaced.
        noticeBar.setNum(fills.size());
        noticeBar.selectDot(0);
        bannerAdapter.setItems(fills);
        // Message 1 is sent immediately on every bind that has fills.
        autoScrollHandler.sendEmptyMessage(1);
    }
}
