/*
 * Base screen for the app: on creation it reads the activity id, applies skin-dependent system bar
 * colours, registers itself in ActivityStack, lets the subclass build its content, then wires the
 * action bar, the optional swipe gesture, skin change notifications and the event centre.
 * onDestroy undoes the registrations and dismisses any open dialogs. A skin change arrives through
 * onNotified and repaints the system bars. Subclasses opt into a swipe-right-to-finish gesture by
 * overriding isGestureEnabled, and can show a shared loading dialog and message dialog.
 */
package com.talladex.base.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import events.Event;
import events.EventCenter;
import events.EventListener;

import app.registry.ActivityEntry;
import app.registry.ActivityRegistry;
import app.registry.ConfigCache;

import com.talladex.base.R;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.dialog.LoadingDialog;
import com.talladex.base.dialog.ToastDialog;

import observer.Observable;
import observer.Observer;

import org.jetbrains.annotations.NotNull;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatThemeUtils;
import skin.support.widget.SkinCompatHelper;

public abstract class BaseActivity extends AppCompatActivity implements ActivityRegistry, Observer, EventListener {

    protected int statusBarMode = 0;
    protected RelativeLayout  backButton;
    protected TextView titleView;
    protected String activityId ;
    private LoadingDialog loadingDialog;
    private ToastDialog messageDialog;
    /**
     * Static, so the 500 ms pause after a swipe finishes one activity also blocks the swipe on the
     * activity shown beneath it.
     */
    private static long lastFlingTime = 0;
    protected GestureDetector gestureDetector;



    @Override
    public ActivityEntry getActivityEntry() {
        // Looks up the registry entry for the "activity_id" extra read in onCreate;
        // ActivityStack.findActivity compares these entries.
        return ConfigCache.getInstance().getEntry(activityId);
    }

    @NotNull
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Routes AppCompat's delegate through the skin library so inflated views can follow skin
        // changes.
        return SkinAppCompatDelegateImpl.get(this,this);
    }

    /**
     * Called from onCreate after the activity is pushed and before initActionBar, so the subclass
     * must set its content view here for the back button and title to be found.
     */
    protected abstract void setupContent(@Nullable Bundle savedInstanceState);

    protected View.OnClickListener backClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int by = v.getId();

            // The back button id finishes through onBackClick; the search id routes to the search
            // screen.
            if(v.getId() ==R.id.action_back){
                onBackClick();
            }else if(v.getId() ==R.id.rl_search){
                openSearch();
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onNotified(Observable o, Object args) {
        // Called when the skin manager reports a change, so the status and navigation bars follow
        // the new skin.
        applySystemBar();
    }

    @Override
    public void onEvent(Event skin, int type) {

    }


    protected GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        // Thresholds in pixels per scroll step: x is the minimum horizontal move to count as a
        // swipe, y the vertical move above which a near-diagonal move is ignored, and diff the gap
        // between the two that still counts as diagonal.
        private float x = 30;
        private float y = 10;
        private float diff = 120;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e1, velocityX, velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


            if(!isGestureEnabled()){
                return  false;
            }
            long  lately  = System.currentTimeMillis();
            // Ignores scrolls for 500 ms after a swipe has already finished an activity.
            if(lately-lastFlingTime<500){
                return  false;
            }

            // Mostly vertical scrolls never count as swipes.
            if(Math.abs(distanceX)<Math.abs(distanceY)){
                return  false ;
            }

            // For example, distanceX -40 with distanceY -35 is rejected here: |distanceY| is above
            // 10 and the gap of 5 is under 120.
            if(Math.abs(distanceY)>y && Math.abs(Math.abs(distanceX)-Math.abs(distanceY))<diff ){
                return  false ;
            }

            // distanceX is the previous minus the current position, so a negative value means the
            // finger moved right; -40 with distanceY 5 passes every check above and finishes the
            // activity.
            if(distanceX>x){
                return  false ;
            }else if(distanceX<-x){
                lastFlingTime = lately;
                finish();
            }

            // Always returns false, so the scroll is never consumed and views still receive it.
            return  false ;

        }
    };
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes the event; super.dispatchTouchEvent still delivers it to the
        // view tree either way.
        if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue()>=5 && gestureDetector!=null){

            gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dismisses any loading dialog first; a non-empty message is then shown in a reused
     * ToastDialog unless the activity is finishing.
     */
    public void setPrice(String message) {
        dismissLoading();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (messageDialog == null) {
            messageDialog = new ToastDialog(this).build();
        }

        if (!this.isFinishing()) {
            messageDialog.setMessage(message).show();
        }
    }

    @Override
    public void finish() {
        // Removing before super.finish keeps the stack from returning an activity that is already
        // closing.
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces a font scale of 1 whenever the system sets another, so text sizes ignore the
        // user's font size setting.
        if (resources != null && resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    public void dismissLoading() {

        if (loadingDialog == null) {
            return;
        }

        // Not dismissed while finishing; onDestroy dismisses a still showing loading dialog later.
        if (!this.isFinishing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before anything else so getActivityEntry works during setupContent.
        activityId = getIntent().getStringExtra("activity_id");

        // Runs before super.onCreate, using the window directly to set the bar flags and colours
        // from the current skin.
        applySystemBar();

        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);

        setupContent(savedInstanceState);
        initActionBar();
        if (isGestureEnabled()) {
            initGesture();
        }
        // Each registration here is paired with a removal in onDestroy.
        SkinCompatManager.getInstance().addObserver(this);

        EventCenter.getInstance().register(this);
    }



    @Override
    protected void onDestroy() {
        // Removal from the stack also happens in finish; remove ignores activities that are no
        // longer in the list.
        ActivityStack.getInstance().remove(this);
        SkinCompatManager.getInstance().removeObserver(this);
        EventCenter.getInstance().unregister(this);
        super.onDestroy();

        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getDefaultTitle() {
        return getResources().getString(R.string.app_name);
    }

    public void onBackClick() {

        finish();

    }

    public void openSearch() {
        TFRouterProxy.route("talladex://quote/search").navigation(this);
    }



    protected void applySystemBar() {

        // Skin value "0" gets a light status bar with dark icons; any other value resets the flags
        // to plain visible.
        String skin =  ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");

        if(skin.equals("0")){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        applyStatusBarColor(this);
        getWindow().setNavigationBarColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));


    }

    protected void initActionBar() {
        this.backButton = (RelativeLayout) findViewById(R.id.action_back);
        this.titleView = (TextView) findViewById(R.id.title);
        if (backButton != null) {
            backButton.setOnClickListener(backClickListener);
        }
        setActionBarTitle();
    }

    /**
     * Defaults to false, so the gesture detector is only created, and onScroll only acts, in
     * subclasses that override this.
     */
    protected boolean isGestureEnabled() {
        return false;
    }


    protected void initGesture(){
        gestureDetector =  new GestureDetector(this,gestureListener);
    }

    protected void setActionBarTitle() {
        if (titleView != null) {
            // The "key_title" extra wins; otherwise getDefaultTitle, the app name unless
            // overridden, is used.
            String title = getIntent().getStringExtra("key_title");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(getDefaultTitle());
            }

        }
    }
    /**
     * The loading dialog is created once, can be cancelled by touching outside, and is not shown
     * twice.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    protected void applyStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour attribute is preferred; if it does not resolve,
            // colorPrimaryDark from the theme is used, and if neither resolves the colour is left
            // as it is.
            int statusColorResId = SkinCompatThemeUtils.getStatusBarColorResId(activity);
            // 取出默认状态栏颜色的resId
            int defaultStatusColorResId = SkinCompatThemeUtils.getColorPrimaryDarkResId(activity);
            if (SkinCompatHelper.checkResourceId(statusColorResId) != 0) {
                activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, statusColorResId));
            } else if (SkinCompatHelper.checkResourceId(defaultStatusColorResId) != 0) {
                // 如果状态栏颜色未换肤，但新皮肤中有默认状态栏颜色，将其替换为新皮肤的
                activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, defaultStatusColorResId));
            }

        }
    }

}
