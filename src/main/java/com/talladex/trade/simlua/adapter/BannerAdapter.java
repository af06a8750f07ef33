/*
 * Feeds a ViewPager with banner pages, each an image loaded from a TFSimBanner's URL whose tap is
 * passed to BannerClickListener. setBanners copies the given list and forces a redraw. Because
 * getItemPosition returns POSITION_NONE, the pager drops and re-creates every page on that redraw,
 * so pages do not keep showing replaced banners.
 */
package com.talladex.trade.simlua.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.model.TFSimBanner;
import com.talladex.trade.R;

import java.util.ArrayList;

public class BannerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private Context context;
    private ArrayList<TFSimBanner> banners;
    private String[] titles;
    private BannerClickListener listener;
    private LayoutInflater inflater;

    public BannerAdapter(Context context, BannerClickListener listener) {
        super();
        this.context = context;
        this.banners = new ArrayList<>();
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setBanners(ArrayList<TFSimBanner> banners) {
        this.banners.clear();

        if (banners != null) {
            this.banners.addAll(banners);
        }

        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a page matches its key only
        // when they are the same object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.banners == null ? 0 : this.banners.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        if (this.titles != null && this.titles.length> 0) {
            return this.titles[position];
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is wrapped into the list's range and a negative remainder is shifted up;
        // e.g. position 7 with 3 banners gives index 1, and -1 gives -1 + 3 = 2.
        int index = position % this.banners.size();
        if(index < 0) {
            index = index + this.banners.size();
        }

        View bannerItem = inflater.inflate(R.layout.view_sim_banner_item_layout, container, false);
        try {
            SimpleDraweeView imageView = (SimpleDraweeView) bannerItem.findViewById(R.id.sdv_banner);
            imageView.setImageURI(Uri.parse(this.banners.get(index).getImageUrl()));
            imageView.setTag(index);

            // The listener looks the banner up by this captured index at click time, not by the
            // banner object bound here.
            final int clickIndex = index;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickJumpDetail(banners.get(clickIndex));
                }
            });
        } catch (Exception e) {
            // A failure while loading the image is only logged; the page is still added to the
            // container below.
            e.printStackTrace();
        }

        container.addView(bannerItem);
        return bannerItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    public interface BannerClickListener {
        void clickJumpDetail(Object bannerItem);
    }
}
