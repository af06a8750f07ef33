/*
 * Draws one card of the horizontal timeline strip: the author's photo, nickname and title over one
 * of nine color styles. Tapping the card or its button opens the entry's detail page. The
 * constructor inflates the layout and wires both click targets, and bind must run before a tap
 * does anything, because onClick routes only once a timeline entry has been stored.
 */
package com.talladex.component.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.component.R;
import com.talladex.component.model.UnitTimelineVo;

public class HorizontalTimelineItemView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout root;
    private SimpleDraweeView userPhoto;
    private TextView userName, timelineTitle;
    private ImageView rightIcon;
    private Button detailButton;

    /**
     * The icon and gradient arrays are paired by index, so both must keep the same nine-entry
     * order and length for a card's icon to match its background.
     */
    private int drawables[] = {
            R.drawable.ic_f79476, R.drawable.ic_f7b27e, R.drawable.ic_ed89ff,
            R.drawable.ic_4dd7d4, R.drawable.ic_80a7fb, R.drawable.ic_9d91fb,
            R.drawable.ic_8dd478, R.drawable.ic_7279f1, R.drawable.ic_f47272
    };

    private int gradients[] = {
            R.drawable.bg_gradient_f79476, R.drawable.bg_gradient_f7b27e, R.drawable.bg_gradient_ed89ff,
            R.drawable.bg_gradient_4dd7d4, R.drawable.bg_gradient_80a7fb, R.drawable.bg_gradient_9d91fb,
            R.drawable.bg_gradient_8dd478,R.drawable.bg_gradient_7279f1, R.drawable.bg_gradient_f47272
    };

    private int position;

    public HorizontalTimelineItemView(Context context) {
        this(context, null);
    }

    public HorizontalTimelineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_timeline_horizontal_item, this);
        root = findViewById(R.id.rootLayout);
        userPhoto = findViewById(R.id.userPhoto);
        userName = findViewById(R.id.userName);
        timelineTitle = findViewById(R.id.timelineTitle);
        detailButton = findViewById(R.id.detailBtn);
        rightIcon = findViewById(R.id.rightIv);

        root.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    private UnitTimelineVo timeline;
    /**
     * Styles are set first, then content. With position 10, 10 % 9 gives index 1, so the card gets
     * the second gradient and the second icon. A null entry still gets its style, but its photo,
     * name and title are left as they were.
     */
    public void bind(int position, UnitTimelineVo timeline) {
        this.timeline = timeline;
        this.position = position;
        // cycle through the nine color styles by position
        root.setBackgroundResource(gradients[position % 9]);
        rightIcon.setImageResource(drawables[position % 9]);

        if(null == timeline){
            return;
        }

        userPhoto.setImageURI(timeline.getHeadimgurl());
        userName.setText(timeline.getNickName());
        timelineTitle.setText(timeline.getTitle());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rootLayout || v.getId() == R.id.detailBtn){
            if(null != timeline){
                // The COMMUNITY_DETAIL address template gets its {userId} placeholder filled from
                // the user_cust_id setting and {timelineId} from this entry's id. String
                // concatenation turns each value into text before replace.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL")
                        .replace("{userId}", AppSettings.getInstance().getString("user_cust_id") + "")
                        .replace("{timelineId}", timeline.getTimelineId() + ""))
                        .navigation(context);
            }
        }
    }
}
