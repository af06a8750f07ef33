/*
 * A single tile of the word wall, showing an icon and text for one UnitWordsWallVo and handling
 * taps on it. The constructor inflates the item layout into this view, attaches the click listener
 * to rootLayout and binds the data at once. A tap routes to the item's jump URL with the channel
 * code and login flags attached, unless the version check blocks it. In that case a toast dialog
 * with the logo_update_icon string is shown instead.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.dialog.ToastDialog;
import com.talladex.base.util.CommonUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitWordsWallVo;

/**
 * 每行4个，根据内容调整各自宽度
 */
public class WordWallItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Set only in the constructor and never replaced, so showing a different item means building a
     * new view.
     */
    private UnitWordsWallVo wallItem;
    private SimpleDraweeView iconView;
    private TextView contentView;

    public WordWallItemView(Context context, UnitWordsWallVo wallItem) {
        super(context);
        this.context = context;
        this.wallItem = wallItem;
        View view = inflate(getContext(), R.layout.view_wordwall_item, this);
        iconView = (SimpleDraweeView) view.findViewById(R.id.sdvWord);
        contentView = (TextView) view.findViewById(R.id.word);
        view.findViewById(R.id.rootLayout).setOnClickListener(this);
        bindData();
    }

    public void bindData() {
        // A null item leaves the inflated layout's default icon and text.
        if (this.wallItem == null) {
            return;
        }
        iconView.setImageURI(wallItem.getIconImg());
        contentView.setText(wallItem.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rootLayout) {
            if (wallItem != null && !TextUtils.isEmpty(wallItem.getJumpUrl())) {
                // Comparison of the item's version against the app version name. A positive result
                // blocks routing and shows the dialog; zero or negative routes.
                int result = CommonUtils.compareVersions(wallItem.getVersion(), CommonUtils.getAppVersionName());
                if (result > 0) {
                    new ToastDialog(context).build().setMessage(context.getString(R.string.logo_update_icon)).show();
                } else {
                    // Each flag is true only when its field equals 1.
                    boolean needTradeLogin = wallItem.getTradeLogin() == 1;
                    boolean needUserLogin = wallItem.getUcLogin() == 1;
                    Postcard postcard = TFRouterProxy.route(wallItem.getJumpUrl())
                            .withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind())
                            .withBoolean("key_need_tradelogin", needTradeLogin)
                            .withBoolean("key_need_userlogin", needUserLogin);

                    TFRouterProxy.navigation(context, wallItem.getJumpUrl(), postcard);
                }
            }
        }
    }
}
