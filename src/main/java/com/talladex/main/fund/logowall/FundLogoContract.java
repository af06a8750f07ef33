/*
 * Declares the presenter and view contracts for the editable logo wall. The view supplies a
 * context, and the presenter owns the list, the adapter and the drag handling.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class FundLogoContract {

    public interface Presenter {

        LogoWallAdapter getAdapter();

        void onItemRemoved(int position);

        void onItemAdded();

        void setEditable(boolean editMode);

        List<TFFundLogo> getLogos();

        /**
         * Must follow setRecyclerView, since it builds the adapter and layout manager the other
         * methods use.
         */
        void start();

        void setLogos(List<TFFundLogo> mLogos);

        void setRecyclerView(RecyclerView recyclerView);
    }

    // view接口入口
    public interface View2 {
        Context getViewContext();

        void setPresenter(FundLogoContract.Presenter presenter);
    }
}
