/*
 * Pager adapter that shows one page per live entry. Each page loads the entry's image, shows a
 * playing or replay badge chosen from the entry's date, and passes taps on the image to the
 * listener. Positions are wrapped into the list range. Because getItemPosition returns
 * POSITION_NONE, setLives causes every page to be rebuilt.
 */
package com.talladex.component.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.util.DateUtil;
import com.talladex.component.R;
import com.talladex.component.model.UnitLiveVo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * LivePagerAdapter
 */
public class LivePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<UnitLiveVo> lives;
    private ItemClickListener listener;

    public LivePagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns 1 if the date (yyyy-MM-dd HH:mm:ss) is now or earlier and now is before 23:59:59 of
     * that same day. Returns 2 once that day's end has passed. Returns -1 if the date is still
     * ahead or cannot be parsed. Example: a date of 10:00, checked at 15:00 the same day, gives 1;
     * checked the next morning, it gives 2.
     */
    private int parseLiveStatus(String srtDate) {
        try {
            Date date = DateUtil.parseWithPattern(srtDate, "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Only calendar moves to the last second of the day; date keeps its original time, so
            // the two comparisons use different bounds.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);

            Date curDate = new Date();

            if (curDate.getTime() >= date.getTime()) {
                if (curDate.getTime() < calendar.getTime().getTime()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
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
        return lives == null ? 0 : lives.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list range: with 3 lives, 7 becomes 1, and -2 becomes -2 + 3
        // = 1.
        position = position % lives.size();
        if (position < 0) {
            position += lives.size();
        }
        /**
         * 根据数据载入图片
         */
        View view = inflater.inflate(R.layout.view_living_item, container, false);

        // Any failure while filling the page is printed and ignored, so the page is still added
        // and returned, possibly without image or badge.
        try {
            SimpleDraweeView sdvLiving = view.findViewById(R.id.sdvLiving);
            sdvLiving.setImageURI(Uri.parse(lives.get(position).getLiveImage()));
            sdvLiving.setTag(position);
            UnitLiveVo live = lives.get(position);

            ImageView livingFlag = view.findViewById(R.id.livingFlag);
            // Status 1 shows the playing badge, 2 shows the replay badge, and any other value
            // hides the badge.
            if (parseLiveStatus(live.getLiveDate()) == 1) {
                livingFlag.setVisibility(View.VISIBLE);
                livingFlag.setImageResource(R.drawable.ic_live_playing);
            } else if (parseLiveStatus(live.getLiveDate()) == 2) {
                livingFlag.setVisibility(View.VISIBLE);
                livingFlag.setImageResource(R.drawable.ic_live_replay);
            } else {
                livingFlag.setVisibility(View.GONE);
            }

            // This local copy lets the click listener look up the entry at this page's wrapped
            // position when tapped, in whatever list is current then.
            int index = position;
            sdvLiving.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnitLiveVo live = lives.get(index);
                    if (listener != null) {
                        listener.onItemClick(live);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is returned as the page key, so isViewFromObject matches it by identity and
        // destroyItem can remove it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after notifyDataSetChanged so they always reflect the current list.
        return POSITION_NONE;
    }

    /**
     * Holds the caller's list as given; null makes getCount return 0.
     */
    public void setLives(ArrayList<UnitLiveVo> liveVos) {
        this.lives = liveVos;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
