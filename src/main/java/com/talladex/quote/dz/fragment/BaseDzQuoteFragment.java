/*
 * Decides when a tab page loads by combining two flags: whether the page is started and whether a
 * caller has marked it visible through setVisibleToUser. Whichever of the two is set second
 * triggers loadData. onStop always calls stopLoad, and turning invisible calls it only while
 * started. A separate, optional path keeps at most one local broadcast receiver, created by
 * registerActions and removed by unregisterLocalReceiver, which hands matching intents to
 * onBroadcastReceived.
 */
package com.talladex.quote.dz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talladex.base.fragment.LazyLoadFragment;

/**
 * manages loading states from {@link #setVisibleToUser} and registration of one local {@link BroadcastReceiver} for several actions
 */
public abstract class BaseDzQuoteFragment extends LazyLoadFragment implements VisibilityLoadable {

    public View contentView;
    /**
     * Set only through setVisibleToUser, so while it keeps its initial false a start sends no
     * request.
     */
    public boolean isVisibleToUser = false;
    /**
     * True between onStart and onStop, despite its name. isPageResumed returns it, and
     * setVisibleToUser checks it before loading or stopping.
     */
    public boolean isResumed = false;
    private BroadcastReceiver receiver;

    public abstract void loadData();

    /**
     * The field is nulled after unregistering, so a second call does nothing and registerActions
     * can register a new receiver.
     */
    public void unregisterLocalReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isResumed = true;
        // Loads only if a caller already marked the page visible, so starting a hidden page sends
        // no request.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
        stopLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void setVisibleToUser(boolean isVisibleToUser) {
        // Repeated calls with the same value do nothing, so loadData, stopLoad and onBecomeVisible
        // run at most once per change.
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }
        this.isVisibleToUser = isVisibleToUser;
        if (isResumed) {
            if (isVisibleToUser) {
                loadData();
            } else {
                stopLoad();
            }
        }

        // Runs on every change to visible, even while stopped, when no load happens.
        if (isVisibleToUser) {
            onBecomeVisible();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onBecomeVisible() {

    }

    public void onRestoreExtra(Bundle args) {

    }

    @Override
    public void onViewCreated(View view) {

    }


    public void openPage(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public Bundle provideArguments() {
        return null;
    }

    public String getTitle(Context context) {
        return null;
    }

    public boolean isPageResumed() {
        return isResumed;
    }

    public void registerActions(Context context, String... actions) {
        // only one receiver is registered; later calls are ignored until it is unregistered
        if (actions == null || actions.length == 0 || receiver != null) {
            return;
        }
        // The receiver forwards each matching broadcast to onBroadcastReceived, which subclasses
        // override.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcastReceived(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void onBroadcastReceived(Context context, Intent intent) {
    }

    public void sendLocalBroadcast(Context context, Intent broadcastIntent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
