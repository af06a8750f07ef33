/*
 * Runs the app's start-up sequence through a lazily created singleton. init stores the
 * Application, registers config resources, starts the SDK group in initSdks when
 * isShowPrivateNotice is true, and then sets up fonts, crash handling, user sync, quote data,
 * Fresco, skinning, routing, the watch-list store and the route table. Several steps read
 * AppConfig's quote supplier value, so the config resource ids are set before any of them.
 * initImageLoader and initQuoteData read the stored application field, so they work only after
 * init has assigned it.
 */
package com.talladex.main.data;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.talladex.base.config.RemoteConfigUpdater;
import com.talladex.base.config.helper.ConfigFileHelper;
import com.talladex.base.data.ServerFacade;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.AreaPhoneConfig;
import com.talladex.base.debug.DebugFlags;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.model.StartupReporter;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.AppManager;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.EventCodes;
import com.talladex.common.optional.db.OptionalStockDao;
import com.talladex.common.user.model.TFUserCheck;
import com.talladex.main.R;
import com.talladex.main.router.RouterInitializer;
import com.talladex.message.push.PushHelper;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.hsgt.HsgtStockCache;
import com.talladex.quote.level2.Level2LoginManager;
import com.talladex.quote.level2.Level2Manager;
import com.talladex.tfi_export_new_quote.optional.db.OptionalStockDb;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.talladex.user.api.UserApi2;
import com.velrodor.taf.TAFManager;

import app.core.CrashHandler;

import imaging.DefaultImageRequestListener;
import logging.Logger;
import skinning.AppSkinInflaterFactory;
import theme.ColorThemeHelper;
import theme.LinearSkinPlugin;
import typeface.AppTypefaceManager;
import typeface.BoldFontProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * App相关服务初始化
 */
public class AppInitializer {

    /**
     * Created on the first getInstance call, with a null check repeated inside a lock on the
     * class.
     */
    private static AppInitializer instance;
    public StartupReporter startupReporter;

    private HashMap<String, Object> extras = new HashMap<>();
    private Application application;

    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the crash reporter with the device GUID as device id and ANR monitoring on; its
     * debug and development-device flags both follow test mode, and GUID and XUA are attached as
     * user data.
     */
    private void initCrashReport(Application app) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        strategy.setDeviceID(CommonUtils.getGuid());
        strategy.setEnableANRCrashMonitor(true);
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", CommonUtils.isTestMode(), strategy);
        CrashReport.setIsDevelopmentDevice(app, CommonUtils.isTestMode());
        CrashReport.putUserData(app, "GUID", CommonUtils.getGuid());
        CrashReport.putUserData(app, "XUA", TAFManager.getXUA(app));
    }

    /**
     * A single DefaultImageRequestListener is attached to Fresco requests; downsampling is on and
     * bitmaps decode as ARGB_8888.
     */
    private void initImageLoader() {
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new DefaultImageRequestListener());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setRequestListeners(requestListeners)
                .build();
        Fresco.initialize(application, config);
    }

    /**
     * A read or parse failure is only printed, so start-up carries on with whatever QuoteConfig
     * then holds.
     */
    private void initQuoteData() {
        try {
            QuoteConfig.getInstance().load(application);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: the map is recreated if the field has been cleared.
     */
    public HashMap<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public void onEvent(String event) {
    }

    private void syncUserInfo(Application app) {
        // No check request is made when settings report the user as not registered.
        if (AppSettings.getInstance().isNotRegistered()) {
            return;
        }
        UserApi2.checkLogin(app, new ResponseCallback<TFUserCheck>() {
            @Override
            public void onSuccess(TFUserCheck response) {
                if (response != null) {
                    // When the response's login flag is true, stored user info is cleared;
                    // otherwise the customer fields are copied into AppSettings keys and
                    // is_registed is set to "true".
                    if (response.login) {
                        CommonUtils.clearUserInfo();
                    } else {
                        AppSettings.getInstance().setValue("user_telephone", response.customerBaseVo.mobileNo);
                        AppSettings.getInstance().setValue("user_cust_id", String.valueOf(response.customerBaseVo.custId));
                        AppSettings.getInstance().setValue("user_access_token", response.customerBaseVo.license);
                        AppSettings.getInstance().setValue("is_registed", "true");
                        AppSettings.getInstance().setValue("user_account", response.customerBaseVo.getTradeAccount());
                        AppSettings.getInstance().setValue("fund_account", response.customerBaseVo.getFundAccount());
                        AppSettings.getInstance().setValue("sim_account", response.customerBaseVo.getSimAccount());

                        AppSettings.getInstance().setValue("user_head_img", response.customerBaseVo.getHeadimgurl());
                        Logger.log("headImg", AppSettings.getInstance().getString("user_head_img"));
                        AppSettings.getInstance().setValue("user_nick_name", response.customerBaseVo.getNickName());
                        AppSettings.getInstance().setValue("user_remark", response.customerBaseVo.getRemark());
                        AppSettings.getInstance().setValue("user_authStatus", response.customerBaseVo.getAuthStatus() + "");
                        AppSettings.getInstance().setValue("user_authType", response.customerBaseVo.getAuthType() + "");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg)) {

                }
            }
        });
    }

    /**
     * Starts the SDK group that init calls only when isShowPrivateNotice is true; the crash
     * reporter is configured last, after analytics, push and the config services.
     */
    public void initSdks(Application app) {
        com.github.gzuliyujiang.oaid.DeviceIdentifier.register(app);
        TAFManager.start(app, "pro");
        HsgtStockCache.getInstance().init(app);
        RemoteConfigUpdater.getInstance().start();
        DebugFlags.init(CommonUtils.isTestMode(), app);
        PushHelper.init(app);
        AnalyticsUtils.initAnalytics(app);
        EventCodes.initEventNames();

        // Supplier value 1 initializes Level2Manager; any other value initializes
        // Level2LoginManager instead, so only one of them runs.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            Level2Manager.getInstance().init(app);
        } else {
            Level2LoginManager.getInstance().init(app);
        }
        UPHKLocalDataManager.getInstance().fetchDefaultKeys();
        ServerFacade.refresh(app);

        initCrashReport(app);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void init(Application app) {
        // Stored first because StartupReporter, AppManager, syncUserInfo, initQuoteData and
        // initImageLoader below all read this field rather than the parameter.
        this.application = app;

        // Resource ids are registered before initSdks, the watch-list branch and RouteTable call
        // AppConfig.getInstance().getConfig().
        AppConfig.setResId(R.raw.app_config);
        AddressConfig.setResId(R.raw.app_address);

        // When isShowPrivateNotice is false, initSdks is not called here and none of its services
        // start during this init.
        if (AppSettings.getInstance().isShowPrivateNotice()) {
            initSdks(app);
        }

        BoldFontProvider.getInstance().init(app);
        AppTypefaceManager.getInstance().init(app);

        startupReporter = StartupReporter.getInstance(application);

        CrashHandler.INSTANCE.install();

        AppManager.initialize(application);

        syncUserInfo(application);

        initQuoteData();

        initImageLoader();

        // Three inflaters are added to the skin manager in this order, window background skinning
        // is turned off, and loadSkin applies the current skin.
        skin.support.SkinCompatManager.withoutActivity(app)
                .addInflater(new AppSkinInflaterFactory())
                .addInflater(new skin.support.app.SkinAppCompatViewInflater())
                .addInflater(new LinearSkinPlugin())
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();

        ColorThemeHelper.init(app);

        // ARouter is initialized before RouterInitializer.init and the route table further down.
        ARouter.init(app);

        // Supplier 1 initializes OptionalStockDb. Otherwise OptionalStockDao's default groups are
        // inserted. OptionalStockDao is opened for both: the web pages' watch-list calls
        // (AddOptionalStockHandler, DeleteOptionalStockHandler) go through it.
        OptionalStockDao.getInstance().open(app);
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            //自选初始化
            OptionalStockDb.getInstance().init(app);
        } else {
            OptionalStockDao.getInstance().insertDefaultGroups();
        }

        RouterInitializer.init(app);
        PermissionManager.init(app);

        // Forces light mode for the whole app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Routes depend on the quote supplier, so they are registered only after AppConfig's
        // resource id has been set above.
        RouteTable.registerRoutes();

        ConfigFileHelper.setRawResId(R.raw.find_config);
        AreaPhoneConfig.getInstance().init(app);
    }
}
