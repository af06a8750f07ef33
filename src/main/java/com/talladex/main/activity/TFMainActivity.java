/*
 * Hosts the main screen: a ViewPager of tab pages driven by a bottom RadioGroup, inside a
 * DrawerLayout whose drawer holds a trade account widget. BottomMenuManager supplies the menu
 * items, page fragments and position lookups that the tab buttons, the pager adapter and intent
 * routing all share, so their indices line up by menu order. setupContent builds the page slots,
 * the views and the window styling, registers for EventBus and status bar mode callbacks, and then
 * routes the launch intent. onNewIntent routes later intents the same way. Status bar mode changes
 * and onNotified repaint the status bar strip, the footer and the tab icons.
 */
package com.talladex.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.simlua.TFAccountManager;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.simlua.TFSwitchTradeAccountEvent;
import com.talladex.base.util.ApiHelper;
import com.talladex.base.util.AppManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.RunnableHandler2;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.base.widget.view.TFNoScrollViewPager;
import com.talladex.main.R;
import com.talladex.main.community.CommunityFragment;
import com.talladex.main.menus.BottomMenuManager;
import com.talladex.main.model.MenuItem;
import com.talladex.message.model.TFMessage;
import com.talladex.message.utils.TFMessageManager;
import com.talladex.quote.fragment.QuoteMainFragment;
import com.talladex.trade.simlua.TFTradeAccountWidget;
import com.talladex.trade.utils.TFAssetDataManager;
import com.talladex.user.activity.TFUserLoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import events.LoginSuccessEvent;
import observer.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import skin.support.content.res.SkinCompatResources;
import statusbar.StatusBarModeListener;
import statusbar.StatusBarModeManager;
import statusbar.StatusBarModeSubject;

/**
 * Registered with ARouter under /app/main so routes can open it. As a StatusBarModeListener it
 * repaints itself whenever the shared status bar mode changes.
 */
@Route(path = "/app/main")
public class TFMainActivity extends BaseActivity implements StatusBarModeListener {
    /**
     * Receives each MotionEvent that reaches this activity before the views do. It returns void,
     * so it can watch events but cannot consume them.
     */
    public interface TouchEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    private DrawerLayout drawerLayout;

    private TFTradeAccountWidget tradeAccountWidget;
    private TFNoScrollViewPager contentPager;
    private RelativeLayout footerBar;
    private RadioGroup tabGroup;
    /**
     * Holds one button per menu item in menu order, so index i matches pager position i and menu
     * item i.
     */
    private ArrayList<RadioButton> tabButtons;
    /**
     * Caches pager slots, with one entry per menu item. An entry is null until the adapter
     * instantiates that page, and it goes back to null when the page is destroyed.
     */
    private ArrayList<LazyLoadFragment> pageFragments = new ArrayList<>();
    /**
     * Holds the time of the back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    private RunnableHandler2 delayHandler = new RunnableHandler2();
    /**
     * Holds the previously selected pager position. onPageSelected reads it to detect leaving the
     * 1-5 page.
     */
    private int currentPageIndex = 0;
    private ArrayList<TouchEventListener> touchListeners;
    /**
     * Static, so every instance shares it. It is set when the login screen is launched and cleared
     * in onResume, which stops a gologin intent from opening login again before this activity
     * resumes.
     */
    private static boolean loginStarted = false;
    /**
     * Becomes true only after a successful, non-empty fetch in onResume. Until then each resume
     * fetches again.
     */
    private boolean ipFetched = false;

    /**
     * Runs on API 19 and higher. It moves main_content out of the root DrawerLayout and into a
     * vertical LinearLayout, below a view as tall as the status bar. colorId is a resolved color
     * value, not a resource id. The padding view is registered as DrawerPagerManager's side view,
     * which later mode changes recolor or hide. The first child of android.R.id.content must be
     * the DrawerLayout for the cast to hold.
     */
    private void wrapWithStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            View contentRoot = rootView.getChildAt(0);
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            View paddingView = new View(this);
            DrawerPagerManager.getInstance().setSideView(paddingView);
            ViewGroup.LayoutParams paddingLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            paddingView.setBackgroundColor(colorId);
            wrapper.addView(paddingView, paddingLayoutParams);
            DrawerLayout drawerLayout = (DrawerLayout) contentRoot;
            View mainContent = activity.findViewById(R.id.main_content);
            drawerLayout.removeView(mainContent);
            wrapper.addView(mainContent, mainContent.getLayoutParams());
            // Index 0 puts the wrapper first among the DrawerLayout's children, ahead of the
            // drawer view.
            drawerLayout.addView(wrapper, 0);
        }
    }

    /**
     * Handles intent extras in priority order. A gologin flag opens login after 500 ms and stops.
     * A schemeUrl is routed with its title and stops. Otherwise main_page_index selects a tab and
     * can set a sub-page, and then a keys_message extra is handled. One intent can therefore both
     * switch tabs and open a message.
     */
    private void handleLaunchIntent(Intent i) {
        if (i == null) {
            return;
        }
        // The early return ignores every other extra in this intent, even when login is skipped
        // because loginStarted is already true.
        if (i.getBooleanExtra("gologin", false) && !loginStarted) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    redirectToLogin();
                }
            }, 500);
            return;
        }
        String schemeUrl = i.getStringExtra("schemeUrl");
        if (!TextUtils.isEmpty(schemeUrl)) {
            TFRouterProxy.route(schemeUrl).withString("title", i.getStringExtra("title")).navigation(this);
            return;
        }
        String pageSetting = i.getStringExtra("main_page_index");
        if (!TextUtils.isEmpty(pageSetting)) {
            // This position indexes both tabButtons and pageFragments, which share menu order with
            // the pager.
            final int position = BottomMenuManager.getInstance().getPositionForFunction(pageSetting);
            RadioButton btn = tabButtons.get(position);
            if (pageSetting.equals("1-1")) {
                final int subIndex = i.getIntExtra("main_page_subindex", -1);
                // Checking the button fires the RadioGroup listener set in initViews, and that
                // listener moves the pager to this position.
                btn.setChecked(true);
                if (subIndex != -1) {
                    // Posted so it runs after the pager handles the tab change. If that page has
                    // not been instantiated, its slot is null and the instanceof check skips it.
                    contentPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pageFragments.get(position) instanceof QuoteMainFragment) {
                                QuoteMainFragment mainFragment = (QuoteMainFragment) pageFragments.get(position);
                                mainFragment.selectPage(subIndex);
                            }
                        }
                    });
                }
            } else if (pageSetting.equals("1-2")) {
                int subIndex = i.getIntExtra("main_page_subindex", -1);
                btn.setChecked(true);
                // Sub-index -1 or missing switches to the real account and posts event type 0.
                // Sub-index 1 switches to the sim account, and 2 switches to the competition
                // passed in the intent. Any other value only changes the tab.
                if (subIndex == -1) {
                    TFAccountManager.getInstance().setCurrentAccountReal();
                    EventBus.getDefault().post(new TFSwitchTradeAccountEvent(0, ""));
                } else if (subIndex == 1) {
                    TFAccountManager.getInstance().setCurrentAccountSim();
                    EventBus.getDefault().post(new TFSwitchTradeAccountEvent(1, "模拟交易帐户", 0));
                } else if (subIndex == 2) {
                    TFSimCompetition simCompetition = (TFSimCompetition) i.getSerializableExtra("main_page_sim_match");
                    TFAccountManager.getInstance().setCurrentAccount(simCompetition);
                    EventBus.getDefault().post(new TFSwitchTradeAccountEvent(2, simCompetition));
                }
            } else if (pageSetting.equals("1-3")) {
                btn.setChecked(true);
            } else if (pageSetting.equals("1-4")) {
                btn.setChecked(true);
            } else if (pageSetting.equals("1-5")) {
                int subIndex = i.getIntExtra("main_page_subindex", -1);
                btn.setChecked(true);
                if (subIndex != -1) {
                    // This runs immediately, not in a post. It takes effect only if the fragment
                    // is already stored in pageFragments at this moment.
                    if (pageFragments.get(position) instanceof CommunityFragment) {
                        CommunityFragment communityFragment = (CommunityFragment) pageFragments.get(position);
                        communityFragment.setCurrentTab(subIndex);
                    }
                }
            } else if (pageSetting.equals("1-6")) {
                btn.setChecked(true);
            }
        }

        if (i.hasExtra("keys_message")) {
            TFMessage message = (TFMessage) i.getSerializableExtra("keys_message");
            if (message != null) {
                // A blank jumpUrl, or the literal text "null" in any case, falls back to the
                // message list. That list is filtered by the message's type and titled with its
                // category name.
                if (TextUtils.isEmpty(message.jumpUrl) || message.jumpUrl.equalsIgnoreCase("null")) {
                    ARouter.getInstance().build("/message/list")
                            .withInt("categoryId", message.msgType)
                            .withString("key_title", message.categoryName).navigation(this);
                } else {
                    // A needLogin value of exactly "1" marks the route as needing both user and
                    // trade login. Navigation then goes through TFRouterProxy.navigation with the
                    // jump URL.
                    if (!TextUtils.isEmpty(message.needLogin) && message.needLogin.equals("1")) {
                        Postcard postcard = TFRouterProxy.route(message.getJumpUrl());
                        postcard.withBoolean("key_need_tradelogin", true)
                                .withBoolean("key_need_userlogin", true)
                                .withString("key_title", message.getPageTitle())
                                .withBoolean("key_istrade", true);
                        TFRouterProxy.navigation(this, message.getJumpUrl(), postcard);
                    } else {
                        // Without the login requirement, the page title travels inside a bundle
                        // under the key "externbundle".
                        Bundle bundle = new Bundle();
                        bundle.putString("title", message.getPageTitle());
                        TFRouterProxy.route(message.getJumpUrl()).withBundle("externbundle", bundle).navigation(this);
                    }
                }
            }
        }
    }

    /**
     * fitsSystemWindows makes the drawer pad itself for the system bars. Turning off clipToPadding
     * lets its children draw into that padding.
     */
    private void applyDrawerInsets() {
        if (drawerLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            drawerLayout.setFitsSystemWindows(true);
            drawerLayout.setClipToPadding(false);
        }
    }

    /**
     * On Lollipop and higher, content is laid out behind a transparent status bar. The
     * light-status-bar flag, which gives dark icons, is added only when key_setting_skin is "0"
     * and the inherited statusBarMode is not 2. On KitKat only the translucent status flag is set,
     * and older versions are left unchanged.
     */
    private void applyStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int flag = (ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin").equals("0") && statusBarMode != 2) ?
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE :
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                w.getDecorView().setSystemUiVisibility(flag);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                w.setAttributes(lp);
            }
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name. Returns -1 when that resource id
     * is not found.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = -1;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets the flag before launching, so a gologin intent that arrives before the next onResume is
     * ignored.
     */
    private void startLoginActivity() {
        loginStarted = true;
        Intent intent = new Intent(this, TFUserLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Inflates each item's RadioButton layout against tabGroup without attaching it, then adds it.
     * Only the first button starts checked, and the tag stores the index. Icon and text color come
     * from SkinCompatResources, so they follow the active skin. The checked-change listener is set
     * after this runs, so checking the first button does not move the pager.
     */
    private void createTabButtons() {
        tabButtons = new ArrayList<>();
        ArrayList<MenuItem> menuItems = BottomMenuManager.getInstance().getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem mi = menuItems.get(i);

            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(mi.getResId(), tabGroup, false);
            if (i == 0) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }

            rb.setTag(i);
            rb.setCompoundDrawablesWithIntrinsicBounds(null, SkinCompatResources.getInstance().getDrawable(mi.getDrawableTopRes()), null, null);
            rb.setTextColor(SkinCompatResources.getInstance().getColor(mi.getTextRes()));

            tabGroup.addView(rb);
            tabButtons.add(rb);
        }
    }

    /**
     * Fills the list with nulls so the adapter's set(position, ...) calls have an index to
     * replace. This must run before initViews, because the pager's offscreen limit uses this
     * list's size.
     */
    private void createPageFragments() {

        pageFragments = new ArrayList<>(BottomMenuManager.getInstance().getMenuItems().size());

        for (int i = 0; i < BottomMenuManager.getInstance().getMenuItems().size(); i++) {
            pageFragments.add(null);
        }
    }

    private void initViews() {
        tradeAccountWidget = findViewById(R.id.trade_account_widget);
        DrawerPagerManager.getInstance().setContentView(tradeAccountWidget);
        // Registers the widget with the skin manager so it is notified on skin changes.
        skin.support.SkinCompatManager.getInstance().addObserver(tradeAccountWidget);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Each callback only writes a log line. The drawer's behavior does not depend on them.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                Log.e("Test", "MainActivity onDrawerOpened!");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Log.e("Test", "MainActivity onDrawerClosed!");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.e("Test", "MainActivity onDrawerStateChanged!");
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.e("Test", "MainActivity onDrawerSlide!");
            }
        });
        DrawerPagerManager.getInstance().setDrawerLayout(drawerLayout);
        DrawerPagerManager.getInstance().setHidden(true);
        // Widens the left swipe zone to at least 45% of the screen width. See setDrawerEdgeRatio.
        setDrawerEdgeRatio(0.45f);

        contentPager = findViewById(R.id.pager_main);
        // The offscreen limit equals the page count. For example, with 5 pages the limit is 5, so
        // each page stays alive once created and its pageFragments slot stays filled.
        contentPager.setOffscreenPageLimit(pageFragments.size());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Chooses the status bar mode for the new page. For 1-1 it is mode 0 when
            // DrawerPagerManager reports the secondary expected page, otherwise 1. For 1-5 it is
            // mode 2 on the expected page, else 0 on its first tab, else 1. Every other page uses
            // 1.
            @Override
            public void onPageSelected(int i) {

                if (i == BottomMenuManager.getInstance().getPositionForFunction("1-1")) {
                    if (DrawerPagerManager.getInstance().isOnSecondaryExpectedPage()) {
                        StatusBarModeManager.getInstance().setMode(0);
                    } else {
                        StatusBarModeManager.getInstance().setMode(1);
                    }
                } else if (i == BottomMenuManager.getInstance().getPositionForFunction("1-5")) {
                    if (DrawerPagerManager.getInstance().isOnExpectedPage()) {
                        StatusBarModeManager.getInstance().setMode(2);
                    } else {
                        if (DrawerPagerManager.getInstance().isOnFirstTab()) {
                            StatusBarModeManager.getInstance().setMode(0);
                        } else {

                            StatusBarModeManager.getInstance().setMode(1);
                        }
                    }
                } else {
                    StatusBarModeManager.getInstance().setMode(1);
                }

                // The side view is hidden on the community page and shown again when leaving it
                if (i == BottomMenuManager.getInstance().getPositionForFunction("1-5")) {
                    DrawerPagerManager.getInstance().getSideView().setVisibility(View.GONE);
                } else {
                    if (currentPageIndex == BottomMenuManager.getInstance().getPositionForFunction("1-5")) {
                        DrawerPagerManager.getInstance().getSideView().setVisibility(View.VISIBLE);
                    }
                }
                // Updated last so the check above still sees the page being left.
                currentPageIndex = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        contentPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            // Clears the slot so onActivityResult and intent routing never reach a destroyed
            // fragment.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                pageFragments.set(position, null);
            }

            @NonNull
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public Fragment getItem(int position) {
                // Each page fragment comes from BottomMenuManager. FragmentStatePagerAdapter calls
                // this only when it has no live fragment for the position.
                return BottomMenuManager.getInstance().getFragment(position);
            }

            @Override
            public int getCount() {
                return BottomMenuManager.getInstance().getMenuItems().size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                MenuItem menuItem = BottomMenuManager.getInstance().getMenuItems().get(position);
                return getResources().getString(menuItem.getTitle());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object object = super.instantiateItem(container, position);
                if (object instanceof LazyLoadFragment) {
                    pageFragments.set(position, (LazyLoadFragment) object);
                }
                return object;
            }
        });


        footerBar = findViewById(R.id.layout_footer_bar);
        tabGroup = findViewById(R.id.group);

        createTabButtons();

        // Maps the checked button's view id to a pager position. An id with no match returns -1
        // and is ignored.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int position = BottomMenuManager.getInstance().getPositionForResId(i);
                if (position != -1) {
                    contentPager.setCurrentItem(position);
                }
            }
        });
    }

    private void redirectToLogin() {
        startLoginActivity();
    }

    /**
     * Order matters. wrapWithStatusBarColor uses the main color resolved from the current skin,
     * and it creates the side view that later mode changes paint.
     */
    private void setupWindowStyle() {
        applyStatusBarStyle(this);
        applyDrawerInsets();
        wrapWithStatusBarColor(this, SkinCompatResources.getInstance().getColor(R.color.global_main_color));
    }

    /**
     * createPageFragments must run before initViews for the offscreen limit. initViews must run
     * before setupWindowStyle, which rearranges the inflated layout. Intent routing comes last
     * because it needs tabButtons, the pager and the side view. The isRegistered check avoids
     * registering twice with EventBus.
     */
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        createPageFragments();
        initViews();
        setupWindowStyle();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarModeManager.getInstance().addListener(this);
        handleLaunchIntent(getIntent());

        // The category load is passed a null second argument.
        TFMessageManager.getInstance().loadCategories(this, null);

    }

    /**
     * Empty, so the window styling comes only from setupWindowStyle.
     */
    @Override
    protected void applySystemBar() {
    }

    /**
     * Reapplies the status bar flags. In mode 2 it stops there and keeps the night colors set by
     * onStatusBarModeChanged. Otherwise it repaints the side view (main color in mode 0,
     * background color otherwise), the footer, and each tab's icon and text color from current
     * skin resources.
     */
    @Override
    public void onNotified(Observable observable, Object arg) {
        applyStatusBarStyle(this);

        if (statusBarMode == 2) {
            return;
        }
        if (statusBarMode == 0) {
            DrawerPagerManager.getInstance().getSideView().setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        } else {
            DrawerPagerManager.getInstance().getSideView().setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_background_color));
        }
        footerBar.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));

        ArrayList<MenuItem> menuItems = BottomMenuManager.getInstance().getMenuItems();
        for (int i = 0; i < menuItems.size(); i++) {

            RadioButton tabBtn = tabButtons.get(i);
            MenuItem mi = menuItems.get(i);

            tabBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                    SkinCompatResources.getInstance().getDrawable(mi.getDrawableTopRes()), null, null);
            tabBtn.setTextColor(SkinCompatResources.getInstance().getColor(mi.getTextRes()));
        }
    }

    /**
     * The mode is stored before applyStatusBarStyle because that method reads the field. Mode 2
     * uses each tab resource's "night" variant found by suffix, the night main color for the
     * footer and black for the side view. Modes 0 and 1 restore the regular skin colors, as
     * onNotified does.
     */
    @Override
    public void onStatusBarModeChanged(StatusBarModeSubject subject, int statusBarMode) {
        this.statusBarMode = statusBarMode;
        applyStatusBarStyle(this);
        if (statusBarMode == 2) {
            footerBar.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color_night));

            ArrayList<MenuItem> menuItems = BottomMenuManager.getInstance().getMenuItems();
            for (int i = 0; i < menuItems.size(); i++) {
                RadioButton tabBtn = tabButtons.get(i);
                MenuItem mi = menuItems.get(i);

                int drawableId = CommonUtils.getResourceIdWithSuffix(this, mi.getDrawableTopRes(), "night");
                tabBtn.setCompoundDrawablesWithIntrinsicBounds(null, SkinCompatResources.getInstance().getDrawable(drawableId), null, null);
                int textColorId = CommonUtils.getResourceIdWithSuffix(this, mi.getTextRes(), "night");
                SkinCompatResources.getInstance();
                tabBtn.setTextColor(SkinCompatResources.getColorStateList(this, textColorId));
            }

            DrawerPagerManager.getInstance().getSideView().setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.black_color));
        } else {

            if (statusBarMode == 0) {
                DrawerPagerManager.getInstance().getSideView().setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
            } else {
                DrawerPagerManager.getInstance().getSideView().setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_background_color));
            }

            footerBar.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));

            ArrayList<MenuItem> menuItems = BottomMenuManager.getInstance().getMenuItems();
            for (int i = 0; i < menuItems.size(); i++) {
                RadioButton tabBtn = tabButtons.get(i);
                MenuItem mi = menuItems.get(i);

                tabBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                        SkinCompatResources.getInstance().getDrawable(mi.getDrawableTopRes()), null, null);
                tabBtn.setTextColor(SkinCompatResources.getInstance().getColor(mi.getTextRes()));
            }
        }
    }

    /**
     * The list is created on first use. Adding the same listener twice makes it run twice per
     * event.
     */
    public void addTouchListener(TouchEventListener touchListener) {
        if (touchListeners == null) {
            touchListeners = new ArrayList<>();
        }
        touchListeners.add(touchListener);
    }

    // Widens the left drag edge of the drawer to the given fraction of the screen width
    public void setDrawerEdgeRatio(float value) {

        // Reads DrawerLayout's private mLeftDragger ViewDragHelper, then that helper's mEdgeSize
        // field, by reflection. The new edge is the screen width times value, but never smaller
        // than the current edge. For example, 1080 px at 0.45 gives 486 px. Any reflection failure
        // is printed, and the existing edge stays.
        try {
            Field mDragger = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(drawerLayout);

            Field mEdgeSize = draggerObj.getClass().getDeclaredField(
                    "mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            int newEdge = (int) (point.x * value);
            mEdgeSize.setInt(draggerObj, Math.max(edge, newEdge));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every listener sees the event first. The return value still comes from normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListeners != null && !touchListeners.isEmpty()) {
            for (TouchEventListener listener : touchListeners) {
                listener.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the result on to the fragment of the currently shown page. A null slot is skipped,
     * and exceptions such as an out-of-range index are printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            LazyLoadFragment fragment = pageFragments.get(contentPager.getCurrentItem());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back exits only when pressed twice within 2000 ms. For example, a press at 10000 ms with the
     * last at 0 shows the toast, and a second press at 11500 ms (1500 ms later) exits. Back is
     * always consumed here, so this activity never finishes on a single press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.finishAllActivities();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            return;
        }

        handleLaunchIntent(intent);
    }

    /**
     * Clears loginStarted so a later gologin intent can open login again. Rebuilds the
     * login-expired dialog against this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginStarted = false;
        LoginExpiredDialogManager.getInstance().buildDialog(this);

        if (!ipFetched) {
            // The response is split on commas, and the first part is stored as local_ip. For
            // example, "a,b" stores "a". Empty data or a failure leaves ipFetched false, so the
            // next resume retries.
            ApiHelper.fetchString(this, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        String[] parts = data.split(",");
                        if (parts != null && parts.length > 0) {
                            AppSettings.getInstance().setValue("local_ip", parts[0]);
                            ipFetched = true;
                        }
                    }
                }

                @Override
                public void onFailure(String errMsg) {

                }
            });
        }
    }

    /**
     * Both registrations from setupContent are removed before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        StatusBarModeManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread after a login success. For every org id except 20001, it queries
     * holdings and fund info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTradeHoldRequest(LoginSuccessEvent event) {
        if (AppConfig.getInstance().getConfig().getOrg() != 20001) {
            TFAssetDataManager.getInstance().queryHoldings();
            TFAssetDataManager.getInstance().queryFundInfo();
        }
    }
}
