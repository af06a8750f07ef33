/*
 * Process-wide singleton that holds the app's drawer, two view pagers, a side view and a content
 * view, so other code can open, close or lock the drawer and query page positions without keeping
 * those views itself. Setters register the views, and every action or query checks for null first,
 * so calls made before registration do nothing or report -1. The expected-page fields are compared
 * against the live pager positions on demand.
 */
package com.talladex.base.widget;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

public class DrawerPagerManager {
    private int expectedPage;
    private int secondaryExpectedPage;

    private ViewPager viewPager;
    private ViewPager secondViewPager;

    private DrawerLayout drawerLayout;

    private View sideView;
    private View contentView;

    private DrawerPagerManager() {
    }

    /**
     * Created eagerly; this static reference keeps every registered view reachable until it is
     * replaced.
     */
    private static DrawerPagerManager INSTANCE = new DrawerPagerManager();

    public static DrawerPagerManager getInstance() {
        return INSTANCE;
    }

    public void closeDrawer() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Returns -1 when no pager is registered; a ViewPager never reports a negative item.
     */
    public int getCurrentPageIndex() {
        if (viewPager != null)
            return viewPager.getCurrentItem();
        return -1;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public int getSecondaryPageIndex() {
        if (secondViewPager != null)
            return secondViewPager.getCurrentItem();
        return -1;
    }

    public View getSideView() {
        return sideView;
    }

    public View getCurrentWidget() {
        return contentView;
    }

    /**
     * True only for pager positions 0, 1 and 5, and false (-1) when no pager is set.
     */
    public boolean isOnFirstTab() {
        return getCurrentPageIndex() == 0 || getCurrentPageIndex() == 1 || getCurrentPageIndex() == 5;
    }

    /**
     * expectedPage is 0 until set, so this can be true before setExpectedPage is ever called; with
     * no pager it is true only if the expected page was set to -1.
     */
    public boolean isOnExpectedPage() {
        return getCurrentPageIndex() == expectedPage;
    }

    public boolean isOnSecondaryExpectedPage() {
        return getSecondaryPageIndex() == secondaryExpectedPage;
    }

    public void open() {
        if (drawerLayout != null)
            drawerLayout.openDrawer(Gravity.LEFT);
    }

    public void setExpectedPage(int expectedPage) {
        this.expectedPage = expectedPage;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Locking pins the START drawer closed and blocks swipe-to-open; unlocking restores normal
     * gestures.
     */
    @SuppressLint("WrongConstant")
    public void setHidden(boolean locked) {
        if (drawerLayout != null) {
            if (locked)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            else
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        }
    }

    public void setSecondaryExpectedPage(int secondaryExpectedPage) {
        this.secondaryExpectedPage = secondaryExpectedPage;
    }

    public void setSecondViewPager(ViewPager secondViewPager) {
        this.secondViewPager = secondViewPager;
    }

    public void setSideView(View sideView) {
        this.sideView = sideView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
