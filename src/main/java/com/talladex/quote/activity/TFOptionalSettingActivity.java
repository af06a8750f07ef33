/*
 * Lets the user pick between two hold-card options for the optional list, shown as two clickable
 * layouts, and stores the choice under "key_optional_hold_card" as "1" or "0".
 */
package com.talladex.quote.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.AppSettings;
import com.talladex.quote.R;

public class TFOptionalSettingActivity extends QuoteBaseActivity implements View.OnClickListener {
    private LinearLayout goneHoldCardLayout;
    private LinearLayout  visibleHoldCardLayout;
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_optional_setting);
        visibleHoldCardLayout = findViewById(R.id.visible_hold_card);
        goneHoldCardLayout = findViewById(R.id.gone_hold_card);
        visibleHoldCardLayout.setOnClickListener(this);
        goneHoldCardLayout.setOnClickListener(this);


        // A stored value of "1" gives visible_hold_card the stroke background and gone_hold_card
        // the main one; any other value shows the opposite pairing, which is the same one a click
        // on gone_hold_card produces.
        if(AppSettings.getInstance().getString("key_optional_hold_card").equals("1")) {
            goneHoldCardLayout.setBackgroundResource(R.drawable.bg_main_radius_4);
            visibleHoldCardLayout.setBackgroundResource(R.drawable.bg_mark_stroke_radius_4);
        }else {
            visibleHoldCardLayout.setBackgroundResource(R.drawable.bg_main_radius_4);
            goneHoldCardLayout.setBackgroundResource(R.drawable.bg_mark_stroke_radius_4);
        }
    }


    @Override
    public String getDefaultTitle() {
        return "自选列表设置";
    }

    @Override
    public void onClick(View v) {
        // Each click repaints both layouts before saving, so the screen matches what setupContent
        // will show for the stored value on the next launch.
        if(v.getId() == R.id.visible_hold_card) {
            goneHoldCardLayout.setBackgroundResource(R.drawable.bg_main_radius_4);
            visibleHoldCardLayout.setBackgroundResource(R.drawable.bg_mark_stroke_radius_4);
            AppSettings.getInstance().setValue("key_optional_hold_card", "1");
        }else if(v.getId() == R.id.gone_hold_card) {
            visibleHoldCardLayout.setBackgroundResource(R.drawable.bg_main_radius_4);
            goneHoldCardLayout.setBackgroundResource(R.drawable.bg_mark_stroke_radius_4);
            AppSettings.getInstance().setValue("key_optional_hold_card", "0");
        }

    }
}
