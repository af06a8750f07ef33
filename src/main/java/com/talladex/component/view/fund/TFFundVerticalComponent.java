/*
 * Shows a page unit's funds as a vertical, non-scrolling RecyclerView list. initView connects a
 * FundAdapter through a LinearLayoutManager whose canScrollVertically returns false, and bindData
 * passes the raw fills list to the adapter's setData. The decoration leaves 10dp below every item
 * except the last.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFFundVerticalComponent extends BaseComponent<UnitDataVo> {
    private RecyclerView recyclerView;
    private FundAdapter adapter;

    public TFFundVerticalComponent(Context context) {
        super(context);
    }

    public TFFundVerticalComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_vertical, this);
        recyclerView = findViewById(R.id.fundRv);
        recyclerView.addItemDecoration(new FundVerticalOffsetDecoration());
        adapter = new FundAdapter(context);
        // canScrollVertically returns false, so the RecyclerView never scrolls vertically by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        // The position is saved first, so it updates even when data is null, and the adapter then
        // keeps its old list.
        this.position = position;
        if (data == null) {
            return;
        }

        // Passed as a raw list, so its entries are not checked against the adapter's element type
        // here; null fills are skipped.
        ArrayList items = data.getFills();
        if (items != null) {
            adapter.setData(items);
        }
    }

    class FundVerticalOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int lastIndex = state.getItemCount() - 1;
            final int position = parent.getChildAdapterPosition(view);
            // -1 is returned for a view not tied to an adapter position; such views get no offset.
            if (position == -1) {
                return;
            }
            if (lm instanceof LinearLayoutManager) {
                // lastIndex comes from the layout state; with 2 rows the first gets 10dp below it
                // and the second gets 0.
                if (position == lastIndex) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = DisplayUtils.dpToPx(10.0F);
                }
            }
        }
    }
}
