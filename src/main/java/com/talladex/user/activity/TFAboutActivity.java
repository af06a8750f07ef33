/*
 * Runs the About screen. It shows the app name and version, opens the service agreement, privacy
 * agreement and version-brief pages through the "/tfidefaultbrowser/" route, and copies an
 * official-account name to the clipboard. Its update check runs from checkVersionUpdate to
 * UserApi2.checkUpgrade. The listener then either reports the latest version or opens an
 * UpgradeTipDialog. Confirming that dialog reaches dialogListener, which opens an UpgradeDialog
 * for the package URL. For the target org, setupContent hides the logo, official-account and
 * version-brief rows.
 */
package com.talladex.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.OrgChecker;
import com.talladex.user.R;
import com.talladex.user.api.UserApi2;
import com.talladex.user.api.taf.UpgradeListener;
import com.talladex.user.dialog.UpgradeDialog;
import com.talladex.user.dialog.UpgradeTipDialog;

public class TFAboutActivity extends BaseUserActivity implements View.OnClickListener {

    /**
     * One shared listener for every tip dialog. It builds a fresh UpgradeDialog from the version
     * and URL that the tip dialog passes back.
     */
    private UpgradeTipDialog.ConfirmListener dialogListener = new UpgradeTipDialog.ConfirmListener() {
        @Override
        public void onConfirm(String apkUrl, String version, boolean isForceUpdate) {
            new UpgradeDialog(TFAboutActivity.this)
                    .createDialog()
                    .setVersionText(version)
                    .setApkUrl(apkUrl)
                    .show();
        }
    };

    private void checkVersionUpdate() {
        // Both outcomes go through runOnUiThread before touching views, so they work on whatever
        // thread the listener is called on.
        UserApi2.checkUpgrade(this, new UpgradeListener() {
            @Override
            public void onUpgradeNotAvailable() {
                showLatestVersion();
            }

            @Override
            public void onUpgradeAvailable(String apkUrl, String newVersionInfo, String latestVersionName,
                                           String updateLog, boolean isForceUpdate) {
                showUpdateDialog(apkUrl, newVersionInfo, latestVersionName, updateLog, isForceUpdate);
            }
        });
    }

    private void ignoreText(Context context, String content) {
        TextUtils.isEmpty(content);
    }

    private void showLatestVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the "already the latest version" message to setPrice.
                setPrice("已是最新版本");
            }
        });
    }

    private void showUpdateDialog(final String apkUrl, final String newVersionInfo,
                                  final String latestVersionName, final String updateLog, final boolean isForceUpdate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setInfo gets latestVersionName and setVersion gets newVersionInfo. Pressing
                // confirm hands the URL and version on to dialogListener.
                new UpgradeTipDialog(TFAboutActivity.this).createDialog()
                        .setInfo(latestVersionName)
                        .setVersion(newVersionInfo)
                        .setDownloadUrl(apkUrl)
                        .setOnConfirmListener(dialogListener)
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The two agreement rows and the version-brief row all open the same browser route with
        // the page URL under "key_url"; they differ only in where the URL comes from.
        if (v.getId() == R.id.app_user_agreement) { // 用户服务协议
            String url = AppConfig.getInstance().getConfig().getServiceProtocolUrl();
            ARouter.getInstance().build("/tfidefaultbrowser/")
                    .withString("key_url", url).navigation(this);
        } else if (v.getId() == R.id.app_privacy_agreement) {
            String url = AppConfig.getInstance().getConfig().getPrivacyProtocolUrl();
            ARouter.getInstance().build("/tfidefaultbrowser/")
                    .withString("key_url", url).navigation(this);
        } else if (v.getId() == R.id.app_version_update) { // 版本更新
            checkVersionUpdate();
        } else if (v.getId() == R.id.wx_official) {
            String officialCode = AppConfig.getInstance().getConfig().getWxOfficial();
            try {
                // Both calls write the clipboard, and the later setPrimaryClip result is what
                // stays. Any exception is swallowed, so on failure no confirmation dialog appears.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(officialCode);
                ClipData clip = ClipData.newPlainText("wx_official", officialCode);
                clipboard.setPrimaryClip(clip);
                String message = "已复制公众号名称，请前往微信-搜索中粘贴搜索，享受更贴心的服务！";
                MessageDialog.show(this, message);
            } catch (Exception ignored) {
            }
        } else if (v.getId() == R.id.app_version_brief) {
            // This URL comes from AddressConfig by key, unlike the agreement URLs, which come from
            // AppConfig.
            String url = AddressConfig.getInstance().getUrl("APP_VERSION_BRIEF");
            ARouter.getInstance().build("/tfidefaultbrowser/")
                    .withString("key_url", url).navigation(this);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_user_about);

        TextView textView = this.findViewById(R.id.app_name);
        textView.setText(getString(R.string.app_name));

        textView = this.findViewById(R.id.app_version);
        textView.setText(CommonUtils.getAppVersionName());

        // 用户服务协议
        View view = this.findViewById(R.id.app_user_agreement);
        view.setOnClickListener(this);

        view = this.findViewById(R.id.app_privacy_agreement);
        view.setOnClickListener(this);

        // 微信公众号
        view = this.findViewById(R.id.wx_official);
        view.setOnClickListener(this);

        view = this.findViewById(R.id.app_version_brief);
        view.setOnClickListener(this);

        // 版本更新
        view = this.findViewById(R.id.app_version_update);
        view.setOnClickListener(this);

        textView = this.findViewById(R.id.app_update_version);
        // Prefixes the version with a "current version number:" label.
        textView.setText("当前版本号:" + CommonUtils.getAppVersionName());

        // Both branches set visibility explicitly, so the result does not depend on the layout
        // defaults.
        if (OrgChecker.isTargetOrg()) {
            findViewById(R.id.app_about_logo).setVisibility(View.GONE);
            findViewById(R.id.wx_official).setVisibility(View.GONE);
            findViewById(R.id.app_version_brief).setVisibility(View.GONE);
        } else {
            findViewById(R.id.app_about_logo).setVisibility(View.VISIBLE);
            findViewById(R.id.wx_official).setVisibility(View.VISIBLE);
            findViewById(R.id.app_version_brief).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "关于我们";
    }
}
