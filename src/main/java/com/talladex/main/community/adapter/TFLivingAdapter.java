/*
 * Lists live sessions, each row showing a cover image, title, date and guest line. A row click is
 * throttled, records an analytics event carrying the live id, then routes to the session's link.
 * The app's channel code is added when that link is the account route.
 */
package com.talladex.main.community.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.common.community.model.living.TFLive;
import com.talladex.main.R;

import java.util.HashMap;
import java.util.Map;

public class TFLivingAdapter extends BaseQuickAdapter<TFLive, BaseViewHolder> {

    private static final int CLICK_INTERVAL = 1000; // 点击间隔 毫秒

    public TFLivingAdapter() {
        super(R.layout.layout_community_living_item);
    }

    private void bindItem(ViewHolder helper, TFLive item) {
        if (item != null) {
            helper.liveImage.setImageURI(item.getLiveImg());
            helper.titleView.setText(item.getTitle());
            helper.dateView.setText(item.getLiveDate());
            // The guest name follows a fixed label, so a staff value of "Li" shows as the label
            // followed by "Li".
            helper.staffView.setText("特邀嘉宾：" + item.getStaff());
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Only data rows get ViewHolder; the header keeps the library's plain holder, which the
        // cast in convert depends on.
        if (view == getHeaderLayout()) {
            return super.createBaseViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TFLive item) {
        bindItem((ViewHolder) helper, item);
    }

    /**
     * One timestamp serves the whole adapter, so after any row's accepted click, every row ignores
     * clicks for the next 1000 ms.
     */
    private long lastClickTime = 0;

    public class ViewHolder extends BaseViewHolder {

        private LinearLayout rootLayout;
        private SimpleDraweeView liveImage;
        private TextView titleView;
        private TextView dateView;
        private TextView staffView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            liveImage = (SimpleDraweeView) itemView.findViewById(R.id.live_img);
            titleView = (TextView) itemView.findViewById(R.id.live_title);
            dateView = (TextView) itemView.findViewById(R.id.live_date);
            staffView = (TextView) itemView.findViewById(R.id.live_staff);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    Map<String, Object> map = new HashMap<>();
                    // The adapter position is offset by the header count to get the data index.
                    int position = getAdapterPosition() - getHeaderLayoutCount();
                    // With one header, a tap at adapter position 3 reads data index 2 for both the
                    // id and the link.
                    map.put("liveId", mData.get(position).getId());
                    AnalyticsUtils.addCustomIdToMap(mContext, 5010, map);

                    String url = mData.get(position).getLiveLink();
                    Postcard postcard = TFRouterProxy.route(url);
                    // Only this exact link gets the extra. The postcard is built before this check
                    // so the extra can be attached before navigation.
                    if (url.equals("app://account.example")) {
                        // 传递渠道号
                        postcard.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCode());
                    }
                    TFRouterProxy.navigation(mContext, url, postcard);
                }
            });
        }
    }
}
