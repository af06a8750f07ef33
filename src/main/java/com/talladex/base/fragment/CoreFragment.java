package com.talladex.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's page fragments. The content view is inflated once from {@link #getLayoutId()}
 * and handed to the view hooks; the page counts as shown to the user while it is resumed, not
 * hidden, (in a pager) the current page and its parent page is shown, and each change of that
 * calls the show or hide hooks and is passed on to its child pages.
 * The first show calls the "first" hooks, every later one the plain show hooks.
 */
public abstract class CoreFragment extends BaseFragment {

    private boolean shownToUser;

    private boolean shownBefore;

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The content view is kept across view recreations, detached from its old parent first.
        if (rootView == null) {
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            initViews(rootView);
            initContentView(rootView);
            initView(rootView);
            setupView(rootView);
            onViewCreated(rootView);
            onViewReady(rootView);
            onInitView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    // the view hooks, called once with the inflated content view (null without a layout)

    protected void initViews(View rootView) {
    }

    protected void initView(View rootView) {
    }

    protected void initContentView(View rootView) {
    }

    protected void setupView(View rootView) {
    }

    protected void onViewCreated(View rootView) {
    }

    protected void onViewReady(View rootView) {
    }

    protected void onInitView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumed();
        if (shownToUser) {
            // Called by the page itself while shown (after a reload): it shows its data again.
            onResumeVisible();
            onFragmentResume();
            onFragmentResumed();
            onShow();
        }
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused();
        onPauseView();
        updateShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @SuppressWarnings("deprecation")
    public boolean isShownToUser() {
        Fragment parent = getParentFragment();
        return isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof CoreFragment) || ((CoreFragment) parent).isShownToUser());
    }

    private void updateShown() {
        boolean shown = isShownToUser();
        if (shown == shownToUser) {
            return;
        }
        shownToUser = shown;
        if (shown) {
            if (!shownBefore) {
                shownBefore = true;
                onLazyLoad();
                onFirstLoad();
                onLoadData();
                onFirstVisible();
                onFirstUserVisible();
                onFragmentFirstVisible();
                onFirstShow();
                onFirstShowStat();
            } else {
                onUserVisible();
                resumeRefresh();
                onStartStat();
            }
            onFragmentVisible();
            onVisible();
            onRefresh();
            onShow();
            onShownToUser();
            onPageShow();
            onPageShown();
        } else {
            onInvisible();
            onFragmentHidden();
            onUserInvisible();
            onFragmentInvisible();
            onHide();
            onHidden();
            onHiddenToUser();
            onPageHide();
            onPageHidden();
            pauseRefresh();
            onStopStat();
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof CoreFragment) {
                ((CoreFragment) child).updateShown();
            }
        }
    }

    // the first show

    protected void onLazyLoad() {
    }

    protected void onFirstLoad() {
    }

    protected void onLoadData() {
    }

    protected void onFirstVisible() {
    }

    protected void onFirstUserVisible() {
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFirstShow() {
    }

    protected void onFirstShowStat() {
    }

    // every later show

    protected void onUserVisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void resumeRefresh() {
    }

    protected void onStartStat() {
    }

    // every show

    protected void onVisible() {
    }

    protected void onRefresh() {
    }

    protected void onShow() {
    }

    protected void onShownToUser() {
    }

    protected void onPageShow() {
    }

    protected void onPageShown() {
    }

    // every hide

    protected void onInvisible() {
    }

    protected void onFragmentHidden() {
    }

    protected void onUserInvisible() {
    }

    protected void onFragmentInvisible() {
    }

    protected void onHide() {
    }

    protected void onHidden() {
    }

    protected void onHiddenToUser() {
    }

    protected void onPageHide() {
    }

    protected void onPageHidden() {
    }

    protected void pauseRefresh() {
    }

    protected void onStopStat() {
    }

    // the life-cycle steps

    protected void onResumed() {
    }

    protected void onResumeVisible() {
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentResumed() {
    }

    protected void onPaused() {
    }

    protected void onPauseView() {
    }

    protected void onViewDestroyed() {
    }

    protected void onDestroyed() {
    }

    // what a page's owner asks of it

    protected void refreshData() {
    }

    protected void loadData() {
    }

    protected void reloadData() {
    }

    protected void onDataLoaded() {
    }

    protected void onDataCleared() {
    }

    protected void refreshView() {
    }

    protected void refreshHoldViews() {
    }

    protected void showLoadingState() {
    }

    protected void showEmptyState() {
    }

    protected void setUserVisible(boolean visible) {
    }

    protected void setVisibleToUser(boolean visible) {
    }
}
