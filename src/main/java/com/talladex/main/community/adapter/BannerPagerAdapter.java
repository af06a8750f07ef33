/*
 * Supplies banner pages to a ViewPager. setBanners copies the given list into the adapter's own
 * list and notifies the pager. For each page it needs, the pager calls instantiateItem, which
 * inflates a layout, loads the banner image and wires a tap that hands the banner to the
 * BannerClickListener. Each page object is the inflated view itself, which is what
 * isViewFromObject compares and destroyItem removes.
 */
package com.talladex.main.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.main.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<TFCommunityBanner> banners;
    public Context context;
    private LayoutInflater inflater;
    private BannerClickListener listener;

    public BannerPagerAdapter(Context context, BannerClickListener listener) {
        this.context = context;
        this.listener = listener;
        banners = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        if (o instanceof View) {
            container.removeView((View) o);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    /**
     * POSITION_NONE makes the ViewPager treat every existing page as gone after
     * notifyDataSetChanged, so a call to setBanners rebuilds all pages with the new images.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // wrap the pager position into the banner range
        int newPosition = position % banners.size();
        // With 3 banners, position 7 wraps to 1, and a negative remainder such as -1 is shifted by
        // the size to 2.
        if (newPosition < 0) {
            newPosition = newPosition + banners.size();
        }

        final int finalNewPosition = newPosition;

        final View bannerView = inflater.inflate(R.layout.discuss_banner_item_layout, container, false);

        // An error while loading the image or wiring the tap is printed and swallowed, and the
        // page is still added to the container.
        try {
            SimpleDraweeView view = (SimpleDraweeView)bannerView.findViewById(R.id.sdv_banner);
            view.setImageURI(Uri.parse(banners.get(finalNewPosition).getBannerImg()));
            view.setTag(finalNewPosition);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickJumpDetail(banners.get(finalNewPosition));

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // PagerAdapter expects instantiateItem to add the page to the container itself; returning
        // the same view lets isViewFromObject match it later.
        container.addView(bannerView);

        return bannerView;
    }

    /**
     * Null or empty input leaves the adapter with no banners. The list is copied, so later changes
     * to the caller's list are not seen until the next call.
     */
    public void setBanners(ArrayList<TFCommunityBanner> bannerList) {
        banners.clear();
        if(bannerList!=null && !bannerList.isEmpty())
            banners.addAll(bannerList);
        notifyDataSetChanged();
    }

    /**
     * The tapped page's TFCommunityBanner is passed in, typed as Object.
     */
    public interface BannerClickListener {
        void clickJumpDetail(Object object);
    }
}
