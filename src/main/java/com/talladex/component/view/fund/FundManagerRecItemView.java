/*
 * Renders a recommended fund manager card and routes to the manager page on tap. The card shows a
 * photo, a name, a fund short name, an income figure and a words line. Construction inflates the
 * layout and looks up every field once. setFundManager keeps the manager and fills the fields, and
 * onClick reads that kept manager, so nothing happens on a tap until a manager has been set.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.component.R;
import com.talladex.component.model.UnitFundManagerVo;

/**
 * 基金经理展示看板
 */
public class FundManagerRecItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private SimpleDraweeView photoView;
    private TextView nameView;
    private TextView abbrNameView;
    private TextView incomeView;
    private TextView periodView;
    private UnitFundManagerVo manager;

    public FundManagerRecItemView(Context context) {
        this(context, null);
    }

    public FundManagerRecItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_manager_rec_item, this);
        photoView = findViewById(R.id.managerPhoto);
        nameView = findViewById(R.id.managerName);
        abbrNameView = findViewById(R.id.fundName);
        incomeView = findViewById(R.id.fundRatio);
        periodView = findViewById(R.id.fundPeriod);
        findViewById(R.id.rootLayout).setOnClickListener(this);
        // The whole card and the detail button share one listener and lead to the same
        // destination.
        findViewById(R.id.fundDetailBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rootLayout || id == R.id.fundDetailBtn) {
            if (manager != null) {

                // {managerId} in the FUND_MANAGER template becomes the manager's org id. The empty
                // Intent is attached under the key "intent".
                String jumpUrl = AddressConfig.getInstance().getUrl("FUND_MANAGER").replace("{managerId}", manager.getOrgId());
                Intent intent = new Intent();
                TFRouterProxy.route(jumpUrl).withParcelable("intent", intent).navigation(context);
            }
        }
    }

    public void setFundManager(UnitFundManagerVo manager) {
        this.manager = manager;
        // On null, the text and image from the previous manager remain on screen, though taps no
        // longer navigate.
        if (manager == null) {
            return;
        }
        photoView.setImageURI(manager.getImgUrl());
        nameView.setText(manager.getOrgName());
        // The abbreviated name goes into the view looked up by the fundName id, and the words into
        // the one found by fundPeriod.
        abbrNameView.setText(manager.getAbbrName());
        incomeView.setText(manager.getIncome());
        periodView.setText(manager.getWords());

    }

}
