/*
 * Forwards every incoming intent, whether from onCreate or onNewIntent, to TFLauncherActivity by
 * retargeting the same Intent object. It then finishes itself 300 ms later through
 * RunnableHandler2.
 */
package com.talladex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talladex.base.util.RunnableHandler2;

public class TFSchemeActivity extends Activity {
    private static final String TAG = "SchemeActivity";
    private RunnableHandler2    delayer;

    {
        // This instance initializer runs at construction, so delayer exists before onCreate can
        // use it.
        delayer = new RunnableHandler2();
    }

    private void finishSelf() {
        finish();
    }

    private void forwardToLauncher(Intent intent) {
        // setClass rewrites the received intent itself, so the launcher gets its original data and
        // extras.
        intent.setClass(this, TFLauncherActivity.class);
        startActivity(intent);
        // Finishing waits 300 ms after startActivity rather than happening right away.
        delayer.postDelayed(() -> finishSelf(), 300);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            intent.getScheme();
        }
        forwardToLauncher(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
