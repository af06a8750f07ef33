/*
 * An item decoration that reserves a gap after each list item and fills it with a solid rectangle.
 * getItemOffsets adds dividerSize below items in vertical lists or to their right in horizontal
 * ones, and onDraw paints the gaps of attached children in the same direction. An optional
 * DividerFilter chooses adapter positions by index, and drawLastDivider decides whether the last
 * attached child gets its rectangle painted. Color and size come from resources and can be changed
 * with setters.
 */
package com.velrodor.base.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.R;

/**
 * 列表分割线
 *
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must be RecyclerView.VERTICAL or HORIZONTAL; the full constructor throws for anything else.
     */
    private int orientation = RecyclerView.VERTICAL;
    /**
     * Left and right insets are applied only to rows in vertical mode; column dividers span the
     * full padded height.
     */
    private int leftOffset;
    private int rightOffset;
    /**
     * When null, every position gets a divider.
     */
    private DividerFilter dividerFilter;
    /**
     * This only controls painting; getItemOffsets still reserves the gap after the last child.
     */
    private boolean drawLastDivider;
    private Paint dividerPaint;
    /**
     * Divider thickness in pixels, used both for the reserved gap and the painted rectangle.
     */
    private int dividerSize;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ListDividerDecoration(Context context) {
        this(context, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param offset 偏移量
     */
    public ListDividerDecoration(Context context, int offset) {
        // A single offset becomes the left inset, with no right inset.
        this(context, RecyclerView.VERTICAL, offset, 0, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param leftOffset 左边偏移量
     * @param rightOffset 右边偏移量
     */
    public ListDividerDecoration(Context context, int leftOffset, int rightOffset) {
        this(context, RecyclerView.VERTICAL, leftOffset, rightOffset, null);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param dividerFilter 分割线的过滤器
     */
    public ListDividerDecoration(Context context, DividerFilter dividerFilter) {
        this(context, RecyclerView.VERTICAL, 0,0, dividerFilter);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param orientation 列表的方向
     * @param leftOffset 左边偏移量
     * @param rightOffset 右边偏移量
     * @param dividerFilter 分割线的过滤器
     */
    public ListDividerDecoration(Context context, int orientation, int leftOffset, int rightOffset, DividerFilter dividerFilter) {
        this.dividerFilter = dividerFilter;
        this.orientation = orientation;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        // The check runs after the fields are assigned; an invalid value throws
        // IllegalArgumentException.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // Color and thickness default to the library's divider resources.
        final int dividerColor = context.getResources().getColor(R.color.up_base_ui_divider_color);
        dividerSize = context.getResources().getDimensionPixelOffset(R.dimen.up_base_ui_divider_height);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
    }

    /**
     * 设置分割线的颜色
     * @param dividerColor 颜色
     */
    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
    }

    /**
     * 设置分割线的高度
     * @param dividerSize 分割线大小
     */
    public void setDividerSize(int dividerSize) {
        // The new size is applied by the next offsets and drawing pass; nothing is invalidated
        // here.
        this.dividerSize = dividerSize;
    }

    /**
     * 获得列表项的偏移
     * @param outRect 偏移量
     * @param view 列表项视图
     * @param parent 列表
     * @param state 状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report RecyclerView.NO_POSITION, which is passed to the filter
        // as it is.
        int pos = parent.getChildAdapterPosition(view);
        if (!shouldDrawDivider(pos)) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            // Only the bottom grows, so the gap sits right under the item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            // Only the right side grows, so the gap follows the item horizontally.
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /**
     * 设置是否画最后一条线
     * @param drawLastDivider 是否画最后一条线
     */
    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            drawRowDividers(c, parent);
        } else {
            drawColumnDividers(c, parent);
        }
    }

    private void drawRowDividers(Canvas c, RecyclerView parent) {
        // Rows span the padded width minus the extra insets, e.g. width 1080, padding 0,
        // leftOffset 48 draws from 48 to 1080.
        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - rightOffset;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Last means the last attached child in child order, not the adapter's last item.
            if (!drawLastDivider && i == childCount - 1) {
                break;
            }
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!shouldDrawDivider(position)) {
                continue;
            }
            // The rectangle starts below the child's bottom margin, where the decoration gap is,
            // e.g. bottom 200 plus margin 8 with size 2 covers 208 to 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + dividerSize, dividerPaint);
        }
    }

    private void drawColumnDividers(Canvas c, RecyclerView parent) {
        int paddingTop = parent.getPaddingTop();
        int measureHeight = parent.getMeasuredHeight();
        // Columns span from the top padding to the bottom padding.
        int bottom = measureHeight - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!drawLastDivider && i == childCount - 1) {
                break;
            }
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);

            if (!shouldDrawDivider(position)) {
                continue;
            }
            // The rectangle starts after the child's right margin, inside the reserved gap.
            int left = child.getRight() + ((RecyclerView.LayoutParams)child.getLayoutParams()).rightMargin;
            c.drawRect(left, paddingTop, left + dividerSize, bottom, dividerPaint);
        }
    }

    private boolean shouldDrawDivider(int position) {
        // Positions are checked one by one through the filter, so the same filter must be used for
        // both offsets and drawing.
        return dividerFilter == null || dividerFilter.accept(position);
    }

    /**
     * Returns true for adapter positions that should get a divider.
     */
    public interface DividerFilter {
        boolean accept(int position);
    }
}
