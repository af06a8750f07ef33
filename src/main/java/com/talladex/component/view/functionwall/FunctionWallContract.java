/*
 * Pairs the function wall's view with its presenter: the view receives the presenter and supplies
 * a Context, while the presenter owns the function list and adapter. The presenter wires both to a
 * RecyclerView and forwards removals, insertions and editability. The RecyclerView has to be set
 * before init.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFunctionWallVo;

import java.util.List;

public class FunctionWallContract {

     public interface FunctionWallView {

          void setPresenter(FunctionWallContract.Presenter presenter);

          Context getViewContext();

     }

     public interface Presenter {

          FunctionWallAdapter getAdapter();

          void init();

          void setFunctions(List<UnitFunctionWallVo> list);

          void setRecyclerView(RecyclerView view);

          // 实现删除
          void onItemRemoved(final int position);

          // 实现添加
          void onItemInserted();

          void setEditable(boolean isEdit);

          List<UnitFunctionWallVo> getFunctions();

     }


}
