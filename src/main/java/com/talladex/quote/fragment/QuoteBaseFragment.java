/*
 * Base page for quote screens that load only while both started and user-visible, and that bind
 * the first StockQuote they receive. onStart and onStop set resumed and setUserVisible sets
 * userVisible; as that pair changes, each of them calls startLoad or stopLoad, which subclasses
 * supply along with onQuoteChanged. A quote that arrives while the page is stopped waits in
 * quotePending until onViewCreated or onStart binds it. The class also wraps one
 * LocalBroadcastManager receiver, whose broadcasts reach onLocalBroadcast.
 */
package com.talladex.quote.fragment;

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
import com.velrodor.sdk.market.StockQuote;

public abstract class QuoteBaseFragment extends LazyLoadFragment implements LazyQuoteListener {

    public boolean userVisible = false;
    public boolean resumed = false;

    private BroadcastReceiver receiver;
    /**
     * Set when the first quote arrives while the page is not resumed, and cleared once onStart or
     * onViewCreated passes that quote to onQuoteChanged.
     */
    private boolean quotePending = false;
    public StockQuote quote;
    public View rootView;

    public void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unregisters the single receiver and nulls it, so a later registerLocalReceiver can build a
     * new one; does nothing if no receiver is registered.
     */
    public void unregisterLocalReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void registerLocalReceiver(Context context, String... actions) {
        // A null or empty action list registers nothing.
        if (actions == null || actions.length == 0) {
            return;
        }
        // Only one receiver is kept, so while one is registered a second call is ignored and its
        // actions are not added to the filter.
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Subclasses override onLocalBroadcast to handle the registered actions.
                onLocalBroadcast(context, intent);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void onLocalBroadcast(Context context, Intent intent) {
    }

    @Override
    public void onStart() {

        super.onStart();
        resumed = true;
        // The pending quote is bound before startLoad so that loading begins on a filled view. For
        // example, setQuote(q) while stopped and then onStart calls onQuoteChanged(rootView, q),
        // then startLoad if userVisible.
        if(quotePending && quote != null){
        	quotePending = false;
        	onQuoteChanged(rootView, quote);
        }
        if(userVisible){
        	startLoad();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        // stopLoad runs on every stop, whether or not the page is visible.
        stopLoad();
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
    }

    public void onSaveState(Bundle outState) {

    }

    public void startActivityOf(Class<?> activity) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        startActivity(intent);
    }


    @Override
    public void onViewCreated(View view) {
    	// Binds any quote already held, pending or not, once the view exists.
    	if( quote != null ){
    		quotePending = false;
    		onQuoteChanged(rootView, quote);
    	}
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public Bundle getExtras() {
        return null;
    }

    public void onQuoteChanged(View rootView, @NonNull StockQuote quote) {
    	
    }
    
    @Override
    public void setUserVisible(boolean isLoadData) {
    	// Passing the current value returns here, so duplicate calls neither restart loading nor
    	// call onUserVisible again.
    	if( userVisible == isLoadData ){
    		return;
    	}
        userVisible = isLoadData;
        // Loading is toggled only while started; when the page is stopped, the next onStart picks
        // up the new visibility.
        if(resumed){
        	if(userVisible){
        		startLoad();
        	}else{
        		stopLoad();
        	}
        }
        
        // onUserVisible runs on each change to visible, even while the page is stopped.
        if (userVisible) {
        	onUserVisible();
        }
    }

    public void onUserVisible(){
    	
    }

    @Override
    public void setQuote(StockQuote quote) {
    	// Only the first non-null quote binds the view, and only while resumed
    	boolean isFirstUpdate = (this.quote == null && quote != null);
    	// Passing null clears the field, so the next non-null quote counts as a first update
    	// again.
    	this.quote = quote;
    	
    	// A first quote arriving while not resumed is stored; onViewCreated or the next onStart
    	// binds it.
    	if( isFirstUpdate && !resumed ){
    		quotePending = true;
    	}
    	if( isFirstUpdate && resumed ){
    		onQuoteChanged(rootView, quote);
    		
    		if(userVisible){
    			startLoad();
    		}
    	}
    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    public String getTitle(Context context) {
        return null;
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
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
    }
}
