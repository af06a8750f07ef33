/*
 * Builds one cell of the function wall from its constructor: inflates the item layout into itself,
 * shows the item's content as an adaptive label and picks the icon in loadIcon. Each cell takes
 * width 0 with weight 1, so cells in a horizontal row share its width equally.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.ViewUtils;

public class FunctionItemView extends LinearLayout {
    private UnitFunctionWallVo function;// 一项
    private final TextView txt;
    private SimpleDraweeView icon;
    private Context context;
    private boolean isSelect;

    public FunctionItemView(Context context, UnitFunctionWallVo function) {
        super(context);
        this.context = context;
        this.function = function;
        // With this view passed as root, inflate returns this view itself, so the params below
        // apply to the cell.
        final View itemView = LinearLayout.inflate(getContext(), R.layout.view_function_wall, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        itemView.setLayoutParams(params);
        txt = (TextView) itemView.findViewById(R.id.logo_name);
        ViewUtils.setAdaptiveText(context, txt, function.getContent());
        icon = (SimpleDraweeView) itemView
                .findViewById(R.id.logo_icon_image);
        loadIcon();

    }


    /**
     * The entry whose content is 更多 always shows the local more icon; others load iconImg through
     * Fresco, with animated images starting on their own. An empty iconImg leaves the icon as the
     * layout set it.
     */
    private void loadIcon() {
        if ("更多".equals(this.function.getContent())) {
            ViewUtils.setPlaceholderImage(icon, R.drawable.ic_function_more);
        } else if (!TextUtils.isEmpty(this.function.getIconImg())) {
            final AbstractDraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setUri(function.getIconImg())
                    .setAutoPlayAnimations(true)
                    .build();
            icon.setController(controller);
        }
    }

}
