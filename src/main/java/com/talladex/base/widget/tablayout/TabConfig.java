/*
 * Holds the size, title list and pager for a tab row, with chained setters for the list and pager.
 * setTitles copies the given titles into the kept list, while getTitles hands back that same list,
 * so changing it changes the config.
 */
package com.talladex.base.widget.tablayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {

    public int height;

    public int width;

    public List<String> titles = new ArrayList<>();

    public ViewPager viewPager;

    public TabConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public TabConfig setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        return this;
    }

    public TabConfig setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public List<String> getTitles() {
        return this.titles;
    }

    public int getWidth() {
        return width;
    }
}
