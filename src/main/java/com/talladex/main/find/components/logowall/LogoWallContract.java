/*
 * Declares two package-private interfaces: a logo wall view, and the callback that supplies its
 * logos, refreshes the data and handles logo taps.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;

import com.talladex.base.config.model.TFLogoData;

public class LogoWallContract {

    interface LogoWallView {
        void notifyDataChanged(); //数据发生变化，更新界面

        Context getContext();

        void onLogoEvent(String eventId, String eventName, int lastPosition, TFLogoData logo);

        void setCallback(LogoWallCallback callback);
    }

    interface LogoWallCallback {
        void refresh(); //刷新数据

        TFLogoData[] getLogos(); //获取数据

        void onLogoClick(Context context, TFLogoData logo);

    }

}
