/*
 * Supplies ViewPager pages for a list of hot IPO models. Each page inflates the given layout,
 * loads the stock image, fills in the name and description text, and passes the tapped model to
 * the JumpDetailListener. Pages are keyed by their own view, so isViewFromObject compares by
 * identity and destroyItem removes that view. Titles come from an optional array set by setTitles
 * and fall back to the base title when none is set.
 */
package com.talladex.main.find.components;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.model.TFIpoHotModel;
import com.talladex.main.R;

import java.util.ArrayList;

public class HotIpoAdapter extends PagerAdapter {
    private ArrayList<TFIpoHotModel> hotList;
    public Context context;
    private int layoutId;
    private LayoutInflater inflater;
    private JumpDetailListener listener;
    private String[] titles;

    public HotIpoAdapter(Context context, ArrayList<TFIpoHotModel> hotList, int layoutId, JumpDetailListener listener) {
        this.context = context;
        this.hotList = hotList;
        this.listener = listener;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wrap the position into the range of the list
        position = position % hotList.size() ;
        if (position < 0) {
            position = hotList.size() + position;
        }

        View view = inflater.inflate(layoutId, container, false);
        // Only the image and click binding are guarded; an error there is printed, and the text
        // below is still set.
        try {
            SimpleDraweeView sdv_banner = view.findViewById(R.id.hot_ipo_img);
            sdv_banner.setImageURI(Uri.parse(hotList.get(position).getStockImage()));
            sdv_banner.setTag(position);
            final int finalPosition = position;
            RelativeLayout hot_layout = view.findViewById(R.id.hot_layout);
            // The tap target is the whole item layout rather than just the image.
            hot_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickJumpDetail(hotList.get(finalPosition));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These lookups and setText calls sit outside the try, so a failure here is not caught.
        TextView ipo_name = view.findViewById(R.id.ipo_name);
        TextView ipo_desc = view.findViewById(R.id.ipo_desc);
        // Name and description are read straight from the stockName and desc fields of the wrapped
        // item.
        ipo_name.setText(hotList.get(position).stockName);
        ipo_desc.setText(hotList.get(position).desc);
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
        return hotList == null ? 0 : hotList.size();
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
