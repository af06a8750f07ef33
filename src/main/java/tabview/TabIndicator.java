package tabview;

import android.widget.LinearLayout;

/**
 * The indicator under a sliding tab layout's titles, following the pager.
 */
public interface TabIndicator {
    void setTabLayout(LinearLayout tabLayout);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
