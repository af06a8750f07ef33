/*
 * Lets the user choose between daily and monthly statements. Both choices open the same route,
 * passing statement_type 1 for daily or 2 for monthly. setupContent registers this activity as the
 * click handler for both buttons.
 */
package com.talladex.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talladex.base.activity.BaseActivity;
import com.talladex.trade.R;
import com.talladex.trade.utils.ActivityRouter;

public class TFTradeFundStatementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The statement_type value is the only difference between the two branches.
        if (v.getId()==R.id.day_statement) {
            Intent intent = new Intent();
            intent.putExtra("statement_type", 1);
            ActivityRouter.open(this, "1-21-9-1", intent);
        } else if (v.getId()==R.id.month_statement) {
            Intent intent = new Intent();
            intent.putExtra("statement_type", 2);
            ActivityRouter.open(this, "1-21-9-1", intent);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_fund_statement);
        findViewById(R.id.day_statement).setOnClickListener(this);
        findViewById(R.id.month_statement).setOnClickListener(this);
    }

    @Override
    public String getDefaultTitle() {
        return "结单";
    }

}
