/*
 * Lays out a non-scrolling grid whose height is worked out row by row instead of by RecyclerView's
 * auto-measure. onMeasure walks the adapter one row at a time and measures only the first item of
 * each row through measureChild. measureChild gets a view from the recycler, measures it with
 * decorations, padding and margins, and hands it back. When the summed row heights exceed the
 * height the parent offers, they become the measured height, unless the parent fixed it exactly;
 * otherwise GridLayoutManager measures as usual. mMeasuredSize carries each result from
 * measureChild back to the loop.
 */
package com.talladex.component.view.functionwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 按子项测量高度的 GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {

     /**
      * Width and height of the last measured child including margins, at indices 0 and 1; reused
      * for every row and left unchanged when measuring throws.
      */
     private int[] mMeasuredSize = new int[2];

     /**
      * @param context    context
      * @param spanCount 每行显示的数量
      */
     public FullyGridLayoutManager(Context context, int spanCount) {
          super(context, spanCount);
          // With auto-measure off, RecyclerView calls this class's onMeasure instead of measuring
          // through a full layout pass.
          setAutoMeasureEnabled(false);
     }


     @Override
     public boolean canScrollVertically() {
          // Vertical scrolling is off, so every row can only be seen through the height computed
          // in onMeasure.
          return false;
     }

     @Override
     public boolean supportsPredictiveItemAnimations() {
          // Turning predictive animations off makes RecyclerView skip the pre-layout pass it uses
          // for them.
          return false;
     }


     /**
      * 核心方法--测量
      *
      * @param recycler               RecyclerView.Recycler
      * @param state                  RecyclerView.State
      * @param widthSpec             int
      * @param heightSpec            int
      */
     @Override
     public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

          final int heightMode = View.MeasureSpec.getMode(heightSpec);
          final int widthSize = View.MeasureSpec.getSize(widthSpec);
          int heightSize = View.MeasureSpec.getSize(heightSpec);

          int height = 0;
          // Steps by the span count so only the first item of each row is measured, and its height
          // stands for the row: with 12 items and 5 spans, i is 0, 5 and 10, giving three rows.
          for (int i = 0; i < getItemCount(); i += getSpanCount()) {
               measureChild(recycler, i,
                       View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                       View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                       mMeasuredSize);

               // If measuring throws, mMeasuredSize still holds the previous row's size, and that
               // size is added again here.
               height += mMeasuredSize[1];
          }

          //测量后大小
          if (height > heightSize) {
               // In EXACTLY mode the parent's size is kept; otherwise the summed rows win, e.g.
               // three rows of 80 against an offered 200 give 240.
               heightSize = heightMode != View.MeasureSpec.EXACTLY ? height : heightSize;
               setMeasuredDimension(widthSize, heightSize);
          } else {
               // When the rows fit in the offered height, the normal GridLayoutManager measuring
               // decides the size.
               super.onMeasure(recycler, state, widthSpec, heightSpec);
          }

          // Re-applied after each pass so the row-based measuring stays in effect.
          setAutoMeasureEnabled(false);
     }


     /**
      * @param recycler               RecyclerView.Recycler
      * @param position               int
      * @param widthSpec             int
      * @param heightSpec            int
      * @param measuredDimension      int[]
      */
     private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                               int heightSpec, int[] measuredDimension) {

          try {
               //获得child
               View child = recycler.getViewForPosition(position);

               super.measureChildWithMargins(child, 0, 0);

               if (child != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Space taken by item decorations and the RecyclerView's padding is
                    // subtracted, so the child is only offered what remains.
                    final int widthUsed = getLeftDecorationWidth(child) + getRightDecorationWidth(child) + getPaddingLeft() + getPaddingRight();
                    final int heightUsed = getBottomDecorationHeight(child) + getTopDecorationHeight(child) + getPaddingBottom() + getPaddingTop();
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, lp.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, lp.height);
                    child.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                    measuredDimension[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;
                    // The measured view goes back to the recycler so the later layout pass can
                    // reuse it.
                    recycler.recycleView(child);
               }

          } catch (Exception e) {
          }
     }

}
