/*
 * Renders a card as an optional header above three slots, with the left column split into top and
 * bottom and a full-height right slot. initView inflates component_half_right and finds the header
 * views and containers. bindData sets the header, clears the three containers and places units by
 * index: the first goes top-left, the second bottom-left and the third right. Children come from
 * createUnitView, which resolves a layout from the unit's subtype and style, and the "more" area
 * navigates using the card's jump URL and flags.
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

import com.talladex.component.R;
import com.talladex.component.entity.TFComponentType;
import com.talladex.component.model.CardDataVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.utils.RouteNavigator;

import java.util.ArrayList;

/**
 * 右半区，左上区，左下区组件
 */
public class TFHalfRightComponent extends BaseComponent<CardDataVo> implements View.OnClickListener {

    private RelativeLayout titleLayout;

    private TextView titleView;

    private TextView subTitleView;

    private LinearLayout moreLayout;

    private TextView jumpTitleView;

    private LinearLayout leftTopContainer;

    private LinearLayout leftBottomContainer;

    private LinearLayout rightContainer;

    public TFHalfRightComponent(Context context) {
        super(context);
    }

    public TFHalfRightComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造子模块视图
     *
     * @param rootContainer 父容器
     * @param unitDataVo    子模块数据
     * @return 子模块视图
     */
    private BaseComponent createUnitView(ViewGroup rootContainer, UnitDataVo unitDataVo) {
        // Resolves the child layout from the subtype and style. -1 signals that no layout exists,
        // and the method then returns null.
        int layout = TFComponentType.getComponentLayout(unitDataVo.getUnitSubType(), unitDataVo.getStyle());
        if (layout == -1) {
            return null;
        }
        // Inflated without attaching, so the new view is not yet in any container when
        // createUnitView returns.
        BaseComponent unitView = (BaseComponent) LayoutInflater.from(context).inflate(layout, rootContainer, false);
        // Every child of this card is bound with the card's position.
        unitView.bindData(position, unitDataVo);
        return unitView;
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_half_right, this);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(R.id.subTitle);
        jumpTitleView = rootView.findViewById(R.id.jumpTitle);
        moreLayout = rootView.findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(this);
        leftTopContainer = rootView.findViewById(R.id.halfLeftTop);
        leftBottomContainer = rootView.findViewById(R.id.halfLeftBottom);
        rightContainer = rootView.findViewById(R.id.halfRight);
    }

    @Override
    public void bindData(int position, CardDataVo cardData) {
        this.position = position;
        this.cardData = cardData;
        // Returning on a null card happens before clearing, so the slots keep their earlier
        // children.
        if (this.cardData == null) {
            return;
        }
        // Both the title and the jump URL must be empty to hide the header. For example, title "A"
        // with no URL shows "A" and hides only the link.
        if (TextUtils.isEmpty(this.cardData.getCardTitle()) && TextUtils.isEmpty(this.cardData.getJumpUrl())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            String cardTitle = TextUtils.isEmpty(this.cardData.getCardTitle()) ? "" : this.cardData.getCardTitle();
            String cardDesc = TextUtils.isEmpty(this.cardData.getCardDesc()) ? "" : this.cardData.getCardDesc();
            // Uses "更多" as the link label when no jump description is given.
            String jumpDesc = TextUtils.isEmpty(this.cardData.getJumpDesc()) ? "更多" : this.cardData.getJumpDesc();
            titleView.setText(cardTitle);
            subTitleView.setText(cardDesc);
            // The link appears only with a non-empty jump URL, the value onClick navigates to.
            if (TextUtils.isEmpty(this.cardData.getJumpUrl())) {
                moreLayout.setVisibility(GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                jumpTitleView.setText(jumpDesc);
            }
        }
        // Emptying the three slots first means rebinding never accumulates stale children.
        leftTopContainer.removeAllViews();
        leftBottomContainer.removeAllViews();
        rightContainer.removeAllViews();
        ArrayList<UnitDataVo> units = this.cardData.getUnits();
        // The same MATCH_PARENT params are given to each child, so each one fills its slot.
        LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The right slot is filled only when there are three or more units. With two units it
        // stays empty, and index 3 onward is ignored.
        for (int i = 0; i < units.size(); i++) {
            if (i == 0) {
                BaseComponent baseComponent = createUnitView(leftTopContainer, (UnitDataVo) units.get(i));
                // If no layout matched, the slot for this index stays empty.
                if (baseComponent != null) {
                    baseComponent.bindData(this.position, units.get(i));
                    leftTopContainer.addView(baseComponent, unitParams);
                }
            }
            if (i == 1) {
                BaseComponent baseComponent = createUnitView(leftBottomContainer, (UnitDataVo) units.get(i));
                if (baseComponent != null) {
                    baseComponent.bindData(this.position, units.get(i));
                    leftBottomContainer.addView(baseComponent, unitParams);
                }
            }
            if (i == 2) {
                BaseComponent baseComponent = createUnitView(rightContainer, (UnitDataVo) units.get(i));
                if (baseComponent != null) {
                    baseComponent.bindData(this.position, units.get(i));
                    rightContainer.addView(baseComponent, unitParams);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreLayout) {
            if (cardData != null) {
                // Sends the card's version and true for each login flag only when its getter
                // returns 1.
                RouteNavigator.navigate(context, cardData.getJumpUrl(), cardData.getVersion(), cardData.getTradeLogin() == 1,
                    cardData.getUcLogin() == 1);
            }
        }
    }
}
