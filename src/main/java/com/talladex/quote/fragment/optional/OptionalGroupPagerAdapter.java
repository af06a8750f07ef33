package com.talladex.quote.fragment.optional;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pager of the watch-list groups: one stock page a group, made by the subclass's getItem and
 * tagged "android:switcher:<pager id>:<position>", the tag the watch-list screens look pages up by.
 */
public abstract class OptionalGroupPagerAdapter extends FragmentPagerAdapter {

    public OptionalGroupPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
