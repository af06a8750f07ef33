/*
 * Decides which logos the wall shows and handles a tap on one of them. getLogos picks a source
 * from three flags in ConfigPrefs: the defaults from the remote logo config, the saved list
 * filtered against that config, or the saved list as it stands. The result is saved back where
 * needed and capped at nine entries plus one empty trailing slot. onLogoClick is debounced. It
 * shows an update prompt when the logo needs a newer app version; otherwise it routes to the
 * logo's URI and passes login-requirement flags.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFLogoConfig;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionLogoPresenter implements LogoWallContract.LogoWallCallback {

    /**
     * One second between accepted logo taps.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private long lastClickTime = 0;
    private LogoWallContract.LogoWallView view;

    public FunctionLogoPresenter(LogoWallContract.LogoWallView view) {
        this.view = view;
        // Registers itself as the view's callback during construction, so the view is wired before
        // it asks for logos.
        view.setCallback(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public TFLogoData[] getLogos() {

        boolean firstLogos = ConfigPrefs.getFirstLogos();
        boolean remoteUpdate = ConfigPrefs.getRemoteUpdate();
        boolean enableVersionLogo = ConfigPrefs.getEnableVersionLogo();

        TFLogoConfig tfLogoConfig = ConfigRepository.getInstance().getConfig().getLogoConfig();

        List<TFLogoData> defaultAddedLogos;

        // The first launch takes the config defaults and saves them. A remote update or the
        // version-logo flag re-derives the list: if the user changed logos locally, their saved
        // choice is kept but filtered against the new config; otherwise the list resets to the
        // defaults. With none of these flags, the saved list is returned unchanged.
        if (firstLogos) {
            // The flag is cleared at once, so every later call takes one of the other branches.
            ConfigPrefs.setFirstLogos(false);
            defaultAddedLogos = getDefaultLogos(tfLogoConfig);
            ConfigPrefs.setSaveLogos(defaultAddedLogos);
        } else if (remoteUpdate || enableVersionLogo) {
            boolean localLogoConfigChange = ConfigPrefs.getLocalLogoConfigChange();
            if (localLogoConfigChange) {
                defaultAddedLogos = filterAddedLogos(tfLogoConfig.getLogos());
            } else {
                defaultAddedLogos = getDefaultLogos(tfLogoConfig);
                ConfigPrefs.setSaveLogos(defaultAddedLogos);
            }
        } else {
            defaultAddedLogos = ConfigPrefs.getSaveLogos();
        }

        //最多显示9个，末尾留一个空位
        int logoCount = defaultAddedLogos.size();
        int visibleCount = 9;
        // Example: 12 logos give visibleCount 9 and an array of 10; 4 logos give visibleCount 4
        // and an array of 5.
        if (logoCount < visibleCount) {
            visibleCount = logoCount;
        }
        // The extra slot is never filled, so the last array element is always null.
        TFLogoData[] visibleLogos = new TFLogoData[visibleCount + 1];
        for (int i = 0; i < visibleCount; i++) {
            visibleLogos[i] = defaultAddedLogos.get(i);
        }

        return visibleLogos;
    }

    /**
     * Walks the saved list in its own order and swaps each entry for the config object with the
     * same id. Saved ids missing from the config are dropped. Example: saved ids [3, 7, 5] against
     * config ids [5, 3] give [3, 5]. The kept objects are marked as added and the result is saved
     * again.
     */
    private List<TFLogoData> filterAddedLogos(List<TFLogoData> configLogos) {
        List<TFLogoData> cacheLogos = ConfigPrefs.getSaveLogos();
        List<TFLogoData> ret = new ArrayList<>();
        for (TFLogoData tfLogoData : cacheLogos) {
            for (TFLogoData logoData : configLogos) {
                if (logoData.getId() == tfLogoData.getId()) {
                    //按钮保持已添加状态
                    logoData.setHasAdd(true);
                    ret.add(logoData);
                    break;
                }
            }
        }

        ConfigPrefs.setSaveLogos(ret);
        return ret;
    }

    /**
     * Follows the order of default_logos, not the order of the config list. Example: default ids
     * [4, 1] over config ids [1, 2, 4] give [4, 1]. Ids not found are skipped, and the matched
     * config objects are marked as added in place.
     */
    private List<TFLogoData> getDefaultLogos(TFLogoConfig tfLogoConfig) {

        List<TFLogoData> allLogos = tfLogoConfig.getLogos();
        List<TFLogoData> defaultLogos = new ArrayList<>();

        //配置中默认添加的
        for (int defaultId : tfLogoConfig.getDefault_logos()) {
            for (TFLogoData tfLogoData : allLogos) {
                if (defaultId == tfLogoData.getId()) {
                    tfLogoData.setHasAdd(true);
                    defaultLogos.add(tfLogoData);
                    break;
                }
            }
        }

        return defaultLogos;
    }

    @Override
    public void onLogoClick(Context context, TFLogoData logo) {

        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        String appVersion = CommonUtils.getAppVersionName();
        // When compareVersions ranks the logo's valid version above the app version, an update
        // prompt is shown instead of navigating.
        if (CommonUtils.compareVersions(logo.getValid_version(), appVersion) > 0) {
            MessageDialog.show(context, context.getString(R.string.logo_update_icon));
            return;
        }

        String uri = logo.getUri();
        Postcard postcard = TFRouterProxy.route(uri);
        // Only the account route gets the channelCode extra, read from app config.
        if (uri.equals("talladex://account")) {
            postcard.withString("channelCode", AppConfig.getInstance().getConfig().getChannelCodeFind());
        }
        //需要交易登录和用户登录的页面
        boolean needTradeLogin = false, needUserLogin = false;
        // A flag turns on only for the exact value "1". Null, empty or any other value leaves it
        // false, and the isEmpty check runs before equals so a null value is never dereferenced.
        if (!TextUtils.isEmpty(logo.getNeedTradeLogin()) && logo.getNeedTradeLogin().equals("1")) {
            needTradeLogin = true;
        }
        if (!TextUtils.isEmpty(logo.getNeedUserLogin()) && logo.getNeedUserLogin().equals("1")) {
            needUserLogin = true;
        }
        postcard.withBoolean("key_need_tradelogin", needTradeLogin)
                .withBoolean("key_need_userlogin", needUserLogin);
        // Navigation uses the view's context; the context parameter is only used for the update
        // prompt.
        TFRouterProxy.navigation(view.getContext(), uri, postcard);
    }

}
