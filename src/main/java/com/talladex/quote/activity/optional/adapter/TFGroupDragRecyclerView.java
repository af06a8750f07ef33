/*
 * Serves as a vertical RecyclerView that is its own DragHost: it attaches an ItemTouchHelper with
 * GroupDragCallback, keeps the state of the current drag, and reorders the adapter's list as rows
 * pass each other. A drag runs startDrag, then onItemMove for each step, and the callback reads
 * the stored state when the row is released.
 */
package com.talladex.quote.activity.optional.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.optional.model.TFOptionalStockGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 股票自选List View
 */
public class TFGroupDragRecyclerView extends RecyclerView implements DragHost {

    private int startPosition = 0;
    private int endPosition = 0;

    private TFOptionalStockGroup startGroup;
    private ArrayList<TFOptionalStockGroup> dataList;

    private GroupDragCallback dragCallback;
    private ItemTouchHelper touchHelper;

    public TFGroupDragRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TFGroupDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFGroupDragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setItemAnimator(new DefaultItemAnimator());

        dragCallback = new GroupDragCallback(this);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(this);

        // 布局
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onItemMove(int from, int to) {
        // End tracks the latest target: dragging row 2 down to row 4 calls this for 2 to 3 and
        // then 3 to 4, leaving endPosition 4 and the list swapped twice, so the dragged group ends
        // at index 4.
        endPosition = to;
        // The adapter must be a BaseGroupAdapter; the swap acts on its own list, the same list
        // that startDrag saved as dataList.
        BaseGroupAdapter adapter = (BaseGroupAdapter) getAdapter();
        Collections.swap(adapter.getGroups(), from, to);
        adapter.notifyItemMoved(from, to);
    }

    /**
     * 启动拖拽
     *
     * @param viewHolder 选中的holder
     */
    @Override
    public void startDrag(ArrayList<TFOptionalStockGroup> groups, RecyclerView.ViewHolder viewHolder, int start) {
        this.startPosition = start;
        // End starts equal to start, so a release without any move reports the same index twice.
        this.endPosition = start;
        this.dataList = groups;
        // With a null or empty list, startGroup keeps whatever it held from an earlier drag.
        if (null != groups && !groups.isEmpty()) {
            this.startGroup = groups.get(start);
        }
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        // Registering itself as drag host is what connects the adapter's handle touches to
        // startDrag.
        if (adapter instanceof BaseGroupAdapter) {
            ((BaseGroupAdapter) adapter).setDragHost(this);
        }
    }

    @Override
    public ArrayList<TFOptionalStockGroup> getDataList() {
        return dataList;
    }

    @Override
    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public TFOptionalStockGroup getStartGroup() {
        return startGroup;
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
