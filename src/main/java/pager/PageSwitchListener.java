package pager;

import android.view.View;

/**
 * Pages of a paging RecyclerView (TFPagerLayoutManager): the first page is laid out alone, a page is let go as it
 * leaves the screen, a page settles.
 */
public interface PageSwitchListener {
    void onLayoutComplete();

    void onPageRelease(boolean isNext, int position, View item);

    void onPageSelected(int position, boolean isBottom, View item);
}
