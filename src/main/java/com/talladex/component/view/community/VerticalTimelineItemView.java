/*
 * Draws one row of the vertical timeline: the author's photo, nickname and title. Row 0 is shown
 * as a highlighted entry, and every other row sits on the skin's main color. The view listens to
 * the skin manager so that rows other than row 0 re-read that color when the skin changes; it
 * registers while attached to a window and unregisters on detach. bind sets the position that both
 * the styling and onNotified depend on, and tapping the row opens the entry's detail page once an
 * entry is bound.
 */
package com.talladex.component.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitTimelineVo;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public class VerticalTimelineItemView extends LinearLayout implements Observer, View.OnClickListener {

    private Context context;

    private RelativeLayout root;
    private SimpleDraweeView userPhoto;
    private TextView userName, timelineTitle;
    private ImageView recIcon,moreIcon;

    /**
     * Row index from the last bind. onNotified reads it to decide whether the skin color may
     * overwrite the background.
     */
    private int position;

    public VerticalTimelineItemView(Context context) {
        this(context, null);
    }

    public VerticalTimelineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        SkinCompatManager.getInstance().addObserver(this);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinCompatManager.getInstance().addObserver(this);
        // Picks up any skin change made while the row was detached.
        onNotified(null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinCompatManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
    }

    // Re-applies the themed background after a skin change; the first item keeps its own background.
    @Override
    public void onNotified(Observable observable, Object o) {
        if(position != 0){
            root.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_timeline_vertical_item, this);
        root = findViewById(R.id.rootLayout);
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        timelineTitle = findViewById(R.id.timelineTitle);
        recIcon = findViewById(R.id.timelineRecIv);
        moreIcon = findViewById(R.id.moreIv);

        root.setOnClickListener(this);
    }

    private UnitTimelineVo timeline;
    /**
     * Every branch sets icon visibility, background and padding, because a recycled row may have
     * been row 0 before or may become it now; skipping any of these would carry over the previous
     * row's look. For example, a view bound at 0 and later at 3 gets its padding reset to zero and
     * its more icon shown.
     */
    public void bind(int position, UnitTimelineVo timeline) {
        this.timeline = timeline;
        this.position = position;
        if(position == 0) {
            recIcon.setVisibility(VISIBLE);
            moreIcon.setVisibility(GONE);
            root.setBackgroundResource(R.drawable.bg_0fff5c00_radius_8);
            root.setPadding(DisplayUtils.dpToPx(16.0f), 0, DisplayUtils.dpToPx(16.0f), 0);
        }else{
            recIcon.setVisibility(GONE);
            moreIcon.setVisibility(VISIBLE);
            root.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
            root.setPadding(0,0,0,0);
        }

        // A null entry still gets the position styling, but its photo, name and title keep their
        // previous content.
        if(null == timeline){
            return;
        }

        userPhoto.setImageURI(timeline.getHeadimgurl());
        userName.setText(timeline.getNickName());
        timelineTitle.setText(timeline.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Only the row itself is wired for clicks in this view.
        if(v.getId() == R.id.rootLayout){
            if(null != timeline){
                // The URL comes from the COMMUNITY_DETAIL template, with {userId} set from the
                // user_cust_id setting and {timelineId} from the bound entry.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL")
                        .replace("{userId}", AppSettings.getInstance().getString("user_cust_id") + "")
                        .replace("{timelineId}", timeline.getTimelineId() + ""))
                        .navigation(context);
            }
        }
    }
}
