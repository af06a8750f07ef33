/*
 * Lets the user choose how long a trading login stays valid. There are six rows: 15, 30, 60, 120,
 * 240 and 480 minutes. A tap stores the minutes under "key_login_time" in the config store and
 * shows only that row's check icon. On setup the stored value is read back and updateSelection
 * marks the saved row.
 */
package com.talladex.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talladex.base.data.config.ConfigManager;
import com.talladex.user.R;

public class TFLoginTimeActivity extends BaseUserActivity implements View.OnClickListener {
    /**
     * Check icons, one per row. updateSelection shows at most one of them.
     */
    private ImageView min15Icon;
    private ImageView min30Icon;
    private ImageView hour1Icon;
    private ImageView hour2Icon;
    private ImageView hour4Icon;
    private ImageView hour8Icon;

    /**
     * value is in minutes: 60 shows hour1Icon, 120 shows hour2Icon, 480 shows hour8Icon. Any other
     * value matches no branch, so every icon keeps the visibility the layout inflated.
     */
    private void updateSelection(int value) {
        if (value == 15) {
            min15Icon.setVisibility(View.VISIBLE);
            min30Icon.setVisibility(View.GONE);
            hour1Icon.setVisibility(View.GONE);
            hour2Icon.setVisibility(View.GONE);
            hour4Icon.setVisibility(View.GONE);
            hour8Icon.setVisibility(View.GONE);
        } else if (value == 30) {
            min15Icon.setVisibility(View.GONE);
            min30Icon.setVisibility(View.VISIBLE);
            hour1Icon.setVisibility(View.GONE);
            hour2Icon.setVisibility(View.GONE);
            hour4Icon.setVisibility(View.GONE);
            hour8Icon.setVisibility(View.GONE);
        } else if (value == 60) {
            min15Icon.setVisibility(View.GONE);
            min30Icon.setVisibility(View.GONE);
            hour1Icon.setVisibility(View.VISIBLE);
            hour2Icon.setVisibility(View.GONE);
            hour4Icon.setVisibility(View.GONE);
            hour8Icon.setVisibility(View.GONE);
        } else if (value == 120) {
            min15Icon.setVisibility(View.GONE);
            min30Icon.setVisibility(View.GONE);
            hour1Icon.setVisibility(View.GONE);
            hour2Icon.setVisibility(View.VISIBLE);
            hour4Icon.setVisibility(View.GONE);
            hour8Icon.setVisibility(View.GONE);
        } else if (value == 240) {
            min15Icon.setVisibility(View.GONE);
            min30Icon.setVisibility(View.GONE);
            hour1Icon.setVisibility(View.GONE);
            hour2Icon.setVisibility(View.GONE);
            hour4Icon.setVisibility(View.VISIBLE);
            hour8Icon.setVisibility(View.GONE);
        } else if (value == 480) {
            min15Icon.setVisibility(View.GONE);
            min30Icon.setVisibility(View.GONE);
            hour1Icon.setVisibility(View.GONE);
            hour2Icon.setVisibility(View.GONE);
            hour4Icon.setVisibility(View.GONE);
            hour8Icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The minutes are written with String.valueOf, and setupContent reads them back with
        // getInt, so both must agree on the format. For example, tapping the two-hour row stores
        // "120" and calls updateSelection(120).
        if (v.getId() == R.id.layout_min_15) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(15));
            updateSelection(15);
        } else if (v.getId() == R.id.layout_min_30) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(30));
            updateSelection(30);
        } else if (v.getId() == R.id.layout_hour_1) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(60));
            updateSelection(60);
        } else if (v.getId() == R.id.layout_hour_2) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(120));
            updateSelection(120);
        } else if (v.getId() == R.id.layout_hour_4) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(240));
            updateSelection(240);
        } else if (v.getId() == R.id.layout_hour_8) {
            ConfigManager.getInstance().getConfigStore().setValue("key_login_time",
                    String.valueOf(480));
            updateSelection(480);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // The icon fields must be found before the updateSelection call at the end of this method.
        setContentView(R.layout.activity_user_login_time);

        min15Icon = findViewById(R.id.iv_min_15);
        min30Icon = findViewById(R.id.iv_min_30);
        hour1Icon = findViewById(R.id.iv_hour_1);
        hour2Icon = findViewById(R.id.iv_hour_2);
        hour4Icon = findViewById(R.id.iv_hour_4);
        hour8Icon = findViewById(R.id.iv_hour_8);

        View view = findViewById(R.id.layout_min_15);
        view.setOnClickListener(this);

        view = findViewById(R.id.layout_min_30);
        view.setOnClickListener(this);

        view = findViewById(R.id.layout_hour_1);
        view.setOnClickListener(this);

        view = findViewById(R.id.layout_hour_2);
        view.setOnClickListener(this);

        view = findViewById(R.id.layout_hour_4);
        view.setOnClickListener(this);

        view = findViewById(R.id.layout_hour_8);
        view.setOnClickListener(this);

        // Read once during setup. Later changes come only through onClick, which updates the icons
        // directly.
        final int selectedValue = ConfigManager.getInstance().getConfigStore()
                .getInt("key_login_time");

        updateSelection(selectedValue);
    }

    @Override
    public String getDefaultTitle() {
        // Screen title shown by the base activity.
        return "交易登陆有效时长";
    }
}
