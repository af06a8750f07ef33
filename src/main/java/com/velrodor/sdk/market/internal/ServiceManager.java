/*
 * Creates the market services, gives all but the code service one shared background looper, and
 * restarts failed services when the network returns. The constructor builds the services and
 * registers the network receiver. startAll then starts them in array order, and
 * dispatchToIntervalService forwards a market to the interval service.
 */
package com.velrodor.sdk.market.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.velrodor.taf.util.AppUtil;
import com.velrodor.sdk.market.internal.service.BaseMarketService;
import com.velrodor.sdk.market.internal.service.HsgtUpdateService;
import com.velrodor.sdk.market.internal.service.MarketAddressService;
import com.velrodor.sdk.market.internal.service.MarketCalendarService;
import com.velrodor.sdk.market.internal.service.MarketCodeService;
import com.velrodor.sdk.market.internal.service.MarketIntervalService;
import com.velrodor.sdk.market.internal.service.MarketPeriodService;

/**
 * 服务管理器，管理行情服务的初始化和启动。
 */
final class ServiceManager {
    private final BaseMarketService[] services;

    ServiceManager(final Context context) {
        HandlerThread thread = new HandlerThread("UPMarket_ServiceThread");
        // start must come before getLooper, because getLooper waits for the thread's looper to
        // exist.
        thread.start();
        Looper looper = thread.getLooper();
        // MarketCodeService is the only service built without the looper.
        services = new BaseMarketService[]{new MarketCodeService(context), new MarketAddressService(context, looper), new MarketPeriodService(context, looper),
                new MarketIntervalService(context, looper), new HsgtUpdateService(context, looper), new MarketCalendarService(context, looper)};

        registerNetworkReceiver(context);
    }

    void startAll() {
        for (BaseMarketService service : services) {
            service.start();
        }
    }

    void dispatchToIntervalService(int market) {
        for (BaseMarketService service : services) {
            // The array holds one MarketIntervalService, so the market is enqueued once.
            if (service instanceof MarketIntervalService) {
                ((MarketIntervalService) service).enqueueCode(market);
            }
        }
    }

    /**
     * 注册网络变化的广播接收器，当网络可用时，重新启动失败的服务。
     *
     * @param context Context。
     */
    private void registerNetworkReceiver(final Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on every CONNECTIVITY_ACTION broadcast, on the main thread. Services that
                // are not marked failed are left alone, so running services are not restarted.
                if (AppUtil.isNetworkAvailable(context)) {
                    for (BaseMarketService service : services) {
                        if (service.isFailed()) {
                            service.start();
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }
}
