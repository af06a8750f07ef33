/*
 * Wraps another RecyclerView adapter and shows header views before its items and footer views
 * after them, turning an outer position into an inner one by subtracting the header count. View
 * types for headers and footers carry a flag and the index in the top two bits through
 * ViewTypeUtil, so onCreateViewHolder can return the stored FixedViewHolder and pass every other
 * type to the inner adapter. Data observers are registered on the inner adapter through
 * HeaderShiftObserver, which is why adding or removing a fixed view calls the inner adapter's
 * notifyDataSetChanged. Inner rows get a WeakClickListener that sends clicks back through
 * dispatchItemClick to the listeners set here.
 */
package com.talladex.quote.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.fragment.ItemLongClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个通用的列表适配器
 * <p>
 * 可以添加表头、表尾
 * <p>
 * 只管理表内的数据，不直接管理数据源
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Kept in display order. A view's index in its list is the index packed into its view type,
     * and each entry is one holder wrapping the caller's view.
     */
    private List<FixedViewHolder> headers = new ArrayList<>();
    private List<FixedViewHolder> footers = new ArrayList<>();

    /**
     * Every call that is not about a header or footer is forwarded here, with positions moved by
     * headers.size().
     */
    private final RecyclerView.Adapter innerAdapter;

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public HeaderFooterAdapter(@NonNull RecyclerView.Adapter innerAdapter) {
        super();
        this.innerAdapter = innerAdapter;
        // Stable ids follow the inner adapter; getItemId returns NO_ID for header and footer rows.
        this.setHasStableIds(innerAdapter.hasStableIds());
    }

    private boolean addFixedView(View view, boolean fullSpan, List<FixedViewHolder> container) {
        // Appends, so a new header goes below the existing ones. ArrayList.add always returns
        // true, so the callers always refresh.
        return container.add(new FixedViewHolder(view, fullSpan));
    }

    /**
     * True when the top two bits hold TYPE_HEADER or TYPE_FOOTER.
     */
    private boolean isFixedViewType(int viewType) {
        final int type = ViewTypeUtil.getType(viewType);
        return (type == ViewTypeUtil.TYPE_HEADER || type == ViewTypeUtil.TYPE_FOOTER);
    }

    /**
     * The argument is an outer adapter position, which is what both callers pass. With 2 headers
     * and 5 inner items, position 1 reads headers[1], positions 2 to 6 are inner rows and give
     * false, and position 7 reads footers[0].
     */
    private boolean isFullSpan(int viewType) {
        final int headerViewsCount = headers.size();
        if (viewType < headerViewsCount) {
            return headers.get(viewType).fullSpan;
        } else {
            final int adjustedPosition = viewType - headerViewsCount;
            int adapterCount = innerAdapter.getItemCount();
            if (adjustedPosition >= adapterCount) {
                return footers.get(adjustedPosition - adapterCount).fullSpan;
            }
        }
        return false;
    }

    /**
     * Matches the holder's itemView by identity and removes only the first match. Returns false
     * when the view was never added, so the caller triggers no refresh.
     */
    private boolean removeFixedView(View view, List<FixedViewHolder> container) {
        final int len = container.size();
        for (int i = 0; i < len; i++) {
            FixedViewHolder holder = container.get(i);
            if (holder.itemView == view) {
                container.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Footers span the full width unless asked otherwise.
     */
    public void addFooterView(@NonNull View view) {
        addFooterView(view, true);
    }

    public void addFooterView(@NonNull View view, boolean fullSpan) {
        if (addFixedView(view, fullSpan, footers)) {
            // The refresh goes through the inner adapter because the RecyclerView's observers are
            // registered there, see registerAdapterDataObserver.
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void addHeaderView(@NonNull View view) {
        addHeaderView(view, true);
    }

    @Override
    public Filter getFilter() {
        // Filtering is delegated; the result is null when the inner adapter is not Filterable.
        if (innerAdapter instanceof Filterable) {
            return ((Filterable) innerAdapter).getFilter();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Rows are laid out as headers, then inner items, then footers.
        return innerAdapter.getItemCount() + footers.size() + headers.size();
    }

    @Override
    public long getItemId(int position) {
        final int headerViewCount = headers.size();
        final int adjustedPosition = position - headerViewCount;
        // Only inner rows have ids, looked up with the outer position minus the header count.
        if (adjustedPosition >= 0 && adjustedPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(adjustedPosition);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        // 表头，根据位置返回一个特定的位掩码
        final int headerViewCount = headers.size();
        // Example: with 2 headers, position 1 gives 0x40000001.
        if (position < headerViewCount) {
            return ViewTypeUtil.combine(position, ViewTypeUtil.TYPE_HEADER);
        }
        // 表尾，根据位置返回一个特定的位掩码
        final int adjustedPosition = position - headerViewCount;
        // 正常
        int adapterCount = innerAdapter.getItemCount();
        if (adjustedPosition >= adapterCount) {
            // Footers are counted from the first footer. With 2 headers and 5 inner items,
            // position 8 is footer 1 and gives 0x80000001, a negative int because the footer flag
            // is the sign bit.
            return ViewTypeUtil.combine(adjustedPosition - adapterCount, ViewTypeUtil.TYPE_FOOTER);
        }
        final int type = innerAdapter.getItemViewType(adjustedPosition);
        // Inner types must fit in the low 30 bits (0 to 0x3FFFFFFF) so they never carry a header
        // or footer flag and onCreateViewHolder can tell them apart.
        if (type < 0 || type > ~ViewTypeUtil.TYPE_MASK) {
            throw new IllegalArgumentException("Invalid item view type: RecyclerView.Adapter.getItemViewType return " +
                    type);
        }
        return type;
    }

    public void addHeaderView(@NonNull View view, boolean fullSpan) {
        if (addFixedView(view, fullSpan, headers)) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public ItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    void dispatchItemClick(RecyclerView parent, View view, int position, long id) {
        // Listeners get the inner position: layout position 5 with 2 headers arrives as 3.
        position -= headers.size();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    boolean dispatchItemLongClick(RecyclerView parent, View view, int position, long id) {
        position -= headers.size();
        if (itemLongClickListener != null) {
            // A long click counts as handled only when a listener returns true.
            return itemLongClickListener.onItemLongClick(parent, view, position, id);
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The inner adapter is told first; after that a GridLayoutManager's span lookup is
        // wrapped.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm != null) {
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                final int spanCount = gridLayoutManager.getSpanCount();
                final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                        gridLayoutManager.getSpanSizeLookup();
                if (originalSpanSizeLookup != null) {
                    // Header and footer rows marked fullSpan take every span. Inner rows and fixed
                    // rows without fullSpan use the original lookup, which still gets the outer
                    // position. Example: spanCount 3 and a full-span header at position 0 give 3.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return isFullSpan(position) ? spanCount : originalSpanSizeLookup.getSpanSize(position);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            final FixedViewHolder holderFix = (FixedViewHolder) holder;
            // Header and footer views keep the content they already have, since bindFixed is
            // empty.
            holderFix.bindFixed();
        } else {
            // 表头占位
            position -= headers.size();
            // The inner adapter only sees its own positions, starting at 0 after the last header.
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int type = ViewTypeUtil.getType(viewType);
        final int prevAdapterPos = ViewTypeUtil.getPosition(viewType);
        RecyclerView.ViewHolder holder;
        if (type == ViewTypeUtil.TYPE_HEADER) {
            // Returns the stored holder itself rather than creating a new one; the packed index
            // picks which header.
            holder = headers.get(prevAdapterPos);
        } else if (type == ViewTypeUtil.TYPE_FOOTER) {
            holder = footers.get(prevAdapterPos);
        } else {
            // Inner types reach the inner adapter unchanged because getItemViewType returned them
            // as they were. The setters below replace any click or long-click listener the inner
            // adapter put on the same itemView, so taps reach the listeners held by this wrapper.
            holder = innerAdapter.onCreateViewHolder(parent, viewType);
            // inner ViewHolder 的 itemView 的点击事件需要被外层 RecyclerView 捕获
            WeakClickListener listener = new WeakClickListener(this, (RecyclerView) parent, holder);
            // 为子 View 绑定从 Parent 获取的点击事件
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setOnLongClickListener(listener);
        }
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Header and footer holders are never forced into recycling.
        if (holder instanceof FixedViewHolder) {
            // 表头表尾不强制回收
            return false;
        } else {
            return innerAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) { // 表头占位时特殊处理
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only under StaggeredGridLayoutManager. Full span is set again on each attach from
            // the holder's current adapter position.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                boolean fullSpan = isFullSpan(holder.getAdapterPosition());
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(fullSpan);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter never created header or footer holders, so their detach and recycle
        // events are not forwarded to it.
        if (holder instanceof FixedViewHolder) {

        } else {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {

        } else {
            innerAdapter.onViewRecycled(holder);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The wrapper registers no observers of its own, so only the inner adapter's notify calls
        // reach the RecyclerView, their positions moved past the headers.
        innerAdapter.registerAdapterDataObserver(new HeaderShiftObserver(observer));
    }

    /**
     * Removal needs the same View instance that was added.
     */
    public void removeFooterView(@NonNull View view) {
        if (removeFixedView(view, footers)) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(@NonNull View view) {
        if (removeFixedView(view, headers)) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Android's Observable finds the observer to remove with indexOf, which uses equals. So a
        // new wrapper around the same observer matches the registered one.
        innerAdapter.unregisterAdapterDataObserver(new HeaderShiftObserver(observer));
    }

    /**
     * One instance exists per added header or footer view. It is returned whenever RecyclerView
     * asks for that view type.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {

        // 是否占用完整空间
        boolean fullSpan;

        public FixedViewHolder(View itemView, boolean fullSpan) {
            super(itemView);
            this.fullSpan = fullSpan;
        }

        /**
         * Empty, so header and footer views are not rebound when they scroll back into view.
         */
        public void bindFixed() {

        }
    }

    // 以弱引用持有外层适配器、RecyclerView 和 ViewHolder，把内层条目的点击转发给外层适配器
    static class WeakClickListener implements View.OnClickListener, View.OnLongClickListener {
        /**
         * The itemView keeps this listener, and the weak references stop it from holding the
         * wrapper, the RecyclerView or the holder by itself.
         */
        final WeakReference<HeaderFooterAdapter> adapterRef;
        final WeakReference<RecyclerView> recyclerRef;
        final WeakReference<RecyclerView.ViewHolder> holderRef;

        public WeakClickListener(HeaderFooterAdapter adapter,
                                 RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            adapterRef = new WeakReference<>(adapter);
            recyclerRef = new WeakReference<>(recyclerView);
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void onClick(View v) {
            HeaderFooterAdapter wrapper = adapterRef.get();
            RecyclerView recyclerView = recyclerRef.get();
            RecyclerView.ViewHolder holder = holderRef.get();
            // If any of the three has been collected, the click is dropped. The layout position
            // still counts headers, and dispatchItemClick removes them.
            if (wrapper != null && recyclerView != null && holder != null) {
                wrapper.dispatchItemClick(recyclerView, v,
                        holder.getLayoutPosition(), holder.getItemId());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            HeaderFooterAdapter wrapper = adapterRef.get();
            RecyclerView recyclerView = recyclerRef.get();
            RecyclerView.ViewHolder holder = holderRef.get();
            if (wrapper != null && recyclerView != null && holder != null) {
                return wrapper.dispatchItemLongClick(recyclerView, v,
                        holder.getLayoutPosition(), holder.getItemId());
            }
            // The long click is reported as not handled when any reference is gone.
            return false;
        }
    }

    // 把内层适配器的变化通知转给外层的观察者，位置加上表头数
    class HeaderShiftObserver extends RecyclerView.AdapterDataObserver {
        /**
         * The RecyclerView's observer that gets the shifted positions.
         */
        final RecyclerView.AdapterDataObserver observer;

        public HeaderShiftObserver(RecyclerView.AdapterDataObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            // A whole-data change needs no shift.
            observer.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // headers.size() is read when the notification happens, because this inner class reads
            // the wrapper's current list. Example: with 2 headers, an inner change at 0 for 3
            // items reaches the observer as a change at 2 for 3 items.
            observer.onItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            observer.onItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            observer.onItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            observer.onItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both the source and the target move by the header count; the item count stays the
            // same.
            observer.onItemRangeMoved(fromPosition + headers.size(), toPosition + headers.size(), itemCount);
        }

        @Override
        public void onStateRestorationPolicyChanged() {
            observer.onStateRestorationPolicyChanged();
        }

        // Equal for the same outer observer, so unregister finds the one that register added.
        @Override
        public boolean equals(Object o) {
            return o instanceof HeaderShiftObserver && ((HeaderShiftObserver) o).observer == observer;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, which compares the wrapped observer by identity.
            return observer.hashCode();
        }
    }

    // 合并位置和标签为真正的 ViewType，并获取两个分量
    static class ViewTypeUtil {
        /**
         * Bit 30 marks a header.
         */
        public static final int TYPE_HEADER = 0x40000000;
        /**
         * Bit 31, the sign bit, marks a footer, so footer view types are negative.
         */
        public static final int TYPE_FOOTER = 0x80000000;
        public static final int TYPE_NORMAL = 0;

        /**
         * Both flag bits, the same value as TYPE_MASK.
         */
        public static final int TYPE_MASK_BITS = 0xC0000000;
        static final int TYPE_BITS = 30;
        /**
         * Shifting 0xFFFFFFFF left by 30 leaves only the top two bits, 0xC0000000. Its complement,
         * 0x3FFFFFFF, is the largest allowed position or inner type.
         */
        static final int TYPE_MASK = 0xFFFFFFFF << TYPE_BITS;

        @ViewTypeFlag
        public static int getType(int v) {
            // Keeps the top two bits: 0x40000002 gives TYPE_HEADER, and any valid inner type gives
            // TYPE_NORMAL.
            return v & TYPE_MASK_BITS;
        }

        public static int getPosition(int v) {
            // Keeps the low 30 bits: 0x80000001 gives 1.
            return v & ~TYPE_MASK;
        }

        @ViewTypeFlag
        public static int combine(@IntRange(from = 0, to = ~TYPE_MASK) int position, int flag) {
            // & binds tighter than |, so this ORs the position's low 30 bits with the flag's top
            // two bits. combine(2, TYPE_HEADER) is 0x40000002; positions above 0x3FFFFFFF lose
            // their high bits.
            return position & ~TYPE_MASK | flag & TYPE_MASK_BITS;
        }

        /**
         * Source-retained annotation for lint, marking an int as one of these flags.
         */
        @IntDef(flag = true, value = {
                ViewTypeUtil.TYPE_NORMAL,
                ViewTypeUtil.TYPE_HEADER,
                ViewTypeUtil.TYPE_FOOTER
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface ViewTypeFlag {
        }
    }
}
