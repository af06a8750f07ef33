/*
 * Shows one fund manager's photo and name, and opens that manager's page when the card is tapped.
 * Construction inflates the layout into this view. setFundManager stores the manager and fills the
 * two fields, and onClick later reads the stored manager to build the link. A tap before any
 * manager is set does nothing.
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
public class FundManagerItemView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private SimpleDraweeView photoView;
    private TextView nameView;
    private UnitFundManagerVo manager;

    public FundManagerItemView(Context context) {
        this(context, null);
    }

    public FundManagerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_fund_manager_item, this);
        photoView = findViewById(R.id.managerPhoto);
        nameView = findViewById(R.id.managerName);
        // Only the root layout is wired to this listener, so onClick checks for that id alone.
        findViewById(R.id.rootLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rootLayout) {
            if (manager != null) {

                // The configured FUND_MANAGER address is a template. Its {managerId} placeholder
                // is filled with the manager's org id before routing, and the Intent passed along
                // carries no extras.
                String jumpUrl = AddressConfig.getInstance().getUrl("FUND_MANAGER").replace("{managerId}", manager.getOrgId());
                Intent intent = new Intent();
                TFRouterProxy.route(jumpUrl).withParcelable("intent", intent).navigation(context);
            }
        }
    }

    public void setFundManager(UnitFundManagerVo manager) {
        this.manager = manager;
        // A null manager still replaces the stored one, so taps stop navigating, but the photo and
        // name already shown stay as they were.
        if (manager == null) {
            return;
        }
        photoView.setImageURI(manager.getImgUrl());
        nameView.setText(manager.getOrgName());

    }


}
