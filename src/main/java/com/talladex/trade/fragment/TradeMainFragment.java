/*
 * Trade tab host that puts exactly one child fragment into the container and can cover it with a
 * PIN lock overlay. The child depends on state: simulated trading, a practice competition, the
 * logged-in main account, or a no-login screen. Account-switch and login events from EventBus
 * change the simTradeMode, competitionMode and competition fields. Those handlers, page shows and
 * initViews all call updateContent, which reads that state and the session and then swaps or
 * refreshes the child. The child fragments are created once in initFragments, and updateContent
 * then reuses them. The account drawer is shown or hidden depending on whether simulated trading
 * is enabled in the app config.
 */
package com.talladex.trade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.fresco.helper.blur.BitmapBlurHelper;
import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.simlua.TFSimCompetition;
import com.talladex.base.simlua.TFSwitchTradeAccountEvent;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.trade.R;
import com.talladex.trade.activity.TFTradeBaseActivity;
import com.talladex.trade.fragment.view.TFTradeLockView;
import com.talladex.trade.simlua.TradeSimMatchFragment;
import com.talladex.trade.simlua.SimTradeFragment;
import com.talladex.trade.simlua.TFTradeAccountWidget;

import event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeMainFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * 交易展示
     */
    // true--模拟交易
    private boolean simTradeMode = false;
    // true--股票练习赛模式
    private boolean competitionMode = false;
    // 股票练习赛
    private TFSimCompetition competition = null;


    /**
     * 页面加载
     */
    private BaseTradeFragment mainTradeFragment;
    /**
     * The four child fragments are single instances created in initFragments. Each replace
     * transaction re-attaches the same object rather than building a new one.
     */
    private SimTradeFragment simTradeFragment;
    private TradeSimMatchFragment competitionFragment;
    private TradeNoLoginFragment noLoginFragment;

    /**
     * This is the child fragment manager, so the transactions below only affect this fragment's
     * own container.
     */
    private androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * 页面配置展示
     */
    private final int containerId = R.id.container;

    /**
     * ui
     */
    private ImageView accountSwitchView;
    private TextView titleView;
    //设置展示数据
    private FrameLayout container;

    /**
     * handleMessage only delegates to super, so any message posted here does nothing in this
     * class.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };



    /**
     * Decision order: sim mode first, then competition mode, then the session check. Both mode
     * branches also require isSimOpen. If simTradeMode is true but sim is closed, control falls
     * through to the session branch. An active child is refreshed in place, and a different child
     * is swapped in with replace.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateContent() {
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        // When a main trade fragment is on screen, a blurred snapshot of the container becomes the
        // lock overlay's background. If the lock is then shown, the account data sits behind a
        // blurred image.
        if ((fragment != null) && (fragment instanceof BaseTradeFragment)) {
            container.buildDrawingCache();
            Bitmap bmp = container.getDrawingCache();
            Bitmap bitmap = BitmapBlurHelper.blur(activity, bmp);
            activity.findViewById(R.id.layout_lock).setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }
        // Any exception in the branches below is only printed. The overlay or title may already
        // have changed when a later step fails.
        try {
        if (simTradeMode && AppConfig.getInstance().getConfig().isSimOpen()) {
            activity.findViewById(R.id.layout_lock).setVisibility(View.GONE);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment instanceof SimTradeFragment) {
                simTradeFragment.refreshData();
            } else {
                transaction
                        .replace(containerId, simTradeFragment).commit();
            }
        } else if (competitionMode && AppConfig.getInstance().getConfig().isSimOpen()) {
            activity.findViewById(R.id.layout_lock).setVisibility(View.GONE);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The second argument to setCompetition is true when the competition fragment is
            // already attached, so it is updated in place. It is false just before the fragment is
            // attached by replace.
            if (fragment instanceof TradeSimMatchFragment) {
                competitionFragment.setCompetition(competition, true);
            } else {
                competitionFragment.setCompetition(competition, false);
                transaction.replace(containerId, competitionFragment).commit();
            }
        } else {
            if (SessionManager.getInstance().getSession() != null) {
                titleView.setText(AppConfig.getInstance().getConfig().getAppName() + "综合账户");
                // When the session is locked, only the overlay is shown and the lock form reset.
                // The existing child fragment is neither refreshed nor replaced.
                if (SessionManager.getInstance().getSession().isLock) { //pin短时过期
                    activity.findViewById(R.id.layout_lock).setVisibility(View.VISIBLE);
                    lockView.resetForm();
                } else {
                    activity.findViewById(R.id.layout_lock).setVisibility(View.GONE);
                    if (fragment instanceof BaseTradeFragment) {
                        mainTradeFragment.onRefresh();
                    } else {
                        fragmentManager.beginTransaction().replace(containerId, mainTradeFragment).commit();
                    }
                }
            } else {
                titleView.setText(AppConfig.getInstance().getConfig().getAppName() + "综合账户");

                // With no session, the main fragment's views are cleared before the no-login
                // fragment takes over. This drops account content left from the previous login.
                if (mainTradeFragment != null) {mainTradeFragment.clearViews();}


                activity.findViewById(R.id.layout_lock).setVisibility(View.GONE);
                // This transaction is only committed in the else branch. When the no-login
                // fragment is already shown, it is refreshed instead.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                if ((fragment != null) && (fragment instanceof TradeNoLoginFragment)) {
                    noLoginFragment.onRefresh();
                } else {
                    transaction.replace(containerId, noLoginFragment).commit();
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run before updateContent, which dereferences all four children and fragmentManager. Org
     * 20001 gets HrTradeFragment as its main fragment; every other org gets TradeHomeFragment.
     */
    private void initFragments() {
        fragmentManager = getChildFragmentManager();
        if (AppConfig.getInstance().getConfig().getOrg() == 20001) {
            mainTradeFragment = new HrTradeFragment();
        } else {
            mainTradeFragment = new TradeHomeFragment();
        }

        simTradeFragment = new SimTradeFragment();
        competitionFragment = new TradeSimMatchFragment();
        noLoginFragment = new TradeNoLoginFragment();
    }


    public static TradeMainFragment newInstance(String param1) {
        TradeMainFragment fragment = new TradeMainFragment();
        Bundle args = new Bundle();
        args.putString("title", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 解锁过期后view
     */
    private TFTradeLockView lockView;
    private ImageView unlockButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_main;
    }

    /**
     * Order matters here. titleView, container and lockView must be assigned and the fragments
     * created before updateContent runs, because it uses all of them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initViews(View root) {
        accountSwitchView = root.findViewById(R.id.trade_account_switch);
        accountSwitchView.setOnClickListener(this);
        titleView = root.findViewById(R.id.trade_main_title);
        container = root.findViewById(R.id.container);
        initFragments();

        //解锁
        lockView = root.findViewById(R.id.trace_lock_view);
        lockView.setOnLockCancelListener(lockCancelListener);
        unlockButton = root.findViewById(R.id.iv_unlock);
        unlockButton.setOnClickListener(this);

        //拦截触摸事件，避免透传到下层页面
        root.findViewById(R.id.layout_lock).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // The account-switch button is only visible when simulated trading is enabled.
        // updateContent, called next, may set the title again in its session branch.
        if (AppConfig.getInstance().getConfig().isSimOpen()) {
            accountSwitchView.setVisibility(View.VISIBLE);
            titleView.setText(AppConfig.getInstance().getConfig().getAppName() + "综合账户");
        } else {
            accountSwitchView.setVisibility(View.GONE);
            titleView.setText("交易");
        }

        updateContent();

        UnreadMessageManager.getInstance().bindView((TFMessageView) root.findViewById(R.id.message_view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents a second registration, which EventBus would reject. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onPageShown() {
        onRefresh();
    }

    @Override
    public void onPageHidden() {
        // Pairs with onPageStart using the same id 4000 in onRefresh. The drawer is also hidden
        // while this page is not visible.
        AnalyticsUtils.onPageEnd(getActivity(), 4000);
        DrawerPagerManager.getInstance().setHidden(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRefresh() {
        AnalyticsUtils.onPageStart(getActivity(), 4000);
        updateContent();

        if (AppConfig.getInstance().getConfig().isSimOpen()) {
            if ((DrawerPagerManager.getInstance().getCurrentWidget() != null) &&
                    (DrawerPagerManager.getInstance().getCurrentWidget() instanceof TFTradeAccountWidget)) {
                ((TFTradeAccountWidget) DrawerPagerManager.getInstance().getCurrentWidget()).refreshAccounts();
            }
            DrawerPagerManager.getInstance().setHidden(false);
        } else {
            DrawerPagerManager.getInstance().setHidden(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loginStateChanged(LoginEvent event) {
        // Only a real login or logout registers the activity filter, which matches
        // TFTradeBaseActivity instances, and resets both modes to the main account. A logout also
        // clears the session and the saved account history. updateContent still runs for every
        // event, including null.
        if ((event != null) && (event.logout || event.login)) {
            SessionManager.addListener(new ActivityStack.ActivityFilter() {
                @Override
                public boolean matches(Activity activity) {
                    return activity instanceof TFTradeBaseActivity;
                }
            });
            if (event.logout) {
                SessionManager.getInstance().clearSession();
                AccountHistory.clear(getActivity());
            }

            simTradeMode = false;
            competitionMode = false;
        }
        updateContent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message) {
            // 跳转消息中心
            ARouter.getInstance().build("/app/message").navigation(activity);

        } else if (v.getId() == R.id.iv_unlock) {
            // 解锁
            unlockButton.setVisibility(View.GONE);
            lockView.setVisibility(View.VISIBLE);
            lockView.resetForm();
        } else if (v.getId() == R.id.trade_account_switch) {
            // 切换账户
            DrawerPagerManager.getInstance().open();
        }
    }

    private TFTradeLockView.LockCancelListener lockCancelListener = new TFTradeLockView.LockCancelListener() {
        @Override
        public void onCancel() {
            unlockButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Type 0 selects the main account, 1 the simulated account (titled from event.title), and 2 a
     * competition (titled from its name). Each branch resets the other flags. Any other type
     * leaves state unchanged but still triggers updateContent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTradeAccount(TFSwitchTradeAccountEvent event) {
        if (event.type == 0) {//股票交易账户
            competitionMode = false;
            simTradeMode = false;
            competition = null;
            titleView.setText(AppConfig.getInstance().getConfig().getAppName() + "综合账户");
        } else if (event.type == 1) {//模拟交易账户
            competition = null;
            simTradeMode = true;
            competitionMode = false;
            titleView.setText(event.title);
        } else if (event.type == 2) {//股票练习赛
            simTradeMode = false;
            competitionMode = true;
            // Type 2 relies on event.simCompetition being non-null, because its name is read on
            // the next line.
            competition = event.simCompetition;
            titleView.setText(competition.getSCompetitionName());
        }

        updateContent();
    }
}
