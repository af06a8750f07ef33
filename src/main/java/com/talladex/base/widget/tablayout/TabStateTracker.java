/*
 * Turns ViewPager selection and scroll events into per-tab callbacks that tell each tab how far it
 * is selected or deselected. createdTabs marks tabs already told they are deselected. tabOffsets
 * remembers the last progress sent for each tab, with 1 meaning fully deselected, so repeat
 * updates can be skipped. setTabCount resets both maps, and with a count of 0 every per-tab loop
 * does nothing. The owner passes the scroll state in through setScrollState, which decides the
 * branch onPageScrolled takes.
 */
package com.talladex.base.widget.tablayout;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

/**
 * 追踪Tab选中以及移动状态
 */
public class TabStateTracker {

    private SparseBooleanArray createdTabs = new SparseBooleanArray();

    private SparseArray<Float> tabOffsets = new SparseArray<>();

    private TabStateListener listener;

    private int selectedPosition;

    private int tabCount;


    private float scrollPosition;

    private int scrollState;

    /**
     * Previous selection; updateTabOffset keeps sending progress to it even when not forced.
     */
    private int lastSelectedPosition;


    /**
     * 创建Tab
     *
     * @param position position
     */
    private void createTab(int position) {
        // Marks the tab, so onPageSelected skips it until destroyTab clears the mark.
        if (listener != null) {
            listener.onTabCreated(position, tabCount);
        }
        createdTabs.put(position, true);
    }

    /**
     * 通知选中
     *
     * @param position position
     * @param offset   offset
     * @param toRight  toRight
     * @param force    force
     */
    private void notifySelected(int position, float offset, boolean toRight, boolean force) {
        // Sends progress only for the selected tab, while dragging, or when forced. The stored
        // value is 1 - offset, so a tab notified with offset 1 is recorded as 0.
        if (position == selectedPosition || scrollState == ViewPager.SCROLL_STATE_DRAGGING || force) {
            if (listener != null) {
                listener.onTabSelectedScroll(position, tabCount, offset, toRight);
            }
            tabOffsets.put(position, 1 - offset);
        }
    }

    /**
     * update tab offset
     *
     * @param position position
     * @param offset   offset
     * @param toRight  toRight
     * @param force    force
     */
    private void updateTabOffset(int position, float offset, boolean toRight, boolean force) {
        // Besides the forced and dragging cases, progress reaches the previous selection and
        // either neighbour of the current one; a neighbour gets it only while its stored offset is
        // not yet 1.
        if (position == lastSelectedPosition
                || scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || ((position == selectedPosition - 1 || position == selectedPosition + 1) && tabOffsets.get(position, 0f) != 1)
                || force) {
            if (listener != null) {
                listener.onTabUnselectedScroll(position, tabCount, offset, toRight);
            }
            tabOffsets.put(position, offset);
        }
    }

    /**
     * 销毁Tab
     *
     * @param position position
     */
    private void destroyTab(int position) {
        // The layout treats this callback as selection. Clearing the mark means the tab is told it
        // is deselected again on the next selection change.
        if (listener != null) {
            listener.onTabDeselected(position, tabCount);
        }
        createdTabs.put(position, false);
    }

    /**
     * 获取当前选中的下标
     *
     * @return int
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getTabCount() {
        return tabCount;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * on page scrolled
     *
     * @param position             position
     * @param positionOffset       offset
     * @param positionOffsetPixels offsetPx
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // realPosition is the fractional page; page 2 with offset 0.3 gives 2.3, and comparing it
        // with the previous value gives the direction.
        float realPosition = position + positionOffset;

        boolean toRight = scrollPosition <= realPosition;

        // When idle, every other tab is forced to full deselect progress, and the selected tab
        // gets progress 1 and the selected callback.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            for (int i = 0; i < tabCount; i++) {
                if (i != selectedPosition) {
                    if (!createdTabs.get(i))
                        createTab(i);
                    if (tabOffsets.get(i, 0f) != 1)
                        updateTabOffset(i, 1f, false, true);
                }
            }
            notifySelected(selectedPosition, 1f, false, true);
            destroyTab(selectedPosition);
        } else {
            // A repeated identical position is dropped.
            if (realPosition == scrollPosition) {
                return;
            }
            int toIndex;
            boolean isDirectRight = true;
            // Offset 0 while moving right means the page was just reached exactly, so the tab on
            // the left is the one being left. From 1.8 to 2.0, toIndex is 1; tab 1 gets deselect
            // progress 1 and tab 2 gets select progress 1.
            boolean isCaseBoundary = positionOffset == 0 && toRight;
            if (isCaseBoundary) {
                isDirectRight = false;
                toIndex = position - 1;
            } else {
                toIndex = position + 1;
            }
            // Tabs outside the current pair are forced to 1 unless they are already there.
            for (int i = 0; i < tabCount; i++) {
                if (i != position && i != toIndex && tabOffsets.get(i, 0f) != 1) {
                    updateTabOffset(i, 1, toRight, true);
                }

            }
            // Moving right from 2.0 to 2.3 sends tab 2 deselect progress 0.3 and tab 3 select
            // progress 0.3. Moving left from 2.5 to 2.3 sends tab 3 deselect progress 0.7 and tab
            // 2 select progress 0.7.
            if (isDirectRight) {
                if (toRight) {
                    updateTabOffset(position, positionOffset, true, false);
                    notifySelected(toIndex, positionOffset, true, false);
                } else {
                    updateTabOffset(toIndex, 1 - positionOffset, false, false);
                    notifySelected(position, 1 - positionOffset, false, false);
                }
            } else {
                updateTabOffset(toIndex, 1 - positionOffset, true, false);
                notifySelected(position, 1 - positionOffset, true, false);
            }
        }

        scrollPosition = realPosition;
    }

    /**
     * on page selected
     *
     * @param position position
     */
    public void onPageSelected(int position) {
        // Records the previous selection for updateTabOffset and marks the new one selected
        // through destroyTab. Each other tab not yet marked is then told it is deselected.
        lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        destroyTab(selectedPosition);
        for (int i = 0; i < tabCount; i++) {
            if (i != selectedPosition && !createdTabs.get(i)) {
                createTab(i);
            }
        }
    }

    /**
     * Changes the index without sending any callbacks.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(TabStateListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing both maps makes the next events resend the created and offset callbacks for every
     * tab.
     */
    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        createdTabs.clear();
        tabOffsets.clear();
    }

    public interface TabStateListener {
        void onTabSelectedScroll(int position, int tabCount, float offset, boolean toRight);

        void onTabCreated(int position, int tabCount);

        void onTabDeselected(int position, int tabCount);

        void onTabUnselectedScroll(int position, int tabCount, float offset, boolean toRight);
    }

}
