/*
 * Declares the two interfaces that split the logo wall edit screen between a view that supplies
 * context and toasts and a presenter that owns the editing.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Contract between the logo wall screen and LogoWallPresenter2; the view receives its presenter
 * through setPresenter.
 */
public class LogoWallContract3 {
    public interface LogoWallView {
        void setPresenter(Presenter presenter);

        Context getViewContext();

        /**
         * Used by the presenter to report the minimum and maximum selection limits.
         */
        void showToast(String message);
    }

    public interface Presenter {
        void cancelEdit();
        void saveEdit();
        void attachContainer(LinearLayout funcContainer);
        void startEdit();
        void filterDisabledLogos();
        void bindWidgets(MineWidgetView mineWidget, DragLogoView dragWidget);
        void buildGroups(FunctionGroupView.OnFunctionItemClickListener itemClickListener);
        void removeLogoAt(int position);
        void refreshFunctionAdapters();
        /**
         * With isEdit false, the implementing presenter ignores the click.
         */
        void onGroupItemClick(int position, String groupName, boolean isEdit);
        boolean isEditing();
        void reloadDragLogos();
    }
}
