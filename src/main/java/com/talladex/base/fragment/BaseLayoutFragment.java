/*
 * Base fragment that inflates a subclass's layout once and keeps that view across view
 * recreations, can delay data loading until the page is first seen, and shows toast messages.
 * Subclasses supply getLayoutId and initView and may override isLazyLoadEnabled, loadData and
 * onFragmentVisible. With lazy loading off, loadData runs in onActivityCreated. With it on,
 * checkVisible runs loadData the first time the fragment is both resumed and visible to the user.
 * onFragmentVisible runs on every such check, which both onResume and setUserVisibleHint trigger.
 */
package com.talladex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.dialog.ToastDialog;

public abstract class BaseLayoutFragment extends BaseFragment {
    private static final String TAG = "TFFragment";
    protected Bundle viewState;
    protected Bundle savedState;
    protected View contentView;
    protected LayoutInflater layoutInflater;

    private ToastDialog toast;

    private boolean dataLoaded;

    /**
     * Null or empty messages are ignored. The ToastDialog is created with the host activity on
     * first use and reused afterwards.
     */
    public void showToast(String msg){
        if (TextUtils.isEmpty(msg)){
            return;
        }
        if(toast == null){
            toast = new ToastDialog(getActivity()).build();
        }
        toast.setMessage(msg).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without lazy loading the data loads as soon as the view is there; with it, on the first
        // show (see onResume and setUserVisibleHint).
        if (!isLazyLoadEnabled()) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    /** Each time the page becomes the one the user sees: onFragmentVisible, after a lazy first load. */
    @SuppressWarnings("deprecation")
    private void checkVisible() {
        if (!isResumed() || !getUserVisibleHint()) {
            return;
        }
        // dataLoaded is set before loadData and never reset, so the lazy load runs at most once
        // per instance, even though checkVisible is reached from both onResume and
        // setUserVisibleHint.
        if (isLazyLoadEnabled() && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        onFragmentVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Both onCreate and setArguments write savedState, so it holds whichever bundle came last.
        this.savedState = bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewState = savedInstanceState;
        layoutInflater = inflater;
        // When the view is recreated, the kept contentView is returned again after being detached
        // from its old parent, since a view can have only one parent. With a layout id of 0 or
        // less, initView receives null and this method returns whatever contentView then holds.
        if (contentView == null) {
            if (getLayoutId() > 0) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                contentView = inflater.inflate(getLayoutId(), container, false);
                initView(contentView);
            } else {
                initView(null);
            }
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // This stores the bundle actually held after the super call, which BaseFragment may have
        // refilled in place rather than replaced.
        this.savedState = this.getArguments();
    }

    public abstract int getLayoutId();

    public abstract void initView(View contentView);

    public boolean isLazyLoadEnabled() {
        return false;
    }


    public void loadData() {
    }

    public void onFragmentVisible() {
    }
}
