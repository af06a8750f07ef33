/*
 * Shows the fund managers from a page unit's fills as a horizontal RecyclerView list. initView
 * inflates the layout, adds spacing decoration and connects a FundManagerAdapter through a
 * horizontal LinearLayoutManager. bindData then passes the unit's fills to that adapter. The inner
 * decoration gives the outer items 16dp of edge space and separates the others by 10dp.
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

public class TFFundManagerComponent extends BaseComponent<UnitDataVo> {
    private RecyclerView recyclerView;
    private FundManagerAdapter adapter;

    public TFFundManagerComponent(Context context) {
        super(context);
    }

    public TFFundManagerComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_fund_manager, this);

        recyclerView = findViewById(R.id.fundManagerRv);
        recyclerView.addItemDecoration(new FundManagerOffsetDecoration());

        adapter = new FundManagerAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        // The position is stored even when data is null, in which case the adapter keeps its
        // earlier list.
        this.position = position;
        if (data == null) {
            return;
        }

        // Raw list: its entries must be UnitFundManagerVo, since onBindViewHolder reads them as
        // that type. A null fills list leaves the adapter unchanged.
        ArrayList items = data.getFills();
        if (items != null) {
            adapter.setItems(items);
        }
    }

    class FundManagerOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // Taken from the layout state, so it follows the adapter's item count during layout.
            int lastIndex = state.getItemCount() - 1;
            final int position = parent.getChildAdapterPosition(view);
            // -1 is RecyclerView.NO_POSITION, returned for a view with no adapter position; such a
            // view gets no offset.
            if (position == -1) {
                return;
            }
            if (lm instanceof LinearLayoutManager) {
                // With a single item, position 0 takes this branch, so it gets 16dp on the left
                // and 16dp on the right.
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(16.0F);
                    if (position == lastIndex) {
                        outRect.right = DisplayUtils.dpToPx(16.0F);
                    }
                } else if (position == lastIndex) {
                    outRect.left = DisplayUtils.dpToPx(10.0F);
                    outRect.right = DisplayUtils.dpToPx(16.0F);
                } else {
                    outRect.left = DisplayUtils.dpToPx(10.0F);
                }
            }
        }
    }
}
