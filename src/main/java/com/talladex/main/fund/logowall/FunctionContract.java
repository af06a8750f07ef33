/*
 * Declares the presenter and view contracts that FunctionPresenter and FunctionWidget implement.
 * The widget supplies a context and receives the presenter, and the presenter owns the tile
 * adapter, its data and the handling of tile taps.
 */
package com.talladex.main.fund.logowall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class FunctionContract {

    public interface Presenter {
        /**
         * When showAddIcon is true, the presenter only updates its debounce time and does nothing
         * else.
         */
        void onItemClick(Context context, boolean showAddIcon, int position);

        FunctionItemAdapter getAdapter();

        void setRecyclerView(RecyclerView recyclerView);

        void setData(List<TFFundLogo> logos, String groupName);

        void setListeners(FunctionItemAdapter.OnDeleteListener onDeleteListener, FunctionItemAdapter.OnItemClickListener onItemClickListener);
    }

    // view接口入口
    public interface View2 {
        Context getViewContext();

        void setPresenter(Presenter presenter);

        void showDialog(String title, String message, int dialogType);
    }
}
