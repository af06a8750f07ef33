/*
 * Lets the user turn message push on or off. The state shows as on only when the system allows the
 * app's notifications and the stored message_open_status is true. With notifications blocked, a
 * tap reverts the toggle and offers a dialog leading to the system settings.
 * pendingPermissionReturn marks that trip so onResume can store true if notifications were granted
 * in the meantime. With notifications allowed, a tap flips the stored flag and updates the toggle
 * and label to match.
 */
package com.talladex.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.message.R;
import com.talladex.message.notification.NotificationHelper;

@Route(path = "/message/setting")
public class TFMessageSettingActivity extends BaseActivity {
    private TextView statusView;
    private ToggleButton toggleButton;
    /**
     * Set only by the dialog's confirm button and cleared at the end of every onResume, so it
     * covers a single return from the settings page.
     */
    private boolean pendingPermissionReturn = false;

    @Override
    protected void onResume() {
        super.onResume();

        // 检测用户权限设置是否发生变化, 如果发生变化同步状态至 setting
        boolean supportedNotification = NotificationHelper.isNotificationEnabled(this);
        // Example: the user went to settings, enabled notifications and came back, so both
        // conditions are true, the stored status becomes true and the toggle shows on. Coming back
        // without enabling them leaves the stored status unchanged.
        if(supportedNotification && pendingPermissionReturn) {
            AppSettings.getInstance().setValue("message_open_status", "true");
        }

        // UI刷新
        boolean messageStatus = AppSettings.getInstance().getBoolean("message_open_status");
        // The label shows off whenever system notifications are blocked, even if the stored status
        // is true.
        boolean isMessagePushOpen = NotificationHelper.isNotificationEnabled(this) && messageStatus;
        statusView.setText(String.format(getResources().getString(R.string.message_setting), isMessagePushOpen?"已开启":"已关闭"));
        toggleButton.setVisibility(View.VISIBLE);
        toggleButton.setChecked(isMessagePushOpen);

        pendingPermissionReturn = false;
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_message_setting);

        statusView = findViewById(R.id.tv_setting);
        toggleButton = findViewById(R.id.tb_setting);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportedNotification = NotificationHelper.isNotificationEnabled(TFMessageSettingActivity.this);
                if(!supportedNotification) {
                    // The dialog opens only when the user asks for permission; dismissing it
                    // leaves the stored status unchanged.
                    toggleButton.setChecked(false);//上面的toggleButton已改变, 这里立刻恢复其对应的状态,并等待用户去设置页开启
                    new ConfirmDialogBuilder(TFMessageSettingActivity.this)
                            .create()
                            .setMessageText("请在“设置”-“通知”中开启"
                                    + AppConfig.getInstance().getConfig().getAppName() + "APP的通知权限")
                            .setConfirmButton("去开启", new ConfirmDialogBuilder.ConfirmListener() {
                                @Override
                                public void onClick(View view) {
                                    pendingPermissionReturn = true;//因为去设置了,所以需要监测并在 onResume() 中同步状态至 setting
                                    NotificationHelper.openNotificationSettings(TFMessageSettingActivity.this);//去系统设置页
                                }
                            }).show();
                }
                else {
                    boolean messageStatus = AppSettings.getInstance().getBoolean("message_open_status");
                    // The new state comes from the stored flag, not from the toggle's checked
                    // state, and setChecked overrides whatever the click itself changed.
                    if(messageStatus) {
                        toggleButton.setChecked(false);
                        AppSettings.getInstance().setValue("message_open_status", "false");
                        statusView.setText(String.format(TFMessageSettingActivity.this.getResources().getString(R.string.message_setting), "已关闭"));
                    }
                    else {
                        toggleButton.setChecked(true);
                        AppSettings.getInstance().setValue("message_open_status", "true");
                        statusView.setText(String.format(TFMessageSettingActivity.this.getResources().getString(R.string.message_setting), "已开启"));
                    }
                }
            }
        });
    }

    @Override
    public String getDefaultTitle() {
        return "消息设置";
    }
}
