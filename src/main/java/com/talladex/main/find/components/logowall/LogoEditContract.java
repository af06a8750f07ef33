/*
 * Pairs the logo edit screen with its presenter. The view gives the presenter a context, receives
 * it through setPresenter and shows messages. The presenter holds the logo list, its adapter, the
 * RecyclerView and the listeners, and handles item taps.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.model.TFLogoData;

import java.util.List;

/**
 * logo 编辑 界面
 */
public class LogoEditContract {

    public interface View2 {

        void setPresenter(Presenter presenter);

        Context getViewContext();

        void showMessage(String title, String message, int type);
    }

    public interface Presenter {

        /**
         * 设置logo 列表
         */
        void setLogos(List<TFLogoData> logos, String logoDefaultUrl);

        LogoEditAdapter getAdapter();

        void setRecyclerView(RecyclerView recyclerView);

        /**
         * The listeners go to the adapter; the adapter calls them with the tapped position.
         */
        void setListeners(LogoEditAdapter.OnItemActionListener onItemActionListener, LogoEditAdapter.OnItemSelectListener onItemSelectListener);

        /**
         * isEdit lets one handler serve both modes.
         */
        void onItemClick(Context context, boolean isEdit, int position);
    }
}
