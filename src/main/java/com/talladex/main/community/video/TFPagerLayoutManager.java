package com.talladex.main.community.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.x_2;

import pager.PageSwitchListener;

/**
 * Snaps scrolling to one page at a time and reports page attach, detach and selection to an
 * optional PageSwitchListener; every callback is skipped while no listener is set.
 */
public class TFPagerLayoutManager extends LinearLayoutManager implements View.OnTouchListener{
    private x_2 snapHelper;
    private PageSwitchListener pageListener;

    private int scrollState;
    private int lastScrollDelta;
    private int lastScrollDy;

    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void a(View view) {
            // Zero counts as forward, so before any scroll, or after a zero delta, attached pages
            // are reported with true.
            if (lastScrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onPageAttached(true,s0(view), view);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageAttached(false,s0(view), view);
                }
            }
        }

        @Override
        public void b(View view) {
            // Detach is reported only in vertical orientation, while attach is reported in either.
            if(pageListener != null && Q() == LinearLayoutManager.VERTICAL){
                pageListener.onPageDetached();
            }
        }
    };


    public TFPagerLayoutManager(Context context) {
           super(context);
           initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new x_2();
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
    public int Q1(int delta, RecyclerView.v_2 recycler, RecyclerView.b0_2 state) {
        // Stored before delegating so pages attached during this same scroll see its direction.
        this.lastScrollDelta = delta;
        return super.Q1(delta, recycler, state);
    }

    @Override
    public int S1(int delta, RecyclerView.v_2 recycler, RecyclerView.b0_2 state) {
        this.lastScrollDelta = delta;
        return super.S1(delta, recycler, state);
    }

    @Override
    public void X0(RecyclerView view) {
        super.X0(view);

        // An existing fling listener on the view is left in place.
        if (view.getOnFlingListener() == null) {
            snapHelper.b(view);
        }
        view.l(childAttachListener);
        view.setOnTouchListener(this);
        view.n(new RecyclerView.OnScrollListener() {
              @Override
              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                  super.onScrollStateChanged(recyclerView, newState);
                  // Selection is reported once scrolling settles; if snapHelper gives no view,
                  // nothing is reported.
                  scrollState = newState;
                  if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                      View view = snapHelper.h(TFPagerLayoutManager.this);
                      if (view == null) {
                          return;
                      }
                      final int position = s0(view);
                      if (pageListener != null) {
                          if (Q() == LinearLayoutManager.VERTICAL)
                              pageListener.onPageSelected(position,position == g0() - 1,view);
                      }
                  }
              }

              @Override
              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  super.onScrolled(recyclerView, dx, dy);
                  // Kept for onTouch and never reset, so it may still hold a value from an earlier
                  // gesture.
                  lastScrollDy = dy;
              }
          });

    }

    @Override
    public void o1(RecyclerView.v_2 recycler, RecyclerView.b0_2 state) {
        try {
            super.o1(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Index errors raised during layout are ignored
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_UP){
            if(snapHelper != null){
                View view = snapHelper.h(TFPagerLayoutManager.this);
                if(view != null) {
                    int position = s0(view);
                    // A release on the first page after a negative dy reports selection here, with
                    // false as the second argument.
                    if (position == 0 && lastScrollDy < 0) {
                        if (pageListener != null && Q() == LinearLayoutManager.VERTICAL) {
                            pageListener.onPageSelected(position, false, view);
                        }
                    }
                }
            }
        }
        // Returning false lets the RecyclerView handle the touch as usual.
        return false;
    }

}
