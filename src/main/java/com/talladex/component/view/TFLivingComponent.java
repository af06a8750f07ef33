/*
 * Shows a paged carousel of live items with a dot indicator and automatic paging. initView
 * attaches a LivePagerAdapter to the ViewPager, ties the indicator's selected dot to the current
 * page and drives an AutoScrollHandler from the pager's scroll state. bindData loads the unit's
 * fill list into the adapter, resets the dots and sends the handler message 1 or 2 depending on
 * whether there are items. Tapping a page navigates to that item's live link.
 */
package com.talladex.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitLiveVo;
import com.talladex.component.utils.RouteNavigator;

import java.util.ArrayList;

/**
 * 轮播组件
 */
public class TFLivingComponent extends BaseComponent<UnitDataVo> implements ItemClickListener<UnitLiveVo> {

    private ViewPager viewPager;

    private LivePagerAdapter adapter;

    private TFNoticeBarView noticeBar;

    public TFLivingComponent(Context context) {
        super(context);
    }

    public TFLivingComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private AutoScrollHandler autoScrollHandler;

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_living, this);
        viewPager = rootView.findViewById(R.id.vPager);
        noticeBar = rootView.findViewById(R.id.noticebarView);
        adapter = new LivePagerAdapter(context);
        // The component registers itself, so page taps arrive in onItemClick.
        adapter.setItemClickListener(this);
        viewPager.setAdapter(adapter);

        autoScrollHandler = new AutoScrollHandler();
        // The pager is handed to the handler before any message is sent to it.
        autoScrollHandler.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page on every page change.
                noticeBar.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The settling state matches no case, so after a fling nothing is sent until the
                // pager reports idle.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 开启轮询
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 停止轮询
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(UnitLiveVo unitLiveVo) {
        // Live links are opened with an empty version and both login flags false.
        RouteNavigator.navigate(context, unitLiveVo.getLiveLink(), "", false, false);
    }

    @Override
    public void bindData(int position, UnitDataVo unitDataVo) {
        // A null unit only hides the indicator. The adapter keeps its pages and no message 2 is
        // sent.
        if (unitDataVo == null) {
            noticeBar.setVisibility(GONE);
            return;
        }
        ArrayList<UnitLiveVo> fills = unitDataVo.getFills();
        // A missing or empty list clears the pages and sends message 2 to the handler.
        if (fills == null || fills.isEmpty()) {
            noticeBar.setVisibility(GONE);
            adapter.setLives(new ArrayList<>());
            // 停止轮询
            autoScrollHandler.sendEmptyMessage(2);
        } else {
            // The indicator is shown only for two or more items; a single item has no other page
            // to move to.
            if (fills.size() > 1) {
                noticeBar.setVisibility(VISIBLE);
            } else {
                noticeBar.setVisibility(GONE);
            }
            // The dot count and selection are reset to the first item before the new list replaces
            // the old pages.
            noticeBar.setNum(fills.size());
            noticeBar.selectDot(0);
            adapter.setLives(fills);
            // Message 1 is sent at once here, unlike the idle case, which waits 5000 ms.
            autoScrollHandler.sendEmptyMessage(1);
        }
    }
}
