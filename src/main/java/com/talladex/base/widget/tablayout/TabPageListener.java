/*
 * Contract for tab components: attach, detach and reset hooks, plus ViewPager page-change
 * callbacks.
 */
package com.talladex.base.widget.tablayout;

public interface TabPageListener {
    void onAttach();
    void onDetach();
    void onReset();

    void onPageScrollStateChanged(int state);
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
}
