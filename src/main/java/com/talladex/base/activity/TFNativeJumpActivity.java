/*
 * Routing target for "/talladex/nativejump" that has ARouter fill targetUrl from the "url" extra,
 * writes it to the debug log and finishes without showing a screen.
 */
package com.talladex.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/talladex/nativejump")
public class TFNativeJumpActivity extends Activity {

    @Autowired(name = "url")
    public String targetUrl;

    private static final String TAG = "TFNativeJumpActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 依赖注入
        ARouter.getInstance().inject(this);
        // String.valueOf keeps the log call working when no url was passed, logging the text
        // "null".
        Log.d(TAG, String.valueOf(targetUrl));
        finish();
    }
}
