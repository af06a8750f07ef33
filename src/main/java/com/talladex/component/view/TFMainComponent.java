/*
 * Renders a card as an optional header followed by a vertical stack of child components, one for
 * each unit whose subtype and style map to a layout. bindData clears the stack, fills the header
 * and then, for each unit, builds a child through createUnitView, sets the side padding of the
 * shared container and adds the child. Image units get a fixed height derived from the screen
 * width. Tapping the "more" area navigates using the card's jump URL and flags.
 */
package com.talladex.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;
import com.talladex.component.entity.TFComponentType;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.utils.RouteNavigator;

import java.util.List;

/**
 * Child components are stacked inside rootContainer, which initView finds in component_main.
 */
public class TFMainComponent extends BaseComponent<CardDataVo> implements View.OnClickListener {

    /**
     * Holds the stacked unit views. bindData rewrites its padding for every unit it adds.
     */
    private LinearLayout rootContainer;

    private RelativeLayout titleLayout;

    private TextView titleView;

    private TextView subTitleView;

    private LinearLayout moreLayout;

    private TextView jumpTitleView;

    public TFMainComponent(Context context) {
        super(context);
    }

    public TFMainComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造子模块视图
     *
     * @param unitDataVo 子模块数据
     * @return 子模块视图
     */
    private BaseComponent createUnitView(UnitDataVo unitDataVo) {
        // A -1 layout means the subtype and style pair has no view, and the unit is dropped.
        int layout = TFComponentType.getComponentLayout(unitDataVo.getUnitSubType(), unitDataVo.getStyle());
        if (layout == -1) {
            return null;
        }
        // Inflated against rootContainer without attaching, so the child already carries
        // LinearLayout params when bindData adds it without explicit params.
        BaseComponent unitView = (BaseComponent) LayoutInflater.from(context).inflate(layout, rootContainer, false);
        unitView.bindData(position, unitDataVo);
        return unitView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_main, this);
        rootContainer = rootView.findViewById(R.id.rootLayout);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(R.id.subTitle);
        jumpTitleView = rootView.findViewById(R.id.jumpTitle);
        moreLayout = rootView.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, CardDataVo cardData) {
        this.position = position;
        this.cardData = cardData;
        // Cleared before the null check, so binding a null card empties the stack while the header
        // keeps its earlier text.
        rootContainer.removeAllViews();
        if (this.cardData == null) {
            return;
        }
        // The header is hidden only when both the title and the jump URL are empty.
        if (TextUtils.isEmpty(this.cardData.getCardTitle()) && TextUtils.isEmpty(this.cardData.getJumpUrl())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            String cardTitle = TextUtils.isEmpty(this.cardData.getCardTitle()) ? "" : this.cardData.getCardTitle();
            String cardDesc = TextUtils.isEmpty(this.cardData.getCardDesc()) ? "" : this.cardData.getCardDesc();
            // An empty jump description becomes the label "更多".
            String jumpDesc = TextUtils.isEmpty(this.cardData.getJumpDesc()) ? "更多" : this.cardData.getJumpDesc();
            titleView.setText(cardTitle);
            subTitleView.setText(cardDesc);
            // The "more" link appears only when the jump URL is non-empty.
            if (TextUtils.isEmpty(this.cardData.getJumpUrl())) {
                moreLayout.setVisibility(GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                jumpTitleView.setText(jumpDesc);
            }
        }
        List<UnitDataVo> units = this.cardData.getUnits();
        // Missing or empty units stop here, after the header is set, and leave the stack empty.
        if (units == null || units.isEmpty()) {
            return;
        }
        for (UnitDataVo unitDataVo : units) {
            BaseComponent baseComponent = createUnitView(unitDataVo);
            // Units without a matching layout are skipped, and the rest are still added.
            if (baseComponent == null) {
                continue;
            }
            // These units get no side padding: the fund-manager, function-wall and words-wall
            // subtypes, the timeline with style 14, and the stock group with style 6 or 7. Every
            // other unit gets 16 dp on the left and right.
            if (unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_FUND_MANAGER.getCode() ||
                    unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_FUNCTION_WALL.getCode() ||
                    (unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_TIMELINE.getCode()
                            && unitDataVo.getStyle() != null && unitDataVo.getStyle().getStyleId() == 14) ||
                    (unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_STOCK_GROUP.getCode() &&
                            unitDataVo.getStyle() != null && (unitDataVo.getStyle().getStyleId() == 7 || unitDataVo.getStyle().getStyleId() == 6)) ||
                    unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_WORDS_WALL.getCode()
            ) {
                // The padding is set on the shared container, not on the child, so the last unit
                // added decides it for all children. Units [IMG, FUNCTION_WALL] end with zero
                // padding, and the reverse order ends with 16 dp on each side.
                rootContainer.setPadding(0, 0, 0, 0);
            } else {
                rootContainer.setPadding(DisplayUtils.dpToPx(16f), 0, DisplayUtils.dpToPx(16f), 0);
            }
            if (unitDataVo.getUnitSubType() == TFComponentType.COMPONENT_IMG.getCode()) {
                // Screen width minus 32 dp (twice the 16 dp side padding), divided by 3.43 and
                // truncated. On a 1080 px screen where dpToPx(32f) returns 96, (1080 - 96) / 3.43
                // ≈ 286.9, so the height is 286 px.
                int height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32f)) / 3.43);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                rootContainer.addView(baseComponent, params);
            } else {
                // Non-image units keep the params they received at inflation.
                rootContainer.addView(baseComponent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreLayout) {
            if (cardData != null) {
                // Each login flag is true only when its getter returns 1.
                RouteNavigator.navigate(context, cardData.getJumpUrl(), cardData.getVersion(), cardData.getTradeLogin() == 1,
                    cardData.getUcLogin() == 1);
            }
        }
    }
}
