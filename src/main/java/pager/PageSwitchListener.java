package pager;

import android.view.View;

/**
 * Pages of a paging RecyclerView: one starts to come in, the old one is let go, a page settles.
 * The layout manager reports them as attached, detached and selected; those calls reach the
 * listener's methods of the same arguments.
 */
public interface PageSwitchListener {
    void onPageStarted(boolean isNext, int position, View item);

    void onPageSelected();

    void onPageReleased(int position, boolean isBottom, View item);

    default void onPageAttached(boolean isNext, int position, View item) {
        onPageStarted(isNext, position, item);
    }

    default void onPageDetached() {
        onPageSelected();
    }

    default void onPageSelected(int position, boolean isBottom, View item) {
        onPageReleased(position, isBottom, item);
    }
}
