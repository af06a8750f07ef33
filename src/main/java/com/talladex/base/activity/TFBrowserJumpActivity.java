/*
 * Routing target for "/talladex/browserjump" that has ARouter fill targetUrl from the "url" extra
 * and then finishes at once, without setting any content view.
 */
package com.talladex.base.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/talladex/browserjump")
public class TFBrowserJumpActivity extends Activity {

    @Autowired(name = "url")
    public String targetUrl;

    private static final String TAG = "ARouter-Log-" + TFBrowserJumpActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 依赖注入
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        // Finishes right after injection, so the activity never shows a screen.
        finish();
    }
}
