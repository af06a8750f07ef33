/*
 * Shows a full-screen launcher image from the config repository with a three-second countdown,
 * then opens the main screen through MainActivityLauncher.startMainWithTarget. Four things can end
 * it: the countdown finishing, the skip button, a back press, or a tap on the image when a target
 * URL was passed in. Each of these checks and sets the static skipRequested flag, so only the
 * first one launches main and finishes. The timer runs only while the activity is resumed: onPause
 * discards it and onResume builds a new one from the remaining time in mRestMs. Timer events reach
 * the UI through mHandler on the main looper, which onDestroy clears.
 */
package com.talladex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFLauncherAdModel;
import com.talladex.base.util.DisplayUtils;
import com.talladex.main.R;
import logging.Logger;

public class SplashActivity extends Activity{

    public static final int TYPE_DEFAULT = 1;
    public static final int MSG_COUNTDOWN_DONE = 1;
    public static final int MSG_TICK = 2;
    /**
     * Static, so it outlives this activity instance. onCreate sets it back to false.
     */
    private static boolean skipRequested;

    private TextView btnSkip;
    private SimpleDraweeView sdvBaidu;
    private CountDownTimer mCountDownTimer;

    private String imagePath;

    private  String baiduActivityId;

    private String targetUrl;

    private String schemeUrl;

    private long mStartTs;

    private Intent targetIntent;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // A MSG_TICK message carries the seconds left as a boxed number. A null obj becomes an
            // empty string, so the label would show only the suffix.
            String tickStr = obj != null ? obj.toString() : null;
            if (tickStr == null) {
                tickStr = "";
            }
            switch (msg.what) {

                case MSG_COUNTDOWN_DONE:
                    Logger.debug("SplashActivity", "touch time");
                    // If a skip, back press or image tap has already launched main, the end of the
                    // countdown does nothing.
                    if (SplashActivity.skipRequested) {
                        return;
                    }
                    SplashActivity.skipRequested = true;
                    Logger.debug("SplashActivity", "touch time load main");

                    MainActivityLauncher.startMainWithTarget(SplashActivity.this, baiduActivityId, targetIntent, schemeUrl);
                    finish();
                    break;

                case MSG_TICK:
                    btnSkip.setText(tickStr +" 跳过");
                    break;

            }
        }
    };


    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("save_image_path");
        targetUrl = getIntent().getStringExtra("target_web_url");
        baiduActivityId = getIntent().getStringExtra("activityId");
        targetIntent = getIntent().getParcelableExtra("targetIntent");
        schemeUrl = getIntent().getStringExtra("schemeUrl");
    }

    private void skipToMain() {
        Logger.debug("SplashActivity", "touch skip");
        if (SplashActivity.skipRequested) {
            return;
        }
        Logger.debug("SplashActivity", "touch skip to main");
        SplashActivity.skipRequested = true;
        // The flag set above already makes a later MSG_COUNTDOWN_DONE return early. Removing a
        // queued one here also drops it before it runs.
        if (mHandler.hasMessages(MSG_COUNTDOWN_DONE)) {
            mHandler.removeMessages(MSG_COUNTDOWN_DONE);
        }
        //去Main
        MainActivityLauncher.startMainWithTarget(this, baiduActivityId, targetIntent, schemeUrl);
        finish();
    }

    /**
     * The remaining countdown in milliseconds. It starts at 3000 and is updated on every tick, so
     * a timer rebuilt after a pause continues from there instead of restarting at 3000.
     */
    private long mRestMs = 3000;

    private void startCountDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(mRestMs, 1000) {
                @Override
                public void onFinish() {
                    // The end of the countdown goes through the handler, on the same path and with
                    // the same flag check as the other exits.
                    mHandler.sendEmptyMessage(MSG_COUNTDOWN_DONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    mRestMs = millisUntilFinished;
                    Message message = Message.obtain();
                    message.what = MSG_TICK;
                    // Worked example: with 2400 ms left, 2400 / 1000 + 1 gives 3. The label
                    // therefore counts 3, 2, 1 rather than 2, 1, 0.
                    message.obj = millisUntilFinished / 1000 + 1;
                    mHandler.sendMessage(message);
                }
            };
        }
        mCountDownTimer.start();
    }

    private void cancelCountDown() {
        // Nulling the timer makes the next startCountDown build a fresh one. A CountDownTimer
        // keeps the duration it was built with, so reusing it would restart from the old length
        // instead of mRestMs.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it takes the same route as the skip button.
        skipToMain();
    }

    @Override
    protected void onCreate(@Nullable
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this reset, a flag left true by an earlier instance would make every path to
        // main return early.
        SplashActivity.skipRequested = false;
        mStartTs = System.currentTimeMillis();
        setContentView(R.layout.activity_ad);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        btnSkip = (TextView) findViewById(R.id.btn_skip);
        sdvBaidu = (SimpleDraweeView) findViewById(R.id.sdv_bd);

        readIntentExtras();

        sdvBaidu.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TFLauncherAdModel launcherAdConfig = ConfigRepository.getInstance().getConfig().getLauncherAdConfig();
        // Tall screens get the full-size image URL and other screens get the regular one, both
        // read from the launcher config.
        String imageUrl = DisplayUtils.isTallScreen(this)?
                launcherAdConfig.getAndroidFullImageUrl():launcherAdConfig.getAndroidImageUrl();
        sdvBaidu.setImageURI(imageUrl);
        ((FrameLayout.LayoutParams) sdvBaidu.getLayoutParams()).setMargins(0, 0, 0, DisplayUtils.dpToPx(100f));
        ((FrameLayout.LayoutParams) sdvBaidu.getLayoutParams()).setMargins(0, 0, 0, DisplayUtils.dpToPx(100f));

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMain();
            }
        });

        sdvBaidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("SplashActivity", "touch sdvAd");
                if (SplashActivity.skipRequested) {
                    return;
                }
                Logger.debug("SplashActivity", "touch sdvAd load main" + " targetUrl =" + targetUrl);
                // The target_web_url value is only checked for emptiness and is not passed on.
                // With none, a tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(targetUrl)) {
                    return;
                }

                if (mHandler.hasMessages(MSG_COUNTDOWN_DONE)) {
                    mHandler.removeMessages(MSG_COUNTDOWN_DONE);
                }

                //去Main
                MainActivityLauncher.startMainWithTarget(SplashActivity.this, baiduActivityId, targetIntent, schemeUrl);
                // The flag is set after the launch, but all of this runs on the main thread, so no
                // handler message can run in between.
                SplashActivity.skipRequested = true;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick or countdown-done message so none of them reaches this finished
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the activity is paused no timer exists, so the countdown cannot finish in the
        // background; onResume continues it from mRestMs.
        cancelCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountDown();
    }


}
