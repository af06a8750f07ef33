/*
 * Pairs the logo wall grid with its presenter. The view supplies a context and receives the
 * presenter. The presenter owns the logo list, the adapter and the RecyclerView, and turns
 * additions, removals, edit state and list replacement into adapter updates.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.config.model.TFLogoData;

import java.util.List;

public class LogoWallContract2 {

    public interface View2 {

        void setPresenter(Presenter presenter);

        Context getViewContext();
    }

    public interface Presenter {

        /**
         * 初始化布局文件
         */
        void setupViews();

        FunctionLogoAdapter getAdapter();

        /**
         * 移除需要显示的Logo
         */
        void onItemRemoved(int removePosition);

        /**
         * 添加需要显示的Logo
         */
        void onItemAdded();

        /**
         * 设置是否可以编辑
         */
        void setEditable(boolean edit);

        List<TFLogoData> getLogos();

        /**
         * Replaces the presenter's logos with the given list.
         */
        void setLogos(List<TFLogoData> tfLogoDatas);

        void setRecyclerView(RecyclerView recyclerView);
    }
}
