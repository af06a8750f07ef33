/*
 * Builds one logo cell. It inflates the logo wall item layout and fits the logo's description into
 * the name text. It then shows a fixed placeholder for the "更多" entry, or otherwise the logo's
 * icon URL.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.LogoWallHelper;
import com.talladex.main.fund.model.TFFundLogo;

/**
 * 功能入口Item视图类（组件）
 */
public class FundLogoItemView extends LinearLayout {
    private TFFundLogo logo;
    private final TextView nameView;
    private ImageView moreIcon;
    private SimpleDraweeView iconView;
    private Context context;

    public FundLogoItemView(Context context, TFFundLogo logo) {
        super(context);
        this.context = context;
        this.logo = logo;
        final View rootView = LinearLayout.inflate(getContext(), R.layout.view_fund_logowall, this);

        // Zero width with weight 1 gives each cell an equal share of a horizontal LinearLayout
        // parent's row. The params go on the cell itself, since inflate with this as root returns
        // this.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.weight = 1.0f;
        rootView.setLayoutParams(params);

        nameView = (TextView) rootView.findViewById(R.id.logo_name);
        moreIcon = (ImageView) rootView.findViewById(R.id.more_func);
        LogoWallHelper.setAdaptiveText(context, nameView, logo.getDescribes());
        iconView = (SimpleDraweeView)rootView.findViewById(R.id.logo_icon_image);
        loadIcon();
    }

    /**
     * 加载图标
     */
    private void loadIcon(){
        if ("更多".equals(logo.getDescribes())) {
            // 更多项显示占位图
            LogoWallHelper.setPlaceholder(iconView, R.drawable.homelogo_10_normal);
        } else {
            // 普通项显示图标URL
            if (!TextUtils.isEmpty(logo.getIconUrl())) {
                iconView.setImageURI(logo.getIconUrl());
            }
        }

    }


}
