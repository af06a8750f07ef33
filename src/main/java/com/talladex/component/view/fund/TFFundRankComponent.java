/*
 * Shows a fund ranking as a vertical list that never scrolls by itself. initView inflates the
 * layout and connects a FundRankAdapter through a LinearLayoutManager whose canScrollVertically
 * returns false. bindData takes the first entry of the unit's fills as a UnitFundRankVo and passes
 * its ranks to the adapter. The decoration puts a 10dp gap below every item except the last.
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
import com.talladex.component.model.FundRankVo;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitFundRankVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFFundRankComponent extends BaseComponent<UnitDataVo> {
    private RecyclerView recyclerView;
    private FundRankAdapter adapter;

    public TFFundRankComponent(Context context) {
        super(context);
    }

    public TFFundRankComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_rank, this);
        recyclerView = findViewById(R.id.fundRankRv);
        recyclerView.addItemDecoration(new FundRankOffsetDecoration());
        adapter = new FundRankAdapter(context);
        // Overriding canScrollVertically stops the RecyclerView from scrolling vertically on its
        // own.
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
        // Null data returns after storing the position, leaving the adapter's rows as they were.
        this.position = position;
        if (data == null) {
            return;
        }

        ArrayList items = data.getFills();
        // Only the first fill is read, and it must be a UnitFundRankVo or the cast fails. A null
        // or empty fills list, or null ranks, keeps the old rows.
        if (items != null && !items.isEmpty()) {
            UnitFundRankVo fundRankVo = (UnitFundRankVo) items.get(0);
            ArrayList<FundRankVo> ranks = fundRankVo.getRanks();
            if (ranks != null) {
                adapter.setData(ranks);
            }
        }
    }

    class FundRankOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int lastIndex = state.getItemCount() - 1;
            final int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position (-1) are skipped.
            if (position == -1) {
                return;
            }
            if (lm instanceof LinearLayoutManager) {
                // For 3 rows the bottom offsets are 10dp, 10dp and 0.
                if (position == lastIndex) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = DisplayUtils.dpToPx(10.0F);
                }
            }
        }
    }
}
