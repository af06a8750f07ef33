/*
 * Feeds a ViewPager with fund cards. setItems stores the list and notifies the pager, and getCount
 * reports its size. instantiateItem builds a fresh FundCarouselItemView for each page, adds it to
 * the container and returns the view itself as the page key. isViewFromObject compares that key by
 * identity, and destroyItem removes the view again.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.talladex.component.model.UnitFundVo;

import java.util.ArrayList;

public class FundCarouselAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied; it stays null until setItems runs, and getCount reports 0
     * while it is null.
     */
    private ArrayList<UnitFundVo> items;

    public FundCarouselAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list, e.g. with 3 items position 7 maps to 1, and a negative
        // remainder such as -1 becomes 2.
        int tempPosition = position % items.size();
        if (tempPosition < 0) {    //数组越界了
            tempPosition = items.size() + tempPosition;  //往循环数组角标改
        }
        UnitFundVo data = items.get(tempPosition);
        FundCarouselItemView carouselItemView = new FundCarouselItemView(context);
        carouselItemView.setFundData(data);
        container.addView(carouselItemView);
        return carouselItemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public void setItems(ArrayList<UnitFundVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
