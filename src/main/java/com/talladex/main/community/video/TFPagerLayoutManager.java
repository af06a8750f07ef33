/*
 * Turns a RecyclerView into a pager that snaps one item at a time and turns RecyclerView events
 * into PageSwitchListener calls. The scrollBy overrides record the last delta, whose sign labels
 * each detached page as released forward or backward. A scroll listener reports the selected page
 * once scrolling goes idle. A touch listener reports the first page when the finger lifts after a
 * scroll toward the top. onAttachedToWindow registers all three hooks and onDetachedFromWindow
 * removes the child and scroll listeners.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import pager.PageSwitchListener;

/**
 * Snaps scrolling to one page at a time and reports the first page laid out, each page released and
 * each page selected to an optional PageSwitchListener; every callback is skipped while no listener is set.
 */
public class TFPagerLayoutManager extends LinearLayoutManager implements View.OnTouchListener{
    /**
     * Attached only if the RecyclerView has no fling listener yet. It also finds the centred page
     * when scrolling stops or a touch ends.
     */
    private PagerSnapHelper snapHelper;
    private PageSwitchListener pageListener;

    /**
     * Latest RecyclerView scroll state, compared with SCROLL_STATE_IDLE to detect the end of a
     * snap.
     */
    private int scrollState;
    /**
     * Delta from the most recent scrollBy call on either axis. Its sign picks the direction flag
     * for onPageRelease.
     */
    private int lastScrollDelta;
    /**
     * Vertical dy from the last onScrolled call; a negative value means the content last moved
     * toward the top.
     */
    private int lastScrollDy;

    /**
     * Kept so onDetachedFromWindow can remove the same instance that was added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Zero counts as forward, so before any scroll, or after a zero delta, released pages
            // are reported with true.
            if (lastScrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageRelease(true,getPosition(view), view);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false,getPosition(view), view);
                }
            }
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The first page laid out alone completes the layout.
            if(pageListener != null && getChildCount() == 1){
                pageListener.onLayoutComplete();
            }
        }
    };


    public TFPagerLayoutManager(Context context) {
           super(context);
           initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    public void clearPageListener(){
        pageListener = null;
    }

    public void setPageListener(PageSwitchListener pageListener) {
        this.pageListener = pageListener;
    }

    public boolean hasNoPageListener(){
        return pageListener == null;
    }



    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling, so this holds the requested delta rather than the amount
        // actually consumed.
        this.lastScrollDelta = delta;
        return super.scrollHorizontallyBy(delta, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.lastScrollDelta = delta;
        return super.scrollVerticallyBy(delta, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // PagerSnapHelper throws if the RecyclerView already has a fling listener, so attaching is
        // skipped in that case.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(childAttachListener);
        // onTouch returns false, so the RecyclerView still handles every event; this only watches
        // for the finger lifting.
        view.setOnTouchListener(this);
        // Each attach adds a new listener and overwrites the stored reference.
        view.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
              @Override
              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                  super.onScrollStateChanged(recyclerView, newState);
                  scrollState = newState;
                  if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                      // The snap helper gives the page nearest the snap point; null means nothing
                      // is laid out.
                      View view = snapHelper.findSnapView(TFPagerLayoutManager.this);
                      if (view == null) {
                          return;
                      }
                      final int position = getPosition(view);
                      if (pageListener != null) {
                          // Selection fires only when exactly one child is attached, meaning no
                          // neighbour is still partly visible. For example, with 5 items, settling
                          // on position 4 reports isLast as true.
                          if (getChildCount() == 1)
                              pageListener.onPageSelected(position,position == getItemCount() - 1,view);
                      }
                  }
              }

              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  super.onScrolled(recyclerView, dx, dy);
                  lastScrollDy = dy;
              }
          });

    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        // The field stays null only if the manager was never attached.
        if (scrollListener != null) {
            view.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Index errors raised during layout are ignored
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_UP){
            if(snapHelper != null){
                View view = snapHelper.findSnapView(TFPagerLayoutManager.this);
                if(view != null) {
                    int position = getPosition(view);
                    // Covers lifting the finger on the first page after the last scroll moved
                    // toward the top (dy below zero). isLast is passed as false whatever the item
                    // count.
                    if (position == 0 && lastScrollDy < 0) {
                        if (pageListener != null && getChildCount() == 1) {
                            pageListener.onPageSelected(position, false, view);
                        }
                    }
                }
            }
        }
        return false;
    }

}
