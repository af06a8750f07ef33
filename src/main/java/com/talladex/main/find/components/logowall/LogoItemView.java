/*
 * One logo cell built as a LinearLayout. It inflates its layout into itself, takes an equal share
 * of its row's width, shows the logo name and loads the icon. The entry with the fixed "more" name
 * gets a local placeholder drawable; any other entry loads its icon URL through Fresco. Callers
 * toggle the more marker and can reload the icon with refresh.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.main.R;

public class LogoItemView extends LinearLayout {

    private ImageView moreIcon;
    private final TextView nameView;
    private SimpleDraweeView iconView;

    private Context context;
    private TFLogoData logoData;
    private boolean editable;

    public LogoItemView(Context context, TFLogoData tfLogoData) {
        super(context);
        this.context = context;
        this.logoData = tfLogoData;
        // With this view as the parent, the layout is attached under it and the returned root is
        // this view.
        View root = LinearLayout.inflate(getContext(), R.layout.widget_logowall_view, this);

        // Zero width with weight 1 makes sibling cells split the row width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        root.setLayoutParams(layoutParams);

        nameView = root.findViewById(R.id.logo_name);
        moreIcon = root.findViewById(R.id.more_func);
        LogoWallHelper.setAdaptiveText(context, nameView, tfLogoData.getName());
        iconView = root.findViewById(R.id.logo_icon_image);

        loadIcon();
    }

    private void loadIcon() {
        // Matched on the display name, so only an entry with exactly this name gets the
        // placeholder.
        if ("更多".equals(logoData.getName())) {
            LogoWallHelper.setPlaceholder(iconView, R.drawable.homelogo_10_normal);
        } else {
            // An empty icon URL leaves the view's current image as it is.
            if (!TextUtils.isEmpty(logoData.getIcon())) {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(logoData.getIcon())
                        .setAutoPlayAnimations(true)
                        .build();
                iconView.setController(controller);
            }
        }
    }

    public void hideMoreIcon() {
        moreIcon.setVisibility(INVISIBLE);
    }

    public void showMoreIcon() {
        moreIcon.setVisibility(VISIBLE);
    }

    /**
     * 重新加载图片
     */
    public void refresh() {
        // Runs the same loading logic as the constructor against the logo data stored there.
        loadIcon();
    }

}
