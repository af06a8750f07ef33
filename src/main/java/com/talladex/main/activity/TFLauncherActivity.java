/*
 * Runs the splash screen: on start it shows the privacy-agreement dialog until that has been
 * accepted, and otherwise goes straight to the upgrade check, which the dialog's confirm button
 * also starts. When the check reports no upgrade, or an upgrade dialog is cancelled,
 * proceedAfterCheck tries to show a dated launcher ad and starts a countdown of three seconds with
 * an ad or one second without. Countdown ticks and the final jump are sent as messages to a
 * main-thread handler, which updates the skip label and then opens either the guide page or the
 * main screen. The hasNavigated flag is shared by the handler, the skip button and the ad tap so
 * that only the first of them navigates.
 */
package com.talladex.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFLauncherAdModel;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.dialog.ConfirmDialogBuilder;
import com.talladex.base.util.AppManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.OrgChecker;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.fullscreen.NotchHuawei;
import com.talladex.base.util.fullscreen.NotchXiaomi;
import com.talladex.base.util.fullscreen.RomChecker;
import com.talladex.main.R;
import com.talladex.main.data.AppInitializer;
import com.talladex.user.api.UserApi2;
import com.talladex.user.api.taf.UpgradeListener;
import com.talladex.user.dialog.CancelListener;
import com.talladex.user.dialog.UpgradeDialog;
import com.talladex.user.dialog.UpgradeTipDialog;

/**
 * Splash Activity
 */
@Route(path = "/app/splash")
public class TFLauncherActivity extends AppCompatActivity {

    // 延迟时间
    private long countdownMillis = 1000;
    /**
     * Ad image view; tapping it opens the main screen with the ad's jump url, but only after
     * showAdIfAvailable has put an ad on it.
     */
    private SimpleDraweeView adImageView;
    // SKIP 跳过
    private TextView skipButton;
    // 倒计时 handle msg.what
    public static final int MSG_JUMP = 1;
    /**
     * MSG_COUNTDOWN messages carry the seconds still to show in msg.obj; MSG_JUMP carries nothing
     * and triggers the one-time navigation.
     */
    public static final int MSG_COUNTDOWN = 2;

    /**
     * Created lazily by showPrivacyDialog and reused, so a repeated onStart does not stack a
     * second copy while one is showing.
     */
    private ConfirmDialogBuilder privacyDialog;
    /**
     * Set by whichever of the countdown jump, skip button or ad tap runs first; the others then
     * return without starting another screen.
     */
    private boolean hasNavigated = false;
    /**
     * True only once showAdIfAvailable has shown an ad; until then taps on the ad view are
     * ignored.
     */
    private boolean hasAd = false;

    // 从外部跳转进应用的目标 Intent
    private Intent targetIntent;
    // 启动页广告配置
    private String adName;
    /**
     * Filled from the launcher ad config in loadLaunchConfig; used only when the ad is tapped,
     * whereas adName goes along on every route to the main screen.
     */
    private String adJumpUrl;
    /**
     * Set in onCreate when the first_time setting is true and the user is not registered;
     * forwarded to the guide or main screen.
     */
    private boolean isGoLogin = false;

    /**
     * Bound to the main looper so timer callbacks and label updates run on the UI thread;
     * onDestroy sets it to null, which is why senders check it first.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_COUNTDOWN messages set obj; for MSG_JUMP skipTxt is null and unused.
            String skipTxt = msg.obj != null ? msg.obj.toString() : null;
            switch (msg.what) {
                case MSG_JUMP:
                    // 防止重复启动主页
                    if (hasNavigated) {
                        return;
                    } else {
                        hasNavigated = true;
                    }
                    // Before opening the guide, the current app version name and the guide entry
                    // time are stored, and isGoLogin is passed along.
                    if (CommonUtils.shouldShowGuidePage(TFLauncherActivity.this)) {
                        ConfigPrefs.setAppClientVersion(CommonUtils.getAppVersionName());
                        ConfigPrefs.saveEnterGuideTime();
                        // 新版本启动引导页
                        Intent intent = new Intent(TFLauncherActivity.this, TFGuideActivity.class);
                        intent.putExtra("isGoLogin", isGoLogin);
                        startActivity(intent);
                        finish();
                    } else {
                        // A link that TFSchemeActivity forwarded travels on as the scheme url.
                        MainActivityLauncher.startMainActivity(TFLauncherActivity.this, targetIntent, isGoLogin, adName, getIntent().getDataString());
                        finish();
                    }
                    break;
                case MSG_COUNTDOWN:
                    if (skipButton != null) {
                        skipButton.setText(skipTxt + "S 跳过");
                    }
                    break;
            }
        }
    };

    /**
     * Makes the upgrade call only until one of its callbacks has fired; later calls, such as from
     * each onStart, skip the network and proceed unless a forced upgrade was reported.
     */
    private void requestConfig() {
        if (!apiCallbackDone) {
            UserApi2.checkUpgrade(this, new UpgradeListener() {
                @Override
                public void onUpgradeNotAvailable() {
                    // Marking the callback done before proceeding makes the next requestConfig
                    // call go straight to proceedAfterCheck.
                    apiCallbackDone = true;
                    proceedAfterCheck();
                }

                @Override
                public void onUpgradeAvailable(String updateUrl, String versionName, String releaseNote,
                                               String minimumAllowVersion, boolean isForceUpdate) {
                    apiCallbackDone = true;
                    // Only a forced upgrade blocks later requestConfig calls; an optional one
                    // still lets the next onStart proceed.
                    hasUpdate = isForceUpdate;
                    showUpdateDialog(updateUrl, versionName, releaseNote, minimumAllowVersion, isForceUpdate);
                }
            });
        } else if (!hasUpdate) {
            proceedAfterCheck();
        }
    }

    /**
     * Reads the forwarded targetIntent extra and the ad name and jump url from the cached config;
     * with no ad config both ad fields stay null.
     */
    private void loadLaunchConfig() {
        if (getIntent() != null) {
            targetIntent = (Intent) getIntent().getParcelableExtra("targetIntent");
        }
        TFLauncherAdModel launcherAdModel = ConfigRepository.getInstance().getConfig().getLauncherAdConfig();
        if (launcherAdModel != null) {
            adName = launcherAdModel.getAdName();
            adJumpUrl = launcherAdModel.getJumpUrl();
        }
    }

    /**
     * Holds whether the reported upgrade is forced; while true, requestConfig does nothing.
     */
    private boolean hasUpdate = false;
    /**
     * Becomes true once either upgrade callback has run, so the check is not repeated.
     */
    private boolean apiCallbackDone = false;

    /**
     * Shared by the tip dialog and the download dialog, so cancelling either one resumes the
     * splash flow through proceedAfterCheck.
     */
    private CancelListener cancelListener = new CancelListener() {

        @Override
        public void onCancel() {
            proceedAfterCheck();
        }
    };

    /**
     * 显示升级弹窗
     *
     * @param url                   升级地址
     * @param versionName           版本名称
     * @param info                  版本信息
     * @param minimumAllowVersion   最低支持版本
     * @param isForceUpdate       是否强制更新
     */
    private void showUpdateDialog(final String url, final String versionName, final String info, final String minimumAllowVersion, final boolean isForceUpdate) {
        // runOnUiThread lets this be called from any thread; an exception while building or
        // showing the dialog is only printed.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    new UpgradeTipDialog(TFLauncherActivity.this)
                            .createDialog()
                            .setInfo(info)
                            .setVersion(versionName)
                            .setDownloadUrl(url)
                            .setCanceledOnTouchOutside(false)
                            .setDismissOnBack()
                            .setOnCancelListener(cancelListener)
                            .setForced(isForceUpdate)
                            .setOnConfirmListener(linkClickListener)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For the target organisation the url opens in an external viewer through ACTION_VIEW;
     * otherwise an in-app download dialog is shown, with setCloseVisible given the forced flag.
     */
    private UpgradeTipDialog.ConfirmListener linkClickListener = new UpgradeTipDialog.ConfirmListener() {
        @Override
        public void onConfirm(String url, String versionName, boolean isForced) {
            if (OrgChecker.isTargetOrg()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                UpgradeDialog upgradeDlg = new UpgradeDialog(TFLauncherActivity.this);
                upgradeDlg.createDialog()
                        .setVersionText(versionName)
                        .setApkUrl(url)
                        .setCanceledOnTouchOutside(false)
                        .setOnCancelListener(cancelListener)
                        .setCloseVisible(isForced)
                        .show();
            }
        }
    };

    /**
     * 开启定时器
     */
    private void startCountdown() {
        // Created only on the first call, with the countdownMillis value at that moment (3000 with
        // an ad, 1000 without); a later call restarts this same timer.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    countdownMillis = millisUntilFinished;
                    Message message = Message.obtain();
                    message.what = MSG_COUNTDOWN;
                    // Adding 1 rounds the shown seconds up: 2600 ms left gives 2600/1000+1 = 3,
                    // and 999 ms left shows 1 rather than 0.
                    message.obj = millisUntilFinished / 1000 + 1;
                    if (handler != null) handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    // The end of the countdown triggers the same one-time jump that hasNavigated
                    // guards.
                    if (handler != null) handler.sendEmptyMessage(MSG_JUMP);
                }
            };
        }
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    @Override
    public void onBackPressed() {
        // Back exits the app entirely: all tracked activities are finished, then the VM is ended
        // and the process killed.
        AppManager.finishAllActivities();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 支持刘海屏全屏显示
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        } else if (RomChecker.isEmui() && NotchHuawei.hasNotch(this)) {
            NotchHuawei.setFullScreen(getWindow());
        } else if (RomChecker.isMiui() && NotchXiaomi.hasNotch(this)) {
            NotchXiaomi.setFullScreen(getWindow());
        }
        // When the launcher icon is tapped while this task already holds other activities, the
        // splash is not the task root and simply finishes instead of running the flow again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        if (AppSettings.getInstance().getBoolean("first_time") &&
                AppSettings.getInstance().isNotRegistered()) {
            isGoLogin = true;
        }
        // Must run before the click handlers below use targetIntent, adName and adJumpUrl.
        loadLaunchConfig();
        skipButton = (TextView) findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateNext();
            }
        });
        adImageView = (SimpleDraweeView) findViewById(R.id.sdv_bd);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until an ad is shown and after any navigation; otherwise the main screen
                // gets the ad's jump url instead of the intent's data string.
                if (!hasAd || hasNavigated) return;
                hasNavigated = true;
                MainActivityLauncher.startMainActivity(TFLauncherActivity.this, targetIntent, isGoLogin, adName, adJumpUrl);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages and nulling the handler stops a queued MSG_JUMP from starting
        // a screen after destruction; the timer is cancelled for the same reason.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Once the notice is accepted, each onStart goes straight to requestConfig; until then the
        // privacy dialog is shown and requestConfig waits for its confirm button.
        if (AppSettings.getInstance().isShowPrivateNotice()) {
            requestConfig();
        } else {
            // 首次启动
            showPrivacyDialog();
        }
    }

    /**
     * Chooses the countdown length on the UI thread, 3000 ms when an ad is shown and 1000 ms
     * otherwise, then starts the timer.
     */
    private void proceedAfterCheck() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hasAd = showAdIfAvailable();
                if (hasAd) {
                    countdownMillis = 3000;
                } else {
                    countdownMillis = 1000;
                }
                startCountdown();
            }
        });
    }

    /**
     * 判断是否显示广告页
     */
    private boolean showAdIfAvailable() {
        // No ad while the guide page is due, since the jump will open the guide instead of the
        // main screen.
        if (CommonUtils.shouldShowGuidePage(this)) {
            return false;
        }
        try {
            TFLauncherAdModel launcherAdModel = ConfigRepository.getInstance().getConfig().getLauncherAdConfig();
            // The ad shows only when a config exists and the current time lies within its begin
            // and end dates; any exception is printed and counts as no ad.
            if (launcherAdModel != null && DateUtil.isNowInRange(launcherAdModel.getBeginDate(), launcherAdModel.getEndDate())) {
                String imageUrl;
                // Tall screens get the full-screen image variant, others the regular one.
                if (DisplayUtils.isTallScreen(this)) {
                    imageUrl = launcherAdModel.getAndroidFullImageUrl();
                } else {
                    imageUrl = launcherAdModel.getAndroidImageUrl();
                }
                adImageView.setImageURI(imageUrl);
                skipButton.setVisibility(View.VISIBLE);
                adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams adLayout = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
                // Leaves a 100 dp bottom margin below the ad image.
                adLayout.setMargins(0, 0, 0, DisplayUtils.dpToPx(100.0F));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showPrivacyDialog() {
        // Built once and reused; while it is showing, a repeated call returns before the spans are
        // rebuilt.
        if (privacyDialog == null) {
            privacyDialog = new ConfirmDialogBuilder(this).create();
        }
        if (privacyDialog == null || privacyDialog.isShowing()) return;
        // Each span opens its agreement page through the in-app browser route and drops the
        // default underline and shadow of the link style.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String url = AppConfig.getInstance().getConfig().getServiceProtocolUrl();
                ARouter.getInstance().build("/tfidefaultbrowser/")
                        .withString("key_url", url)
                        .navigation(TFLauncherActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String url = AppConfig.getInstance().getConfig().getPrivacyProtocolUrl();
                ARouter.getInstance().build("/tfidefaultbrowser/")
                        .withString("key_url", url)
                        .navigation(TFLauncherActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacyThirdClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://dlapp.securities.example/statments/third_explan_information.html";
                ARouter.getInstance().build("/tfidefaultbrowser/")
                        .withString("key_url", url)
                        .navigation(TFLauncherActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The link texts are located by indexOf within this notice, so they must match its wording
        // exactly; for the target organisation they are fixed titles, otherwise resource strings
        // with the app name filled in.
        String notice = getString(R.string.private_notice)
                .replace("{app_name}", AppConfig.getInstance().getConfig().getAppName());
        String noticeUserAgreement = getString(R.string.notice_user_agreement);
        if (OrgChecker.isTargetOrg()) {
            noticeUserAgreement = "《用户协议》";
        } else {
            noticeUserAgreement = noticeUserAgreement
                    .replace("{app_name}", AppConfig.getInstance().getConfig().getAppName());
        }
        int start0 = notice.indexOf(noticeUserAgreement);
        int end0 = start0 + noticeUserAgreement.length();
        SpannableString spanStr = new SpannableString(notice);
        spanStr.setSpan(new ForegroundColorSpan(
                        ResourceColors.getColor(R.color.global_mark_color)),
                start0, end0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickableSpan, start0, end0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String notice_private_policy = getString(R.string.notice_private_policy);
        if (OrgChecker.isTargetOrg()) {
            notice_private_policy = "《隐私政策》";
        } else {
            notice_private_policy = notice_private_policy
                    .replace("{app_name}", AppConfig.getInstance().getConfig().getAppName());
        }
        int start = notice.indexOf(notice_private_policy);
        int end = start + notice_private_policy.length();
        spanStr.setSpan(new ForegroundColorSpan(ResourceColors.getColor(R.color.global_mark_color)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacyClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The third-party sharing list link is marked only for the target organisation.
        if (OrgChecker.isTargetOrg()) {
            String notice_private_policy2 = "《第三方信息共享清单》";
            int start12 = notice.indexOf(notice_private_policy2);
            int end12 = start12 + notice_private_policy2.length();
            spanStr.setSpan(new ForegroundColorSpan(ResourceColors.getColor(R.color.global_mark_color)),
                    start12, end12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(privacyThirdClickSpan, start12, end12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyDialog.setTitle("服务协议及隐私政策")
                .setMessageSpannable(spanStr)
                .setConfirmButton("同意", new ConfirmDialogBuilder.ConfirmListener() {
                    @Override
                    public void onClick(View v) {
                        // 同意隐私协议后初始化 SDK 并继续流程
                        AppInitializer.getInstance().initSdks(getApplication());
                        // Storing this flag makes later onStart calls skip the dialog;
                        // requestConfig then continues the splash flow.
                        AppSettings.getInstance().setValue("app_show_private_notice", "true");
                        requestConfig();
                    }
                })
                .setCancelButton("不同意", new ConfirmDialogBuilder.CancelListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining exits the app the same way as the back button.
                        AppManager.finishAllActivities();
                        System.exit(0);
                        Process.killProcess(Process.myPid());
                    }
                })
                .setCanceledOnTouchOutside(false)
                .disableBackKey()
                .show();
    }

    /**
     * 跳转到主Activity
     */
    private void navigateNext() {
        // 防止重复启动主页
        if (hasNavigated) return;
        hasNavigated = true;
        // Unlike the timer path, skipping into the guide also sets first_time to false before
        // recording the version and the guide entry time.
        if (CommonUtils.shouldShowGuidePage(this)) {
            // 新版本启动引导页
            AppSettings.getInstance().setValue("first_time", "false");
            ConfigPrefs.setAppClientVersion(CommonUtils.getAppVersionName());
            ConfigPrefs.saveEnterGuideTime();
            Intent intent = new Intent(this, TFGuideActivity.class);
            intent.putExtra("isGoLogin", isGoLogin);
            startActivity(intent);
            finish();
        } else {
            // The main screen receives the launching intent's data string, not the ad url.
            MainActivityLauncher.startMainActivity(this, targetIntent, isGoLogin, adName, getIntent().getDataString());
            finish();
        }
    }
}
