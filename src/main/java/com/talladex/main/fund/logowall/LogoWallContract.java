/*
 * Declares the view and presenter interfaces for the logo wall edit screen. LogoWallPresenterImpl
 * implements the presenter side: it receives the view in its constructor, registers itself through
 * setPresenter, and calls back for a context and for toast messages.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;
import android.widget.LinearLayout;

import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class LogoWallContract {
    public interface LogoWallView {
        Context getViewContext();

        /**
         * LogoWallPresenterImpl calls this from its constructor, so the view holds its presenter
         * as soon as the presenter exists.
         */
        void setPresenter(LogoWallPresenter presenter);

        void showToast(String msg);
    }

    public interface LogoWallPresenter
    {

        void onStart();

        void cancelEdit();

        void removeFunction(int position);

        void refreshAdapters();

        void saveEdit();

        void onFunctionClick(int position, String groupName, boolean hasAdd);

        void loadLogoGroups(FunctionWidget.OnFunctionItemClickListener listener, List<TFFundLogo> logos);

        void startEdit();

        void bindWidgets(MineLogoWidget mineWidget, DragLogoWidget dragWidget);

        boolean isEditing();

        void attachContainer(LinearLayout container);

        void syncDragList();
    }
}
