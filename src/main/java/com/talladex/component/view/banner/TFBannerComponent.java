/*
 * Banner card made of a ViewPager of images that pages on its own through an AutoScrollHandler,
 * with a notice bar of dots tracking the selected page. initView wires the adapter, scroller and
 * page listener once. bindData swaps in the unit's images and starts or stops auto scrolling, and
 * tapping an image navigates with that image's jump url.
 */
package com.talladex.component.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitImgVo;
import com.talladex.component.utils.RouteNavigator;
import com.talladex.component.view.BaseComponent;
import com.talladex.component.view.ItemClickListener;

import java.util.ArrayList;

/**
 * Banner组件
 */
public class TFBannerComponent extends BaseComponent<UnitDataVo> implements ItemClickListener<UnitImgVo> {

    private ViewPager viewPager;
    private TFNoticeBarView noticeBar;

    private BannerPagerAdapter adapter;
    private AutoScrollHandler autoScroller;

    public TFBannerComponent(Context context) {
        super(context);
    }

    public TFBannerComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_banner, this);
        viewPager = rootView.findViewById(R.id.vPager);
        noticeBar = rootView.findViewById(R.id.noticebarView);

        adapter = new BannerPagerAdapter(context);
        // The component is the adapter's click listener and receives the tapped image.
        adapter.setItemClickListener(this);
        viewPager.setAdapter(adapter);
        autoScroller = new AutoScrollHandler();
        autoScroller.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is passed to the dot bar unchanged.
                noticeBar.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1: 开始自动轮播, 2: 停止自动轮播
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // When the pager settles, a restart is queued after 5000 ms; starting a
                        // drag stops scrolling at once, and the settling state is ignored.
                        autoScroller.sendEmptyMessageDelayed(1, 5000);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScroller.sendEmptyMessage(2);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(UnitImgVo img) {
        if (img == null) return;

        // Each login flag is true only when the image's value is exactly 1.
        RouteNavigator.navigate(context, img.getJumpUrl(), img.getVersion(), img.getTradeLogin() == 1, img.getUcLogin() == 1);
    }

    @Override
    public void bindData(int position, UnitDataVo unit) {
        // position is stored even for a null unit, which otherwise leaves the current images
        // showing.
        this.position = position;
        if (unit == null) return;

        ArrayList<UnitImgVo> images = unit.getFills();
        // With no images, the dots are hidden, scrolling stops, and the adapter gets an empty
        // list, so all pages are removed.
        if (images == null || images.isEmpty()) {
            noticeBar.setVisibility(GONE);
            autoScroller.sendEmptyMessage(2);
            adapter.setImages(new ArrayList<UnitImgVo>());
        } else {
            // A single image shows no dots, but auto scroll is still started below.
            if (images.size() <= 1) {
                noticeBar.setVisibility(GONE);
            } else {
                noticeBar.setVisibility(VISIBLE);
            }
            noticeBar.setNum(images.size());
            // The dots are reset to the first one before the new images are handed to the adapter.
            noticeBar.selectDot(0);
            adapter.setImages(images);
            autoScroller.sendEmptyMessage(1);
        }
    }
}
