/*
 * Shows a full-screen progress view while a thread copying the main thread's priority runs
 * MultiDex.install. On success it writes 1 under dexOptDone and ends the process with
 * System.exit(0). On any exception it posts to a main-thread handler, which swaps the progress bar
 * for a notice and a button. The button writes -1 under the same key in the same preference file,
 * then finishes the task's activities and kills the process.
 */
package com.talladex.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.talladex.base.util.CommonUtils;
import com.talladex.main.R;

/**
 * Runs MultiDex.install on a background thread and records the outcome in a preference file named
 * per app version.
 */
public class TFPreLoadDexActivity extends Activity {

    public static final String DEX_OPT_KEY = "dexOptDone";

    private void killAppProcess(View v) {
        // commit writes synchronously, so the -1 is stored before killProcess ends the process.
        getSharedPreferences(DEX_OPT_KEY + CommonUtils.getAppVersionName(), Context.MODE_MULTI_PROCESS).edit().putInt(DEX_OPT_KEY, -1).commit();
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置为无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        //设置为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.predexlayout);

        ProgressBar pb = (ProgressBar) findViewById(R.id.progress_barr);
        TextView title = (TextView) findViewById(R.id.title);
        TextView bt = (TextView) findViewById(R.id.bt);
        bt.setOnClickListener(v -> killAppProcess(v));
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so these view changes run on the UI thread.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                title.setText("您的手机性能无法满足App正常运行");
                bt.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
            }
        };

        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    MultiDex.install(getApplication());
                    getSharedPreferences(DEX_OPT_KEY + CommonUtils.getAppVersionName(), Context.MODE_MULTI_PROCESS).edit()
                            .putInt(DEX_OPT_KEY, 1).commit();
                    // Because commit returns only after the write, the success value of 1 is
                    // stored before System.exit ends the process.
                    System.exit(0);


                } catch (Exception e) {
                    handler.sendMessage(Message.obtain());
                }

            }
        };
        // The worker gets the same priority as the thread that starts it, which is the main thread
        // in onCreate.
        thread.setPriority(Thread.currentThread().getPriority());
        thread.start();
    }


}
