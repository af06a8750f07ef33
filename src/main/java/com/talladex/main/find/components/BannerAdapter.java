/*
 * Supplies ViewPager pages for a list of banner models. Each page inflates the given layout, shows
 * the banner's image URL and passes the tapped banner to the JumpDetailListener. Pages are keyed
 * by their own view, so isViewFromObject compares by identity and destroyItem removes that view.
 * Page titles come from an optional array set by setTitles and fall back to the base title when
 * none is set.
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
import com.talladex.base.config.model.TFBannerModel;
import com.talladex.main.R;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
    private ArrayList<TFBannerModel> banners;
    public Context context;
    private int layoutId;
    private LayoutInflater inflater;
    private JumpDetailListener listener;
    private String[] titles;

    public BannerAdapter(Context context, ArrayList<TFBannerModel> banners, int layoutId, JumpDetailListener listener) {
        this.context = context;
        this.banners = banners;
        this.listener = listener;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position into the range of the banner list
        position = position % banners.size();
        if (position < 0) {
            position = banners.size() + position;
        }

        View view = inflater.inflate(layoutId, container, false);
        // Binding errors are printed and the page is still added, so the pager's page count stays
        // consistent.
        try {
            SimpleDraweeView sdv_banner = view.findViewById(R.id.sdv_banner);
            sdv_banner.setImageURI(Uri.parse(banners.get(position).getImageUrl()));
            sdv_banner.setTag(position);
            // The anonymous listener needs an effectively final copy of the wrapped index.
            final int finalPosition = position;
            sdv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives only the banner model, not its index.
                    listener.clickJumpDetail(banners.get(finalPosition));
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
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty array must hold an entry for every page index; a null or empty array uses
        // the default title.
        return titles == null || titles.length <= 0 ? super.getPageTitle(position) : titles[position];
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
