/*
 * Declares the view and presenter roles for the "mine" function panel. The presenter switches
 * between edit and normal modes, expands or collapses the panel, binds group data with an edit
 * listener, and is tied to a MineFunctionLayout and its FunctionDragLayout. The view offers a
 * context, a title, a page mode and a presenter slot.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.widget.LinearLayout;

import com.talladex.component.model.UnitFunctionGroupVo;
import com.talladex.component.model.UnitFunctionWallVo;

import java.util.ArrayList;
import java.util.List;

public class MineFunctionContract {

    public interface MinePresenter {
        void showEditMode();

        void showNormalMode();

        void attachWidgetContainer(LinearLayout container);

        boolean isEditing();

        void onMoreClicked();

        void onItemRemoved(int groupPos);

        void expandMinePanel();

        void collapseMinePanel();

        /**
         * Takes the wall's edit listener together with the flat function list and the group list,
         * so one call wires both data and editing.
         */
        void bindFunctionData(FunctionWallLayout.OnFunctionEditListener editListener, List<UnitFunctionWallVo> data, ArrayList<UnitFunctionGroupVo> groupVos);

        void bindViews(MineFunctionLayout mineFunctionLayout, FunctionDragLayout dragWidget);

        void updateGroup(int groupId, String groupName, boolean isReplace);

        void refreshList();
    }

    public interface MineView {

        Context getViewContext();

        void setPresenter(MinePresenter presenter);

        void setTitle(String title);

        int getPageMode();
    }

}
