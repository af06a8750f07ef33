package com.talladex.quote.fragment.optional;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pager of the watch-list groups: one stock page a group, made by the subclass's getItem.
 */
public abstract class OptionalGroupPagerAdapter extends FragmentStatePagerAdapter {

    public OptionalGroupPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
