/*
 * Sets up the process-wide application. A static block gives every SmartRefreshLayout the same
 * default pull-to-refresh header. attachBaseContext installs MultiDex before onCreate runs.
 * onCreate initialises config, settings and meta config in every process, then stops early in any
 * process whose name contains the preload-dex tag. Only the other processes register the
 * application with CommonUtils, run the app initializer and set a StrictMode VM policy.
 */
package com.talladex.hksecurities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.talladex.base.config.AppMetaConfig;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.widget.view.RefreshHeaderView;
import com.talladex.main.data.AppInitializer;

import net.valvarex.toolkit.common.SimpleApplication;

public class TFApplication extends SimpleApplication {
    static {
        // 设置默认的下拉刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new RefreshHeaderView(context);
            }
        });
    }

    // 加载dex process的标识
    public static final String PRELOAD_DEX_PROCESS_TAG = "PreLoadDex";

    public static long launchTime = 0L;

    /**
     * Gets the current process name by matching this process id against the running-app list. If
     * no entry matches, it returns an empty string, and any contains check on that string is
     * false.
     */
    public static String getProcessName(Context context) {
        String currentProcName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager
                .getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                currentProcName = processInfo.processName;
            }
        }
        return currentProcName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, so classes in secondary
        // dex files can be loaded by the time onCreate runs.
        MultiDex.install(TFApplication.this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化配置信息
        ConfigManager.getInstance().init(TFApplication.this);

        // 初始化
        AppSettings.getInstance().init(TFApplication.this);

        // 初始化meta配置信息
        AppMetaConfig.getInstance().init(TFApplication.this);

        // The three init calls above run in every process, including the preload one. Anything
        // that process needs must stay above this check.
        if (getProcessName(TFApplication.this).contains(PRELOAD_DEX_PROCESS_TAG)) {
            // 加载dex的进程不做后续初始化
            return;
        }

        CommonUtils.setApplication(TFApplication.this);

        AppInitializer.getInstance().init(TFApplication.this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
