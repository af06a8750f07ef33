/*
 * Supplies ViewPager pages for a list of ad models. Each page inflates the given layout, loads the
 * ad's image URL into its image view and forwards taps to the ItemClickListener with the ad and
 * its index. The returned page view itself is the key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view. Page count and titles come straight
 * from the list, and a null list gives zero pages.
 */
package com.talladex.main.find.components;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.model.TFAdvertiseModel;
import com.talladex.main.R;

import java.util.ArrayList;

public class AdBannerAdapter extends PagerAdapter {
    private ArrayList<TFAdvertiseModel> ads;
    public Context context;
    private int layoutId;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public AdBannerAdapter(Context context, ArrayList<TFAdvertiseModel> ads, int layoutId, ItemClickListener listener) {
        this.context = context;
        this.ads = ads;
        this.listener = listener;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position into the range of the ad list
        position = position % ads.size();
        if (position < 0) {
            position = ads.size() + position;
        }

        View view = inflater.inflate(layoutId, container, false);
        // A failure while binding the image or the click listener is printed, and the page is
        // still added so the pager keeps its page count.
        try {
            SimpleDraweeView sdv_banner = view.findViewById(R.id.sdv_banner);
            sdv_banner.setImageURI(Uri.parse(ads.get(position).getImageUrl()));
            sdv_banner.setTag(position);
            // The anonymous listener can only capture an effectively final local, so the wrapped
            // index is copied here; the listener always gets an index valid in the ad list.
            final int finalPosition = position;
            sdv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(ads.get(finalPosition), finalPosition);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the base PagerAdapter title, which is null, when there are no ads;
        // otherwise position must be a valid index.
        if (ads != null && ads.size() > 0) {
            return ads.get(position).getAdName();
        }

        return super.getPageTitle(position);
    }
}
