/*
 * Pages through stock groups with minute charts in a ViewPager with a dot indicator. Scroll-state
 * changes drive AutoScrollHandler: message 2 is sent when dragging starts, and message 1 is sent
 * 5000 ms after scrolling goes idle. In this class the handler receives messages only from those
 * scroll-state changes. Each bind builds a new StockGroupPagerAdapter and returns to the first
 * page, keeping the dots in step through onPageSelected.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitStockGroupVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFStockGroupWithMinuteComponent extends BaseComponent<UnitDataVo> {

    private ViewPager pager;
    private StockGroupPagerAdapter minuteAdapter;
    private AutoScrollHandler autoScrollHandler;
    private TFNoticeBarView noticeBar;

    public TFStockGroupWithMinuteComponent(Context context) {
        super(context);
    }

    public TFStockGroupWithMinuteComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_stock_with_minute, this);
        pager = findViewById(R.id.vPager);
        noticeBar = findViewById(R.id.noticebarView);
        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                noticeBar.selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                }
            }
        });
    }

    @Override
    public void bindData(int position, UnitDataVo unitComponentVo) {
        if (unitComponentVo == null) {
            return;
        }
        ArrayList<UnitStockGroupVo> fills = unitComponentVo.getFills();
        // When fills are null or empty, the dots are hidden and the pager keeps its previous
        // adapter.
        if (fills == null || fills.isEmpty()) {
            noticeBar.setVisibility(GONE);
            return;
        }
        // A single group hides the dots; the count is still set below.
        if (fills.size() <= 1) {
            noticeBar.setVisibility(GONE);
        } else {
            noticeBar.setVisibility(VISIBLE);
        }
        noticeBar.setNum(fills.size());
        noticeBar.selectDot(0);
        // A fresh adapter on every bind, together with setAdapter and setCurrentItem(0), drops the
        // old pages. This keeps the pager on page 0 in line with selectDot(0).
        minuteAdapter = new StockGroupPagerAdapter(context);
        minuteAdapter.bindGroups(position, fills);
        pager.setAdapter(minuteAdapter);
        pager.setCurrentItem(0);
    }
}
