/*
 * Lets the user pick one of three skins, stored as "0", "1" or "2" under key_setting_skin in the
 * config store. Each click saves the code and moves the check icon through updateSkinIcons. It
 * then applies the skin and posts SkinChangedEvent on the default EventBus for any subscribers.
 * setupContent looks up the three icons before restoring the marker from the stored code, because
 * updateSkinIcons needs them.
 */
package com.talladex.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talladex.base.data.config.ConfigManager;
import com.talladex.user.R;

import org.greenrobot.eventbus.EventBus;

import event.SkinChangedEvent;
import skin.support.SkinCompatManager;

public class TFUserSkinActivity extends BaseUserActivity implements View.OnClickListener {

    private ImageView whiteIcon;
    private ImageView blackIcon;
    private ImageView flowIcon;

    /**
     * Shows only the icon that matches the code. Any other non-null code leaves all three icons as
     * they were, and a null code throws on equals.
     */
    private void updateSkinIcons(String currentSkin) {
        if (currentSkin.equals("0")) {
            this.blackIcon.setVisibility(View.GONE);
            this.flowIcon.setVisibility(View.GONE);
            this.whiteIcon.setVisibility(View.VISIBLE);
        } else if (currentSkin.equals("1")) {
            this.flowIcon.setVisibility(View.GONE);
            this.whiteIcon.setVisibility(View.GONE);
            this.blackIcon.setVisibility(View.VISIBLE);
        } else if (currentSkin.equals("2")) {
            this.blackIcon.setVisibility(View.GONE);
            this.whiteIcon.setVisibility(View.GONE);
            this.flowIcon.setVisibility(View.VISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_skin_white) {
            ConfigManager.getInstance().getConfigStore().setValue("key_setting_skin", "0");
            updateSkinIcons("0");
            // The white choice drops any loaded skin and returns to the app's default resources.
            SkinCompatManager.getInstance().restoreDefaultTheme();
            EventBus.getDefault().post(new SkinChangedEvent());
        } else if (v.getId() == R.id.layout_skin_black) {
            ConfigManager.getInstance().getConfigStore().setValue("key_setting_skin", "1");
            updateSkinIcons("1");
            // The black choice loads the skin named night with no load listener; the third
            // argument is the library's strategy value, passed as is.
            SkinCompatManager.getInstance().loadSkin("night", null, 1);
            EventBus.getDefault().post(new SkinChangedEvent());
        } else if (v.getId() == R.id.layout_skin_flowsystem) {
            // The third choice only records the code and updates the icons; no skin is loaded or
            // reset here, so the one already applied stays.
            ConfigManager.getInstance().getConfigStore().setValue("key_setting_skin", "2");
            updateSkinIcons("2");
            EventBus.getDefault().post(new SkinChangedEvent());
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_skin);
        this.whiteIcon = (ImageView) findViewById(R.id.iv_skin_white);
        this.blackIcon = (ImageView) findViewById(R.id.iv_skin_black);
        this.flowIcon = (ImageView) findViewById(R.id.iv_skin_flowsystem);
        findViewById(R.id.layout_skin_white).setOnClickListener(this);
        findViewById(R.id.layout_skin_black).setOnClickListener(this);
        findViewById(R.id.layout_skin_flowsystem).setOnClickListener(this);
        updateSkinIcons(ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin"));
    }

    @Override
    public String getDefaultTitle() {
        return "皮肤设置";
    }
}
