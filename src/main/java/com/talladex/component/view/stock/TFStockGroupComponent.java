/*
 * Shows stock groups in a horizontal RecyclerView. bindData hands the position and the unit's
 * fills to UnitStockGroupAdapter. ItemSpacingDecoration adds 16 dp outer margins at both ends and
 * 10 dp between items. Null unit data leaves the previously bound content in place.
 */
package com.talladex.component.view.stock;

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
import com.talladex.component.model.UnitStockGroupVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFStockGroupComponent extends BaseComponent<UnitDataVo> {

    private RecyclerView recyclerView;
    private UnitStockGroupAdapter groupAdapter;

    public TFStockGroupComponent(Context context) {
        super(context);
    }

    public TFStockGroupComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_stock_group, this);
        recyclerView = findViewById(R.id.stockGroupRv);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        groupAdapter = new UnitStockGroupAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    public void bindData(int position, UnitDataVo unitComponentVo) {
        if (unitComponentVo == null) {
            return;
        }
        ArrayList<UnitStockGroupVo> fills = unitComponentVo.getFills();
        // Fills are passed even when null or empty; the adapter receives them as they are.
        groupAdapter.setData(position, fills);
    }

    /**
     * Spacing depends on the adapter position of each child, read from the parent's layout manager
     * and state at layout time.
     */
    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(view);
            // Index of the last item. For example, with 3 items it is 2: position 0 gets left 16
            // dp, position 1 gets left 10 dp, and position 2 gets left 10 dp and right 16 dp.
            int itemCount = state.getItemCount() - 1;
            // Views being removed have no adapter position and get no offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                // With a single item the last index is 0, so this first branch wins and that item
                // gets only the 16 dp left margin.
                if (position == 0) {
                    outRect.left = DisplayUtils.dpToPx(16.0F);
                } else if (position == itemCount) {
                    outRect.left = DisplayUtils.dpToPx(10.0F);
                    outRect.right = DisplayUtils.dpToPx(16.0F);
                } else {
                    outRect.left = DisplayUtils.dpToPx(10.0F);
                }
            }
        }
    }
}
