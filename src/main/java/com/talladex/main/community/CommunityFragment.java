/*
 * Hosts the community tab: a view pager of child pages whose titles come from a string array, a
 * top bar with profile photo, message view and title, and a follow-suggestion dialog. Selecting a
 * page sets a theme mode on ThemeModeManager, where this fragment is registered as a listener, and
 * onNightModeChanged recolours the bar and background from that mode. Skin changes arrive through
 * onNotified. The fragments list mirrors the pager by position, so activity results reach the
 * visible page. Each time the tab becomes visible or resumes, checkUserSkip may fetch suggested
 * users and show the dialog.
 */
package com.talladex.main.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.base.widget.TFUserPhotoView;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.main.community.dialog.FollowUserDialog;
import com.talladex.main.community.fragment.CommunityBaseFragment;
import com.talladex.main.community.fragment.ExtraFragment;
import com.talladex.main.community.fragment.FollowFragment;
import com.talladex.main.community.fragment.DiscussFragment;
import com.talladex.main.community.fragment.HotFragment;
import com.talladex.main.community.fragment.LivingFragment;
import com.talladex.main.community.fragment.MessageFragment;
import com.talladex.main.util.ActivityNavigator;
import com.talladex.user.R;
import com.talladex.user.api.UserApi;
import com.talladex.user.util.PageNavigator;

import java.util.ArrayList;

import observer.Observable;
import observer.Observer;

import thememode.ThemeModeListener;
import thememode.ThemeModeManager;
import thememode.ThemeModeObservable;

public class CommunityFragment extends LazyLoadFragment implements View.OnClickListener, ThemeModeListener, Observer {
    private LinearLayout topLayout;
    private TFUserPhotoView userPhotoView;      //个人中心头像
    private TFMessageView   messageView;        //消息
    private TextView        titleView;
    private FrameLayout     rootLayout;

    private String[] titles;

    /**
     * One slot per title. instantiateItem fills a slot and destroyItem clears it, so a null slot
     * means that page is not instantiated right now.
     */
    private ArrayList<CommunityBaseFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TFSlidingTabLayout tabLayout;

    /**
     * Last page index reported by onPageSelected.
     */
    private int currentPage = 0;
    /**
     * Holds the last theme mode passed to onNightModeChanged (0, 1 or 2, as onPageSelected sets
     * them), not a page index. onNotified reads it to choose colours.
     */
    private int selectedPage = 0;
    /**
     * Created on the first showUserDialog call and reused after that.
     */
    private FollowUserDialog userListDialog;

    @Override
    public void onInvisible() {

    }

    /**
     * Nothing happens once the stored skip flag is "1". Otherwise an unregistered user gets the
     * user list fetched directly, and a registered user only after checkCommunityAccess reports
     * false. This runs on every onVisible and onFragmentResume, so the fetch can repeat until the
     * flag is set.
     */
    private void checkUserSkip() {
        if (AppSettings.getInstance().isNotRegistered()) {
            if (!AppSettings.getInstance().getString("user_skip_community").equals("1")) {
                loadCommunityUsers();
            }
        } else {
            if (!AppSettings.getInstance().getString("user_skip_community").equals("1")) {
                checkCommunityAccess();
            }
        }
    }

    private int getStatusBarHeight() {
        // Stays -1 when the platform has no status_bar_height dimen.
        int result = -1;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initTitles() {
        titles = getResources().getStringArray(R.array.community_fragment_titles);
        fragments = new ArrayList<>(titles.length);

        CommunityBaseFragment fragment = null;
        // Pre-fills one null per title because instantiateItem uses set(position, ...), and
        // ArrayList.set throws IndexOutOfBoundsException for an index that was never added.
        // initView also reads this size for the offscreen limit, so this must run first.
        for (int i=0; i<titles.length; i++) {
            fragments.add(fragment);
        }
    }

    private void loadCommunityUsers() {
        UserApi.fetchCommunityUsers(getActivity(), new ResponseCallback<ArrayList<TFCommunityUserModel>>() {
            @Override
            public void onSuccess(final ArrayList<TFCommunityUserModel> models) {

                // A null or empty response shows no dialog.
                if (models == null || models.isEmpty()) {
                    return;
                }

                TFCommunityUserModel usTFerModel = null;
                try {
                    // For a registered user, the entry whose custId equals the stored user_cust_id
                    // is removed so the user is not offered themselves. If that id fails to parse
                    // as an int, the exception is caught and the full list is still shown.
                    if (!AppSettings.getInstance().isNotRegistered()) {
                        for (TFCommunityUserModel model : models) {
                            if (model.getCustId() == Integer.parseInt(AppSettings.getInstance().getString("user_cust_id"))) {
                                usTFerModel = model;
                                break;
                            }
                        }
                        if (usTFerModel != null) {
                            models.remove(usTFerModel);
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                showUserDialog(models);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void checkCommunityAccess() {
        UserApi.fetchBooleanFlag(getActivity(), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // The dialog is requested only when the flag is false. True, or a failed request,
                // leaves it hidden.
                if (!value) {
                    loadCommunityUsers();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    private void showUserDialog(final ArrayList<TFCommunityUserModel> models) {
        // Dialog creation and show are posted to the UI thread, where dialogs must be used.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that already exists keeps the list it was built with. The isShowing
                // check stops repeated visibility checks from calling show again.
                if (userListDialog == null) {
                    userListDialog = new FollowUserDialog(getActivity(), models);
                    userListDialog.setCanceledOnTouchOutside(false);
                }

                if (!userListDialog.isShowing()) {
                    userListDialog.show();
                }
            }
        });
    }

    @Override
    public void onNightModeChanged(ThemeModeObservable resources, int resId) {
        selectedPage = resId;
        // While the tab is shown, the main screen's bottom bar follows the page shown.
        if (isShownToUser()) {
            statusbar.StatusBarModeManager.getInstance().setMode(resId);
        }
        // Mode 2 (page 2) gives the dark message style, the night accent and a black background.
        // Otherwise the message view is dark unless the skin is white, mode 1 uses
        // global_background_color and mode 0 uses global_main_color. For example, swiping to page
        // 3 sets mode 1, so rootLayout takes global_background_color.
        if (resId == 2) {
            messageView.setDarkStyle(true);
            titleView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color_night));
            rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.black_color));
        } else {
            messageView.setDarkStyle(CommonUtils.isWhiteSkin() ? false : true);
            if (selectedPage == 1) {
                rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));
            } else {
                rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
            }
            titleView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_main;
    }

    @Override
    public void onNotified(Observable observable, Object o) {
        // Re-applies the non-dark colours after a skin change, using the stored mode. In mode 2
        // the black night look is left as it is.
        if (selectedPage != 2) {
            messageView.setDarkStyle(CommonUtils.isWhiteSkin() ? false : true);
            if (selectedPage == 1) {
                rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));
            } else {
                rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
            }
        }
    }

    @Override
    public void initView(View view) {
        initTitles();

        rootLayout              = view.findViewById(R.id.rootLayout);
        topLayout = view.findViewById(R.id.top_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the top bar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight();
        topLayout.setLayoutParams(layoutParams);

        titleView = view.findViewById(R.id.communityTitle);
        userPhotoView = view.findViewById(com.talladex.main.R.id.user_photo_view);
        userPhotoView.setOnMineClickListener(new TFUserPhotoView.OnMineClickListener() {
            @Override
            public void onMineClick() {
                // With the hasMenu1_6 config, a tap on the photo opens the main page. Otherwise it
                // navigates to the "1-31-1" page key.
                if (AppConfig.getInstance().hasMenu1_6()) {
                    AppConfig.getInstance().openMainPage(getActivity());
                } else {
                    ActivityNavigator.navigate(CommunityFragment.this.getActivity(), "1-31-1", null);
                }
            }
        });
        UnreadMessageManager.getInstance().addUserPhotoView(userPhotoView);

        messageView             = view.findViewById(R.id.message_view);
        UnreadMessageManager.getInstance().addMessageView(messageView);

        tabLayout = view.findViewById(R.id.tab_community_main);
        tabLayout.setBackgroundColor(ResourceColors.getColor(R.color.transparent));
        viewPager = view.findViewById(R.id.pager_community_main);
        // With the limit equal to the page count, the pager keeps every created page alive instead
        // of destroying pages far from the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps pages to theme modes: page 2 gives mode 2, pages 3 and 4 give mode 1, and
                // every other page gives mode 0.
                if (i == 2) {
                    ThemeModeManager.getInstance().setMode(2);
                } else if (i == 3 || i == 4){
                    ThemeModeManager.getInstance().setMode(1);
                } else {
                    ThemeModeManager.getInstance().setMode(0);
                }
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position order must match the order of the titles array, because getPageTitle
                // reads the same index.
                switch (position) {
                    case 0:
                        return FollowFragment.newInstance();
                    case 1:
                        return HotFragment.newInstance();
                    case 2:
                        return ExtraFragment.newInstance();
                    case 3:
                        return DiscussFragment.newInstance();
                    case 4:
                        return LivingFragment.newInstance();

                    case 5:
                        return MessageFragment.newInstance();
                    default:
                        return null;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object object = super.instantiateItem(container, position);
                // Records the child in its slot so onActivityResult can forward to the visible
                // page.
                if (object instanceof CommunityBaseFragment) {
                    fragments.set(position, (CommunityBaseFragment)object);
                }

                return object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                // Clears the slot so a destroyed page is not given results.
                fragments.set(position, null);
            }
        });
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setCurrentPosition(1)
                .setTransparentBackground(true)
                .setSkinEnabled(true)
                .setViewPagerWithAdapter(viewPager);

        DrawerPagerManager.getInstance().setViewPager(viewPager);
        DrawerPagerManager.getInstance().setExpectedPage(2);
        // Both registrations are removed in onDestroy.
        ThemeModeManager.getInstance().addListener(this);

        skin.support.SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A null slot for the current page is skipped. The follow step below still runs.
            CommunityBaseFragment current = fragments.get(viewPager.getCurrentItem());
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
            // followUsers is called only for an OK result with request code 1001, from a
            // registered user, while the dialog is showing. Any exception in this block is printed
            // and swallowed.
            if (resultCode == Activity.RESULT_OK && !AppSettings.getInstance().isNotRegistered() && requestCode == 1001) {
                if (userListDialog != null && userListDialog.isShowing()) {
                    userListDialog.followUsers();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ThemeModeManager.getInstance().removeListener(this);
        skin.support.SkinCompatManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onVisible() {

        checkUserSkip();
    }

    @Override
    public void onFragmentResume() {
        // Reasserts mode 2 when the tab resumes on page 2, so the bar goes back to its dark look.
        if (viewPager.getCurrentItem() == 2) {
            ThemeModeManager.getInstance().setMode(2);
        }
        userPhotoView.refresh();

        checkUserSkip();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine) {
            // Each target opens only when ClickThrottle reports that its interval has elapsed.
            if (ClickThrottle.isIntervalElapsed()) {
                PageNavigator.navigate(activity, "1-31-1", null);
            }
        } else if (v.getId() == R.id.message) {
            if (ClickThrottle.isIntervalElapsed()) {
                ARouter.getInstance()
                        .build("/app/message")
                        .navigation(activity);
            }
        }
    }

    public void setCurrentTab(int fragmentIndex) {
        // Indexes outside 0 to size-1, including -1, are ignored.
        if (fragmentIndex != -1 && fragmentIndex >= 0 && fragmentIndex < fragments.size()) {
            viewPager.setCurrentItem(fragmentIndex);
        }
    }
}
