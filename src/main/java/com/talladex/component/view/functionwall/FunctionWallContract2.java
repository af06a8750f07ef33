/*
 * Declares the view and presenter roles for a grouped function wall: the view supplies a context,
 * shows dialogs and accepts its presenter, while the presenter holds the RecyclerView, the data,
 * the click listeners and the adapter it builds.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFunctionWallVo;

import java.util.List;

public class FunctionWallContract2 {

    public interface FunctionWallView {

        void showDialog(String title, String content, int notHasLoginCase);

        void setPresenter(FunctionWallPresenter presenter);

        Context getViewContext();
    }


    public interface FunctionWallPresenter {

        void setRecyclerView(RecyclerView recyclerView);

        void onFunctionClick(Context context, boolean isNeedLogin, int pos);

        void setData(List<UnitFunctionWallVo> data, String content);

        /**
         * Both listeners are the adapter's own interfaces, so whatever registers here receives raw
         * positions from the grid.
         */
        void setListeners(FunctionWallAdapter2.OnEditClickListener editClickListener, FunctionWallAdapter2.OnItemClickListener itemClickListener);

        FunctionWallAdapter2 getFunctionAdapter();

    }

}
