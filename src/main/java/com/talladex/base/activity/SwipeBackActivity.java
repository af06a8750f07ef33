/*
 * Adds edge swipe-back navigation to BaseActivity through the swipe-back library's helper. The
 * helper is created after BaseActivity.onCreate has run, so setupContent and initActionBar run
 * before it exists. The helper's onActivityCreate and onPostCreate steps follow the activity's own
 * lifecycle calls, and findViewById falls back to the helper for views it holds.
 */
package com.talladex.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeHelper;

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the slide so the screen underneath stays visible
        // while it scrolls away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        V view = super.findViewById(id);
        // swipeHelper is still null while BaseActivity.onCreate runs setupContent and
        // initActionBar, so lookups then rely on the plain result only.
        if (view == null && swipeHelper != null) {
            return (V) swipeHelper.findViewById(id);
        }
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step must follow super.onPostCreate, once the content view
        // exists.
        swipeHelper.onPostCreate();
    }
}
