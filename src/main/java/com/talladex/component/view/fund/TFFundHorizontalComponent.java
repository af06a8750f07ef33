/*
 * Shows up to two funds side by side, taking the first two entries of the bound item's fills as
 * UnitFundVo.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitFundVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

/**
 * 基金横排模块组件
 */
public class TFFundHorizontalComponent extends BaseComponent<UnitDataVo> {

    private TFFundHorizontalView fundView1;
    private TFFundHorizontalView fundView2;

    public TFFundHorizontalComponent(Context context) {
        super(context);
    }

    public TFFundHorizontalComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_horizontal, this);
        fundView1 = rootView.findViewById(R.id.fundHorizontalView1);
        fundView2 = rootView.findViewById(R.id.fundHorizontalView2);
    }

    @Override
    public void bindData(int position, UnitDataVo item) {
        this.position = position;
        // A null item or empty fills leave both views showing their previous data.
        if (item == null) {
            return;
        }
        ArrayList fills = item.getFills();
        if (fills == null || fills.isEmpty()) {
            return;
        }
        // Entries must be UnitFundVo or the cast throws ClassCastException; entries after the
        // second are ignored.
        fundView1.setFundData((UnitFundVo) fills.get(0));
        if (fills.size() >= 2) {
            fundView2.setVisibility(VISIBLE);
            fundView2.setFundData((UnitFundVo) fills.get(1));
        } else {
            // INVISIBLE rather than GONE keeps the second slot's space in the layout.
            fundView2.setVisibility(INVISIBLE);
        }
    }
}
