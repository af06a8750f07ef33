/*
 * Shows a ViewPager of banner images taken from a list that the adapter owns. setBanners replaces
 * the list and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the
 * pager then rebuilds every page. Each page wraps its position into the list range, loads the
 * image URL into a drawee view and, on tap, passes the banner to the JumpDetailListener. Optional
 * titles supply page titles.
 */
package com.talladex.main.fund.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.main.R;
import com.talladex.main.find.components.JumpDetailListener;
import com.talladex.main.fund.model.TFFundBanner;

import java.util.ArrayList;

public class FundBannerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Created in the constructor and never replaced. setBanners copies entries into it, so the
     * caller's list is not kept.
     */
    private ArrayList<TFFundBanner> banners;
    /**
     * May be null. It is read only by getPageTitle, and only while it has at least one entry.
     */
    private String[] titles;
    private JumpDetailListener clickListener;
    private LayoutInflater inflater;

    public FundBannerAdapter(Context context, JumpDetailListener clickListener){
        this.context = context;
        banners = new ArrayList<>();
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes View objects, which is what instantiateItem returns for each page.
        if (object instanceof View){
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles set, the PagerAdapter default is used, which is null.
        if (titles != null && titles.length > 0) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the pager position into the list range. For example, position 7 with 3 banners
        // gives index 1. This is only reached when getCount is above zero, so size is never zero
        // here.
        int index = position % banners.size();
        // A negative remainder is shifted up. For example, -1 % 3 is -1, and adding 3 gives index
        // 2.
        if (index < 0){
            index +=banners.size();
        }
        View view = inflater.inflate(R.layout.fund_banner_item_layout,container,false);
        // An error while binding the image is printed and ignored. The inflated view is still
        // added, so the pager always gets a page for the position.
        try {

            SimpleDraweeView fund_banner_simple = view.findViewById(R.id.sdv_banner);
            fund_banner_simple.setImageURI(Uri.parse(banners.get(index).getImgUrl()));
            fund_banner_simple.setTag(index);
            // Copied into a final local so the anonymous listener can capture it.
            final int bannerIndex = index;
            fund_banner_simple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the banner when the tap happens, so it uses whatever the list holds at
                    // that moment.
                    clickListener.clickJumpDetail(banners.get(bannerIndex));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Forces the pager to destroy and re-create every page after notifyDataSetChanged, so new
     * banners replace old images.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setBanners(ArrayList<TFFundBanner> banners){
        // Clears first, so a null or empty argument leaves the pager with zero pages.
        this.banners.clear();
        if(banners != null && !banners.isEmpty()) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
