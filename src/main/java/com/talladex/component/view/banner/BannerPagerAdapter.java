/*
 * Pager adapter that turns a list of images into pages. Each page loads the image url into a
 * drawee view and reports a tap to the listener with that image's data. Positions are wrapped into
 * the list range, and setImages redraws every page.
 */
package com.talladex.component.view.banner;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.component.R;
import com.talladex.component.model.UnitImgVo;
import com.talladex.component.view.ItemClickListener;

import java.util.ArrayList;

/**
 * 轮播数据适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<UnitImgVo> images;
    private ItemClickListener listener;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Delegates to PagerAdapter, which returns null, so pages have no titles.
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position: with 4 images, position 9 becomes 1; a negative remainder is shifted
        // up by the size.
        position = position % images.size();
        if (position < 0) {
            position += images.size();
        }
        /**
         * 根据数据载入图片
         */
        View view = inflater.inflate(R.layout.view_banner_item, container, false);

        // Errors while binding the image are only printed; the page is still added and returned.
        try {
            SimpleDraweeView bannerImage = view.findViewById(R.id.sdv_banner);
            bannerImage.setImageURI(Uri.parse(images.get(position).getImgUrl()));
            bannerImage.setTag(position);
            // Copy for the listener, which looks up the image at tap time from the current list.
            int index = position;
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnitImgVo img = images.get(index);
                    if (listener != null) {
                        listener.onItemClick(img);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged destroy and re-instantiate every page, so new images replace
        // the old pages.
        return POSITION_NONE;
    }

    /**
     * Holds the caller's list as given; null makes getCount return 0.
     */
    public void setImages(ArrayList<UnitImgVo> imgVos) {
        this.images = imgVos;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
